/*
 * Puts a new JFrame into MainWindow's private static mainFrame by reflection while the Tool
 * Settings menu is built, and puts the old frame back in finally. The web browser item, found by
 * case-insensitive text, must show the current USE_WEB_BROWSER value, and two clicks on the Swing
 * thread must flip the stored value and then flip it back.
 */
package menu;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.main.MainWindow;
import app.settings3.SettingKey;

/**
 * Settings > Tool Settings on/off items: each item shows its setting and toggling it
 * stores the new value.
 */
class ToolSettingsMenuBuilderTest {

	@Test
	void toggleStoresTheSetting() throws Exception {
		Field field = MainWindow.class.getDeclaredField("mainFrame");
		field.setAccessible(true);
		Object oldFrame = field.get(null);
		boolean old = SettingKey.USE_WEB_BROWSER.getBoolean();
		JFrame frame = new JFrame();
		field.set(null, frame);
		try {
			JMenu menu = new ToolSettingsMenuBuilder().createToolSettingsMenu();
			JMenuItem browser = null;
			for (int i = 0; i < menu.getItemCount(); i++) {
				JMenuItem item = menu.getItem(i);
				if (item != null && item.getText().toLowerCase().contains("web browser")) {
					browser = item;
				}
			}
			// browser stays null if no item text contains "web browser", and the test then fails
			// here with a NullPointerException.
			assertEquals(old, browser.isSelected());
			JMenuItem item = browser;
			SwingUtilities.invokeAndWait(item::doClick);
			assertEquals(!old, SettingKey.USE_WEB_BROWSER.getBoolean());
			SwingUtilities.invokeAndWait(item::doClick);
			assertEquals(old, SettingKey.USE_WEB_BROWSER.getBoolean());
		} finally {
			field.set(null, oldFrame);
			frame.dispose();
		}
	}
}
