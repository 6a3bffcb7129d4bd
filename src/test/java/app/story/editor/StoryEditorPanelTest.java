/*
 * Drives the Overview editor panel built for the example project. Once the overview element is
 * announced as selected, edits to the panel's fields and text pane are expected in the overview
 * element straight away. The story date is then changed outside the panel and announced on the
 * event bus under DATE_KEY_STORY. After that, both the panel's "Story date" label and the stored
 * date must show day 21.
 */
package app.story.editor;

import static app.book.export.SetupDialogs.findAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.w3c.dom.Element;

import app.characters.StoryDocument;
import app.events3.ElementEventPublisher;
import app.project.loader.ExampleProject;
import app.widgets.field.SingleLineTextField;
import date.DateChangeEvent;
import date.StoryDate;
import xmlutils.XmlUtils;

/**
 * The Overview tab: title, author, story date and text of the book.
 */
@Timeout(60)
class StoryEditorPanelTest {

	@Test
	void editsTitleAuthorDateAndText() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			StoryDocument project = ExampleProject.load();
			StoryEditorPanel panel = new StoryEditorPanel(project);
			Element overview = project.getOverviewElement();
			ElementEventPublisher.publishElementSelected(overview);

			List<SingleLineTextField> fields = new ArrayList<>();
			// The first two single-line fields found are taken as title and author, in that order.
			findAll(panel, SingleLineTextField.class, fields);
			assertEquals("The Lighthouse Keeper", fields.get(0).getText());
			assertEquals("A. Writer", fields.get(1).getText());
			fields.get(0).setText("Keeper of the Light");
			fields.get(1).setText("B. Author");
			List<JTextPane> panes = new ArrayList<>();
			findAll(panel, JTextPane.class, panes);
			JTextPane text = panes.get(0);
			// The caret is moved to the end so that replaceSelection appends instead of replacing
			// text. The stored description must then end with the old closing words followed by "
			// More text.".
			text.setCaretPosition(text.getDocument().getLength());
			text.replaceSelection(" More text.");

			assertEquals("Keeper of the Light", XmlUtils.getText(overview, "title"));
			assertEquals("B. Author", XmlUtils.getText(overview, "author"));
			assertTrue(XmlUtils.getText(overview, "description").endsWith("never quiet again. More text."));

			// The date picker changes the date and announces it
			StoryDate date = new StoryDate(XmlUtils.getFirstChild(overview, "storyDate"));
			date.setDay(21);
			EventBus.publish(new DateChangeEvent("DATE_KEY_STORY", date));
			List<JLabel> labels = new ArrayList<>();
			findAll(panel, JLabel.class, labels);
			// Only labels starting with "Story date" are kept, so index 0 is the story date label.
			// Its text doubles as the failure message.
			labels.removeIf(label -> !label.getText().startsWith("Story date"));
			assertTrue(labels.get(0).getText().endsWith("21 Oct 1921"), labels.get(0).getText());
			assertEquals(21, new StoryDate(XmlUtils.getFirstChild(project.getOverviewElement(), "storyDate")).getDay());
		});
	}
}
