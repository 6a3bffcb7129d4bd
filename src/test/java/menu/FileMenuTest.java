/*
 * Checks the Recent projects submenu of the File menu: each project loaded through ProjectLoader
 * goes to the top of Open, an Open entry reopens its project through OpenProjectAction, and Clear
 * all empties both the submenu and the list stored under the recent-projects setting. All Swing
 * work runs inside invokeAndWait, and ProjectFolderReset wraps each test.
 */
package menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import app.characters.StoryDocument;
import app.project.loader.ProjectLoader;
import app.recent.MruList;
import app.recent.ProjectFolderReset;
import app.resources.AppPaths;
import app.settings3.SettingKey;
import menu.actions.OpenProjectAction;
import xmlutils.XmlUtils;

/**
 * File > Recent projects: a project that is opened is listed under Open at once and opens again
 * from there; Clear all empties the list and its stored copy.
 */
@Timeout(60)
@ExtendWith(ProjectFolderReset.class)
class FileMenuTest {

	/**
	 * Finds a direct child by exact text; the Recent projects and Open lookups cast the result to
	 * JMenu, so those items must be submenus.
	 */
	private static JMenuItem item(JMenu menu, String text) {
		for (Component child : menu.getMenuComponents()) {
			if (child instanceof JMenuItem && text.equals(((JMenuItem) child).getText())) {
				return (JMenuItem) child;
			}
		}
		throw new IllegalArgumentException("No item " + text);
	}

	/**
	 * Casts every child to JMenuItem, so the submenu is taken to hold menu items only.
	 */
	private static List<String> entries(JMenu menu) {
		List<String> result = new ArrayList<>();
		for (Component child : menu.getMenuComponents()) {
			result.add(((JMenuItem) child).getText());
		}
		return result;
	}

	@Test
	void openedProjectIsListedAndOpensFromTheRecentMenu(@TempDir Path dir) throws Exception {
		String book = dir.resolve("book.wnwx").toString();
		// A copy titled Book gives a second project file whose title differs from the example's.
		Files.writeString(Path.of(book), Files.readString(Path.of("example.wnwx")).replace("The Lighthouse Keeper", "Book"));
		StoryDocument project = new StoryDocument();
		JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			AppPaths.setProjectData(project);
			new ProjectLoader().loadProjectElement(project, "example.wnwx");
			// the main window passes itself; the recent items are checked with their own frame below
			JMenu recent = (JMenu) item(new FileMenu(null, project), "Recent projects");
			JMenu open = (JMenu) item(recent, "Open");

			new ProjectLoader().loadProjectElement(project, book);
			// Each load moves its path to the top: the book first, then the example again, which
			// leaves the book at index 1.
			assertEquals(book, entries(open).get(0));
			new ProjectLoader().loadProjectElement(project, "example.wnwx");
			assertEquals("example.wnwx", entries(open).get(0));

			// Opening entry 1, the book, must replace the loaded project, put the path in the
			// frame title and store it as the current project.
			new OpenProjectAction(frame, project, entries(open).get(1)).actionPerformed(null);
			assertEquals("Book", XmlUtils.getText(project.getOverviewElement(), "title"));
			assertEquals(book, frame.getTitle());
			assertEquals(book, SettingKey.CURRENT_PROJECT.getString());
		});
		frame.dispose();
	}

	@Test
	void clearAllEmptiesTheRecentList() throws Exception {
		StoryDocument project = new StoryDocument();
		SwingUtilities.invokeAndWait(() -> {
			AppPaths.setProjectData(project);
			new ProjectLoader().loadProjectElement(project, "example.wnwx");
			JMenu recent = (JMenu) item(new FileMenu(null, project), "Recent projects");
			JMenu open = (JMenu) item(recent, "Open");
			assertTrue(entries(open).contains("example.wnwx"));

			item(recent, "Clear all").doClick();

			assertEquals(List.of(), entries(open));
		});
		// A fresh MruList on the same setting key shows that Clear all reached the stored copy,
		// not only the menu.
		assertEquals(List.of(), new MruList(SettingKey.PROJECTS_RECENT.getRegistryKey(), 10).getEntries());
	}
}
