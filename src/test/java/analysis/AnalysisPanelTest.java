/*
 * Builds an analysis panel over the example project on the Swing event thread and checks the word
 * lists it shows by reading each list's model as strings. The lists are found by walking the
 * component tree, so their indexes depend on the order in which the panel adds them. A new main
 * frame is installed for the test and the previous one is put back in finally.
 */
package analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.book.export.BookExportActionTest;
import app.characters.StoryDocument;
import app.project.loader.ExampleProject;

/**
 * Word frequency lists the project's words by count and a-z, and its adjectives and
 * adverbs (from the WordNet files), leaving out common words.
 */
@Timeout(60)
class AnalysisPanelTest {

	/**
	 * Recurses into every Container, JLists included, so a list nested in a scroll pane is still
	 * found; the result is in depth-first component order.
	 */
	private static void lists(Container container, List<JList<?>> found) {
		for (Component child : container.getComponents()) {
			if (child instanceof JList) {
				found.add((JList<?>) child);
			}
			if (child instanceof Container) {
				lists((Container) child, found);
			}
		}
	}

	private static List<String> items(JList<?> list) {
		List<String> result = new ArrayList<>();
		ListModel<?> model = list.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			// String.valueOf takes each entry's toString, which the assertions expect in the form
			// "word (count)", e.g. "stranger (1)".
			result.add(String.valueOf(model.getElementAt(i)));
		}
		return result;
	}

	@Test
	void listsWordsByFrequency() throws Exception {
		JFrame old = BookExportActionTest.setMainFrame(new JFrame());
		try {
			SwingUtilities.invokeAndWait(() -> {
				StoryDocument project = ExampleProject.load();
				List<JList<?>> found = new ArrayList<>();
				lists(new AnalysisPanel(project), found);
				// adjectives, adverbs, by frequency, a-z
				List<String> byCount = items(found.get(2));
				List<String> sorted = items(found.get(3));
				assertEquals(19, byCount.size(), byCount.toString());
				// Searching the whole list's string for "the (" shows that a common word is left
				// out, without depending on where it would sort.
				assertTrue(byCount.contains("stranger (1)") && !byCount.toString().contains("the ("));
				assertEquals("arrives (1)", sorted.get(0), sorted.toString());
				assertTrue(items(found.get(0)).contains("half (1)"), items(found.get(0)).toString());
			});
		} finally {
			BookExportActionTest.setMainFrame(old);
		}
	}
}
