/*
 * Adds a trait to the first character of the example project through the TraitPanel's first button
 * and checks both the description shown and the trait stored in the character's XML. The
 * DialogDriver answers each dialog the add opens: one holding a combo box picks Kindness, any
 * other has its slider set to 90, and every one is closed with Ok.
 */
package personality;

import static app.recent.DialogDriver.button;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.w3c.dom.Element;

import app.characters.StoryDocument;
import app.project.loader.ExampleProject;
import app.recent.DialogDriver;
import xmlutils.XmlUtils;

/**
 * The Personality tab: add a trait from traits.xml, set its value, read the description.
 */
@Timeout(60)
class TraitPanelTest {

	@Test
	void addsTraitAndSetsItsValue() throws Exception {
		StoryDocument project = ExampleProject.load();
		Element martha = XmlUtils.getFirstChild(project.getCharactersElement(), "character");
		try (DialogDriver driver = new DialogDriver()) {
			driver.onDialog(dialog -> {
				@SuppressWarnings("unchecked")
				JComboBox<Object> traits = DialogDriver.find(dialog, JComboBox.class);
				if (traits != null) {
					traits.setSelectedItem("Kindness");
				} else {
					DialogDriver.find(dialog, JSlider.class).setValue(90);
				}
				button(dialog, "Ok").doClick();
			});
			SwingUtilities.invokeAndWait(() -> {
				TraitPanel panel = new TraitPanel();
				panel.setPersonality(martha);
				DialogDriver.find(panel, AbstractButton.class).doClick();
				JTable table = DialogDriver.find(panel, JTable.class);
				// Selecting a cell in row 0, column 4, is what makes the panel show that trait's
				// description in its text area.
				table.changeSelection(0, 4, false, false);

				assertEquals("Martha's outstanding characteristic is that she is extremely kind.",
						DialogDriver.find(panel, JTextArea.class).getText().trim());
			});
			// No message may have been shown during the add.
			assertEquals("", driver.allMessages());
		}
		// The trait is read after the driver has closed, as the first trait element anywhere under
		// the character.
		Element trait = (Element) martha.getElementsByTagName("trait").item(0);
		assertEquals("Kindness", XmlUtils.getText(trait, "name"));
		assertEquals("90", XmlUtils.getText(trait, "value"));
	}
}
