/*
 * Writes a blank 40 by 60 PNG into a temporary folder, loads the example project and takes its
 * first location element, then drives a PictureChooser on the event thread while a DialogDriver
 * answers the file dialog with that PNG. One listener, subscribed to the EventBus for both
 * PictureData and PictureRemovedEvent, records only the events that belong to that location, so
 * the order of announcements can be checked once the chooser is done. The main frame is swapped
 * for a fresh JFrame, and the listener is subscribed for the test only; both are undone in a
 * finally block so later tests see neither.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import app.book.export.BookExportActionTest;
import app.characters.StoryDocument;
import app.project.loader.ExampleProject;
import app.recent.DialogDriver;
import app.resources.AppPaths;
import picture.PictureRemovedEvent;

/**
 * The Picture tab of an item (here a location): Choose copies the picture into pictures/ and
 * announces it for the item; Clear announces its removal.
 */
@Timeout(60)
class PictureChooserTest {

	@Test
	void choosesAndClearsPictureOfLocation(@TempDir File dir) throws Exception {
		File png = new File(dir, "gull.png");
		ImageIO.write(new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "png", png);
		StoryDocument project = ExampleProject.load();
		Element location = (Element) project.getLocationsElement().getElementsByTagName("location").item(0);
		// The listener adds entries from the event thread and the test reads them afterwards on
		// its own thread, so a thread-safe list is used.
		List<String> events = new CopyOnWriteArrayList<>();
		EventSubscriber<Object> listener = event -> {
			// Comparing by identity keeps out events for any other item, even one with equal
			// content.
			if (event instanceof PictureData && ((PictureData) event).getElement() == location) {
				events.add("picture " + ((PictureData) event).getFileName());
			} else if (event instanceof PictureRemovedEvent && ((PictureRemovedEvent) event).getElement() == location) {
				events.add("removed");
			}
		};
		EventBus.subscribe(PictureData.class, listener);
		EventBus.subscribe(PictureRemovedEvent.class, listener);
		javax.swing.JFrame old = BookExportActionTest.setMainFrame(new javax.swing.JFrame());
		try (DialogDriver driver = new DialogDriver().choose(png)) {
			SwingUtilities.invokeAndWait(() -> {
				PictureChooser chooser = new PictureChooser();
				chooser.setElement(location);
				DialogDriver.find(chooser, AbstractButton.class).doClick();
				assertEquals("gull.png", new File(chooser.getFileName()).getName());
				chooser.clear();
				assertEquals("", chooser.getFileName());
			});
			assertEquals("", driver.allMessages());
		} finally {
			BookExportActionTest.setMainFrame(old);
			EventBus.unsubscribe(PictureData.class, listener);
			EventBus.unsubscribe(PictureRemovedEvent.class, listener);
		}
		assertTrue(new File(AppPaths.getPicturesFolder(), "gull.png").isFile());
		assertEquals(3, events.size(), events.toString());
		assertTrue(events.get(0).startsWith("picture ") && events.get(0).endsWith("gull.png"), events.toString());
		// The single Choose gives one event, and clear then gives two more: a removal followed by
		// a PictureData with an empty file name, recorded as exactly "picture ".
		assertEquals(List.of("removed", "picture "), events.subList(1, 3));
	}
}
