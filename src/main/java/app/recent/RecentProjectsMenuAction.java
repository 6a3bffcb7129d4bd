/*
 * Clears the stored recent-projects list under its registry key when fired, and removes every item
 * from the menu passed in.
 */
package app.recent;

import app.settings3.SettingKey;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;

/**
* Action to respond to recent projects menu requests
*/
public class RecentProjectsMenuAction extends AbstractAction {
	final JMenu menu;

	public RecentProjectsMenuAction(JMenu menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		refreshRecentMenu();
	}

	protected void refreshRecentMenu() {
		MruList files = new MruList(SettingKey.PROJECTS_RECENT.getRegistryKey());
		files.clear();
		menu.removeAll();
	}
}
