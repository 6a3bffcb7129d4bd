package message;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

import logging.Logger;

/**
 * Message boxes for errors, warnings and information.
 * <p>
 * Boxes are centred on the frame given to init (the main window); before init they are centred
 * on the screen. Every message is also written to the log. Without a display (headless) only the
 * log and the error stream get the message.
 */
public final class Messages {

	/**
	 * Null until init. A null parent makes JOptionPane centre the box on the screen.
	 */
	private static Component parent = null;

	private static final String ERROR_TITLE = "Error";
	private static final String WARNING_TITLE = "Warning";
	private static final String INFORMATION_TITLE = "Information";

	private Messages() {
	}

	/**
	 * @param frame the window that message boxes are centred on; null centres them on the screen
	 */
	public static void init(Frame frame) {
		parent = frame;
	}

	public static void showError(String message) {
		showError(ERROR_TITLE, message);
	}

	/**
	 * @param title   box title
	 * @param message text shown
	 */
	public static void showError(String title, String message) {
		show(title, message, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Shows an error box centred on the given window instead of the main window.
	 */
	public static void showError(Component owner, String message) {
		String text = (message == null) ? "" : message;
		Logger.logMessage(ERROR_TITLE + ": " + text, JOptionPane.ERROR_MESSAGE);
		// The message is logged before the headless check, so the log gets it either way.
		if (GraphicsEnvironment.isHeadless()) {
			System.err.println(ERROR_TITLE + ": " + text);
			return;
		}
		// Unlike show, this uses the owner given, not the frame from init; a null owner centres
		// the box on the screen.
		JOptionPane.showMessageDialog(owner, text, ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
	}

	public static void showWarning(String message) {
		showWarning(WARNING_TITLE, message);
	}

	public static void showWarning(String title, String message) {
		show(title, message, JOptionPane.WARNING_MESSAGE);
	}

	public static void showInformation(String message) {
		showInformation(INFORMATION_TITLE, message);
	}

	public static void showInformation(String title, String message) {
		show(title, message, JOptionPane.INFORMATION_MESSAGE);
	}

	private static void show(String title, String message, int type) {
		// A null message is logged and shown as empty text.
		String text = (message == null) ? "" : message;
		// The box type doubles as the log level, because the JOptionPane values match Logger's
		// levels.
		Logger.logMessage(title + ": " + text, type);
		if (GraphicsEnvironment.isHeadless()) {
			System.err.println(title + ": " + text);
			return;
		}
		// The box is modal, so this blocks until the user closes it.
		JOptionPane.showMessageDialog(parent, text, title, type);
	}
}
