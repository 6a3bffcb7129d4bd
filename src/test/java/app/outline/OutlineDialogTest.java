/*
 * Opens OutlineDialog on the loaded example project and clicks Copy to clipboard and then Copy to
 * Overview on the Swing thread. A DialogDriver answers the Add To Overview dialog with Add To End,
 * then Ok. After the driver is closed, the test reads the system clipboard and the overview
 * description. Both must hold the outline's chapter and scene lines, and the overview must keep
 * its old text at the start.
 */
package app.outline;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.characters.StoryDocument;
import app.project.loader.ProjectLoader;
import app.recent.DialogDriver;
import app.resources.AppPaths;
import xmlutils.XmlUtils;

/**
 * Writing Tools > Book Outline: the outline of chapters and scenes, copied to the clipboard and
 * added to the end of the Overview text.
 */
@Timeout(60)
class OutlineDialogTest {

	/**
	 * Collects every AbstractButton under the container, depth first, into the given list and
	 * returns that list; the children of a button are searched as well, since a button is also a
	 * container.
	 */
	private static List<AbstractButton> buttons(Container container, List<AbstractButton> found) {
		for (Component child : container.getComponents()) {
			if (child instanceof AbstractButton) {
				found.add((AbstractButton) child);
			}
			if (child instanceof Container) {
				buttons((Container) child, found);
			}
		}
		return found;
	}

	/**
	 * findFirst().get() throws when no button has the text, which fails the test.
	 */
	private static void click(Container container, String text) {
		buttons(container, new ArrayList<>()).stream().filter(b -> text.equals(b.getText())).findFirst().get()
				.doClick();
	}

	@Test
	void copiesTheOutlineToClipboardAndOverview() throws Exception {
		StoryDocument project = new StoryDocument();
		try (DialogDriver driver = new DialogDriver()) {
			// Add To Overview: Add To End, then Ok
			driver.onDialog(dialog -> {
				click(dialog, "Add To End");
				click(dialog, "Ok");
			});
			SwingUtilities.invokeAndWait(() -> {
				AppPaths.setProjectData(project);
				new ProjectLoader().loadProjectElement(project, "example.wnwx");
				OutlineDialog outline = new OutlineDialog();
				click(outline, "Copy to clipboard");
				click(outline, "Copy to Overview");
			});
		}
		// Read after the dialogs have been answered and the driver closed; getSystemClipboard
		// throws HeadlessException in a headless environment.
		String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertTrue(copied.contains("Chapter 1: The Storm") && copied.contains("Martha rescues Tom."), copied);
		String overview = XmlUtils.getText(project.getOverviewElement(), "description");
		assertTrue(overview.startsWith("A keeper finds a stranger") && overview.contains("Scene 2: The Rocks"), overview);
	}
}
