package dialogs;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.main.MainWindow;

/**
 * shows a text that cannot be edited, with an OK button to close it
 */
public class TextViewerDialog extends DialogPanel {

	/**
	 * Create the dialog
	 * @param persistentName unique name used as persistent key for window size/position
	 * @param title title to be displayed
	 * @param text text to show
	 */
	public TextViewerDialog(String persistentName, String title, String text) {
		// an empty help id hides the help button
		super(MainWindow.getMainFrame(), title, persistentName, "", 600, 400);

		JTextArea textArea = new JTextArea(text);
		textArea.setEditable(false);
		// Wrapping at word boundaries means only vertical scrolling is needed.
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		// Putting the caret at the start keeps a long text scrolled to its top.
		textArea.setCaretPosition(0);
		add(new JScrollPane(textArea));

		// only OK is needed
		hideCancelButton();
	}
}
