package controls;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

/**
 * Menu item that runs an action; text, icon and enabled state come from the action until the
 * caller sets its own.
 */
public class ActionMenuItem extends JMenuItem {

	public ActionMenuItem(AbstractAction action) {
		// JMenuItem(Action) also enables and disables the item along with the action.
		super(action);
	}
}
