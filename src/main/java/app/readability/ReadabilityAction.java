package app.readability;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import language.Utils;

import message.Messages;

/**
 * Shows the readability of the selected text of the editor, or of its whole text when nothing is
 * selected: counts of words, sentences and syllables, the Flesch-Kincaid grade and the reading
 * age.
 */
public class ReadabilityAction extends AbstractAction {

	/**
	 * Not final: each firing text component replaces it, and later runs keep measuring that
	 * component.
	 */
	private JTextComponent textPane;

	/**
	 * @param textPane the editor whose text is measured
	 */
	public ReadabilityAction(JTextPane textPane) {
		this.textPane = textPane;
		setEnabled(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A text component that fires the action is the one being edited.
		if (e != null && e.getSource() instanceof JTextComponent) {
			textPane = (JTextComponent) e.getSource();
		}
		String text = getText();
		FleschKincaidFormula formula = new FleschKincaidFormula();
		int words = formula.getWordCount(text);
		// This also keeps the per-word division below away from zero.
		if (words == 0) {
			Messages.showInformation(Utils.translate("READABILITY"), "There is no text to measure.");
			return;
		}
		int sentences = formula.getSentenceCount(text);
		int syllables = formula.getSyllableCount(text);
		Messages.showInformation(Utils.translate("READABILITY"),
				Utils.translate("WORD COUNT") + ": " + words + "\n"
				+ "Sentences: " + sentences + "\n"
				+ "Words per sentence: " + oneDecimal((double) words / Math.max(1, sentences)) + "\n"
				+ "Syllables per word: " + oneDecimal((double) syllables / words) + "\n"
				+ "Flesch-Kincaid grade: " + oneDecimal(formula.computeScore(text)) + "\n"
				+ Utils.translate("READING AGE (YEARS)") + ": " + formula.getGradeWithOffset(text));
	}

	/**
	 * @return the selected text, or the whole text when nothing is selected, as plain text
	 */
	private String getText() {
		String selected = textPane.getSelectedText();
		// A selection of only whitespace falls back to the whole document.
		if (selected != null && !selected.trim().isEmpty()) {
			return selected;
		}
		Document document = textPane.getDocument();
		try {
			return document.getText(0, document.getLength());
		} catch (BadLocationException ex) {
			// An empty result leads to the "no text" message.
			return "";
		}
	}

	private static String oneDecimal(double value) {
		// Math.round rounds halves up: 2.25 gives 22.5, then 23, then 2.3.
		return String.valueOf(Math.round(value * 10) / 10.0);
	}
}
