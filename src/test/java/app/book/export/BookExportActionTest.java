package app.book.export;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Function;
import java.util.zip.ZipFile;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import app.characters.ItemNode;
import app.characters.StoryDocument;
import app.main.MainWindow;
import app.project.loader.ProjectLoader;
import app.recent.DialogDriver;
import app.resources.AppPaths;

/**
 * Export > Book > As DOCX ... As TXT: each action writes the example book to the file chosen in the
 * file dialog, in a real file of its format, and then hands it to the desktop to open.
 */
@Timeout(60)
public class BookExportActionTest {

	@TempDir
	File folder;

	/** The text of each written format, read the way a reader of that format would. */
	public static String readBack(File file) throws Exception {
		String name = file.getName();
		if (name.endsWith(".docx")) {
			try (ZipFile zip = new ZipFile(file)) {
				// A DOCX file is a zip that keeps its body text in word/document.xml. The XML is
				// returned raw, with its tags.
				return new String(zip.getInputStream(zip.getEntry("word/document.xml")).readAllBytes(),
						StandardCharsets.UTF_8);
			}
		}
		if (name.endsWith(".epub")) {
			StringBuilder text = new StringBuilder();
			try (ZipFile zip = new ZipFile(file)) {
				// Every file under OEBPS/ is joined into one string, so the package data and the
				// chapters are searched together.
				zip.stream().filter(e -> e.getName().startsWith("OEBPS/")).forEach(e -> {
					try {
						text.append(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
					} catch (Exception ex) {
						// The lambda cannot throw checked exceptions, so a read failure is
						// rethrown unchecked.
						throw new IllegalStateException(ex);
					}
				});
			}
			return text.toString();
		}
		if (name.endsWith(".pdf")) {
			try (PDDocument pdf = Loader.loadPDF(file)) {
				return new PDFTextStripper().getText(pdf);
			}
		}
		// ISO-8859-1 maps every byte to a character, so reading these formats never fails to
		// decode.
		return Files.readString(file.toPath(), StandardCharsets.ISO_8859_1);
	}

	/**
	 * Swaps the static MainWindow.mainFrame by reflection and returns the old frame, so callers
	 * can restore it in finally.
	 */
	public static JFrame setMainFrame(JFrame frame) throws Exception {
		Field field = MainWindow.class.getDeclaredField("mainFrame");
		field.setAccessible(true);
		JFrame old = (JFrame) field.get(null);
		field.set(null, frame);
		return old;
	}

	/** Runs the export action of the example project, answering its file dialog with the file. */
	public static String export(Function<ItemNode, AbstractAction> action, File file) throws Exception {
		StoryDocument project = new StoryDocument();
		AppPaths.setProjectData(project);
		JFrame old = setMainFrame(new JFrame());
		try (DialogDriver dialogs = new DialogDriver()) {
			// The file dialog's answer is queued before the action runs, since the dialog opens
			// during actionPerformed.
			dialogs.choose(file);
			SwingUtilities.invokeAndWait(() -> {
				new ProjectLoader().loadProjectElement(project, "example.wnwx");
				action.apply(project).actionPerformed(null);
			});
			// the desktop (the host's) is asked to open the written file
			assertTrue(dialogs.allMessages().contains(file.getName()), dialogs.allMessages());
		} finally {
			setMainFrame(old);
		}
		// An empty file would mean nothing was written, whatever readBack returns.
		assertTrue(file.length() > 0, file + " written");
		return readBack(file);
	}

	@ParameterizedTest
	@ValueSource(strings = { "docx", "doc", "rtf", "epub", "pdf", "html", "txt" })
	void writesTheBookInEachFormat(String format) throws Exception {
		Function<ItemNode, AbstractAction> action = switch (format) {
			case "docx" -> DocxExportAction::new;
			case "doc" -> DocExportAction::new;
			case "rtf" -> RtfExportAction::new;
			case "epub" -> EpubExportAction::new;
			case "pdf" -> PdfExportAction::new;
			case "html" -> HtmlExportAction::new;
			// The default case covers "txt".
			default -> TxtExportAction::new;
		};
		File file = new File(folder, "book." + format);
		String text = export(action, file);
		assertTrue(text.contains("Lamp Room"), text);
		assertTrue(text.contains("Martha trims the wick"), text);
		// The DOC export is checked for the RTF header, just like RTF.
		if (format.equals("rtf") || format.equals("doc")) {
			assertTrue(text.startsWith("{\\rtf"), text);
		}
		if (format.equals("html")) {
			// the title tag is filled with the file name
			assertTrue(text.contains("<title>book"), text);
		}
		if (format.equals("epub")) {
			// the package data are rewritten from the overview after the save
			assertTrue(text.contains("<dc:title>The Lighthouse Keeper</dc:title>"), text);
			assertTrue(text.contains("<dc:creator opf:role=\"aut\">A. Writer</dc:creator>"), text);
		}
	}

	@Test
	void escapesAnAmpersandInTheEpubPackage() throws Exception {
		String text = export(p -> {
			p.getStory().getOverview().setAuthor("Ann & Bob");
			return new EpubExportAction(p);
		}, new File(folder, "book.epub"));
		// The ampersand must come out as &amp; or the package would not be well-formed XML.
		assertTrue(text.contains("<dc:creator opf:role=\"aut\">Ann &amp; Bob</dc:creator>"), text);
	}
}
