package dialogs;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import app.main.MainWindow;

/**
 * Shows a short message in a small window over the main window, which closes by itself
 * after the given time. The caller is not blocked.
 */
public class TimedInfoPopup {

	private TimedInfoPopup() {
	}

	/**
	 * Show a message for a while
	 * @param message text to show
	 * @param milliseconds how long the message stays, in milliseconds
	 */
	public static void showTimedInfo(String message, int milliseconds) {
		Window owner = MainWindow.getMainFrame();
		// A JWindow has no title bar, so the user cannot close the popup; only the timer disposes
		// it.
		final JWindow popup = new JWindow(owner);

		JLabel label = new JLabel(message, SwingConstants.CENTER);
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEtchedBorder(),
				BorderFactory.createEmptyBorder(15, 30, 15, 30)));
		panel.add(label, BorderLayout.CENTER);
		popup.getContentPane().add(panel);
		popup.pack();
		// centred on the main window, or on the screen without one
		popup.setLocationRelativeTo(owner);
		popup.setVisible(true);

		// Swing timers run their action on the event dispatch thread, so dispose() is called on
		// that thread.
		Timer timer = new Timer(milliseconds, e -> popup.dispose());
		// Fires once; the popup is disposed a single time.
		timer.setRepeats(false);
		timer.start();
	}
}
