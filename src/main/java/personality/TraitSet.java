/*
 * Loads trait definitions from an XML file into an in-memory list and answers lookups by name.
 * loadTraits must run first, because getTraits on a set that was never loaded passes null to
 * Collections.unmodifiableList, which throws.
 */
package personality;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import message.Messages;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import xmlload.XmlDocumentLoader;
import xmlload.XmlRootSource;

import xmlutils.XmlUtils;

public class TraitSet {
    private List<Trait> traits = null;

    public void loadTraits(String fileName) {
        try {
            // The list is reset before parsing, so reloading discards earlier traits. A
            // SAXException is shown to the user rather than thrown, and the set keeps whatever
            // traits were added before it.
            traits = new ArrayList<>();
            XmlRootSource scanner = new XmlDocumentLoader(fileName);
            Element root = scanner.getRootElement();
            if (root != null) {
                List<Element> list = XmlUtils.getList(root, "traits", "trait");
                for (int i = 0; i < list.size(); ++i) {
                    traits.add(new Trait(list.get(i)));
                }
            }
        } catch (SAXException ex) {
            Messages.showError("Cannot get information from traits file '" + fileName + "'\n\n" + ex);
        }
    }

    public List<Trait> getTraits() {
        // Read-only view, so callers cannot change the catalogue through it.
        return Collections.unmodifiableList(traits);
    }

    /**
     * Returns the first trait whose name equals the given name, ignoring case under the English
     * locale; returns null for a null or unmatched name.
     */
    public Trait findTrait(String name) {
        Trait trait = null;
        for (int i = 0; i < traits.size(); ++i) {
            Trait candidate = traits.get(i);
            if (name != null && candidate.getName().toLowerCase(Locale.ENGLISH).equals(name.toLowerCase(Locale.ENGLISH))) {
                trait = candidate;
                break;
            }
        }
        return trait;
    }
}
