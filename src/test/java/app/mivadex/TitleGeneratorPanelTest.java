/*
 * Exercises TitleGeneratorPanel through its buttons on the Swing thread. Pressing Generate new
 * title fills the first text field and adds one entry to the history list. Use current title for
 * book then writes that text into the overview's title element. A second test builds a blank
 * project and presses Generate twenty times, checking every result still has the expected shape.
 */
package app.mivadex;

import static app.book.export.SetupDialogs.findAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.characters.ProjectWriter;
import app.characters.StoryDocument;
import app.project.loader.ExampleProject;
import app.resources.AppPaths;
import xmlutils.XmlUtils;

/**
 * Overview Tools > Create title: a title made from the ideas file and the project's characters
 * and locations, then used for the book.
 */
@Timeout(60)
class TitleGeneratorPanelTest {

	/**
	 * Clicks the first button under the panel whose text equals the label; orElseThrow fails the
	 * test when no such button exists.
	 */
	private static void press(Container panel, String text) {
		List<JButton> buttons = new ArrayList<>();
		findAll(panel, JButton.class, buttons);
		buttons.stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow().doClick();
	}

	@Test
	void generatesATitleAndUsesItForTheBook() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			StoryDocument project = ExampleProject.load();
			TitleGeneratorPanel panel = new TitleGeneratorPanel(project);

			press(panel, "Generate new title");
			List<JTextField> fields = new ArrayList<>();
			findAll(panel, JTextField.class, fields);
			String title = fields.get(0).getText();
			// A title starts with a capital letter, is at least two characters long and contains
			// none of < > or ?; the title itself is the failure message.
			assertTrue(title.matches("[A-Z][^<>?]+"), title);
			List<JList> history = new ArrayList<>();
			findAll(panel, JList.class, history);
			// One press adds exactly one history entry.
			assertEquals(1, history.get(0).getModel().getSize());

			press(panel, "Use current title for book");
			assertEquals(title, XmlUtils.getText(project.getOverviewElement(), "title"));
		});
	}

	@Test
	void aProjectWithoutCharactersOrPlacesStillGetsATitle() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			StoryDocument project = new StoryDocument();
			AppPaths.setProjectData(project);
			// createBlankProject supplies a root with no characters or locations, the case under
			// test.
			project.setRoot(new ProjectWriter().createBlankProject());
			TitleGeneratorPanel panel = new TitleGeneratorPanel(project);
			List<JTextField> fields = new ArrayList<>();
			findAll(panel, JTextField.class, fields);
			// Templates that need a character, place or event are passed over
			for (int i = 0; i < 20; i++) {
				press(panel, "Generate new title");
				assertTrue(fields.get(0).getText().matches("[A-Z][^<>?]+"), fields.get(0).getText());
			}
		});
	}
}
