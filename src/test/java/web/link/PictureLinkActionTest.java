/*
 * Tests the picture-link key in the overview editor. One test writes a real 4x4 PNG, has the
 * DialogDriver pick it in the file chooser, and checks two things: the stored description gains an
 * IMG link, and the file lands in the pictures folder. The other test chooses nothing and checks
 * that the stored description stays as it was. Editor work runs inside invokeAndWait on the Swing
 * thread, while the driver's record of dialogs is checked afterwards.
 */
package web.link;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import app.book.export.BookExportActionTest;
import app.characters.StoryDocument;
import app.editor2.EditorKeys;
import app.editor2.EditorPanel;
import app.project.loader.ExampleProject;
import app.recent.DialogDriver;
import picture.cache.ImageManager;
import xmlutils.XmlUtils;

/**
 * Links menu > Picture link (Alt+P): the chosen picture is copied into the project's pictures
 * folder and linked at the caret.
 */
@Timeout(60)
class PictureLinkActionTest {

	/**
	 * Set by open(), so stored() reads the project the editor saves into; call stored() only after
	 * open().
	 */
	private StoryDocument project;

	private EditorPanel open() {
		project = ExampleProject.load();
		EditorPanel editor = EditorKeys.overview(project);
		// The first test expects the stored text to begin with "A" and then the link, so the link
		// goes after the first character.
		editor.getTextPane().setCaretPosition(1);
		return editor;
	}

	private String stored() {
		return XmlUtils.getText(project.getOverviewElement(), "description");
	}

	@Test
	void pictureLinkKeyCopiesThePictureIntoTheProject(@TempDir Path folder) throws Exception {
		File picture = folder.resolve("gull.png").toFile();
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", picture);
		// A one-element array lets the lambda hand the previous main frame out to the finally
		// block, which restores it.
		JFrame[] old = new JFrame[1];
		try (DialogDriver driver = new DialogDriver().choose(picture)) {
			SwingUtilities.invokeAndWait(() -> {
				EditorPanel editor = open();
				try {
					// The action shows a wait cursor on the main window while it copies
					old[0] = BookExportActionTest.setMainFrame(new JFrame());
				} catch (Exception ex) {
					throw new IllegalStateException(ex);
				}
				EditorKeys.press(editor, "AddPictureLink");
				// Writes the editor content into the project before stored() reads it.
				editor.saveToXml();
				assertTrue(stored().startsWith("A<IMG src=\"./pictures/gull.png\""), stored());
			});
			// The driver lists each dialog it met, so exactly one chooser must have been shown.
			assertEquals("[chooser]", driver.seen.toString());
			assertTrue(new File(ImageManager.getPicturesFolder(), "gull.png").exists());
		} finally {
			// Runs even when an assertion fails; old[0] is still null if the failure came before
			// setMainFrame.
			BookExportActionTest.setMainFrame(old[0]);
		}
	}

	@Test
	void cancellingThePictureKeepsTheSelectedText() throws Exception {
		try (DialogDriver driver = new DialogDriver()) {
			SwingUtilities.invokeAndWait(() -> {
				EditorPanel editor = open();
				String before = stored();
				// Selects the first 8 characters, so a wrongly applied cancel would replace them
				// and change the stored text.
				editor.getTextPane().select(0, 8);
				EditorKeys.press(editor, "AddPictureLink");
				editor.saveToXml();
				assertEquals(before, stored());
			});
			assertEquals("[chooser]", driver.seen.toString());
		}
	}
}
