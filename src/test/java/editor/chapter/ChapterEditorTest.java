/*
 * Builds a ChapterEditor on the event thread over the example project and selects the first
 * chapter by publishing an element-selected event. From then on the editor is worked only through
 * its components, which the two helpers find by type and click by component name. The first test
 * adds a chapter, types a title and text, adds a scene to it and moves away, then checks the
 * chapter XML and the book outline. The second checks that choosing a scene of another chapter
 * moves the chapter navigator and the scene navigator together.
 */
package editor.chapter;

import static app.recent.DialogDriver.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.w3c.dom.Element;

import app.characters.StoryDocument;
import app.events3.ElementEventPublisher;
import app.outline.OutlineTextExporter;
import app.project.loader.ExampleProject;
import app.widgets.field.SingleLineTextField;
import ui.ItemSelectorPanel;
import veldevel.VeldeVelPanel;
import xmlutils.XmlUtils;

/**
 * The Chapters tab: a chapter's title and text are kept in the project.
 */
@Timeout(60)
class ChapterEditorTest {

	/**
	 * Searches depth first in component order, so the list follows the layout and the index picks
	 * below depend on it. A component that matches is not searched further, so fields nested
	 * inside a match are not collected.
	 */
	private static <T> void findAll(Container container, Class<T> type, List<T> found) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			} else if (child instanceof Container) {
				findAll((Container) child, type, found);
			}
		}
	}

	/**
	 * Looks only at the navigator's direct children and clicks every child with that name, which
	 * must be a button or the cast fails.
	 */
	private static void press(ItemSelectorPanel navigator, String name) {
		for (Component child : navigator.getComponents()) {
			if (name.equals(child.getName())) {
				((AbstractButton) child).doClick();
			}
		}
	}

	@Test
	void titleAndTextOfANewChapterAreStored() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			StoryDocument project = ExampleProject.load();
			ChapterEditor editor = new ChapterEditor(null, project);
			ElementEventPublisher.publishElementSelected(XmlUtils.getFirstChild(project.getChaptersElement(), "chapter"));
			ItemSelectorPanel navigator = find(editor, ItemSelectorPanel.class);
			List<SingleLineTextField> fields = new ArrayList<>();
			findAll(editor, SingleLineTextField.class, fields);
			// The navigator's count comes first, then the chapter title
			SingleLineTextField title = fields.get(1);
			JTextPane text = find(editor, JTextPane.class);
			assertEquals("The Storm", title.getText());
			assertEquals("The night the stranger arrives.", text.getText());

			press(navigator, "Add");
			title.setText("The Morning After");
			text.setText("Tom wakes.");
			// The Scenes tab adds a scene to the new chapter
			press(find(find(editor, VeldeVelPanel.class), ItemSelectorPanel.class), "Add");
			// The text is kept when the writer moves to another chapter
			press(navigator, "First");
			assertEquals("The Storm", title.getText());

			Element added = XmlUtils.getChildren(project.getChaptersElement(), "chapter").get(1);
			assertEquals("The Morning After", XmlUtils.getText(added, "title"));
			assertEquals("Tom wakes.", XmlUtils.getText(added, "description"));
			// Writing tools > Book outline reaches the added chapter
			OutlineTextExporter outline = new OutlineTextExporter();
			outline.setElement(project.getRootElement());
			// The outline counts chapters from 1, so the added chapter, the second in the list,
			// appears as Chapter 2.
			assertTrue(outline.getOutlineText().contains("Chapter 2: The Morning After"));
			assertEquals(1, XmlUtils.getChildren(added, "scene").size());
		});
	}

	@Test
	void choosingASceneOfAnotherChapterMovesTheChapterNavigator() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			StoryDocument project = ExampleProject.load();
			ChapterEditor editor = new ChapterEditor(null, project);
			Element storm = XmlUtils.getFirstChild(project.getChaptersElement(), "chapter");
			ElementEventPublisher.publishElementSelected(storm);
			press(find(editor, ItemSelectorPanel.class), "Add");
			// The tree chooses the second scene of chapter 1 while chapter 2 is current
			ElementEventPublisher.publishElementSelected(XmlUtils.getChildren(storm, "scene").get(1));
			List<SingleLineTextField> fields = new ArrayList<>();
			findAll(editor, SingleLineTextField.class, fields);
			// The fields come in layout order: the chapter counter, the chapter title, the scene
			// counter and the scene title, showing chapter 1 and its second scene.
			assertEquals(List.of("Chapter 1 of 2", "The Storm", "Scene 2 of 2", "The Rocks"),
					fields.stream().map(SingleLineTextField::getText).toList());
		});
	}
}
