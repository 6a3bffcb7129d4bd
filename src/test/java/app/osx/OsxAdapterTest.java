/*
 * Calls OsxAdapter's quit, about and loadFile handlers by reflection against a real MainWindow,
 * looking them up by name as registerOsxHandlers does. A DialogDriver answers the exit prompt by
 * clicking Back to Program, so the program keeps running, and it records the About box message.
 * After loadFile, the window title must name the copied project file.
 */
package app.osx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import app.characters.StoryDocument;
import app.main.MainWindow;
import app.project.loader.ExampleProject;
import app.recent.DialogDriver;
import app.recent.ProjectFolderReset;

/**
 * macOS Quit, About and open file: the handlers registerOsxHandlers finds by name show
 * the exit prompt, the About box and open the file as a project.
 */
@Timeout(60)
@ExtendWith(ProjectFolderReset.class)
class OsxAdapterTest {

	@Test
	void quitAboutAndLoadFileReachTheProgram(@TempDir Path dir) throws Exception {
		Path file = ExampleProject.copyTo(dir);
		try (DialogDriver driver = new DialogDriver().onDialog(d -> DialogDriver.click(d, "Back to Program"))) {
			SwingUtilities.invokeAndWait(() -> {
				MainWindow window = new MainWindow(new String[] {"example.wnwx"});
				OsxAdapter adapter = new OsxAdapter();
				adapter.setMainFrame(window);
				adapter.setStoryData((StoryDocument) window.getStoryData());
				handle(adapter, "quit");
				handle(adapter, "about");
				handle(adapter, "loadFile", file.toString());
				assertTrue(window.getTitle().contains(file.toString()), window.getTitle());
			});
			// An ExtendedDialog for the quit prompt, then one message box for About.
			assertEquals("[ExtendedDialog, message]", driver.seen.toString());
			assertEquals("AlraDor  Creative Writing Software  From First Idea to Final Manuscript  Created by AlraDor  Version 6.0",
					driver.allMessages());
		}
	}

	private static void handle(OsxAdapter adapter, String name, String... file) {
		try {
			// A null parameter array looks up the no-argument handler; with one file given, the
			// lookup is for the single-String overload.
			Method handler = OsxAdapter.class.getDeclaredMethod(name, file.length == 0 ? null : new Class[] {String.class});
			handler.setAccessible(true);
			// Casting the varargs to Object[] passes the array as the argument list, so an empty
			// array calls the no-argument handler.
			handler.invoke(adapter, (Object[]) file);
		} catch (ReflectiveOperationException e) {
			// Wraps a missing or failing handler so the test fails with the cause attached.
			throw new AssertionError(e);
		}
	}
}
