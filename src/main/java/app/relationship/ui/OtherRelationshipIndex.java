/*
 * Loads relationship definitions from an XML file into a list of Relationship objects and looks
 * them up by name. load must run first, because it fills the list that getRelationships returns
 * and that findRelationship scans. The scan compares the name, display name and synonym text of
 * each entry without regard to case.
 */
package app.relationship.ui;

import app.model2.RelationshipDisplayable;

import xmlload.XmlDocumentLoader;
import xmlload.XmlRootSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import message.Messages;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import xmlutils.XmlUtils;

/**
 * an index of all other relationships loaded from an XML file
 */
public class OtherRelationshipIndex
{
    /**
     * Stays null until load runs, so getRelationships returns null before then and
     * findRelationship has nothing to iterate.
     */
    private List<RelationshipDisplayable> relationships = null;

    /**
     * load the relationship index
     */
    public void load(String fileName)
    {
        try
        {
            // A fresh list is created before any parsing, so a failed or repeated load never keeps
            // entries from an earlier call.
            relationships = new ArrayList<>();
            XmlRootSource scanner = new XmlDocumentLoader(fileName);
            Element root = scanner.getRootElement();

            // A missing root leaves the list empty and shows no error.
            if (root != null)
            {
                List list = XmlUtils.getList(root, "relationships", "relationship");
                for (int i = 0; i < list.size(); i++)
                {
                    // Each element returned for the relationships/relationship path becomes one
                    // Relationship, kept in document order.
                    Relationship rel = new Relationship((Element) list.get(i));
                    relationships.add(rel);
                }
            }
        }
        catch (SAXException ex)
        {
            Messages.showError("Cannot get information from relationship file '" + fileName + "'\n\n" + ex);
        }
    }

    public List<RelationshipDisplayable> getRelationships()
    {
        return this.relationships;
    }

    public Relationship findRelationship(String name)
    {
        Relationship relationship = null;

        for (int i = 0; i < relationships.size(); i++)
        {
            Relationship r = (Relationship) relationships.get(i);
            String relName = r.getName().toLowerCase(Locale.ENGLISH);
            String displayName = r.getDisplayName().toLowerCase(Locale.ENGLISH);
            // A match on name or display name ends the whole search at once; a null name never
            // matches, so the method then returns null.
            if (name != null && (relName.equals(name.toLowerCase(Locale.ENGLISH)) || displayName.equals(name.toLowerCase(Locale.ENGLISH))))
            {
                relationship = r;
                break;
            }

            List<Element> synonyms = r.getSynonyms();
            for (int j = 0; j < synonyms.size(); j++)
            {
                Element synonym = synonyms.get(j);
                // Synonyms are compared by the text content of each synonym element.
                String synonymName = synonym.getTextContent();
                if (name != null && synonymName.toLowerCase(Locale.ENGLISH).equals(name.toLowerCase(Locale.ENGLISH)))
                {
                    relationship = r;
                    break;
                }

            }
        }

        return relationship;
    }
}
