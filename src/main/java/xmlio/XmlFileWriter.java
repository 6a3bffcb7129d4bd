package xmlio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes an element, with everything below it, as an XML file: UTF-8 with an XML declaration,
 * the element as root, indented by two spaces.
 * <p>
 * A copy is written, so the element in memory is not changed. Line-break indentation left in the
 * copy from an earlier load is dropped first, so that saving again does not add blank lines. The
 * file is written beside the target and then moved over it, so a failed write never leaves half a
 * file.
 */
public class XmlFileWriter {

	public XmlFileWriter() {
	}

	/**
	 * @param fileName the file to write (replaced if it exists)
	 * @param element  the root of what is written
	 * @throws IOException if the file cannot be written
	 */
	public void write(String fileName, Element element) throws IOException {
		// Bad arguments are reported as IOException, like any other write failure, and before any
		// file is touched.
		if (fileName == null || fileName.trim().isEmpty()) {
			throw new IOException("Cannot write XML to a blank file name");
		}
		if (element == null) {
			throw new IOException("Cannot write a null element to '" + fileName + "'");
		}
		// The copy is made before writing, so a failing copy leaves the target as it was.
		Document copy = copyOf(element);
		File target = new File(fileName).getAbsoluteFile();
		File folder = target.getParentFile();
		// Missing folders are created; mkdirs also fails when a plain file has the folder's name.
		if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("Cannot create folder '" + folder + "'");
		}
		// Written in the target's own folder so the move stays on one file system; an existing
		// "name.tmp" is overwritten.
		File temporary = new File(folder, target.getName() + ".tmp");
		try (OutputStream out = new FileOutputStream(temporary)) {
			createTransformer().transform(new DOMSource(copy), new StreamResult(out));
		} catch (TransformerException ex) {
			Files.deleteIfExists(temporary.toPath());
			throw new IOException("Cannot write XML to '" + fileName + "': " + ex.getMessage(), ex);
		}
		try {
			// Atomic where the file system allows it, otherwise a plain replacing move; the target
			// changes only after the whole file is written.
			Files.move(temporary.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING,
					StandardCopyOption.ATOMIC_MOVE);
		} catch (AtomicMoveNotSupportedException ex) {
			Files.move(temporary.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	private Document copyOf(Element element) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document document = factory.newDocumentBuilder().newDocument();
			// A deep import into a fresh document, so removing indentation never changes the
			// caller's element.
			Node root = document.importNode(element, true);
			document.appendChild(root);
			removeIndentation(root);
			return document;
		} catch (ParserConfigurationException ex) {
			throw new IOException("Cannot copy element for writing: " + ex.getMessage(), ex);
		}
	}

	/**
	 * Removes white-space text holding a line break from elements that also have child elements
	 * (the indentation of an earlier save). Text of leaf elements is never touched.
	 */
	private void removeIndentation(Node node) {
		boolean hasElementChild = false;
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				hasElementChild = true;
				removeIndentation(child);
			}
		}
		if (!hasElementChild) {
			return;
		}
		Node child = node.getFirstChild();
		while (child != null) {
			// Next is taken before any removal, since a removed node is cut from its siblings.
			Node next = child.getNextSibling();
			if (child.getNodeType() == Node.TEXT_NODE) {
				String text = child.getNodeValue();
				// Only white space holding a line break goes; a single space between elements
				// stays.
				if (text.trim().isEmpty() && text.indexOf('\n') >= 0) {
					node.removeChild(child);
				}
			}
			child = next;
		}
	}

	private Transformer createTransformer() throws TransformerException {
		TransformerFactory factory = TransformerFactory.newInstance();
		try {
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
		} catch (IllegalArgumentException ex) {
			// an implementation without these attributes reads nothing external anyway
		}
		Transformer transformer = factory.newTransformer();
		transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		return transformer;
	}
}
