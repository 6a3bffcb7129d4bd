/*
 * Checks that choosing Select Book Cover Image from the overview's context menu stores the chosen
 * picture's path in the overview element. A six-by-nine PNG is written to a temporary folder and
 * the menu is built for the overview. A Swing timer then plays the user, approving that picture in
 * any showing file chooser while the menu item's click is still in progress.
 */
package app.story.editor;

import static app.recent.DialogDriver.find;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import app.characters.StoryDocument;
import app.project.loader.ExampleProject;
import xmlutils.XmlUtils;

/**
 * Overview Tools > Select Book Cover Image: the chosen picture is kept in the overview.
 */
@Timeout(60)
class StoryContextMenuTest {

	@Test
	void keepsTheChosenCoverPicture(@TempDir Path dir) throws Exception {
		Path picture = dir.resolve("cover.png");
		ImageIO.write(new BufferedImage(6, 9, BufferedImage.TYPE_INT_RGB), "png", picture.toFile());
		SwingUtilities.invokeAndWait(() -> {
			StoryDocument project = ExampleProject.load();
			Element overview = project.getOverviewElement();
			StoryContextMenu menu = new StoryContextMenu(project);
			JPopupMenu popup = new JPopupMenu();
			menu.buildOptions(popup, overview);
			menu.setElement(overview);

			// The user picks the picture in the file chooser
			Timer user = new Timer(100, e -> {
				for (Window window : Window.getWindows()) {
					JFileChooser chooser = window.isShowing() && window instanceof JDialog
							? find(((JDialog) window).getContentPane(), JFileChooser.class) : null;
					if (chooser != null) {
						chooser.setSelectedFile(picture.toFile());
						chooser.approveSelection();
					}
				}
			});
			user.start();
			for (Component item : popup.getComponents()) {
				if (item instanceof JMenuItem && "Select Book Cover Image".equals(((JMenuItem) item).getText())) {
					((JMenuItem) item).doClick();
				}
			}
			// Stopped once the click has returned, so it cannot approve choosers opened
			// afterwards.
			user.stop();
			assertEquals(picture.toString(), XmlUtils.getText(overview, "fileName"));
		});
	}
}
