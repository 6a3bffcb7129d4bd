/*
 * Builds editors over the example project's overview and presses action keys through the pane's
 * own input and action maps. It then reads the markup that saveToXml stores in the overview
 * description. Each test runs on the Swing thread, and open sets the project field that stored()
 * reads. Colour, font and dialog tests change shared settings or answer dialogs through a driver.
 * Selection offsets come from the fixed opening sentence held in TEXT.
 */
package app.editor2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import app.book.export.SetupDialogs;
import app.characters.StoryDocument;
import app.editor.actions.ActionSet;
import app.editor.actions.EditorAction;
import app.project.loader.ExampleProject;
import app.recent.DialogDriver;
import app.settings3.SettingKey;
import language.Utils;
import ui.color.ColorPickerDialog;
import xmlutils.XmlUtils;

/**
 * The text editor of every tab: its format keys and toolbar, colours, undo, clipboard, text
 * import and the UI font keys, each run the way the program binds it to the editor pane.
 */
@Timeout(60)
class EditorControlsTest {

	/**
	 * The example overview's description. Offsets 2 to 8 cover keeper, 9 to 14 cover finds, and 17
	 * to 25 cover stranger.
	 */
	private static final String TEXT = "A keeper finds a stranger washed up on the rocks, and the island is never quiet again.";

	private StoryDocument project;

	/**
	 * Reloads the project on each call, so edits never leak into another test.
	 */
	private EditorPanel open() {
		project = ExampleProject.load();
		return show(project.getOverviewElement());
	}

	/**
	 * Each call makes a new editor on the element. A later editor takes shared actions over, as
	 * the import test shows.
	 */
	private static EditorPanel show(org.w3c.dom.Element element) {
		EditorPanel editor = new EditorPanel();
		editor.loadElement(element);
		return editor;
	}

	/** Runs what the pane has bound to the key stroke of the action, as a key press would. */
	private static void press(EditorPanel editor, String key) {
		JTextPane pane = editor.getTextPane();
		// The key stroke comes from the action set. The action is then looked up through the
		// pane's input map and action map, so an unbound key leaves action null and the call
		// throws.
		KeyStroke stroke = editor.getActionSet().getKeyStroke(key);
		Action action = pane.getActionMap().get(pane.getInputMap().get(stroke));
		action.actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, key));
	}

	/**
	 * Reads the saved markup, so callers run saveToXml first.
	 */
	private String stored() {
		return XmlUtils.getText(project.getOverviewElement(), "description");
	}

	@Test
	void boldItalicAndUnderlineKeysMarkTheSelection() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			EditorPanel editor = open();
			editor.getTextPane().select(2, 8);
			press(editor, EditorAction.bold.getKey());
			press(editor, EditorAction.italic.getKey());
			press(editor, EditorAction.underline.getKey());
			editor.saveToXml();
			// The expected nesting puts bold outermost and underline innermost.
			assertTrue(stored().startsWith("A <B><I><U>keeper</U></I></B> finds"), stored());
		});
	}

	@Test
	void strikeThroughSubscriptAndSuperscriptMarkTheSelection() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			EditorPanel editor = open();
			editor.getTextPane().select(2, 8);
			press(editor, EditorAction.strikeThrough.getKey());
			editor.getTextPane().select(9, 14);
			press(editor, EditorAction.subscript.getKey());
			editor.getTextPane().select(17, 25);
			press(editor, EditorAction.superscript.getKey());
			editor.saveToXml();
			// Each selection gets only its own mark, so three selections give three separate tags.
			assertTrue(stored().startsWith("A <STRIKE>keeper</STRIKE> <SUB>finds</SUB> a <SUP>stranger</SUP>"), stored());
		});
	}

	@Test
	void alignmentKeysWriteAParagraphDivision() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			EditorPanel editor = open();
			press(editor, EditorAction.alignCenter.getKey());
			editor.saveToXml();
			// Whitespace around the centred division is stripped before comparing. After left
			// alignment the text must match exactly, so no division is written.
			assertEquals("<div align=\"center\">" + TEXT + "</div>", stored().strip());
			press(editor, EditorAction.alignLeft.getKey());
			editor.saveToXml();
			assertEquals(TEXT, stored());
		});
	}

	@Test
	void textAndHighlightColoursAreSetAndCleared() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			EditorPanel editor = open();
			// The settings hold the colours that the keys apply, and they stay set after the test.
			SettingKey.TEXT_COLOR_FOREGROUND.setColor(Color.RED);
			SettingKey.TEXT_COLOR_HIGHLIGHT.setColor(Color.YELLOW);
			editor.getTextPane().select(2, 8);
			press(editor, "CharacterForegroundColor");
			press(editor, "CharacterBackgroundColor");
			editor.saveToXml();
			// The foreground span wraps the background span, with colours in hex: red #FF0000 and
			// yellow #FFFF00.
			assertTrue(stored().startsWith("A <span style=\"color :#FF0000\"><span style=\"background-color :#FFFF00\">keeper</span></span>"),
					stored());
			press(editor, "CharacterForegroundClear");
			press(editor, "CharacterBackgroundClear");
			editor.saveToXml();
			// The clear keys remove both spans, leaving the text as it was loaded.
			assertEquals(TEXT, stored());
		});
	}

	@Test
	void clearingTheTextColourKeepsTheOtherStyles() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			EditorPanel editor = open();
			SettingKey.TEXT_COLOR_FOREGROUND.setColor(Color.RED);
			editor.getTextPane().select(2, 8);
			press(editor, EditorAction.bold.getKey());
			press(editor, "CharacterForegroundColor");
			press(editor, "CharacterForegroundClear");
			editor.saveToXml();
			// Clearing the colour drops only its span and keeps the bold tag.
			assertTrue(stored().startsWith("A <B>keeper</B> finds"), stored());
		});
	}

	@Test
	void pickedTextColourGoesOnTheEditorsSelection() throws Exception {
		// The handler sets blue in the picker and confirms, so the toolbar click below receives
		// that colour.
		try (DialogDriver driver = new DialogDriver().onDialog(dialog -> {
			ColorPickerDialog picker = DialogDriver.find(dialog, ColorPickerDialog.class);
			picker.setColor(Color.BLUE);
			picker.getOkButton().doClick();
		})) {
			SwingUtilities.invokeAndWait(() -> {
				EditorPanel editor = open();
				editor.getTextPane().select(2, 8);
				for (JButton button : SetupDialogs.findAll(editor.getEditorControls(), JButton.class)) {
					// Buttons are matched by their translated tooltip, so the lookup follows the
					// current language.
					if (Utils.translate("PICK SELECTED TEXT COLOR").equals(button.getToolTipText())) {
						button.doClick();
					}
				}
				editor.saveToXml();
				// Blue is written as #0000FF.
				assertTrue(stored().startsWith("A <span style=\"color :#0000FF\">keeper</span> finds"), stored());
			});
		}
	}

	@Test
	void undoAndRedoFollowTheToolbarAndKeys() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			EditorPanel editor = open();
			JTextPane pane = editor.getTextPane();
			pane.setCaretPosition(pane.getDocument().getLength());
			// Appends a single edit at the end for undo to take back.
			pane.replaceSelection(" More.");
			press(editor, EditorAction.undo.getKey());
			assertEquals(TEXT, editor.getPlainText());
			// Redo runs straight from the action set, not through a key.
			editor.getActionSet().getAction(EditorAction.redo.getKey()).actionPerformed(null);
			assertEquals(TEXT + " More.", editor.getPlainText());
			// The toolbar buttons keep their icons whatever the history calls the edit
			JButton undo = (JButton) ((Container) editor.getEditorControls().getComponent(2)).getComponent(0);
			assertEquals(editor.getActionSet().getAction(EditorAction.undo.getKey()), undo.getAction());
			// A null or empty label means the button shows only its icon.
			assertTrue(undo.getText() == null || undo.getText().isEmpty(), undo.getText());
		});
	}

	@Test
	void cutPasteAndSelectAllWorkOnTheSelection() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			EditorPanel editor = open();
			JTextPane pane = editor.getTextPane();
			pane.select(2, 8);
			press(editor, EditorAction.cut.getKey());
			// Cutting offsets 2 to 8 leaves two spaces between A and finds.
			assertEquals("A  finds", editor.getPlainText().substring(0, 8));
			pane.setCaretPosition(pane.getDocument().getLength());
			press(editor, EditorAction.paste.getKey());
			// Pasting at the end puts the cut word straight after again.
			assertTrue(editor.getPlainText().endsWith("again.keeper"), editor.getPlainText());
			press(editor, EditorAction.selectAll.getKey());
			// After select all, the selection spans the whole document length.
			assertEquals(pane.getDocument().getLength(), pane.getSelectionEnd() - pane.getSelectionStart());
		});
	}

	@Test
	void textDroppedAfterACopyIsTheDroppedText() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			EditorPanel editor = open();
			JTextPane pane = editor.getTextPane();
			pane.select(2, 8);
			press(editor, EditorAction.copy.getKey());
			pane.setCaretPosition(0);
			// The import is given its own transferable, so the dropped text wins over what copy
			// put on the clipboard.
			pane.getTransferHandler().importData(pane, new StringSelection("Lo!"));
			// The dropped text lands at offset 0, before the original text.
			assertTrue(editor.getPlainText().startsWith("Lo!A keeper"), editor.getPlainText());
		});
	}

	@Test
	void textPutIntoTheEditorKeepsALinkAtItsEnd() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			EditorPanel editor = open();
			// As the summary templates do when they put text in front of the item's text
			long tom = XmlUtils.getLong(XmlUtils.getChildren(project.getCharactersElement(), "character").get(1), "id");
			// The link tag ends the text with nothing after it.
			String text = "Summary.\nThe keeper meets <CHARACTER>" + tom + "</CHARACTER>";
			editor.setText(text);
			// setText stores at once, and getText returns the same markup with the link tag
			// included.
			assertEquals(text, stored());
			assertEquals(text, editor.getText());
		});
	}

	@Test
	void reloadingTheItemKeepsItsMarkupUnchanged() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			open();
			String text = "The <B><I>tower</I></B>. <A HREF=\"https://example.com\">link</A><I>now</I>.\n"
					+ "<div align=\"right\">Right one.</div>";
			// The text is written straight to the element and loaded into a fresh editor, so only
			// the load and save round trip is tested.
			XmlUtils.setText(project.getOverviewElement(), "description", text);
			show(project.getOverviewElement()).saveToXml();
			assertEquals(text, stored());
		});
	}

	@Test
	void importKeyInsertsTheFileIntoItsOwnEditor(@TempDir Path folder) throws Exception {
		// The file ends in CRLF, which must come through as a single newline.
		Path file = Files.writeString(folder.resolve("insert.txt"), "From a file.\r\n");
		try (DialogDriver driver = new DialogDriver().choose(file.toFile())) {
			SwingUtilities.invokeAndWait(() -> {
				EditorPanel editor = open();
				// A later editor takes the action set's actions over; the key stays with this pane
				EditorPanel other = show(XmlUtils.getFirstChild(project.getChaptersElement(), "chapter"));
				editor.getTextPane().setCaretPosition(0);
				press(editor, EditorAction.importText.getKey());
				// The file is inserted at the caret, position 0, of this editor only. The other
				// editor's chapter text stays unchanged.
				assertEquals("From a file.\n" + TEXT, editor.getPlainText());
				assertEquals("The night the stranger arrives.", other.getPlainText());
				assertTrue(stored().startsWith("From a file."));
			});
			// Exactly one chooser dialog was seen.
			assertEquals("[chooser]", driver.seen.toString());
		}
	}

	@Test
	void fontKeysStepTheInterfaceFontEvenAfterTheLookIsRenewed() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			EditorPanel editor = open();
			// The frame gives updateComponentTreeUI a component tree to renew.
			JFrame frame = new JFrame();
			frame.add(editor);
			// Each font key moves the setting by one from the starting size.
			int size = SettingKey.SCREEN_FONT_CONTROL_TEXT_SIZE.getInt();
			press(editor, EditorAction.fontIncrease.getKey());
			assertEquals(size + 1, SettingKey.SCREEN_FONT_CONTROL_TEXT_SIZE.getInt());
			// The refresh after a font change installs the UI's keymap again
			SwingUtilities.updateComponentTreeUI(frame);
			// Pressing after the UI refresh checks that the binding survived. Decrease brings the
			// size back to where it started.
			press(editor, EditorAction.fontDecrease.getKey());
			assertEquals(size, SettingKey.SCREEN_FONT_CONTROL_TEXT_SIZE.getInt());
			// Disposed so the frame does not outlive the test.
			frame.dispose();
		});
	}
}
