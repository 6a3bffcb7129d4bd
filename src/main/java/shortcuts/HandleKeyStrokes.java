package shortcuts;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.BackingStoreException;

import javax.swing.KeyStroke;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Keyboard shortcuts read from a shortcut file ("keys.preferences", "mac_keys.preferences").
 * <p>
 * The file has the form of a java.util.prefs XML export: every &lt;entry key="NAME" value="STROKE"/&gt;
 * in it is a shortcut, whatever node it sits in. STROKE is written as KeyStroke.getKeyStroke(String)
 * reads it, e.g. "ctrl B", "ctrl shift F", "F7". A blank or unreadable stroke leaves the default in
 * force. The file is read once, without touching the user's stored preferences.
 */
public class HandleKeyStrokes implements HandleKeyStrokesInterface {

	private final Map<String, String> strokes = new HashMap<>();

	/**
	 * @param fileName the shortcut file
	 * @throws BackingStoreException if the file cannot be read or is not in the expected form
	 */
	public HandleKeyStrokes(String fileName) throws BackingStoreException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(false);
			factory.setNamespaceAware(false);
			// The prefs export format names a DTD. With these settings that DTD and any external
			// entities are neither loaded nor resolved, so parsing needs no network access.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(new File(fileName));
			NodeList entries = document.getElementsByTagName("entry");
			for (int i = 0; i < entries.getLength(); i++) {
				Element entry = (Element) entries.item(i);
				// Entries without a key are skipped. For a missing value, getAttribute gives a
				// blank string, so the default stroke stays. If a key repeats, the later entry
				// wins.
				if (entry.hasAttribute("key")) {
					strokes.put(entry.getAttribute("key"), entry.getAttribute("value"));
				}
			}
		} catch (ParserConfigurationException | SAXException | IOException | IllegalArgumentException ex) {
			// A feature or attribute the parser doesn't support fails here the same way as a file
			// that can't be read.
			throw new BackingStoreException(ex);
		}
	}

	@Override
	public KeyStroke getKeyStroke(String name, KeyStroke defaultStroke) {
		String text = strokes.get(name);
		if (text == null || text.trim().isEmpty()) {
			return defaultStroke;
		}
		// KeyStroke.getKeyStroke returns null for text it cannot parse. Such a stroke falls back
		// to the default.
		KeyStroke stroke = KeyStroke.getKeyStroke(text.trim());
		return (stroke == null) ? defaultStroke : stroke;
	}
}
