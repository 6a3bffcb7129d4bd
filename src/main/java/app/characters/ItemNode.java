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

    String getPath();

    String getText();

    Element getFrontMatterElement();

    Element getTalneZaElement();

    Element getPropsElement();

    /**
     * The story root element; the same element as getRootElement().
     */
    Element getRoot();

    void setRoot(Element root);

    /**
     * Same as getRoot().
     */
    default Element getXmlRoot() {
        return getRoot();
    }

    /**
     * The story model of the current project.
     */
    default Story getProject() {
        return getStory();
    }

    String getFileName();

    void setFileName(String fileName);

    void setSavedChecksum(long checksum);

    /**
     * True when the XML differs from the last saved state.
     */
    boolean hasChanged();

    /**
     * Tells subscribers that the story root has changed.
     */
    void publishChange();
}
