package menu;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Builds the menus and menu items of the menu bar
 */
public class MenuUtils {

	/**
	 * Only static builders, so the class is never instantiated.
	 */
	private MenuUtils() {
	}

	/**
	 * Create a menu item run by an action, with the action's name and tool tip
	 * @param action action run when the item is chosen
	 * @param icon icon to show
	 * @return menu item
	 */
	public static JMenuItem getMenuItem(Action action, Icon icon) {
		// The action supplies the text, tool tip, icon and enabled state. The icon given then
		// replaces the action's icon, and null removes it.
		JMenuItem result = new JMenuItem(action);
		result.setIcon(icon);
		return result;
	}

	/**
	 * Create a menu item run by an action
	 * @param text text of the item
	 * @param toolTip tool tip of the item
	 * @param action action run when the item is chosen
	 * @return menu item
	 */
	public static JMenuItem getMenuItem(String text, String toolTip, Action action) {
		JMenuItem result = new JMenuItem(action);
		// These override the action's name and short description, but only until the action
		// changes those properties.
		result.setText(text);
		result.setToolTipText(toolTip);
		return result;
	}

	/**
	 * Create a menu item with an icon run by an action
	 * @param text text of the item
	 * @param toolTip tool tip of the item
	 * @param action action run when the item is chosen
	 * @param icon icon to show
	 * @return menu item
	 */
	public static JMenuItem getMenuItem(String text, String toolTip, Action action, Icon icon) {
		// Builds on the text form, then adds the icon.
		JMenuItem result = getMenuItem(text, toolTip, action);
		result.setIcon(icon);
		return result;
	}

	/**
	 * Create a menu showing only an icon, its text is set later
	 * @param icon icon to show
	 * @return menu
	 */
	public static JMenu getMenu(Icon icon) {
		// Without text the menu shows only the icon until a caller sets the text.
		JMenu result = new JMenu();
		result.setIcon(icon);
		return result;
	}

	/**
	 * Create a menu
	 * @param text text of the menu
	 * @param toolTip tool tip of the menu
	 * @return menu
	 */
	public static JMenu getMenu(String text, String toolTip) {
		JMenu result = new JMenu(text);
		result.setToolTipText(toolTip);
		return result;
	}

	/**
	 * Create a menu with an icon
	 * @param text text of the menu
	 * @param toolTip tool tip of the menu
	 * @param icon icon to show
	 * @return menu
	 */
	public static JMenu getMenu(String text, String toolTip, Icon icon) {
		JMenu result = getMenu(text, toolTip);
		result.setIcon(icon);
		return result;
	}
}
