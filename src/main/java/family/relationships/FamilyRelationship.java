/*
 * Wraps one XML relationship definition, reading its name, display name, male and female
 * reciprocal, synonym list and gender list into fields once, in the constructor. Later edits to
 * the element are not seen unless a setter is called. The reciprocal getters turn a missing value
 * into an empty string, and the list getters hand out read-only views of the lists read at
 * construction.
 */
package family.relationships;

import app.character.Gender;

import app.model2.RelationshipDisplayable;

import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

import app.xml.NodeName;

import xmlutils.XmlUtils;

public final class FamilyRelationship implements RelationshipDisplayable {
    private final Element element;
    private String name = null;
    private String displayName = null;
    private String reciprocalMale = null;
    private String reciprocalFemale = null;
    private List<Element> synonyms = null;
    private List<Element> genders = null;
    /**
     * Each value comes from a named child of the element through XmlUtils, and synonyms and
     * genders are read as lists nested under wrapper nodes.
     */
    public FamilyRelationship(Element element) {
        this.element = element;
        setName(XmlUtils.getText(getElement(), NodeName.name.getNodeName()));
        setDisplayName(XmlUtils.getText(getElement(), NodeName.display_name.getNodeName()));
        setReciprocalFemale(XmlUtils.getText(getElement(), NodeName.reciprocal_female.getNodeName()));
        setReciprocalMale(XmlUtils.getText(getElement(), NodeName.reciprocal_male.getNodeName()));
        setSynonyms(XmlUtils.getList(getElement(), NodeName.synonyms.getNodeName(), NodeName.synonym.getNodeName()));
        setGenders(XmlUtils.getList(getElement(), NodeName.genders.getNodeName(), NodeName.gender.getNodeName()));
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setReciprocalFemale(String reciprocalFemale) {
        this.reciprocalFemale = reciprocalFemale;
    }
    public void setReciprocalMale(String reciprocalMale) {
        this.reciprocalMale = reciprocalMale;
    }
    public Element getElement() {
        return element;
    }
    public String getName() {
        return name;
    }
    /**
     * The gender must not be null, because equals is called on it. Only Male and Female pick a
     * reciprocal; any other gender, such as Neuter, gives "". The Male or Female case can also
     * give "" when that reciprocal is absent.
     */
    public String getReciprocal(Gender gender) {
        String reciprocal = "";
        if (gender.equals(Gender.Male)) {
            reciprocal = getReciprocalMale();
        } else if (gender.equals(Gender.Female)) {
            reciprocal = getReciprocalFemale();
        }
        return reciprocal;
    }
    public String getReciprocalMale() {
        return reciprocalMale == null ? "" : reciprocalMale;
    }
    public String getReciprocalFemale() {
        return reciprocalFemale == null ? "" : reciprocalFemale;
    }
    /**
     * Callers get a view they cannot modify, so changing the synonym list has to go through
     * setSynonyms.
     */
    public List<Element> getSynonyms() {
        return Collections.unmodifiableList(synonyms);
    }
    public List<Element> getGenders() {
        return Collections.unmodifiableList(genders);
    }
    public void setSynonyms(List<Element> synonyms) {
        this.synonyms = synonyms;
    }
    public void setGenders(List<Element> genders) {
        this.genders = genders;
    }
    @Override public String getDisplayName() {
        return displayName;
    }
    private void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
