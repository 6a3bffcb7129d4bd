/*
 * Runs ReadabilityAction on a two-sentence text pane, first on the whole text and then on a
 * selection, with DialogDriver capturing each report message.
 */
package app.readability;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.recent.DialogDriver;

/**
 * Tools > Readability reports on the editor text, or on the selection.
 */
@Timeout(60)
class ReadabilityActionTest {

	@Test
	void reportsCountsForTextAndSelection() throws Exception {
		JTextPane pane = new JTextPane();
		pane.setText("The cat sat on the mat. The dog ran to the big red barn and barked.");
		try (DialogDriver driver = new DialogDriver()) {
			SwingUtilities.invokeAndWait(() -> new ReadabilityAction(pane).actionPerformed(null));
			// Six words in the first sentence and ten in the second make 16.
			assertTrue(driver.allMessages().contains("Word count: 16 Sentences: 2"), driver.allMessages());
			// Characters 0 to 23 are "The cat sat on the mat.", the first sentence alone, so the
			// second report counts one sentence.
			pane.select(0, 23);
			SwingUtilities.invokeAndWait(() -> new ReadabilityAction(pane).actionPerformed(null));
			assertTrue(driver.messages.get(1).contains("Sentences: 1"), driver.messages.get(1));
		}
	}
}
