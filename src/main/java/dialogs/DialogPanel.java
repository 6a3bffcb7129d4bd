package dialogs;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import app.main.MainWindow;
import app.ui.ImageUtils;
import date.DateEditor;

/**
 * base of the dialog contents: a panel hosted in its own ExtendedDialog.
 * The panel is the centre of the host; the host supplies the OK/Cancel/extra/help buttons,
 * and stores its size and position under the section of the DialogScreen.
 * Subclasses build their content on this panel and override confirm() to act on the result.
 */
public abstract class DialogPanel extends JPanel implements DateEditor {
	/**
	 * Created in the constructor and held for the panel's life; the window methods below act on
	 * it, not on this panel.
	 */
	private final ExtendedDialog host;

	// ===========================================================
	// Constructors
	// ===========================================================

	/**
	 * Creates the panel with a host owned by the main frame
	 * @param title title to be displayed
	 * @param screen gives stored size section, default size, help file and icon
	 */
	public DialogPanel(String title, DialogScreen screen) {
		// screen.getIconName() must not be null, as it is trimmed below.
		this(MainWindow.getMainFrame(), title, screen.getSection(), screen.getHelpId(),
				screen.getWidth(), screen.getHeight());
		// A blank icon name leaves the default window icon
		if (screen.getIconName().trim().length() > 0) {
			setIconByName(screen.getIconName());
		}
	}

	/**
	 * Creates the panel with a host owned by the given frame
	 * @param frame enclosing frame
	 * @param title title to be displayed
	 * @param persistentName unique name used as persistent key for window size/position
	 * @param helpId help file shown by the help button
	 * @param width dialog default width in pixels
	 * @param height dialog default height in pixels
	 */
	public DialogPanel(JFrame frame, String title, String persistentName, String helpId,
					   int width, int height) {
		super(new BorderLayout());
		host = new ExtendedDialog(frame, title, persistentName, width, height);
		// A null help id leaves the host's help setting as it is; an empty one is passed on and
		// hides the help button.
		if (helpId != null) {
			host.setHelpId(helpId);
		}
		// The host shows this panel in its centre and calls confirm() on every button press
		host.setDialogExit(this);
	}

	//  ==========================================================
	//  End of constructors
	//  ==========================================================

	/**
	 * Called by the host when a button is pressed or the window closed; the host stays visible
	 * when this returns true. Test isOkPressed() to tell OK (true) from Cancel (false).
	 * @return true to keep the dialog showing
	 */
	@Override
	public boolean confirm() {
		// By default no button keeps the dialog open; override to return true, for example when
		// the input is not yet acceptable.
		return false;
	}

	/**
	 * Get the content panel, this panel, shown in the centre of the host
	 * @return this panel
	 */
	@Override
	public JPanel createPanel() {
		// This panel itself is the content, so subclasses add their components directly to it.
		return this;
	}

	/**
	 * Get the dialog hosting this panel
	 * @return host dialog
	 */
	public ExtendedDialog getHost() {
		return host;
	}

	/**
	 * Show or hide the host dialog; when modal, showing returns once the dialog is hidden again
	 * @param visible true to show
	 */
	@Override
	public void setVisible(boolean visible) {
		// Overridden so that the host window, not just this embedded panel, is shown or hidden.
		host.setVisible(visible);
	}

	/**
	 * Set modality of the host
	 * @param modal true for modal
	 */
	public void setModal(boolean modal) {
		host.setModal(modal);
	}

	/**
	 * Set the title of the host
	 * @param title title to be displayed
	 */
	public void setTitle(String title) {
		host.setTitle(title);
	}

	/**
	 * Set the window icon of the host
	 * @param iconName name of the icon without size or extension
	 */
	public void setIconByName(String iconName) {
		host.setIconImage(ImageUtils.getIcon(iconName).getImage());
	}

	/**
	 * Request component is given focus
	 * @param com component to be given focus
	 */
	public void requestFocus(JComponent com) {
		host.requestFocus(com);
	}

	/**
	 * Was the dialog confirmed
	 * @return true if OK was pressed
	 */
	public boolean isOkPressed() {
		return host.isOkPressed();
	}

	/**
	 * Has the extra button been pressed
	 * @return true if the extra button was pressed
	 */
	public boolean isExtraPressed() {
		return host.isExtraPressed();
	}

	/**
	 * Has the Cancel button been pressed
	 * @return true once Cancel was pressed
	 */
	public boolean isHelpEnabled() {
		return host.isHelpEnabled();
	}

	/**
	 * Set the OK state
	 * @param selected to be applied
	 */
	public void setOkPressed(boolean selected) {
		host.setOkPressed(selected);
	}

	/**
	 * Get OK button
	 * @return OK button
	 */
	public JButton getOkButton() {
		return host.getOkButton();
	}

	/**
	 * Get the extra button of the host
	 * @return extra button
	 */
	public JButton getExtraButton() {
		return host.getExtraButton();
	}

	/**
	 * Get the button panel of the host
	 * @return button panel
	 */
	public JPanel getPanel() {
		return host.getPanel();
	}

	/**
	 * Hide the Cancel button
	 */
	public void hideCancelButton() {
		host.hideCancelButton();
	}

	/**
	 * Hide the button panel
	 */
	public void hideButtonPanel() {
		host.hideButtonPanel();
	}

	/**
	 * Hide the OK button
	 */
	public void clearState() {
		host.clearState();
	}

	/**
	 * Set the text of the extra button and show it
	 * @param text button text
	 */
	public void setStatusText(String text) {
		host.setStatusText(text);
	}

	/**
	 * Sets the OK button text
	 * @param text message string
	 */
	public void setMessage(String text) {
		host.setMessage(text);
	}

	/**
	 * Set tool tip text for the OK button
	 * @param text tool tip text
	 */
	public void setOkToolTip(String text) {
		host.setOkToolTip(text);
	}

	/**
	 * Sets the Cancel button text
	 * @param text message string
	 */
	public void setError(String text) {
		host.setError(text);
	}

	/**
	 * Set new help ID, an empty one hides the help button
	 * @param helpID help ID
	 */
	public void setHelpId(String helpID) {
		host.setHelpId(helpID);
	}

	/**
	 * Save the bounds of the host
	 */
	public void disposeHost() {
		host.disposeHost();
	}
}
