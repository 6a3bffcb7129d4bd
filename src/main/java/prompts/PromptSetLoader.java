package prompts;

import message.Messages;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import xmlload.XmlDocumentLoader;
import xmlload.XmlRootSource;

/**
 * Loads a prompt set.
 */
public class PromptSetLoader {
    /**
     * Loads specified prompt set
     *
     * @param fileName file to load
     * @return an Element object or null (if no document found or on error)
     */
    public Element loadPromptSet(final String fileName) {
        // Returns null when parsing throws SAXException; callers must check.
        Element result = null;

        try {
            XmlRootSource scanner = new XmlDocumentLoader(fileName);
            result = scanner.getRootElement();
        } catch (SAXException ex) {
            // Only SAXException is caught; other exceptions from the loader propagate.
            Messages.showError("Cannot get information from prompt set '" + fileName + "'\n\n" + ex);
        }

        return result;
    }
}
