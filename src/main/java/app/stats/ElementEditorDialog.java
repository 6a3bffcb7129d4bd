/*
 * Shows a small word-count dialog for one XML element, such as a character, whose text is being
 * edited in a text component. The heading uses the element's title; for a character element this
 * is the character's name. It has two counts: the words in the current selection, hidden when
 * nothing is selected, and the words in the whole text. When the titles setting is on, the
 * element's title is added to the total. The constructor builds the layout, hides Cancel and
 * computes both counts once. Nothing recomputes them while the dialog stays open.
 */
package app.stats;

import app.characters.Character;
import app.export.fonts.ComponentFactory;
import app.settings3.SettingKey;
import app.xml.NodeName;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

import language.Utils;

import org.w3c.dom.Element;

import text.TextUtils;

import utils.StoryXml;

import xmlutils.XmlUtils;

public class ElementEditorDialog extends DialogPanel {
	private JLabel selectedWordCountLabel;
	private JLabel selectedWordCountValue;

	private JLabel totalWordCountValue;

	public ElementEditorDialog(final JTextComponent textComponent, final Element element) {
		// getElementTitle is static, so it can build the heading inside the super(...) call before
		// any instance state exists.
		super("Word Count: '" + getElementTitle(element) + "'", DialogScreen.WordCountDialog);
		initLayout();
		hideCancelButton();

		// This must come after initLayout, because the update methods write into labels that
		// initLayout creates; called earlier they would hit null fields.
		updateCounts(textComponent, element);

		selectedWordCountLabel.requestFocusInWindow();
	}

	private JLabel createValueLabel(final String text) {
		JLabel jLabel = ComponentFactory.createEmptyLabel();
		jLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabel.setText(text);
		return jLabel;
	}

	private void updateSelectionCount(final JTextComponent textComponent) {
		int selectionStart = textComponent.getSelectionStart();
		int selectionEnd = textComponent.getSelectionEnd();

		// An empty selection (start equals end) hides both the caption and the value instead of
		// showing a zero count.
		if (selectionStart == selectionEnd) {
			this.selectedWordCountLabel.setVisible(false);
			this.selectedWordCountValue.setVisible(false);
		} else {
			final int count = TextUtils.getWordCount(textComponent.getSelectedText());
			this.selectedWordCountValue.setText(TextUtils.formatNumberString(count));
		}
	}

	private void updateTotalCount(final JTextComponent textComponent, final Element element) {
		// The space keeps the last word of the text from running into the first word of the title.
		// With the titles setting off, getTitleForCount returns "", so only the text is counted.
		int count = TextUtils.getWordCount(textComponent.getText() + " " + getTitleForCount(element));
		this.totalWordCountValue.setText(TextUtils.formatNumberString(count));
	}

	private static String getElementTitle(final Element element) {
		String result;

		if (StoryXml.isCharacter(element)) {
			final Character character = new Character(element);
			result = character.getNameOrEmpty();
		} else {
			final String nodeName = NodeName.title.getNodeName();
			result = XmlUtils.getText(element, nodeName);
		}

		return result;
	}

	private String getTitleForCount(final Element element) {
		String result = "";
		if (SettingKey.WORD_COUNT_INCLUDE_TITLES.getBoolean()) {
			result = getElementTitle(element);
		}
		return result;
	}

	private void initLayout() {

		this.selectedWordCountLabel = createValueLabel(Utils.translate("SELECTED WORD COUNT"));
		this.selectedWordCountValue = createValueLabel("");

		JLabel jLabelTotalWordCount = createValueLabel(Utils.translate("TOTAL WORD COUNT"));
		this.totalWordCountValue = createValueLabel("");

		setLayout(ComponentFactory.createMigLayout("", "[align right][align right,grow,fill]", "[]"));
		add(this.selectedWordCountLabel, "");
		add(this.selectedWordCountValue, "wrap");

		add(jLabelTotalWordCount, "");
		add(this.totalWordCountValue, "wrap");

		getRootPane().setDefaultButton(getOkButton());
	}

	private void updateCounts(final JTextComponent textComponent, final Element element) {
		// Only the text component is checked; the element is passed through to getElementTitle
		// unchecked.
		if (textComponent == null) {
			throw new IllegalArgumentException("TextComponent is null");
		}
		updateSelectionCount(textComponent);
		updateTotalCount(textComponent, element);
	}
}
