package app.spellcheck;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;

/**
 * Action to manage the properties for a background spell checker
 *
 */
public class SpellSettingsAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {

		// invoke to show the spell checker properties dialog
		SpellSettingsDialog dialog = new SpellSettingsDialog(
				"Spell Checker Settings");
		// Published after setVisible returns; if the dialog is modal the event follows the user
		// closing it, and it is sent whether or not anything changed.
		dialog.setVisible(true);

		// notify subscribers that the spell checker settings may have changed
		EventBus.publish(new SpellSettingsEvent());
	}
}
