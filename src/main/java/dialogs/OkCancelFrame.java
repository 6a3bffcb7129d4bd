package dialogs;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;
import app.ui.ImageUtils;
import help.HelpButton;

/**
 * A frame (not modal) showing a content component above OK, Cancel and help buttons.
 * Either button closes the frame. Its size and position are stored under the section of
 * the DialogScreen.
 */
public class OkCancelFrame extends JFrame {
	private final JPanel contentPanel;
	private final JButton okButton;
	private final JButton cancelButton;
	private final String persistentName;

	/**
	 * Create the frame
	 * @param title title to be displayed
	 * @param screen gives stored size section, default size, help file and icon
	 */
	public OkCancelFrame(String title, DialogScreen screen) {
		super(title);
		this.persistentName = screen.getSection();

		contentPanel = new JPanel(new BorderLayout());
		okButton = new JButton("Ok");
		cancelButton = new JButton("Cancel");
		HelpButton helpButton = new HelpButton(screen.getHelpId(), "Show Help");
		helpButton.setIcon(ImageUtils.loadIcon("Help24"));

		// Both buttons do the same thing, store the bounds and dispose, so OK and Cancel cannot be
		// told apart here.
		okButton.addActionListener(e -> close());
		cancelButton.addActionListener(e -> close());

		JPanel buttonPanel = new JPanel(new MigLayout("nogrid", "push[]", "[]"));
		buttonPanel.add(cancelButton);
		buttonPanel.add(okButton);
		buttonPanel.add(helpButton, "wrap");

		setLayout(new BorderLayout());
		add(contentPanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
		// Pressing Enter presses OK.
		getRootPane().setDefaultButton(okButton);

		// A blank icon name keeps the default window icon; a null name throws.
		if (screen.getIconName().trim().length() > 0) {
			setIconImage(ImageUtils.getIcon(screen.getIconName()).getImage());
		}

		// Closing the window disposes it; the listener below stores the bounds first, as close()
		// does for the buttons.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				saveBounds();
			}
		});
		// Runs last, so the stored or default bounds apply to the finished frame.
		new DialogRestorer().restoreDefaultBounds(persistentName, this,
				screen.getWidth(), screen.getHeight());
	}

	/**
	 * Hide the Cancel button, leaving OK to close the frame
	 */
	public void hideCancel() {
		cancelButton.setVisible(false);
	}

	/**
	 * Set the component shown above the buttons
	 * @param content component to show
	 */
	public void setContent(JComponent content) {
		contentPanel.removeAll();
		contentPanel.add(content, BorderLayout.CENTER);
		contentPanel.revalidate();
	}

	private void saveBounds() {
		new DialogRestorer().saveBounds(persistentName, this);
	}

	private void close() {
		saveBounds();
		dispose();
	}
}
