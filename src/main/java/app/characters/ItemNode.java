package app.characters;

import java.util.List;

import org.w3c.dom.Element;

import storyline.Storyline;

/**
 * Can supply a tree structure of the root elements
 */
public interface ItemNode {

    /**
     * Gives access to the story root element and its top-level section elements.
     */
    List<Storyline> getStorylines();

    Story getStory();

    Element getRootElement();

    Element getCharactersElement();

    Element getChaptersElement();

    Element getEventsElement();

    Element getNotesElement();

    Element getIdeasElement();

    Element getReferencesElement();

    Element getSubmissionsElement();

    Element getLocationsElement();

    Element getOverviewElement();

    void setRootElement(Element element);

    void reset();

    boolean isLoaded();

    void setId(long id);

    void setText(String aText);

    String getPath();

    String getText();

    Element getFrontMatterElement();

    Element getTalneZaElement();

    Element getPropsElement();
}
