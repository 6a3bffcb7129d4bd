/*
 * Loads relationship definitions from a named XML file, keeping only those that fit a gender, and
 * finds definitions by name, display name or synonym. setGender must be called before load for the
 * filter to apply, because filtering happens while parsing. Each load starts a fresh list. A parse
 * failure or a missing root leaves the list empty and shows an error only for the SAXException
 * case.
 */
package family.relationships;

import app.character.Gender;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import language.Utils;

import message.Messages;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import xmlload.XmlDocumentLoader;
import xmlload.XmlRootSource;

import app.xml.NodeName;

import xmlutils.XmlUtils;

public class FamilyRelationshipIndex {
    private Gender gender = null;
    private List<FamilyRelationship> relationships = null;
    /**
     * The list is replaced before reading, so a failed load leaves an empty list rather than the
     * previous contents.
     */
    public void load(String fileName) {
        try {
            relationships = new ArrayList<>();
            XmlRootSource scanner = new XmlDocumentLoader(fileName);
            Element root = scanner.getRootElement();
            if (root != null) {
                parseRelationships(root);
            }
        } catch (SAXException ex) {
            Messages.showError(Utils.translate("CANNOT GET INFORMATION FROM RELATIONSHIP FILE {0}", fileName)+"\n\n"+ex);
        }
    }
    public List<FamilyRelationship> getRelationships() {
        return relationships;
    }
    /**
     * Matching ignores case, using the English locale for case conversion. A null name matches
     * nothing and returns null. A name or display-name match stops the scan at once. A synonym
     * match only ends the inner loop, so a later candidate that also matches replaces it.
     */
    public FamilyRelationship findRelationship(String name) {
        FamilyRelationship relationship = null;
        for (int i = 0; i < relationships.size(); i++) {
            FamilyRelationship candidate = relationships.get(i);
            String relName = candidate.getName().toLowerCase(Locale.ENGLISH);
            String displayName = candidate.getDisplayName().toLowerCase(Locale.ENGLISH);
            if (name != null && (relName.equals(name.toLowerCase(Locale.ENGLISH))
                || displayName.equals(name.toLowerCase(Locale.ENGLISH)))) {
                relationship = candidate;
                break;
            }
            List<Element> synonyms = candidate.getSynonyms();
            for (int j = 0; j < synonyms.size(); j++) {
                Element synonym = synonyms.get(j);
                String synonymName = synonym.getTextContent();
                if (name != null && synonymName.toLowerCase(Locale.ENGLISH).equals(name.toLowerCase(Locale.ENGLISH))) {
                    relationship = candidate;
                    break;
                }
            }
        }
        return relationship;
    }
    /**
     * Definitions are the relationship children under a relationships wrapper in the root.
     */
    private void parseRelationships(Element root) {
        List list = XmlUtils.getList(root, NodeName.relationships.getNodeName(), NodeName.relationship.getNodeName());
        for (Object item : list) {
            FamilyRelationship rel = new FamilyRelationship((Element) item);
            if (isIncluded(rel, gender)) {
                relationships.add(rel);
            }
        }
    }
    /**
     * A null, Neuter or Unknown gender includes every non-null definition. For Male or Female, a
     * definition is kept when any of its gender entries is that gender, Unknown or Neuter. A
     * definition with no gender entries is therefore excluded for Male and Female.
     */
    private boolean isIncluded(FamilyRelationship relationship, Gender gender) {
        boolean ok = false;
        if (relationship != null) {
            if (gender == null || gender.equals(Gender.Neuter) || gender.equals(Gender.Unknown)) {
                ok = true;
            } else {
                List<Element> genders = relationship.getGenders();
                for (int i = 0; i < genders.size(); i++) {
                    Element element = genders.get(i);
                    String text = element.getTextContent();
                    Gender textGender = Gender.fromText(text);
                    if (textGender.equals(gender) ||
                        textGender.equals(Gender.Unknown) ||
                        textGender.equals(Gender.Neuter)) {
                        ok = true;
                        break;
                    }
                }
            }
        }
        return ok;
    }
    public void setGender(Gender gender) {
        this.gender = gender;
    }
}
