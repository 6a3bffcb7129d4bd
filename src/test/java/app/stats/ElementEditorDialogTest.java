/*
 * Publishes an element-selected event and runs WordCountAction on a text pane holding five words,
 * with the first two selected. It then repeats this with the first scene of the example selected.
 * A DialogDriver handler records each dialog's title and its visible label texts, gathered by
 * labels, and then disposes the dialog.
 */
package app.stats;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.w3c.dom.Element;

import app.characters.StoryDocument;
import app.events3.ElementEventPublisher;
import app.project.loader.ExampleProject;
import app.recent.DialogDriver;
import editor.action.WordCountAction;

/**
 * Tools > Word count shows the counts of the element being edited; for a chapter or
 * scene the chapter and scene statistics.
 */
@Timeout(60)
class ElementEditorDialogTest {

	/**
	 * Walks the component tree depth first. The text of each visible label is collected, and every
	 * container is searched further, whether or not it is visible.
	 */
	private static void labels(Container container, List<String> found) {
		for (Component child : container.getComponents()) {
			if (child instanceof JLabel && child.isVisible()) {
				found.add(((JLabel) child).getText());
			}
			if (child instanceof Container) {
				labels((Container) child, found);
			}
		}
	}

	@Test
	void countsTheElementTextAndTheSelection() throws Exception {
		StoryDocument project = ExampleProject.load();
		JTextPane pane = new JTextPane();
		pane.setText("one two three four five");
		// Offsets 0 to 7 cover "one two", so the selection counts 2 words against 5 for the whole
		// text.
		pane.select(0, 7);
		List<String> shown = new ArrayList<>();
		List<String> titles = new ArrayList<>();
		try (DialogDriver driver = new DialogDriver()) {
			driver.onDialog(dialog -> {
				titles.add(dialog.getTitle());
				labels(dialog, shown);
				dialog.dispose();
			});
			SwingUtilities.invokeAndWait(() -> {
				// The overview is published as the selected element before the first run.
				ElementEventPublisher.publishElementSelected(project.getOverviewElement());
				new WordCountAction(pane, project).actionPerformed(null);
				// a scene gets the scene and chapter statistics
				ElementEventPublisher.publishElementSelected(
						(Element) project.getRootElement().getElementsByTagName("scene").item(0));
				new WordCountAction(pane, project).actionPerformed(null);
			});
		}
		assertTrue(shown.contains("2") && shown.contains("5"), shown.toString());
		// The second dialog's title ends with the scene's title in quotes.
		assertTrue(titles.get(1).endsWith("'Lamp Room'"), titles.toString());
	}
}
