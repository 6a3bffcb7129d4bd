/*
 * Holds one catalogue entry read from a trait element of traits.xml. The name, adjective and
 * adverb are read out as strings at construction. The antonym entries stay as elements, so
 * findAntonym can resolve the first one by name through a TraitSet.
 */
package personality;

import java.util.List;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public final class Trait {
    private Element element;
    private String name = null;
    private String adjective = null;
    private String adverb = null;
    private List<Element> synonyms;
    private List<Element> antonyms;

    public Trait(Element element) {
        this.element = element;
        setName(XmlUtils.getText(this.element, "name"));
        setAdjective(XmlUtils.getText(this.element, "adjective"));
        setAdverb(XmlUtils.getText(this.element, "adverb"));
        synonyms = XmlUtils.getList(this.element, "synonyms", "synonym");
        antonyms = XmlUtils.getList(this.element, "antonyms", "antonym");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdjective() {
        return adjective;
    }

    public void setAdjective(String adjective) {
        this.adjective = adjective;
    }

    public String getAdverb() {
        return adverb;
    }

    public void setAdverb(String adverb) {
        this.adverb = adverb;
    }

    /**
     * describeTrait uses this check to decide whether to try swapping a low-valued trait for its
     * antonym.
     */
    boolean hasAntonyms() {
        return !antonyms.isEmpty();
    }

    /**
     * Find the first trait that is an antonym of this one.
     *
     * @param traitSet The set of traits to search.
     * @return Antonym trait or null.
     */
    Trait findAntonym(TraitSet traitSet) {
        Trait antonym = null;
        // return the first antonym
        if (hasAntonyms()) {
            Element antonymElement = antonyms.get(0);
            // The first antonym element's text is looked up as a trait name in the given set. A
            // name absent from the set yields null even though hasAntonyms returned true, so
            // callers check both.
            antonym = traitSet.findTrait(antonymElement.getTextContent());
        }
        return antonym;
    }
}  // end class Trait
