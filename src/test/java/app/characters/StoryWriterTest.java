/*
 * Loads the example project file into a story document and puts a title with non-ASCII and
 * XML-special characters into its overview. It then saves the project twice to a temporary folder.
 * The document must record the file name and no longer count as changed. The saved file must parse
 * back to the same title and text, and each save must leave its own numbered snapshot.
 */
package app.characters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import app.resources.AppPaths;
import xmlutils.XmlUtils;

/**
 * Saving a story: StoryWriter writes the project file (XmlFileWriter) and a numbered snapshot
 * beside it, and marks the document as saved.
 */
@Timeout(30)
class StoryWriterTest {

	private static Element read(File file) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
	}

	@Test
	void savesReadableCopyAndSnapshots(@TempDir Path dir) throws Exception {
		Element root = read(new File("example.wnwx"));
		Element overview = XmlUtils.getFirstChild(root, "overview");
		XmlUtils.setText(overview, "title", "Café “Ω” & <more>");
		StoryDocument document = new StoryDocument();
		AppPaths.setProjectData(document);
		document.setRoot(root);
		// let the Swing thread finish what the load started before saving
		SwingUtilities.invokeAndWait(() -> { });
		String fileName = dir.resolve("novel.wnwx").toString();

		new StoryWriter(document).save(fileName, root);
		// The second save to the same name must produce snapshot 00000002, so snapshot numbers
		// count up with each save.
		new StoryWriter(document).save(fileName, root);

		assertEquals(fileName, document.getFileName());
		assertFalse(document.hasChanged());
		Element saved = read(new File(fileName));
		assertEquals("Café “Ω” & <more>", XmlUtils.getText(XmlUtils.getFirstChild(saved, "overview"), "title"));
		// Whitespace is removed before comparing, so indentation from the writer does not matter
		// while all text must match.
		assertEquals(root.getTextContent().replaceAll("\\s+", ""), saved.getTextContent().replaceAll("\\s+", ""));
		assertTrue(Files.exists(dir.resolve("novel.wnwx.00000001.snapshot")));
		assertTrue(Files.exists(dir.resolve("novel.wnwx.00000002.snapshot")));
	}
}
