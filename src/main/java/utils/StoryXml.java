/*
 * Static helpers over the story's XML DOM: null-safe predicates that classify an element by its
 * exact tag name, getters for the top-level section containers under the root, list getters for
 * their items, and readers and writers for ids, titles, descriptions and dates. Root-based work
 * goes through the static projectData, which setProjectData must fill first. Until then
 * getRootElement and most list getters throw IllegalStateException, while findElement and
 * getStoryDate fall back to null and the current date. Lookups by id and by descendant name run as
 * JXPath queries against a given element.
 */
package utils;

import app.characters.BookInfo;
import app.characters.ChapterSet;
import app.characters.Character;
import app.characters.IdeaSet;
import app.characters.ItemList;
import app.characters.ItemNode;
import app.characters.LocationSet;
import app.characters.NoteSet;
import app.characters.PropSet;
import app.character.CharacterSet;
import app.document.element.SectionType;
import app.editor4.EventSet;
import app.xml.NodeName;

import date.StoryDate;

import java.util.Date;
import java.util.List;

import message.Messages;

import org.apache.commons.jxpath.JXPathContext;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * Something that provides utility methods for common tasks in the Xml document.
 *
 */
public class StoryXml {

    /**
     * Each predicate of this form returns false for null and otherwise compares the node name
     * exactly, case included, with one NodeName value.
     */
    public static boolean isRoot(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.root.getNodeName());
    }


    /**
     * Maps a section container to its ItemList wrapper by testing the seven supported containers
     * in turn. Any other tag, such as submissions or references, throws IllegalArgumentException.
     */
    public static ItemList createSet(Element element) {
        final ItemList result;
        if (isCharacters(element)) {
            result = new CharacterSet(element);
        } else if (isChapters(element)) {
            result = new ChapterSet(element);
        } else if (isEvents(element)) {
            result = new EventSet(element);
        } else if (isLocations(element)) {
            result = new LocationSet(element);
        } else if (isProps(element)) {
            result = new PropSet(element);
        } else if (isIdeas(element)) {
            result = new IdeaSet(element);
        } else if (isNotes(element)) {
            result = new NoteSet(element);
        } else {
            // For a null element every test fails, and the getNodeName call in this message throws
            // NullPointerException instead.
            throw new IllegalArgumentException("Cannot create set from " + element.getNodeName() + " Element");
        }
        return result;
    }


    public static boolean isOverview(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.overview.getNodeName());
    }


    /**
     * Change an item name to singular.
     */
    public static String getSingularName(Element parent) {
        // Front matter and talneZa hold matterItem children, and a chapter holds scenes, so those
        // cases are checked before the generic plural rule.
        String result = parent.getNodeName();
        if (isFrontMatter(parent)) {
            result = NodeName.matterItem.getNodeName();

        } else if (isTalneZa(parent)) {
            result = NodeName.matterItem.getNodeName();

        } else if (isChapter(parent)) {
            result = NodeName.scene.getNodeName();

        } else if (result.endsWith("s")) {
            // Otherwise one trailing "s" is dropped, so a node named "props" yields "prop". Names
            // not ending in "s" come back unchanged.
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }


    public static boolean isOverviews(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.overviews.getNodeName());
    }


    public static boolean isScene(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.scene.getNodeName());
    }


    public static boolean isChapter(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.chapter.getNodeName());
    }


    public static boolean isChapters(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.chapters.getNodeName());
    }


    public static boolean isCharacter(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.character.getNodeName());
    }


    /**
     * Only the characters, events, locations and props containers count; chapters, notes and ideas
     * containers return false.
     */
    public static boolean isListContainer(Element element) {
        return isCharacters(element)
                || isEvents(element)
                || isLocations(element)
                || isProps(element);
    }


    public static boolean isCharacters(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.characters.getNodeName());
    }


    public static boolean isLocation(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.location.getNodeName());
    }


    public static boolean isLocations(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.locations.getNodeName());
    }


    public static boolean isFrontMatter(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.frontMatter.getNodeName());
    }


    public static boolean isMatterItem(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.matterItem.getNodeName());
    }


    public static boolean isTalneZa(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.talneZa.getNodeName());
    }


    public static boolean isEvent(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.event.getNodeName());
    }


    public static boolean isEvents(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.events.getNodeName());
    }


    public static boolean isNote(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.note.getNodeName());
    }


    public static boolean isNotes(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.notes.getNodeName());
    }


    public static boolean isIdea(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.idea.getNodeName());
    }


    public static boolean isIdeas(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.ideas.getNodeName());
    }


    public static boolean isProp(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.prop.getNodeName());
    }


    public static boolean isProps(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.props.getNodeName());
    }


    public static boolean isSubmission(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.submission.getNodeName());
    }


    public static boolean isSubmissions(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.submissions.getNodeName());
    }


    public static boolean isReference(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.reference.getNodeName());
    }


    public static boolean isReferences(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.references.getNodeName());
    }


    public static boolean isSummary(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.summary.getNodeName());
    }


    /**
     * @param root StoryXml root Element.
     *
     * @return the overview element, or null if not found.
     */
    public static Element getOverview(Element root) {
        // Assume only one overview:
        return XmlUtils.getFirstChild(root, NodeName.overview.getNodeName());
    }


    /**
     * @return The single notes Element containing all the notes.
     */
    public static Element getNotesElement() {
        // The section getters below take the first child of the root with the section's name. They
        // reach getRootElement, which throws before a project is set.
        return XmlUtils.getFirstChild(getRootElement(), NodeName.notes.getNodeName());
    }


    /**
     *
     * @return the top level chapters Element, or null if not found.
     */
    public static Element getChaptersElement() {
        return XmlUtils.getFirstChild(getRootElement(), NodeName.chapters.getNodeName());
    }


    /**
     * Warning: this might create <frontMatter/> element.
     * @return the top level frontMatter Element.
     */
    public static Element getFrontMatterElement() {
        // Only this getter and getTalneZaElement use createElementIfMissing; every other section
        // getter here uses getFirstChild.
        return XmlUtils.createElementIfMissing(getRootElement(), NodeName.frontMatter.getNodeName());
    }


    /**
     * Warning: this might create <talneZa/> element.
     * @return the top level talneZa Element.
     */
    public static Element getTalneZaElement() {
        return XmlUtils.createElementIfMissing(getRootElement(), NodeName.talneZa.getNodeName());
    }


    /**
     *
     * @return the top level submissions Element, or null if not found.
     */
    public static Element getSubmissionsElement() {
        return XmlUtils.getFirstChild(getRootElement(), NodeName.submissions.getNodeName());
    }


    /**
     *
     * @return the top level references Element, or null if not found.
     */
    public static Element getReferencesElement() {
        return XmlUtils.getFirstChild(getRootElement(), NodeName.references.getNodeName());
    }


    /**
     *
     * @return the top level characters Element, or null if not found.
     */
    public static Element getCharactersElement() {
        return XmlUtils.getFirstChild(getRootElement(), NodeName.characters.getNodeName());
    }


    /**
     *
     * @return the top level locations Element, or null if not found.
     */
    public static Element getLocationsElement() {
        return XmlUtils.getFirstChild(getRootElement(), NodeName.locations.getNodeName());
    }


    /**
     *
     * @return the top level props Element, or null if not found.
     */
    public static Element getPropsElement() {
        return XmlUtils.getFirstChild(getRootElement(), NodeName.props.getNodeName());
    }


    /**
     *
     * @return the top level ideas Element, or null if not found.
     */
    public static Element getIdeasElement() {
        return XmlUtils.getFirstChild(getRootElement(), NodeName.ideas.getNodeName());
    }


    /**
     *
     * @return the top level events Element, or null if not found.
     */
    public static Element getEventsElement() {
        return XmlUtils.getFirstChild(getRootElement(), NodeName.events.getNodeName());
    }


    /**
     * The root is read from projectData on every call, so after setRoot all lookups see the new
     * root.
     */
    public static Element getRootElement() {
        checkProjectLoaded();

        return projectData.getRoot();
    }


    /**
     * Climbs from a note, idea or location through its attachable ancestors and returns the first
     * ancestor that is none of these; for example, a note inside a chapter yields the chapter. A
     * non-attachable element is returned as given, and null gives null.
     */
    public static Element getAttachmentRoot(Element element) {
        Element result = element;

        // Checking for a parent stops the climb at a node that has none.
        while (isAttachable(result) && result.getParentNode() != null) {
            // The cast assumes the parent of an attachable element is itself an element.
            result = (Element) result.getParentNode();
        }
        return result;
    }


    public static boolean isAttachable(Element element) {
        boolean result = false;
        if (isNote(element)) {
            result = true;

        } else if (isIdea(element)) {
            result = true;

        } else if (isLocation(element)) {
            result = true;
        }
        return result;
    }


    /**
     * Collects descendants whose tag equals the element's own tag, such as chapters nested in a
     * chapter.
     */
    public static List<Element> getDescendantsByName(Element element) {
        return XmlUtils.getAllDescendents(element, element.getNodeName());
    }


    public static int countDescendants(Element element) {
        return getDescendantsByName(element).size();
    }


    /**
     *
     * @return The ideas List.
     */
    public static List<Element> getIdeas(Element root) {
        // Goes through getIdeasElement, so the ideas come from the loaded project's root rather
        // than from the argument. The events, characters, references and submissions getters below
        // work the same way with their own containers.
        checkProjectLoaded();

        return XmlUtils.getAllDescendents(getIdeasElement(), NodeName.idea.getNodeName());
    }


    /**
     *
     * @return The events List.
     */
    public static List<Element> getEvents(Element root) {
        checkProjectLoaded();

        return XmlUtils.getAllDescendents(getEventsElement(), NodeName.event.getNodeName());
    }


    public static List<Element> getCharacters(Element root) {
        checkProjectLoaded();

        return XmlUtils.getAllDescendents(getCharactersElement(), NodeName.character.getNodeName());
    }


    public static List<Element> getReferences(Element root) {
        checkProjectLoaded();

        return XmlUtils.getAllDescendents(getReferencesElement(), NodeName.reference.getNodeName());
    }


    public static List<Element> getSubmissions(Element root) {
        checkProjectLoaded();

        return XmlUtils.getAllDescendents(getSubmissionsElement(), NodeName.submission.getNodeName());
    }


    /**
     * There is no explicit check here, but getChaptersElement reaches getRootElement, which throws
     * the same IllegalStateException when no project is set.
     */
    public static List<Element> getChapters(Element root) {
        return XmlUtils.getAllDescendents(getChaptersElement(), NodeName.chapter.getNodeName());
    }


    /**
     * Same result as getChapters(Element); both read the chapters container from the project root.
     */
    public static List<Element> getChapters() {
        return XmlUtils.getAllDescendents(getChaptersElement(), NodeName.chapter.getNodeName());
    }


    /**
     * @param parent StoryXml Element, like an overview.
     *
     * @return List of descriptions.
     */
    public static List<Element> getDescriptions(Element parent) {
        return selectDescendants(parent, NodeName.description.getNodeName());
    }


    /**
     * JXPath's selectNodes returns a raw List, hence the unchecked warning. The nodeName is placed
     * into a descendant-axis expression, so a plain element name selects those elements at every
     * depth below parent.
     */
    @SuppressWarnings("unchecked")
    public static List<Element> selectDescendants(Element parent, String nodeName) {
        final JXPathContext context = JXPathContext.newContext(parent);
        return context.selectNodes("descendant::" + nodeName);
    }


    /**
     *
     * @return the number of StoryXml <chapter> elements, or 0 if none.
     */
    public static int countChapters() {
        return getChapters(getRootElement()).size();
    }


    /**
     *
     * @return the <overview> element, or null if not found.
     */
    public static Element getOverviewElement() {
        return getOverview(getRootElement());
    }


    /**
     * Matches by id, not by identity: the result is true when any element found from root has the
     * same id value. A null element gives id 0.
     */
    public static boolean containsElement(Element root, Element element) {
        return findElementById(root, StoryXml.getId(element)) != null;
    }


    /**
     *
     * @return Id of the given Element or zero if no element given.
     */
    public static long getId(Element element) {
        long id = 0;
        // A non-null element's id child is read through XmlUtils.getLong.
        if (element != null) {
            // Return id element's value as a long.
            id = XmlUtils.getLong(element, NodeName.id.getNodeName());
        }
        return id;
    }


    /**
     * Writes text into the description child through XmlUtils.setText; getDescription reads back
     * the text of the first description element.
     */
    public static void setDescription(Element element, String text) {
        Args.checkForNull(element, "Cannot set description for null element");
        XmlUtils.setText(element, NodeName.description.getNodeName(), text);
    }


    /**
     * Character elements are named through Character.getNameOrEmpty instead of a title child. All
     * other elements return the text of their title child.
     */
    public static String getTitle(Element storyItem) {
        Args.checkForNull(storyItem, "Cannot get title for null element");
        String result;
        if (isCharacter(storyItem)) {
            result = new Character(storyItem).getNameOrEmpty();
        } else {
            result = XmlUtils.getText(storyItem, NodeName.title.getNodeName());
        }
        return result;
    }


    /**
     * Returns the author from BookInfo for an overview element, and an empty string for any other
     * element.
     */
    public static String getOverviewText(Element storyItem) {
        Args.checkForNull(storyItem, "Cannot get title for null element");
        String result = "";
        if (isOverview(storyItem)) {

            final BookInfo bookInfo = new BookInfo(storyItem);
            result = bookInfo.getAuthor();
        }
        return result;
    }


    public static String getDescription(Element element) {
        Args.checkForNull(element, "Cannot get description for null element");
        return XmlUtils.getFirstElementText(element, NodeName.description.getNodeName());
    }


    /**
     * True only for chapter, scene, frontMatter and talneZa; matterItem and all other elements
     * return false.
     */
    public static boolean isStoryPart(Element element) {
        boolean result = false;
        if (isChapter(element)) {
            result = true;
        } else if (isScene(element)) {
            result = true;
        } else if (isFrontMatter(element)) {
            result = true;
        } else if (isTalneZa(element)) {
            result = true;
        }
        return result;
    }


    /**
     * @return The Date of the story.  If not found, then return current system date.
     */
    public static Date getStoryDate() {
        Date result = null;
        // projectData is checked first so getRootElement cannot throw. Any missing step ends in
        // the current date: no overview, no storyDate child, or a null result from getDate.
        if (projectData != null && getRootElement() != null) {
            Element el = getOverviewElement();
            if (el != null) {
                final Element date = XmlUtils.getFirstChild(el, NodeName.storyDate.getNodeName());
                // The storyDate child is passed to getDate together with the WNDate name, which is
                // the child setStoryDate writes when a date is given.
                if (date != null) {
                    result = XmlUtils.getDate(date, "WNDate");
                }
            }
            return (result != null ? result : new Date());
        } else {
            // Project is not loaded, so there is no story date.
            return new Date();
        }
    }


    /**
     * Character elements also return true, alongside chapters and scenes.
     */
    public static boolean isSceneOrChapter(Element element) {
        boolean result;
        if (isChapter(element)) {
            result = true;

        } else if (isScene(element)) {
            result = true;

        } else {
            result = isCharacter(element);
        }
        return result;
    }


    /**
     * Chapter and Scene can have customisable "Types".
     * This returns the name of the file controlling Types for Chapters.
     */
    public static String getChapterTypesFile() {
        // Chapters and scenes share this same relative path, so editing that file changes the
        // types offered for both.
        return "structure/story_structure_types.txt";
    }


    /**
     * Chapter and Scene can have customisable "Types".
     * This returns the name of the file controlling Types for Scenes.
     */
    public static String getSceneTypesFile() {
        return "structure/story_structure_types.txt";
    }


    public static String getCharacterTypesFile() {
        return "structure/character_types.txt";
    }


    /**
     * @return name of the file controlling Types for the given element.  Empty if not found.
     */
    public static String getTypesFile(Element element) {
        // The file is chosen with the same tag predicates; null or any other element gives the
        // empty string.
        String file;
        if (StoryXml.isChapter(element)) {
            file = StoryXml.getChapterTypesFile();

        } else if (StoryXml.isScene(element)) {
            file = StoryXml.getSceneTypesFile();

        } else if (StoryXml.isCharacter(element)) {
            file = StoryXml.getCharacterTypesFile();

        } else {
            file = "";
        }
        return file;
    }


    public static void checkElementNotNull(Element element) {
        if (element == null) {
            throw new IllegalArgumentException("Element is null");
        }
    }


    /**
     * Zero passes; only strictly negative values throw.
     */
    public static void checkNotNegative(long value) {
        if (value < 0) {
            throw new IllegalArgumentException("Value '" + value + "' is is negative");
        }
    }


    /**
     * Set extra date properties.
     *
     * @param tag Something like <storyDate>, <historicalDate>, etc.
     */
    public static void setStoryDate(Element parent, StoryDate storyDate, String tag) {
        // The date child named by tag must already exist under parent, because this method never
        // creates it.
        final Element dateElement = XmlUtils.getFirstChild(parent, tag);
        if (storyDate != null && dateElement != null) {

            // A given date goes into a WNDate child, created on first use, with one child per
            // field.
            final Element wnDate = XmlUtils.createElementIfMissing(dateElement, "WNDate");
            XmlUtils.setInt(wnDate, "era", storyDate.getEra());
            // setEra writes era again after the numeric write, so it ends as AD or BC. An era
            // other than 0 or 1 throws here, after the numeric era has already been stored.
            setEra(wnDate, storyDate.getEra());
            XmlUtils.setInt(wnDate, "second", storyDate.getSecond());
            XmlUtils.setInt(wnDate, "minute", storyDate.getMinute());
            XmlUtils.setInt(wnDate, "hour", storyDate.getHour());
            XmlUtils.setInt(wnDate, "day", storyDate.getDay());
            XmlUtils.setInt(wnDate, "month", storyDate.getMonth());
            XmlUtils.setInt(wnDate, "year", storyDate.getYear());

            XmlUtils.setText(wnDate, "format", storyDate.getFormat());

        } else if (dateElement != null) {
            // No given date, so default to AD.
            setEra(dateElement, 1);
            // Without a date, the defaults go directly on the date element, not into a WNDate
            // child: AD, hour, minute and second 0, day 1, month 0, year 0 and an empty format.
            XmlUtils.setInt(dateElement, "second", 0);
            XmlUtils.setInt(dateElement, "minute", 0);
            XmlUtils.setInt(dateElement, "hour", 0);
            XmlUtils.setInt(dateElement, "day", 1);
            XmlUtils.setInt(dateElement, "month", 0);
            XmlUtils.setInt(dateElement, "year", 0);

            XmlUtils.setText(dateElement, "format", "");

        } else {
            // When the date element is missing, only an error message is shown; there is no
            // exception and no change.
            Messages.showError("Cannot find Date information for '" + tag + "'");
        }
    }


    /**
     * @param era 0 for BC, 1 for AD.
     */
    public static void setEra(Element element, int era) {
        // Only 0 and 1 are accepted; any other value throws before anything is written.
        switch (era) {
            case 1:
                XmlUtils.setText(element, "era", "AD");
                break;

            case 0:
                XmlUtils.setText(element, "era", "BC");
                break;

            default:
                throw new IllegalArgumentException("Era=" + era + " and this is not a permitted value.");
        }
    }


    /**
     * Holds the root that getRootElement, the list getters, findElement and getStoryDate read. It
     * stays null until setProjectData runs.
     */
    private static ItemNode projectData = null;


    /**
     * Must be called before setRoot and before most getters; null is rejected.
     */
    public static void setProjectData(ItemNode projectData2) {
        Args.checkForNull(projectData2, "Cannot set project data to null!");
        projectData = projectData2;
    }


    /**
     * Set the root element.
     *
     * @param root New Root Element.
     *
     * @throws IllegalStateException if the project data has not been set.
     */
    public static void setRoot(Element root) {
        // Replaces the root inside the existing project data, so later getters read the new root.
        if (projectData == null) {
            throw new IllegalStateException("Call setProjectData() before setRoot()");
        }
        projectData.setRoot(root);
    }


    /**
     * Uses XmlUtils.getList with the container and item names on the root, whereas getCharacters
     * collects descendants of the characters element. countCharacters counts this same list.
     */
    public static List<Element> getCharacterElements() {
        checkProjectLoaded();
        final Element root = projectData.getRoot();
        return XmlUtils.getList(root, NodeName.characters.getNodeName(), NodeName.character.getNodeName());
    }


    public static int countCharacters() {
        checkProjectLoaded();
        final Element root = projectData.getRoot();
        return XmlUtils.getList(root, NodeName.characters.getNodeName(), NodeName.character.getNodeName()).size();
    }


    /**
     * Uses the same getList approach as getCharacterElements, for event items inside the events
     * container.
     */
    public static List<Element> getEventElements() {
        checkProjectLoaded();
        final Element root = projectData.getRoot();
        return XmlUtils.getList(root, NodeName.events.getNodeName(), NodeName.event.getNodeName());
    }


    /**
     * Delegates to getLocations, which finds the locations container itself; getPropElements works
     * the same way through getProps.
     */
    public static List<Element> getLocationElements() {
        checkProjectLoaded();
        return getLocations(projectData.getRoot());
    }


    public static List<Element> getLocations(Element root) {
        checkProjectLoaded();
        return XmlUtils.getAllDescendents(getLocationsElement(), NodeName.location.getNodeName());
    }


    public static List<Element> getPropElements() {
        checkProjectLoaded();
        return getProps(projectData.getRoot());
    }


    public static List<Element> getProps(Element root) {
        checkProjectLoaded();
        return XmlUtils.getAllDescendents(getPropsElement(), NodeName.prop.getNodeName());
    }


    public static List<Element> getNotes(Element root) {
        checkProjectLoaded();
        return XmlUtils.getAllDescendents(getNotesElement(), NodeName.note.getNodeName());
    }


    /**
     * Unlike the getters above, this method and getTalneZaItems search under the root argument, so
     * pass the project root. A project must still be loaded.
     */
    public static List<Element> getFrontMatterItems(Element root) {
        checkProjectLoaded();
        return XmlUtils.getList(root, NodeName.frontMatter.getNodeName(), NodeName.matterItem.getNodeName());
    }


    /**
     * A matterItem is labelled by its parent section, front matter or talneZa. Any other element
     * is labelled by its own section type, capitalised. The parent of a matterItem must be an
     * element.
     */
    public static String getItemName(Element element) {
        String result;
        if (isMatterItem(element)) {
            result = SectionType.fromElementCapitalized((Element) element.getParentNode());
        } else {
            result = SectionType.fromElementCapitalized(element);
        }
        return result;
    }


    public static List<Element> getTalneZaItems(Element root) {
        checkProjectLoaded();
        return XmlUtils.getList(root, NodeName.talneZa.getNodeName(), NodeName.matterItem.getNodeName());
    }


    /**
     * getRootElement and the list getters call this before dereferencing projectData, so a missing
     * project surfaces as IllegalStateException rather than NullPointerException.
     */
    private static void checkProjectLoaded() {
        if (projectData == null) {
            throw new IllegalStateException("Call setStoryData() first.");
        }
    }


    /**
     * @param id Looking for the element with this Id.
     *
     * @return The Element with the given id, or null if not found.
     */
    public static Element findElement(long id) {
        // Returns null when no project is loaded, instead of throwing like getRootElement.
        return projectData == null ? null : findElementById(projectData.getRoot(), id);
    }


    /**
     * Uses JXPath to search recursively for matching element.
     * Use findElement as it does not need the Element to search.
     */
    public static Element findElementById(Element root, long id) {
        final JXPathContext context = JXPathContext.newContext(root);
        return (Element) context.selectSingleNode("//*[id=" + id + "]");
    }


    /**
     * Tests for the story tag in the same null-safe way as the other predicates.
     */
    public static boolean isStory(Element element) {
        return element != null
                && element.getNodeName().equals(NodeName.story.getNodeName());
    }



}
