/*
 * Opens the storyline editor on the example project and drives it through its menu bar. The open
 * helper sets the shared project and dialog fields on the event thread, and the other helpers read
 * them; the storyline and scene helpers read the project and may run off the event thread. Menu
 * items that show messages or dialogs are answered by a dialog driver, and results that arrive
 * later are waited for by polling the driver's messages.
 */
package storyline.ui;

import static app.book.export.SetupDialogs.findAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import app.characters.Scene;
import app.characters.StoryDocument;
import app.project.loader.ExampleProject;
import app.recent.DialogDriver;
import storyline.Storyline;
import xmlutils.XmlUtils;

/**
 * Writing Tools > Storyline Editor: the storylines (characters, events, locations, props) and the
 * scenes they are in, with the editor's Save and Settings menus.
 */
@Timeout(60)
class StorylineEditorDialogTest {

	/**
	 * Set by open, so every test calls open before the helpers that use these fields.
	 */
	private StoryDocument project;
	private StorylineEditorDialog dialog;

	private void open() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			project = ExampleProject.load();
			dialog = new StorylineEditorDialog("Storylines", project);
		});
	}

	/** Clicks Menu > Item of the editor's menu bar. */
	private void click(String menu, String item) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JMenuBar bar = DialogDriver.find(dialog, JMenuBar.class);
			for (Component c : bar.getComponents()) {
				JMenu m = (JMenu) c;
				// The menu-text check is part of the loop condition, so menus with another name
				// skip all their items.
				for (int i = 0; m.getText().equals(menu) && i < m.getItemCount(); i++) {
					JMenuItem menuItem = m.getItem(i);
					// JMenu.getItem gives null for entries that are not menu items, such as
					// separators.
					if (menuItem != null && menuItem.getText().equals(item)) {
						menuItem.doClick();
						return;
					}
				}
			}
			// Reaching here means no menu held that item, so the test fails naming the path.
			throw new AssertionError(menu + " > " + item);
		});
	}

	private int count(Class<?> type) throws Exception {
		int[] result = new int[1];
		// findAll collects the matches into the list it is given, so a fresh list counts only this
		// search.
		SwingUtilities.invokeAndWait(() -> result[0] = findAll(dialog, type, new ArrayList<>()).size());
		return result[0];
	}

	private Scene scene(int index) {
		return project.getStory().getChapter(0).getScene(index);
	}

	private Storyline storyline(String name) {
		// Takes the first storyline whose text holds the name; get throws if none does.
		return project.getStorylines().stream().filter(s -> s.toString().contains(name)).findFirst().get();
	}

	@Test
	void showsAllStorylinesAndScenes() throws Exception {
		open();
		click("Settings", "Show All Items");
		// Martha, Tom and Gull Rock Lighthouse beside the two scenes of chapter 1
		assertEquals(3, count(StorylineComponent.class));
		assertEquals(2, count(SceneCardPanel.class));
	}

	@Test
	void listsEachStorylineOnce() {
		// Martha, Tom and Gull Rock Lighthouse
		assertEquals(3, ExampleProject.load().getStorylines().size());
	}

	@Test
	void selectsScenesAndAutoFindsTheirStorylines() throws Exception {
		open();
		try (DialogDriver driver = new DialogDriver()) {
			// Select Scenes: All, then Ok
			driver.onDialog(d -> {
				for (JButton button : findAll(d, JButton.class, new ArrayList<>())) {
					if (button.getText().equals("All")) {
						button.doClick();
					}
				}
				pressOk(d);
			});
			click("Settings", "Select Scenes");
			assertTrue(scene(0).isSelected() && scene(1).isSelected());

			// Unlink Martha from the first scene, where she is named
			Element summary = XmlUtils.getFirstChild(scene(0).getElement(), "summary");
			// Removing the summary's character list is what unlinks Martha from scene 0.
			summary.removeChild(XmlUtils.getFirstChild(summary, "character_list"));
			assertFalse(scene(0).hasStoryline(storyline("Martha")));
			click("Settings", "Auto Find Storylines for Scenes");
			// The result message comes later, so the test polls; the class timeout of 60 seconds
			// bounds the wait.
			while (driver.messages.isEmpty()) {
				Thread.sleep(100);
			}
			// "Martha trims the wick ..." and "... finds Tom half drowned ..."
			assertTrue(driver.allMessages().startsWith("Found 2 storylines"), driver.allMessages());
			assertTrue(scene(0).hasStoryline(storyline("Martha")));
			assertTrue(scene(1).hasStoryline(storyline("Tom")));
		}
	}

	@Test
	void savesTheStorylinesAsPng(@TempDir Path dir) throws Exception {
		open();
		File file = dir.resolve("lines").toFile();
		// The driver answers the file chooser with this file, which has no extension.
		try (DialogDriver driver = new DialogDriver().choose(file)) {
			click("Save", "Complete Storylines as PNG file");
			while (driver.messages.isEmpty()) {
				Thread.sleep(100);
			}
			File png = dir.resolve("lines.png").toFile();
			// The saved file name gets ".png" added to the chosen name.
			assertEquals("Saved storyline as '" + png + "'", driver.allMessages());
			// A positive width shows the file is an image ImageIO can read.
			assertTrue(ImageIO.read(png).getWidth() > 0);
		}
	}

	/** Presses the Ok button of a dialog window. */
	private static void pressOk(Container window) {
		// Only the first button labelled Ok is pressed; without one the call does nothing.
		for (AbstractButton button : findAll(window, AbstractButton.class, new ArrayList<>())) {
			if ("Ok".equals(button.getText())) {
				button.doClick();
				return;
			}
		}
	}
}
