/*
 * Builds a characters panel over the example project and publishes the first character as
 * selected, all on the Swing thread before each test. The tests then edit the panel's fields, send
 * picture events through the event bus, or open the born-date picker. Each test reads the
 * character's XML to see what the panel wrote back. The project, panel and character fields carry
 * state from the setup into the test that follows.
 */
package app.character2;

import static app.book.export.SetupDialogs.findAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.w3c.dom.Element;

import app.characters.StoryDocument;
import app.events3.ElementEventPublisher;
import app.project.loader.ExampleProject;
import app.recent.DialogDriver;
import app.ui.PictureData;
import app.widgets.field.SingleLineTextField;
import date.DateField;
import picture.PictureRemovedEvent;
import xmlutils.XmlUtils;

/**
 * The Characters tab on the example project: names and gender, the picture, and the life span
 * dates with the event the born date offers.
 */
@Timeout(60)
class CharacterPanelTest {

	private StoryDocument project;
	private CharacterPanel panel;
	private Element martha;

	@BeforeEach
	void showMartha() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			project = ExampleProject.load();
			panel = new CharacterPanel(null, project);
			martha = XmlUtils.getFirstChild(project.getCharactersElement(), "character");
			// The panel receives the character only through this published selection event, not
			// through a direct call.
			ElementEventPublisher.publishElementSelected(martha);
		});
	}

	@Test
	void editsNamesAndGender() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			List<SingleLineTextField> fields = findAll(panel, SingleLineTextField.class, new ArrayList<>());
			// The first-name field is found by its current text, so this relies on the selection
			// having loaded Martha.
			SingleLineTextField first = fields.stream().filter(f -> f.getText().equals("Martha")).findFirst().get();
			first.setText("Marta");
			@SuppressWarnings("unchecked")
			JComboBox<Object> gender = findAll(panel, JComboBox.class, new ArrayList<>()).stream()
					.filter(box -> "Female".equals(String.valueOf(box.getSelectedItem()))).findFirst().get();
			// Here list index 2 is stored as gender 3, as the assertion below shows.
			gender.setSelectedIndex(2);

			// These checks run straight after the edits with no save call, so the panel writes
			// changes into the element as they happen.
			assertEquals("Marta", XmlUtils.getText(martha, "firstName"));
			assertEquals("3", XmlUtils.getText(martha, "gender"));
		});
	}

	@Test
	void clearingAnotherItemsPictureKeepsTheCharacters() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Element location = XmlUtils.getFirstChild(project.getLocationsElement(), "location");
			EventBus.publish(new PictureData("keeper.png", martha));
			assertEquals("keeper.png", XmlUtils.getText(martha, "fileName"));

			// A removal for a different element must leave this character's picture alone.
			EventBus.publish(new PictureRemovedEvent(location));
			assertEquals("keeper.png", XmlUtils.getText(martha, "fileName"));

			// Only a removal naming the character itself empties its file name.
			EventBus.publish(new PictureRemovedEvent(martha));
			assertEquals("", XmlUtils.getText(martha, "fileName"));
		});
	}

	@Test
	void newBirthDateGoesIntoTheOfferedEvent() throws Exception {
		try (DialogDriver driver = new DialogDriver()) {
			SwingUtilities.invokeAndWait(() -> {
				DateField born = findAll(panel, DateField.class, new ArrayList<>()).get(0);
				// the picker dialog: pick the 10th and close it
				driver.onDialog(dialog -> {
					// Sets the day on the field's own date, then closes the picker without
					// pressing any of its buttons.
					born.getStoryDate().setDay(10);
					dialog.dispose();
				});
				DialogDriver.find(born, JButton.class).doClick();
			});
			// Checked after invokeAndWait returns. The event description combines the picked day
			// 10 with the month and year already held, giving 10 Mar 1881.
			assertTrue(driver.allMessages().contains("Creating event for 'Martha born 10 Mar 1881'"), driver.allMessages());
			Element event = XmlUtils.getFirstChild(project.getEventsElement(), "event");
			assertEquals("Martha born 10 Mar 1881", XmlUtils.getText(event, "description"));
		}
	}
}
