/*
 * Wraps one relationship XML element and reads its name, display_name, synonyms and antonyms once,
 * in the constructor, so later edits to the element are not seen. As a RelationshipDisplayable it
 * supplies the text a combo box shows, and OtherRelationshipIndex matches lookups against its
 * name, display name and synonyms.
 */
package app.relationship.ui;

import app.model2.RelationshipDisplayable;

import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public final class Relationship implements RelationshipDisplayable
{
    private final Element element;
    private String name = null;
    private String displayName = null;
    private List<Element> synonyms = null;
    private List<Element> antonyms = null;

    public Relationship(Element element)
    {
        this.element = element;
        setName(XmlUtils.getText(getElement(), "name"));
        setDisplayName(XmlUtils.getText(getElement(), "display_name"));
        setSynonyms(XmlUtils.getList(getElement(), "synonyms", "synonym"));
        setAntonyms(XmlUtils.getList(getElement(), "antonyms", "antonym"));
    }

    void setName(String name)
    {
        this.name = name;
    }

    public Element getElement()
    {
        return element;
    }

    public String getName()
    {
        return name;
    }

    public List<Element> getSynonyms()
    {
        // Returns a read-only view, so callers cannot add or remove synonyms through it.
        return Collections.unmodifiableList(synonyms);
    }

    public void setSynonyms(List<Element> synonyms)
    {
        this.synonyms = synonyms;
    }

    public void setAntonyms(List<Element> antonyms)
    {
        this.antonyms = antonyms;
    }

    @Override
    public String getDisplayName()
    {
        return displayName;
    }

    private void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }
}
