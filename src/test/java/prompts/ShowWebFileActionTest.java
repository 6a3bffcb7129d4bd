/*
 * Runs the Use prompt set action with a throwaway main frame and answers its dialogs through a
 * DialogDriver, recording every title. The first dialog with a list records all set names, picks
 * Book Pitch and presses Ok; a dialog with a Finish button is the viewer and is left with Finish;
 * any other is disposed. The old main frame is put back in finally.
 */
package prompts;

import static app.recent.DialogDriver.button;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.book.export.BookExportActionTest;
import app.recent.DialogDriver;

/**
 * Writing tools > Prompts > Use prompt set: pick a set from prompts/ and answer it in the
 * prompt viewer.
 */
@Timeout(60)
class ShowWebFileActionTest {

	@Test
	void opensThePickedSetInTheViewer() throws Exception {
		List<String> sets = new ArrayList<>();
		List<String> titles = new ArrayList<>();
		JFrame old = BookExportActionTest.setMainFrame(new JFrame());
		try (DialogDriver driver = new DialogDriver()) {
			driver.onDialog(dialog -> {
				titles.add(dialog.getTitle());
				JList<?> list = DialogDriver.find(dialog, JList.class);
				if (list != null && sets.isEmpty()) {
					ListModel<?> model = list.getModel();
					for (int i = 0; i < model.getSize(); i++) {
						sets.add(String.valueOf(model.getElementAt(i)));
					}
					list.setSelectedIndex(sets.indexOf("Book Pitch"));
					button(dialog, "Ok").doClick();
				} else if (button(dialog, "Finish") != null) {
					// the viewer: leave without adding replies
					button(dialog, "Finish").doClick();
				} else {
					dialog.dispose();
				}
			});
			SwingUtilities.invokeAndWait(() -> new ShowWebFileAction().actionPerformed(null));
			// Waits up to 50 × 100 ms = 5 s for a second dialog, then 300 ms more so later dialogs
			// are handled before the driver closes.
			for (int i = 0; i < 50 && titles.size() < 2; i++) {
				Thread.sleep(100);
			}
			Thread.sleep(300);
		} finally {
			BookExportActionTest.setMainFrame(old);
		}
		assertTrue(sets.contains("Building Scenes") && sets.contains("Book Pitch"), sets.toString());
		// The last dialog title seen must end with the name of the picked set.
		assertTrue(titles.get(titles.size() - 1).endsWith("Book Pitch"), titles.toString());
	}
}
