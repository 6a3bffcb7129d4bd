/*
 * Drives the navigator of a ChapterEditor built on the example project. It presses buttons by
 * component name and reads the position counter text field. Both tests run inside invokeAndWait on
 * the event thread. A Swing Timer polls every 100 ms for question boxes, clicks the first button
 * of each and collects its message for the assertions. Each test reloads the shared project field,
 * and chapters() reads the current chapter list from it on every call.
 */
package ui;

import static app.recent.DialogDriver.find;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.w3c.dom.Element;

import app.characters.StoryDocument;
import app.events3.ElementEventPublisher;
import app.project.loader.ExampleProject;
import editor.chapter.ChapterEditor;
import xmlutils.XmlUtils;

/**
 * The navigator of each section tab (add, delete, first, previous, next, last), here on the
 * Chapters tab of the example project.
 */
@Timeout(60)
class ItemSelectorPanelTest {

	/**
	 * Assigned at the start of each test; chapters() reads from it.
	 */
	private StoryDocument project;

	private List<Element> chapters() {
		// Fetched afresh on each call, so a call after Add or Delete sees the changed list.
		return XmlUtils.getChildren(project.getChaptersElement(), "chapter");
	}

	private static void press(ItemSelectorPanel navigator, String name) {
		for (Component child : navigator.getComponents()) {
			// Buttons are matched by component name, not by their label text.
			if (name.equals(child.getName())) {
				((AbstractButton) child).doClick();
				return;
			}
		}
		// A missing button name fails the test at once instead of pressing nothing.
		throw new IllegalArgumentException("No button " + name);
	}

	/** Answers each question box with its first button (Yes / Delete) and keeps its message. */
	private static Timer answerYes(List<String> asked) {
		// The timer fires on the event thread. A modal question box opened inside doClick keeps
		// processing events while it waits, and that is when this timer can run and answer it.
		Timer timer = new Timer(100, e -> {
			for (Window window : Window.getWindows()) {
				// Only showing JDialogs are searched, and only those whose content pane holds a
				// JOptionPane count as question boxes.
				JOptionPane pane = window.isShowing() && window instanceof JDialog
						? find(((JDialog) window).getContentPane(), JOptionPane.class) : null;
				if (pane != null) {
					asked.add(String.valueOf(pane.getMessage()));
					// find returns the first JButton in the pane, the Yes or Delete button
					// described above.
					find(pane, javax.swing.JButton.class).doClick();
				}
			}
		});
		timer.start();
		return timer;
	}

	@Test
	void addStepAndDeleteChapters() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			project = ExampleProject.load();
			ChapterEditor editor = new ChapterEditor(null, project);
			Element storm = chapters().get(0);
			// Publishing the first chapter's selection fills the navigator, and the counter then
			// reads "Chapter 1 of 1".
			ElementEventPublisher.publishElementSelected(storm);
			ItemSelectorPanel navigator = find(editor, ItemSelectorPanel.class);
			JTextField count = find(navigator, JTextField.class);
			assertEquals("Chapter 1 of 1", count.getText());

			// Add creates a second chapter and selects it, so the counter reads 2 of 2.
			press(navigator, "Add");
			assertEquals(2, chapters().size());
			assertEquals("Chapter 2 of 2", count.getText());
			Element added = chapters().get(1);
			press(navigator, "First");
			assertEquals(storm, navigator.getSelectedElement());
			press(navigator, "Next");
			assertEquals(added, navigator.getSelectedElement());
			press(navigator, "Previous");
			assertEquals("Chapter 1 of 2", count.getText());
			press(navigator, "Last");
			assertEquals(added, navigator.getSelectedElement());

			// A blank chapter goes without a question
			List<String> asked = new ArrayList<>();
			// Started before the deletes so every question gets answered, and stopped once both
			// are done.
			Timer timer = answerYes(asked);
			press(navigator, "Delete");
			// The selected chapter was the new blank one, so it goes without a question and the
			// first chapter remains.
			assertEquals(List.of(storm), chapters());
			assertEquals(0, asked.size());

			// A chapter with text asks twice (scenes, then word count) before it goes
			press(navigator, "Delete");
			timer.stop();
			// Both questions for the chapter with text were answered by the timer before it was
			// removed.
			assertEquals(2, asked.size());
			assertEquals(0, chapters().size());
			// With no chapters left, the counter shows "No Items" instead of a position.
			assertEquals("No Items", count.getText());
		});
	}

	@Test
	void sceneDeleteQuestionNamesTheScene() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			project = ExampleProject.load();
			ChapterEditor editor = new ChapterEditor(null, project);
			Element storm = chapters().get(0);
			ElementEventPublisher.publishElementSelected(storm);
			// Selecting the chapter and then its first scene points the scene navigator inside
			// VeldeVelPanel at Lamp Room.
			ElementEventPublisher.publishElementSelected(XmlUtils.getFirstChild(storm, "scene"));
			ItemSelectorPanel scenes = find(find(editor, veldevel.VeldeVelPanel.class), ItemSelectorPanel.class);

			List<String> asked = new ArrayList<>();
			Timer timer = answerYes(asked);
			press(scenes, "Delete");
			timer.stop();
			// Only the second question is checked: it names the scene and gives its word count.
			// After the delete, the chapter's first scene is The Rocks.
			assertEquals("Are you really sure you want to delete this Scene 'Lamp Room' ?\n\nIt has a total of 18 words.\n\n"
					+ "If you delete this you will not be able to get the text back", asked.get(1));
			assertEquals("The Rocks", XmlUtils.getText(XmlUtils.getFirstChild(storm, "scene"), "title"));
		});
	}
}
