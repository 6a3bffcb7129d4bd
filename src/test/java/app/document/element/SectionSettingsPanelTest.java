package app.document.element;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import app.recent.DialogDriver;

/**
 * Settings > Appearance > Tabs: hiding a tab or renaming a section is stored where the
 * tabs, the tree and the labels read it (upper-case keys), and the defaults button restores both.
 */
class SectionSettingsPanelTest {

	@Test
	void hideAndRenameAreReadBackThenReset() {
		SectionSettingsPanel panel = new SectionSettingsPanel("text/props", "text/prop", "visible/props", "props", "prop", "prop", true);
		try {
			// One click on the panel's check box hides the tab.
			DialogDriver.find(panel, JCheckBox.class).doClick();
			assertFalse(TabValues.getInstance().isVisible("props"));
			JTextField plural = DialogDriver.find(panel, JTextField.class);
			plural.setText("objects");
			// Key release is fired after setText because the panel stores the new name from its
			// key listeners, as typing would.
			for (KeyListener listener : plural.getKeyListeners()) {
				listener.keyReleased(new KeyEvent(plural, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_S, 's'));
			}
			assertEquals("objects", SectionLabels.getSettingText("text/props", "props"));
			// The section's label follows the renamed plural, capitalised.
			assertEquals("Objects", SectionType.fromTagName("props"));
		} finally {
			// Reset runs in finally because the visibility and labels are shared settings that
			// later tests read.
			panel.reset();
		}
		assertTrue(TabValues.getInstance().isVisible("props"));
		assertEquals("props", SectionLabels.getSettingText("text/props", "props"));
	}
}
