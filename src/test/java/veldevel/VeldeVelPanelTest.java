/*
 * Opens a ChapterEditor on the example project with scene previews on and selects the second scene
 * of the first chapter. It reads the scene title field and the two preview labels of
 * VeldeVelPanel. It then steps back with the navigator's Previous button and checks both previews
 * again. Finally it switches previews off and on through ScenePreviewToggleAction, which takes the
 * new state from the check box item passed as the event source. All of it runs on the event
 * thread.
 */
package veldevel;

import static app.book.export.SetupDialogs.first;
import static app.book.export.SetupDialogs.findAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.w3c.dom.Element;

import app.characters.StoryDocument;
import app.events3.ElementEventPublisher;
import app.project.loader.ExampleProject;
import app.settings3.SettingKey;
import app.widgets.field.SingleLineTextField;
import editor.chapter.ChapterEditor;
import ui.ItemSelectorPanel;
import xmlutils.XmlUtils;

/**
 * The Scenes sub-tab of the Chapters tab: the scene shown, the previews of the scenes before and
 * after it, and the preview switch.
 */
@Timeout(60)
class VeldeVelPanelTest {

	/** The previous and next preview labels, in that order. */
	private static List<JLabel> previews(Container panel) {
		// Only labels whose text starts with "[" are kept; each preview text checked below starts
		// that way.
		List<JLabel> labels = new ArrayList<>();
		findAll(panel, JLabel.class, labels);
		labels.removeIf(label -> !label.getText().startsWith("["));
		return labels;
	}

	@Test
	void showsScenesWithPreviewsOfTheirNeighbours() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			StoryDocument project = ExampleProject.load();
			// Set before the editor is built, so the panel starts with previews shown.
			SettingKey.SHOW_SCENE_PREVIEW.setBoolean(true);
			ChapterEditor editor = new ChapterEditor(null, project);
			List<Element> scenes = XmlUtils.getChildren(XmlUtils.getFirstChild(project.getChaptersElement(), "chapter"), "scene");
			// The parent chapter is published first, then the scene itself.
			ElementEventPublisher.publishElementSelected((Element) scenes.get(1).getParentNode());
			ElementEventPublisher.publishElementSelected(scenes.get(1));
			VeldeVelPanel panel = first(editor, VeldeVelPanel.class);

			List<SingleLineTextField> fields = new ArrayList<>();
			findAll(panel, SingleLineTextField.class, fields);
			// The text field at index 1 holds the scene title.
			assertEquals("The Rocks", fields.get(1).getText());
			String lampRoom = XmlUtils.getText(scenes.get(0), "description");
			// The previous preview is "[End of previous Scene] ..." followed by the last 80
			// characters of the preceding scene's description, trimmed. For a 200-character
			// description, that is the substring from index 120.
			assertEquals("[End of previous Scene] ..." + lampRoom.substring(lampRoom.length() - 80).trim(),
					previews(panel).get(0).getText());
			// The selected scene is the chapter's last, so the next preview holds only its marker
			// text.
			assertEquals("[No next Scene] ...", previews(panel).get(1).getText());

			ItemSelectorPanel navigator = first(panel, ItemSelectorPanel.class);
			for (Component button : navigator.getComponents()) {
				// Previous is found by component name, as the navigator tests do.
				if ("Previous".equals(button.getName())) {
					((AbstractButton) button).doClick();
				}
			}
			assertEquals("Lamp Room", fields.get(1).getText());
			assertEquals("[No previous Scene] ...", previews(panel).get(0).getText());
			// From the first scene, the next preview shows the start of the following scene's
			// text, followed by "...".
			assertEquals("[Start of next Scene] She climbs down with a rope and finds Tom half drowned in the surf....",
					previews(panel).get(1).getText());

			// Scene Tools > Show Scene preview, switched off
			JLabel previous = previews(panel).get(0);
			// The item's state carries the wanted setting: false switches previews off.
			JCheckBoxMenuItem item = new JCheckBoxMenuItem("", false);
			new ScenePreviewToggleAction().actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, ""));
			// Switching off hides the earlier preview label, and previews() then finds none.
			assertFalse(previous.isVisible());
			assertEquals(List.of(), previews(panel));
			item.setState(true);
			new ScenePreviewToggleAction().actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, ""));
			assertTrue(previous.isVisible());
			// Switching back on makes the same label visible again, and both previews return.
			assertEquals(2, previews(panel).size());
		});
	}
}
