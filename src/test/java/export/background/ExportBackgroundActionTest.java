/*
 * Runs once per format name and maps it to the matching background export action constructor. The
 * export goes to a temporary file through BookExportActionTest.export, and the returned text is
 * checked for a character and a location name.
 */
package export.background;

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
 * Export > Background Details > As DOCX ... As TXT: the characters and locations of the example
 * book are written in each format.
 */
@Timeout(60)
class ExportBackgroundActionTest {

	@TempDir
	File folder;

	@ParameterizedTest
	@ValueSource(strings = { "docx", "doc", "rtf", "epub", "pdf", "html", "txt" })
	void writesTheBackgroundInEachFormat(String format) throws Exception {
		Function<ItemNode, AbstractAction> action = switch (format) {
			case "docx" -> DocxExportAction::new;
			case "doc" -> DocExportAction::new;
			case "rtf" -> RtfExportAction::new;
			case "epub" -> EpubExportAction::new;
			case "pdf" -> PdfExportAction::new;
			case "html" -> HtmlExportAction::new;
			// txt is handled by the default branch, so any value not listed above would also
			// export as TXT.
			default -> TxtExportAction::new;
		};
		String text = BookExportActionTest.export(action, new File(folder, "background." + format));
		assertTrue(text.contains("Martha"), text);
		assertTrue(text.contains("Gull Rock Lighthouse"), text);
	}
}
