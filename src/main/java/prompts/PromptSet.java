package prompts;

import java.util.ArrayList;
import java.util.List;

import message.Messages;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import xmlutils.XmlUtils;

import xmlload.XmlDocumentLoader;
import xmlload.XmlRootSource;

/**
 * Wrap a collection of prompts in a prompt set file.
 *
 */
public class PromptSet {

    /**
     * Root element of the prompt set.
     */
    private Element root = null;

    /**
     * Constructor.
     * 
     * @param fileName file name
     */
    public PromptSet(String fileName) {

        try {
            XmlRootSource scanner = new XmlDocumentLoader(fileName);
            this.root = scanner.getRootElement();
        } catch (SAXException ex) {
            // On a parse error the user is shown a message and root stays null, so later calls
            // throw from checkValid instead of failing while constructing.
            Messages.showError("Cannot get information from prompt set '" + fileName + "'\n\n" + ex);
        }
    }

    /**
     * Get the creator's name.
     * 
     * @return the creator
     */
    public String getCreator() {
        checkValid();
        return XmlUtils.getText(root, "creator");
    }

    /**
     * Check if root element is valid.
     */
    private void checkValid() {
        // Guards every accessor against a set whose file could not be parsed.
        if (root == null) {
            throw new IllegalArgumentException("Invalid prompt set");
        }
    }

    /**
     * Get the contained prompts.
     * 
     * @return a list of prompts
     */
    public List<Prompt> getPrompts()    {
        checkValid();
        List<Prompt> prompts = new ArrayList<>();

        // getElementsByTagName searches all descendants, so prompt elements nested at any depth
        // are picked up in document order.
        NodeList list = root.getElementsByTagName("prompt");
        for (int i = 0; i < list.getLength(); i++) {
            Element promptElement = (Element) list.item(i);
            // A Prompt with an invalid element throws, and the whole list is then lost.
            prompts.add(new Prompt(promptElement));
        }
        return prompts;
    }
}
