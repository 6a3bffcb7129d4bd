package export.coverpage;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.function.Function;

import javax.swing.AbstractAction;

import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import app.book.export.BookExportActionTest;
import app.characters.ItemNode;

/**
 * Export > Cover Page > As DOCX ... As TXT: the cover page of the example book (its title, with
 * the default setup) is written in each format.
 */
@Timeout(60)
class CoverPageExportActionTest {

	@TempDir
	File folder;

	@ParameterizedTest
	@ValueSource(strings = { "docx", "doc", "rtf", "epub", "pdf", "html", "txt" })
	void writesTheCoverPageInEachFormat(String format) throws Exception {
		// Each format maps to its constructor; "txt" and any unlisted value fall to the TXT
		// action.
		Function<ItemNode, AbstractAction> action = switch (format) {
			case "docx" -> CoverPageDocxAction::new;
			case "doc" -> CoverPageDocAction::new;
			case "rtf" -> CoverPageRtfAction::new;
			case "epub" -> CoverPageEpubAction::new;
			case "pdf" -> CoverPagePdfAction::new;
			case "html" -> CoverPageHtmlAction::new;
			default -> CoverPageTxtAction::new;
		};
		String text = BookExportActionTest.export(action, new File(folder, "cover." + format));
		// With the default setup only the book title is expected on the cover page.
		assertTrue(text.contains("The Lighthouse Keeper"), text);
	}
}
