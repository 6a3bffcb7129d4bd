package app.spellcheck;

import java.awt.BorderLayout;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

/**
 * A dialog panel containing the settings for the background spell checker.
 *
 */
public class SpellSettingsDialog extends DialogPanel {

	SpellSettingsPanel panel;



	/**
	 * Instantiates a new spell settings dialog.
	 *
	 * @param title the title
	 */
	public SpellSettingsDialog(String title) {
		// Builds the panel, adds it, then hides the Cancel button, so hideCancelButton sees the panel already in place.
		super(title, DialogScreen.SentryConfigurationDialog);
		initLayout();
		attachToHost();
		hideCancelButton();
	}

	/**
	 * Create the settings panel
	 */
	private void initLayout() {
		panel=new SpellSettingsPanel();
	}



	/**
	 * Attach the panel to the dialog
	 */
	private void attachToHost() {
		setLayout(new BorderLayout());
		add(panel, BorderLayout.CENTER);
	}



	@Override
	public boolean confirm() {
		// Settings are saved straight away by the panel; the false return value is passed back to
		// DialogPanel.
		panel.save();
		return false;
	}
}
