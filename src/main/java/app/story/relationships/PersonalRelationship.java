/*
 * Wraps one relationship entry of the stored relationship XML. The constructor reads the entry's
 * name, display_name, reciprocal, synonym and antonym children into fields once, so later changes
 * to the element are not reflected. The dialog shows and saves the display name, while the index
 * matches names and synonyms.
 */
package app.story.relationships;

import app.model2.RelationshipDisplayable;

import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

import app.xml.NodeName;

import xmlutils.XmlUtils;

/**
 * A class that holds a personal relationship drawn from the stored XML file.
 *
 */
public final class PersonalRelationship implements RelationshipDisplayable {

    private final Element element;
    private String name = null;
    private String displayName = null;
    private String reciprocal = null;
    /**
     * Synonym child elements as returned by XmlUtils.getList; their text content is what name
     * lookups compare against, ignoring case.
     */
    private List<Element> synonyms = null;
    private List<Element> antonyms = null;

    public PersonalRelationship(Element element) {
        this.element = element;
        setName(XmlUtils.getText(getElement(), NodeName.name.getNodeName()));
        setDisplayName(XmlUtils.getText(getElement(), "display_name"));
        setReciprocal(XmlUtils.getText(getElement(), "reciprocal"));
        setSynonyms(XmlUtils.getList(getElement(), NodeName.synonyms.getNodeName(), NodeName.synonym.getNodeName()));
        setAntonyms(XmlUtils.getList(getElement(), NodeName.antonyms.getNodeName(), NodeName.antonym.getNodeName()));
    }

    void setName(String name) {
        this.name = name;
    }

    void setReciprocal(String reciprocal) {
        this.reciprocal = reciprocal;
    }

    public Element getElement() {
        return element;
    }

    public String getName() {
        return name;
    }

    public List<Element> getSynonymElements() {
        // Returns a read-only view, so callers can read the synonyms but cannot add or remove them
        // through it.
        return Collections.unmodifiableList(this.synonyms);
    }

    public void setSynonyms(List<Element> synonyms) {
        this.synonyms = synonyms;
    }

    public void setAntonyms(List<Element> antonyms) {
        this.antonyms = antonyms;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    private void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

}
