package dialogs;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;
import app.main.MainWindow;
import app.ui.ImageUtils;
import date.DateEditor;
import help.HelpButton;
import help.HelpTopic;

/**
 * provides base functionality for a modal dialog popup
 */
public class ExtendedDialog extends JDialog implements WindowListener {
	private HelpButton helpButton;
	private JButton cancelButton;
	private JButton extraButton;
	private JButton okButton;
	private JPanel buttonPanel;
	private JPanel contentPanel;

	private final String persistentName;
	private boolean okPressed = false;
	private boolean extraPressed = false;
	private boolean cancelPressed = false;
	private DateEditor dialogExit = null;

	// ===========================================================
	// Constructors
	// ===========================================================

	/**
	 * Creates a new instance owned by the main frame
	 * @param name	title to be displayed
	 * @param persistentName unique name used as persistent key for window size/position
	 * @param width dialog default width in pixels
	 * @param height dialog default height in pixels
	 */
	public ExtendedDialog(String name, String persistentName,
				 int width, int height) {
		this(MainWindow.getMainFrame(), name, persistentName, width, height);
	}

	/**
	 * Create instance with title and persistent name
	 * @param frame enclosing frame
	 * @param title title to be displayed
	 * @param persistentName unique name used as persistent key to presist window size/position
	 * @param width width of dialog window in pixels
	 * @param height height of dialog window in pixels
	 */
	public ExtendedDialog(JFrame frame, String title, String persistentName,
						  int width, int height) {
		// The owner frame keeps the dialog above the main window; true makes it modal.
		super(frame, title, true);		// modal by default
		this.persistentName = persistentName;
		initLayout();
		attachToHost();
		setTitle(title);
		setModal(true);
		helpButton.setIcon(ImageUtils.loadIcon("Help24"));
		hideExtraButton();

		// Runs after layout so the restorer sizes a fully built dialog, using width and height
		// only when nothing was stored under persistentName.
		restoreSize(width, height);
		registerListeners();
	}

	//  ==========================================================
	//  End of constructors
	//  ==========================================================

	/**
	 * Register the listeners for this panel
	 */
	private void registerListeners() {
		addWindowListener(this);
	}

	private void restoreSize(int width, int height) {
		DialogRestorer restorer = new DialogRestorer();
		restorer.restoreDefaultBounds(persistentName, this, width, height);
	}

	/**
	 * Request component is given focus
	 * @param com component to be given focus
	 */
	public void requestFocus(JComponent com) {
		// Deferred so the request runs after the component is displayable.
		EventQueue.invokeLater(com::requestFocusInWindow);
	}

	/**
	 * Get OK button
	 * @return OK button
	 */
	public JButton getOkButton() {
		return okButton;
	}
	/**
	 * Initializes the components
	 */
	private void initLayout() {
		contentPanel = new JPanel();
		buttonPanel = new JPanel();
		okButton = new JButton();
		extraButton = new JButton();
		cancelButton = new JButton();
		helpButton = new HelpButton(HelpTopic.Introduction.getHelpFile(),
				"Show Help");

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		contentPanel.setLayout(new BorderLayout());

		okButton.setText("Ok");
		okButton.addActionListener(this::onOkClicked);

		extraButton.setText("");
		extraButton.addActionListener(this::onExtraClicked);

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(evt -> {
			cancelPressed = true;
			onCancelClicked();
		});

		// Queued now but runs after construction, when the OK button is on screen; setting it as
		// default makes Enter trigger onOkClicked.
		requestFocus(getOkButton());
		this.getRootPane().setDefaultButton(getOkButton());
	}

	/**
	 * Lays out the content and button panels
	 */
	private void attachToHost() {
		setLayout(new BorderLayout());

		contentPanel.setLayout(new BorderLayout());
		add(contentPanel, BorderLayout.CENTER);

		buttonPanel.setLayout(new MigLayout("nogrid",
				"push[]", "[]"));
		buttonPanel.add(extraButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(okButton);
		buttonPanel.add(helpButton, "wrap");

		add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Set the text of the extra button and show it
	 * @param text status text
	 */
	public void setStatusText(String text) {
		extraButton.setText(text);
		extraButton.setVisible(true);
	}

	//  ==========================================================
	//  Public methods
	//  ==========================================================

	/**
	 * Get the extra button
	 * @return extra button
	 */
	public JButton getExtraButton() {
		return extraButton;
	}

	/**
	 * Saves bounds first so the position is kept even if confirm fails; confirm returning true
	 * keeps the dialog visible, otherwise it is hidden.
	 */
	public void showAndHandleResult() {
		boolean visible = false;

		disposeHost();

		// With no content set the dialog is always hidden.
		if (dialogExit != null) {
			visible = dialogExit.confirm();
		}

		setVisible(visible);
	}

	/**
	 * Was the dialog confirmed
	 * @return true if the OK state is set
	 */
	public boolean isOkPressed() {
		// Returns the OK flag, set by OK and cleared by Cancel and by window close.
		return okPressed;
	}

	/**
	 * Has the extra button been pressed
	 * @return true if the extra button was pressed
	 */
	public boolean isExtraPressed() {
		return extraPressed;
	}

	/**
	 * set the exit from this dialog
	 * @param dialogExit specfies the dialog content
	 */
	public void setDialogExit(DateEditor dialogExit) {
		this.dialogExit = dialogExit;
	    // Throws NullPointerException if dialogExit is null, since its panel is created.
	    contentPanel.add(this.dialogExit.createPanel(), BorderLayout.CENTER);
	}

	/**
	 * Set the OK state
	 * @param selected to be applied
	 */
	public void setOkPressed(boolean selected) {
		okPressed = selected;
	}

	/**
	 * hide the button panel
	 */
	public void hideButtonPanel() {
		buttonPanel.setVisible(false);
	}

	public void hideCancelButton() {
		cancelButton.setText("");
		cancelButton.setVisible(false);
	}

	public void clearState() {
		okButton.setText("");
		okButton.setVisible(false);
	}

	public final void hideExtraButton() {
		extraButton.setText("");
		extraButton.setVisible(false);
	}

	/**
	 * Get the button panel
	 * @return button panel
	 */
	public JPanel getPanel() {
		return buttonPanel;
	}

	/**
	 * Set new help ID
	 * @param helpID help ID
	 */
	public void setHelpId(String helpID) {
		helpButton.setHelpId(helpID);

		//  if no help ID then hide it
		if (helpID.length() == 0) {
			helpButton.setVisible(false);
		}
	}

	public void disposeHost() {
		DialogRestorer restorer = new DialogRestorer();
		restorer.saveBounds(persistentName, this);
	}

	/**
	 * Sets the OK button text
	 * @param text message string
	 */
	public void setMessage(String text) {
    	assert(okButton != null);
		okButton.setText(text);
	}

	/**
	 * Set warning text for ok button
	 * @param text tool tip text
	 */
	void setOkToolTip(String text) {
		assert(okButton != null);
		okButton.setToolTipText(text);
	}

	/**
	 * Sets the Cancel button text
	 * @param text message string
	 */
	public void setError(String text) {
		assert(cancelButton != null);
		cancelButton.setText(text);
	}

	// ==========================================================
	// Window listener
	// ==========================================================

	@Override
	public void windowActivated(WindowEvent e) {
		// Not used
	}

	@Override
	public void windowClosed(WindowEvent e) {
		// Closing the window counts as Cancel, so content sees the same flag as a Cancel press.
		okPressed = false;
		showAndHandleResult();
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Set here as well: windowClosed comes only after a modal setVisible has returned, too late
		// for a caller that reads isOkPressed then (MainWindow.confirmExit).
		okPressed = false;
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
		// Not used
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
		// Not used
	}

	@Override
	public void windowIconified(WindowEvent e) {
		// Not used
	}

	@Override
	public void windowOpened(WindowEvent e) {
		// Not used
	}

	private void onOkClicked(ActionEvent evt) {
		okPressed = true;
		showAndHandleResult();
	}

	private void onCancelClicked() {
		okPressed = false;
		showAndHandleResult();
	}

	/**
	 * Handle a press of the extra button
	 * @param evt event
	 */
	public void onExtraClicked(ActionEvent evt) {
		// The OK flag is left unchanged, so content must check isExtraPressed to tell this press
		// apart.
		extraPressed = true;
		showAndHandleResult();
	}

	public boolean isHelpEnabled() {
		// True once Cancel has been pressed; never reset afterwards.
		return cancelPressed;
	}
}
