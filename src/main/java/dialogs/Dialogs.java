package dialogs;

import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Yes/No, Yes/No/Cancel and OK message boxes centred on the main window.
 * The yes/no methods return the JOptionPane option chosen (YES_OPTION, NO_OPTION,
 * CANCEL_OPTION or CLOSED_OPTION).
 */
public class Dialogs {
	/**
	 * Null until init() is called. With no owner, JOptionPane uses a shared hidden frame and
	 * centres the boxes on the screen.
	 */
	private static Frame owner = null;

	private Dialogs() {
	}

	/**
	 * Set the window the dialogs are shown over
	 * @param frame main window
	 */
	public static void init(Frame frame) {
		owner = frame;
	}

	/**
	 * Ask a yes/no question under the standard option dialog title
	 * @param message question text
	 * @return JOptionPane.YES_OPTION, NO_OPTION or CLOSED_OPTION
	 */
	public static int yesNoDialog(String message) {
		// Uses the look and feel's default option pane title, so the title follows the locale.
		return yesNoDialog(message, UIManager.getString("OptionPane.titleText"));
	}

	/**
	 * Ask a yes/no question
	 * @param message question text
	 * @param title dialog title
	 * @return JOptionPane.YES_OPTION, NO_OPTION or CLOSED_OPTION
	 */
	public static int yesNoDialog(String message, String title) {
		return yesNoDialog(message, title, false);
	}

	/**
	 * Ask a yes/no question
	 * @param message question text
	 * @param title dialog title
	 * @param warning true to show the warning icon instead of the question icon
	 * @return JOptionPane.YES_OPTION, NO_OPTION or CLOSED_OPTION
	 */
	public static int yesNoDialog(String message, String title, boolean warning) {
		// Closing the box without a button gives CLOSED_OPTION, so callers should test for
		// YES_OPTION rather than for NO_OPTION.
		return JOptionPane.showConfirmDialog(owner, message, title, JOptionPane.YES_NO_OPTION,
				warning ? JOptionPane.WARNING_MESSAGE : JOptionPane.QUESTION_MESSAGE);
	}

	/**
	 * Ask a yes/no question with own button texts
	 * @param message question text
	 * @param title dialog title
	 * @param yesText text of the yes button
	 * @param noText text of the no button
	 * @return JOptionPane.YES_OPTION, NO_OPTION or CLOSED_OPTION
	 */
	public static int yesNoDialog(String message, String title, String yesText, String noText) {
		// The yes text comes first, giving it index 0; passing options[0] as the initial value
		// makes yes the default button.
		Object[] options = {yesText, noText};
		// The index of the chosen button, 0 and 1, matches YES_OPTION and NO_OPTION
		return JOptionPane.showOptionDialog(owner, message, title, JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
	}

	/**
	 * Ask a yes/no/cancel question
	 * @param message question text
	 * @param title dialog title
	 * @return JOptionPane.YES_OPTION, NO_OPTION, CANCEL_OPTION or CLOSED_OPTION
	 */
	public static int yesNoCancelDialog(String message, String title) {
		return JOptionPane.showConfirmDialog(owner, message, title, JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE);
	}

	/**
	 * Show a message with an OK button
	 * @param message text to show
	 */
	public static void okDialog(String message) {
		// Blocks until the box is closed; it shows the information icon and the default title.
		JOptionPane.showMessageDialog(owner, message);
	}
}
