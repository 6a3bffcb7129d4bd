/*
 * Drives two things on the example project, with DialogDriver answering each dialog: the Print
 * menu built by MainMenuBar and the Print item of a chapter's options menu. Every dialog that is
 * neither a message box nor a file chooser goes to closePreview, which records the preview's page
 * count in previews and clicks Close. run loads the project on the Swing thread with no main frame
 * set and puts the old frame back afterwards. Tests that expect a preview switch SHOW_PRINT_SETUP
 * off, and restore turns both toggles back on after each test.
 */
package app.print2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.w3c.dom.Element;

import app.book.export.BookExportActionTest;
import app.book.export.SetupDialogs;
import app.characters.StoryDocument;
import app.project.loader.ProjectLoader;
import app.recent.DialogDriver;
import app.resources.AppPaths;
import app.settings3.SettingKey;
import editor.chapter.ChapterMenu;
import menu.MainMenuBar;

/**
 * Print menu and the item editors' Print item: the document is laid out in pages and shown in the
 * preview before it goes to the host's printer (the tests close the preview without printing).
 */
@Timeout(60)
class PrintMenuItemTest {

	/** Page count shown by each preview, in order. */
	private final List<Integer> previews = new CopyOnWriteArrayList<>();

	/**
	 * Both toggles are stored settings, so they are set back to on after every test, keeping later
	 * tests from inheriting a changed value.
	 */
	@AfterEach
	void restore() {
		SettingKey.SHOW_PRINT_SETUP.setBoolean(true);
		SettingKey.SHOW_PRINT_PREVIEW.setBoolean(true);
	}

	/** Reads the page count off the preview and closes it without printing. */
	private void closePreview(JDialog dialog) {
		StringBuilder labels = new StringBuilder();
		for (JLabel label : SetupDialogs.findAll(dialog, JLabel.class)) {
			labels.append(label.getText()).append(' ');
		}
		// Joins every label's text and takes the number after the first "Of": labels reading "Page
		// 1 Of 3" give 3.
		Matcher pages = Pattern.compile("Of\\s+(\\d+)").matcher(labels);
		// -1 is recorded when no label holds such text.
		previews.add(pages.find() ? Integer.parseInt(pages.group(1)) : -1);
		click(dialog, "Close");
	}

	/**
	 * Fails with "no " plus the text when no button under the container carries that text.
	 */
	private static void click(java.awt.Container container, String text) {
		SetupDialogs.findAll(container, AbstractButton.class).stream().filter(b -> text.equals(b.getText()))
				.findFirst().orElseThrow(() -> new AssertionError("no " + text)).doClick();
	}

	/**
	 * Returns the first menu titled Print, matching the whole text exactly.
	 */
	private static JMenu printMenu(JMenuBar bar) {
		for (int i = 0; i < bar.getMenuCount(); i++) {
			if (bar.getMenu(i).getText().equals("Print")) {
				return bar.getMenu(i);
			}
		}
		throw new AssertionError("no Print menu");
	}

	/** Runs the body with the example project loaded, answering the dialogs it shows. */
	private DialogDriver run(Consumer<StoryDocument> body) throws Exception {
		StoryDocument project = new StoryDocument();
		AppPaths.setProjectData(project);
		// no main window: the menus' actions are built without one
		JFrame old = BookExportActionTest.setMainFrame(null);
		try (DialogDriver dialogs = new DialogDriver()) {
			// Handles every dialog that is not a message box or file chooser.
			dialogs.onDialog(this::closePreview);
			SwingUtilities.invokeAndWait(() -> {
				new ProjectLoader().loadProjectElement(project, "example.wnwx");
				body.accept(project);
			});
			// The driver has already been closed when this returns, so its seen and messages lists
			// are final.
			return dialogs;
		} finally {
			// The old main frame is restored even when loading or the body fails.
			BookExportActionTest.setMainFrame(old);
		}
	}

	@ParameterizedTest
	@CsvSource({ "Book, Martha trims the wick", "Background details, Storm, wreck and rescue.",
			"Cover page, The Lighthouse Keeper" })
	void previewsTheDocumentBeforePrinting(String item, String text) throws Exception {
		// With setup switched off, the click goes straight to the preview, which closePreview
		// records and closes.
		SettingKey.SHOW_PRINT_SETUP.setBoolean(false);
		// A one-element array lets the lambda pass the printed text out of the Swing-thread body.
		String[] printed = new String[1];
		DialogDriver dialogs = run(project -> {
			JMenu print = printMenu(new MainMenuBar(null, project).getMenuBar());
			PrintMenuItem menuItem = null;
			for (int i = 0; i < print.getItemCount(); i++) {
				// Keeps the last PrintMenuItem whose text matches; if none matches, menuItem stays
				// null and doClick throws.
				if (print.getItem(i) instanceof PrintMenuItem && print.getItem(i).getText().equals(item)) {
					menuItem = (PrintMenuItem) print.getItem(i);
				}
			}
			// doClick(0) presses the item without the default pause in the pressed state.
			menuItem.doClick(0);
			// The text of the document the item's director built, which must contain the CSV row's
			// expected text.
			printed[0] = menuItem.getDirector().getDocumentBuilder().getDocument().getText();
		});
		// Exactly one dialog, the preview, and no message boxes were shown.
		assertEquals(List.of("PrintPreviewDialog"), dialogs.seen);
		// The preview reported at least one page.
		assertTrue(previews.get(0) >= 1, "pages " + previews);
		assertTrue(printed[0].contains(text), printed[0]);
	}

	@Test
	void printsTheCurrentItem() throws Exception {
		SettingKey.SHOW_PRINT_SETUP.setBoolean(false);
		String[] printed = new String[1];
		DialogDriver dialogs = run(project -> {
			// The first chapter element in the whole project document, found by tag name.
			Element chapter = (Element) project.getXmlRoot().getOwnerDocument().getElementsByTagName("chapter").item(0);
			ChapterMenu options = new ChapterMenu();
			JMenu tools = new JMenu();
			// buildOptions fills the tools menu for the chapter and setElement gives the options
			// that chapter; the Print item is then taken from the menu's popup.
			options.buildOptions(tools, chapter);
			options.setElement(chapter);
			PrintMenuItem menuItem = DialogDriver.find(tools.getPopupMenu(), PrintMenuItem.class);
			menuItem.doClick(0);
			printed[0] = menuItem.getDirector().getDocumentBuilder().getDocument().getText();
		});
		assertEquals(List.of("PrintPreviewDialog"), dialogs.seen);
		assertTrue(previews.get(0) >= 1, "pages " + previews);
		assertTrue(printed[0].contains("The night the stranger arrives."), printed[0]);
		assertTrue(printed[0].contains("She climbs down with a rope"), printed[0]);
	}

	@Test
	void setupAndPreviewFollowTheMenuToggles() throws Exception {
		DialogDriver dialogs = run(project -> {
			JMenu print = printMenu(new MainMenuBar(null, project).getMenuBar());
			// setup before printing off, preview before printing off, then on again
			click(print.getPopupMenu(), "Setup before printing");
			click(print.getPopupMenu(), "Preview before printing");
			// Each click flips one toggle, so after one click each both settings read false.
			assertEquals(false, SettingKey.SHOW_PRINT_SETUP.getBoolean());
			assertEquals(false, SettingKey.SHOW_PRINT_PREVIEW.getBoolean());
			// Clicked again in reverse order to switch both back on before printing.
			click(print.getPopupMenu(), "Preview before printing");
			click(print.getPopupMenu(), "Setup before printing");
			// the print setup comes first: cancelling it (or finding no printer) prints nothing and
			// shows no preview
			((JMenuItem) print.getItem(0)).doClick(0);
		});
		// The second pair of clicks left preview switched on.
		assertEquals(true, SettingKey.SHOW_PRINT_PREVIEW.getBoolean());
		// previews is empty even though preview is on, which means the print stopped at the setup
		// step; the seen list is the failure message.
		assertTrue(previews.isEmpty(), dialogs.seen.toString());
	}
}
