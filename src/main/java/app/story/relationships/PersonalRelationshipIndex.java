package app.story.relationships;

import app.character.Gender;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import message.Messages;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import xmlload.XmlDocumentLoader;
import xmlload.XmlRootSource;

import xmlutils.XmlUtils;

/**
 * A class that loads an xml file of possible relationships between people.
 */
public class PersonalRelationshipIndex {

    private Gender gender = null;
    private List<PersonalRelationship> relationships = null;

    /**
     * Each call replaces the list. A missing root leaves the list empty, and a parse failure shows
     * an error and also leaves it empty rather than null.
     */
    public void loadFile(String fileName) {

        try {
            relationships = new ArrayList<>();
            XmlRootSource scanner = new XmlDocumentLoader(fileName);
            Element root = scanner.getRootElement();
            if (root != null) {
                List list = XmlUtils.getList(root, "relationships", "relationship");
                for (int i = 0; i < list.size(); i++) {
                    Element element = (Element) list.get(i);
                    relationships.add(new PersonalRelationship(element));
                }
            }
        } catch (SAXException ex) {
            Messages.showError("Cannot get information from relationship file '" + fileName + "'\n\n"
                    + ex);
        }
    }

    public List<PersonalRelationship> getRelationships() {
        return relationships;
    }

    /**
     * Case-insensitive lookup; loadFile must have been called first. Entries are checked in order,
     * each by name and then by its synonyms, so a synonym of an earlier entry wins over the name
     * of a later one. A null name finds nothing.
     */
    public PersonalRelationship findByName(String name) {
        PersonalRelationship personalRelationship = null;

        for (int i = 0; i < relationships.size(); i++) {
            PersonalRelationship current = relationships.get(i);
            // Locale.ENGLISH keeps lower-casing independent of the default locale, which could
            // otherwise change how letters such as "I" compare.
            if (name != null && current != null
                    && current.getName().toLowerCase(Locale.ENGLISH).equals(
                    name.toLowerCase(Locale.ENGLISH))) {
                personalRelationship = current;
                break;
            } else if (current != null) {
                personalRelationship = findBySynonym(current, name);
                if (personalRelationship != null) {
                    break;
                }
            }
        }
        return personalRelationship;
    }

    /**
     * Get called to set the gender of the person at the second end of the
     * relationship.
     *
     * @param gender The gender of the person at the second end of the
     * relationship.
     */
    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * Is called if a given relationship does not match the given name. In this
     * case the synonyms of the relationship are checked.
     *
     * @param candidate The relationship whose synonyms are checked
     * @param name The name to check for the given relationship
     * @return The relationship if one of its synonyms matches, else null.
     * @throws DOMException
     */
    private PersonalRelationship findBySynonym(PersonalRelationship candidate, String name) throws DOMException {
        PersonalRelationship relationship = null;
        List<Element> synonyms = candidate.getSynonymElements();
        for (int j = 0; j < synonyms.size(); j++) {
            Element synonym = synonyms.get(j);
            String synonymName = synonym.getTextContent();
            if (name != null && synonymName.toLowerCase(Locale.ENGLISH).equals(name.toLowerCase(Locale.ENGLISH))) {
                relationship = candidate;
                break;
            }
        }
        return relationship;
    }

}
