package targets;

import java.awt.event.KeyEvent;

import org.bushe.swing.event.EventBus;

/**
 * Counts the words typed in this session, for the writing targets. A word counts as typed when a
 * separator (white space or punctuation) is typed straight after a letter or digit; each one
 * publishes a WordWrittenEvent.
 */
public final class Words {

	/**
	 * Words typed since the program started or the count was last reset.
	 */
	private static long count = 0;

	private Words() {
	}

	/**
	 * @return the words typed in this session
	 */
	public static synchronized long getCount() {
		return count;
	}

	/**
	 * Set the count, e.g. to 0 when the user resets the target.
	 *
	 * @param newCount the new count
	 */
	public static synchronized void setCount(long newCount) {
		count = newCount;
	}

	/**
	 * Count a word if the key typed ends one.
	 *
	 * @param event the key typed event
	 * @param previousChar the character before the caret when the key was typed, 0 if none
	 */
	public static void checkIfWordTyped(KeyEvent event, char previousChar) {
		// previousChar 0 (start of text) or another separator counts nothing, so a double space or
		// ", " counts one word, not two.
		if (isSeparator(event) && Character.isLetterOrDigit(previousChar)) {
			wordTyped();
		}
	}

	/**
	 * Count a word if the key typed ends one.
	 *
	 * @param text the text of the field the key was typed in
	 * @param caretPosition the caret position in the text when the key was typed
	 * @param event the key typed event
	 */
	public static void checkIfWordTyped(String text, int caretPosition, KeyEvent event) {
		char previousChar = 0;
		// A caret outside 1 to length leaves previousChar 0, so no word is counted.
		if (text != null && caretPosition > 0 && caretPosition <= text.length()) {
			previousChar = text.charAt(caretPosition - 1);
		}
		checkIfWordTyped(event, previousChar);
	}

	private static void wordTyped() {
		// Only the increment is locked; the event is published after the lock is released.
		synchronized (Words.class) {
			count++;
		}
		EventBus.publish(new WordWrittenEvent());
	}

	/**
	 * @return true if the key typed is white space or punctuation that ends a word (apostrophes
	 *         and hyphens do not)
	 */
	private static boolean isSeparator(KeyEvent event) {
		char c = event.getKeyChar();
		// Shortcuts such as Ctrl+Space or Meta+Period never count a word.
		if (c == KeyEvent.CHAR_UNDEFINED || event.isControlDown() || event.isMetaDown()) {
			return false;
		}
		if (Character.isWhitespace(c)) {
			return true;
		}
		// Apostrophes and hyphens join words ("don't", "re-enter"), as in
		// TextUtils.isWordCharacter.
		return !Character.isISOControl(c) && !Character.isLetterOrDigit(c)
				&& c != '\'' && c != '\u2019' && c != '-';
	}
}
