/*
 * Fills some EPUB fields in the ebook settings dialog, presses OK, and reads the result back from
 * the overview through BookInfo. This shows the dialog writes to the project's overview element.
 */
package app.export.editor;

import static app.book.export.SetupDialogs.findAll;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.characters.BookInfo;
import app.characters.StoryDocument;
import app.project.loader.ExampleProject;

/**
 * Overview Tools > Edit ebook settings: the EPUB details are kept in the overview when OK is
 * pressed.
 */
@Timeout(60)
class EpubSettingsDialogTest {

	@Test
	void keepsEbookDetailsInTheOverview() throws Exception {
		// The dialog is built and driven on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			StoryDocument project = ExampleProject.load();
			EpubSettingsDialog dialog = new EpubSettingsDialog();
			List<JTextField> fields = new ArrayList<>();
			// The fields are collected in component order, so the indexes below depend on the
			// dialog's layout.
			findAll(dialog, JTextField.class, fields);
			// The first field is pre-filled from the loaded project's title.
			assertEquals("The Lighthouse Keeper", fields.get(0).getText());
			// title, author, five key words, then publisher, ISBN ...
			fields.get(2).setText("sea");
			fields.get(7).setText("Gull Press");
			fields.get(8).setText("12345");
			dialog.getOkButton().doClick();

			// A fresh BookInfo over the same element proves the values were stored in the XML, not
			// just held by the dialog.
			BookInfo book = new BookInfo(project.getOverviewElement());
			assertEquals("sea", book.getKeyWord(0));
			assertEquals("Gull Press", book.getPublisher());
			assertEquals("12345", book.getIsbnId());
			// The untouched title must survive OK unchanged.
			assertEquals("The Lighthouse Keeper", book.getTitle());
		});
	}
}
