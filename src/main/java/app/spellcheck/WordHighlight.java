package app.spellcheck;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;

import message.Messages;

/**
 * This class represents a highlighted word in the display window. Information
 * stored includes the offset into the document and an instance of the
 * highlighter is stored for later updates or removal.
 */
class WordHighlight {

	/**
	 * Set to 0 by removeHighlight, after which getWordText returns an empty string.
	 */
	protected int wordLength;
	protected Position position;
	protected Object highlightTag;
	private final JTextComponent component;

	/**
	 * Constructor - create a new highlighted word.
	 *
	 * @param component
	 *            the text area to be highlighted
	 * @param highlightPainter
	 *            the highlighting style for this word
	 * @param word
	 *            the word text to use
	 * @param offset
	 *            the location in the text where the highlighter is to be
	 *            applied
	 * @throws BadLocationException
	 *             if the specified position is invalid
	 */
	public WordHighlight(final JTextComponent component,
			final Highlighter.HighlightPainter highlightPainter,
			final String word, final int offset) throws BadLocationException {
		this.component = component;
		// A Position moves with insertions and deletions before it, so getOffset follows the word
		// as the text is edited.
		position = this.component.getDocument().createPosition(offset);
		highlightTag = this.component
				.getHighlighter()
				.addHighlight(offset, offset + word.length(), highlightPainter);
		// Fixed at creation; later edits inside the word don't change it, only setWordLength does.
		wordLength = word.length();
	}

	/**
	 * Accessor method to report length of the word.
	 *
	 * @return the length of the word in char count
	 */
	public int getWordLength() {
		return wordLength;
	}

	/**
	 * Accessor method to report location of the word in the text.
	 *
	 * @return the offset from the beginning of the document to the start of the
	 *         word.
	 */
	public int getOffset() {
		return position.getOffset();
	}

	/**
	 * Method to retrieve the word itself
	 *
	 * @return a string corresponding to the word in the text
	 */
	public String getWordText() {
		String result = "";
		try {
			// Reads wordLength characters from the current tracked offset, which may no longer
			// match the original word if the text inside it was edited.
			result = component.getText(position.getOffset(), wordLength);
		} catch (BadLocationException e) {
			Messages.showError("Cannot get word position " + e);
		}
		return result;
	}

	/**
	 * Remove the highlight from the word.
	 */
	public void removeHighlight() {
		// The tag stays stored after removal; calling setWordLength afterwards passes a tag the
		// highlighter no longer holds.
		component.getHighlighter().removeHighlight(highlightTag);
		wordLength = 0;
	}

	/**
	 * Change the length of the word. The highlight painter will apply to this
	 * number of characters starting from {@link #getOffset()}.
	 *
	 * @param length
	 *            the number of characters in the word
	 * @throws BadLocationException
	 *             if the specified position is invalid
	 */
	public void setWordLength(final int length) throws BadLocationException {
		// The length is stored before changeHighlight runs, so it stays changed even if
		// changeHighlight throws.
		this.wordLength = length;

		int start = getOffset();
		component.getHighlighter().changeHighlight(highlightTag, start,
				start + wordLength);
	}

	/**
	 * Change the starting offset of the word.
	 *
	 * @param offset
	 *            the new offset of the first character of the word
	 * @throws BadLocationException
	 *             if the specified position is invalid
	 */
	public void setOffset(final int offset) throws BadLocationException {
		// The cast fails with ClassCastException if the component uses any other document type.
		DefaultStyledDocument doc = (DefaultStyledDocument) component
				.getDocument();
		// Only the tracked start moves; the painted highlight keeps its old range until
		// setWordLength is called.
		position = doc.createPosition(offset);
	}

}
