/*
 * Builds a main window on the event thread, publishes an exit request on the event bus and checks
 * that one extended dialog was seen; the driver answers it with "Back to Program" so the window
 * stays open and is then disposed.
 */
package app.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.recent.DialogDriver;

/**
 * An exit request published on the event bus reaches the main window's exit prompt.
 */
@Timeout(60)
class MainWindowTest {

	@Test
	void exitRequestShowsTheExitPrompt() throws Exception {
		try (DialogDriver driver = new DialogDriver().onDialog(d -> DialogDriver.click(d, "Back to Program"))) {
			SwingUtilities.invokeAndWait(() -> {
				MainWindow window = new MainWindow(new String[] {"example.wnwx"});
				EventBus.publish(new ExitRequest());
				window.dispose();
			});
			// The driver records each dialog it sees by class name, so this means exactly one
			// dialog appeared.
			assertEquals("[ExtendedDialog]", driver.seen.toString());
		}
	}
}
