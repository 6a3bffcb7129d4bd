package storyline.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import app.characters.Scene;
import app.export.fonts.ComponentFactory;
import app.settings3.SettingKey;
import app.text.MarkupText;
import app.xml.NodeName;
import logging.Logger;
import storyline.editor.CardSize;
import xmlutils.XmlUtils;

/**
 * Card for one scene on the storyline canvas: the chapter title, the scene title in bold and the
 * start of the scene's summary, or of its text when it has no summary. The card is stretched to
 * cover the rows of the storylines in the scene.
 */
public class SceneCardPanel extends StorylineBase {

	/**
	 * At most this many characters of the summary or text are shown.
	 */
	private static final int TEXT_LENGTH = 200;

	private final Scene scene;
	private final CardSize size;

	public SceneCardPanel(Scene scene, CardSize size) {
		this.scene = scene;
		this.size = size;
		// White, unless the scene has an identifying colour.
		setBackgroundColor(Color.WHITE);
		Color color = scene.getIdentifyingColor();
		if (color != null) {
			setBackgroundColor(color);
		}
		setToolTipText(scene.getTitle());
		initLayout();
	}

	private void initLayout() {
		JTextPane textPane = ComponentFactory.createTextPane();
		textPane.setMargin(new Insets(2, 4, 2, 4));
		textPane.setEditable(false);
		textPane.setOpaque(false);
		textPane.setToolTipText(scene.getTitle());
		// Small cards use 10 point text, every other card size uses 12.
		int fontSize = size == CardSize.Small ? 10 : 12;
		// Uses the default family of the screen font setting, not the value the user chose.
		textPane.setFont(new Font(SettingKey.SCREEN_FONT_FAMILY.getDefaultString(), Font.PLAIN, fontSize));
		fillText(textPane.getStyledDocument());
		// Moves the caret back to the start so the pane shows the beginning, not the end left by
		// the inserts.
		textPane.setCaretPosition(0);
		setLayout(ComponentFactory.createMigLayout("", "2[grow,fill]2", "2[grow,fill]2"));
		add(textPane);
		// The preferred size comes from the CardSize alone, not from the length of the text.
		setPreferredSize(ComponentFactory.createDimension(getCardWidth(), getCardHeight()));
	}

	private void fillText(StyledDocument document) {
		SimpleAttributeSet bold = new SimpleAttributeSet();
		StyleConstants.setBold(bold, true);
		// The summary loses its markup. A null or blank summary falls back to the scene text.
		String text = MarkupText.stripMarkup(scene.getSummary());
		if (text == null || text.trim().isEmpty()) {
			text = scene.getText();
		}
		// A null text becomes empty, so the length check below cannot fail.
		text = text == null ? "" : text.trim();
		if (text.length() > TEXT_LENGTH) {
			// For example, a 250 character text becomes its first 200 characters plus "...", 203
			// characters in all.
			text = text.substring(0, TEXT_LENGTH) + "...";
		}
		try {
			// The order is chapter title, bold scene title, then text, each appended at the
			// current end.
			document.insertString(document.getLength(), getChapterTitle() + "\n", null);
			document.insertString(document.getLength(), scene.getTitle() + "\n", bold);
			document.insertString(document.getLength(), text, null);
		} catch (BadLocationException ex) {
			// The error is only logged. The card keeps whatever was inserted before it.
			Logger.logMessage("Cannot show scene card text " + ex);
		}
	}

	private String getChapterTitle() {
		// The chapter is the parent element of the scene. A null or non-element parent gives an
		// empty title.
		Node parent = scene.getElement().getParentNode();
		String result = "";
		if (parent instanceof Element) {
			result = XmlUtils.getText((Element) parent, NodeName.title.getNodeName());
		}
		return result;
	}

	public Scene getScene() {
		return scene;
	}

	public int getCardWidth() {
		return size.getWidth();
	}

	public int getCardHeight() {
		return size.getHeight();
	}
}
