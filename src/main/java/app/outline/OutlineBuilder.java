/*
 * Turns a story element into an ordered list of text lines marked with <H1>, <U> and <BR> tags and
 * "\n" breaks. setElement loads the element into a Story taken from a new StoryDocument. build
 * clears the list, adds the title, then for each chapter adds its title, completion text, summary
 * and summary lists, followed by the same parts for each of its scenes. Which parts appear depends
 * on static OutlineViewerPanel flags read during each build, so changing a flag and building again
 * gives a different outline.
 */
package app.outline;

import app.characters.Character;
import app.characters.Chapter;
import app.characters.Event;
import app.characters.ItemNode;
import app.characters.Location;
import app.characters.Scene;
import app.characters.Story;
import app.characters.StoryDocument;
import app.document.element.SectionLabels;
import app.text.MarkupText;
import app.xml.NodeName;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import ui.picker.ListPickerModel;

import utils.StoryXml;

import xmlutils.XmlUtils;

/**
 * Builds the lines of a story outline from its chapters and scenes.
 */
public class OutlineBuilder {
    /**
     * The same list instance is kept across builds and returned by getLines, so a new build
     * overwrites what earlier callers hold.
     */
    private final List<String> lines;
    private Element element;
    private final Story story;

    public OutlineBuilder() {
        lines = new ArrayList<String>();
        // Each builder gets its own StoryDocument, so loading here does not touch any other
        // builder's story.
        ItemNode storyData = new StoryDocument();
        story = storyData.getStory();
    }

    /**
     * Set the element that will be used to obtain details from.
     */
    public void setElement(Element element) {
        this.element = element;
        // Stores the element and loads it at once; build later reads the story, not the element.
        story.load(element);
    }

    /**
     * Call this method to create the outline, after calling setElement.
     */
    public void build() {
        // Refuses to build before setElement has been called.
        if (element == null) {
            // Thrown when setElement was never called, or was called with null.
            throw new IllegalStateException("Call setElement() first");
        }
        // Clearing first keeps repeated builds from appending a second outline to the first.
        getLines().clear();
        appendTitle();
        appendChapters();
    }

    private void appendChapters() {
        // For all chapters in the book.
        for (int i = 0; i < story.getChapterCount(); i++) {
            Chapter chapter = story.getChapter(i);
            // Underlined text is chapter title.
            if (OutlineViewerPanel.isChapterTitlesShown()) {
                // Chapters are numbered from 1: index 0 titled "Start" gives the chapter label,
                // then " 1: Start", underlined.
                addUnderlinedLine(SectionLabels.getCapitalChapterText() + " "
                        + (1 + i) + ": " + chapter.getTitle());
                addLine(newLines(2));
            }
            // Text describing the completion percent.
            if (OutlineViewerPanel.isChapterPercentShown()) {
                String complete = chapter.getCompletionText();
                // Empty completion text adds nothing, not even the blank spacer line.
                if (!complete.isEmpty()) {
                    addLine(complete);
                    addLine(newLines(2));
                }
            }
            // We only show a chapter summary 'description' if present.
            if (OutlineViewerPanel.isChapterSummariesShown()) {
                String cText = chapter.getSummary();
                // Empty summaries are skipped; a summary "a\nb" becomes "a<BR>b\n\n", followed by
                // a line " \n".
                if (cText.length() > 0) {
                    // Keep line breaks as <BR> tags.
                    cText = cText.replace("\n", "<BR>");
                    addLine(cText + newLines(2));
                    addLine(" " + newLine());
                }
            }
            // Display characters/locations in this chapter if selected.
            appendSummaryLines(chapter.getElement());
            // For all scenes in this chapter.
            for (int j = 0; j < chapter.getSceneCount(); j++) {
                Scene scene = chapter.getScene(j);
                String startText = "";
                if (OutlineViewerPanel.isSceneTitlesShown()) {
                    // Scene numbers restart at 1 in every chapter, because j starts again for each
                    // chapter.
                    addUnderlinedLine(startText + SectionLabels.getCapitalSceneText() + " "
                                    + (j + 1) + ": " + scene.getTitle());
                    addLine(newLines(2));
                }

                if (OutlineViewerPanel.isScenePercentShown()) {
                    String complete = scene.getCompletionText();
                    if (!complete.isEmpty()) {
                        addLine(complete);
                        addLine(newLines(2));
                    }
                }

                // We only show a scene summary if present.
                if (OutlineViewerPanel.isSceneSummariesShown()) {
                    String cText = scene.getSummary();
                    if (cText.length() > 0) {
                        // Keep line breaks as <BR> tags.
                        cText = cText.replace("\n", "<BR>");
                        addLine(cText + newLines(2));
                        addLine(" " + newLine());
                    }
                }

                // Display lists of characters/locations in this scene.
                appendSummaryLines(scene.getElement());
            } // next scene
        } // next chapter
    }

    private void addLine(String text) {
        getLines().add(text);
    }

    private void addUnderlinedLine(String text) {
        // Markup is stripped before wrapping, so the text inside <U> holds no nested tags.
        getLines().add(wrapUnderline(MarkupText.stripMarkup(text)));
    }

    /**
     * Writes at most four lists for a chapter or scene; other element kinds, and a chapter or scene
     * with no summary, add nothing.
     */
    private void appendSummaryLines(Element parentElement) {
        // Only the first summary child is read; with none, no lists and no blank line are added.
        Element summary = XmlUtils.getFirstChild(parentElement, NodeName.summary.getNodeName());
        if (summary == null) {
            return;
        }
        // The size is recorded so that one "\n" line is added after the lists only when at least
        // one list wrote something.
        int length = getLines().size();
        // Chapters and scenes each use their own four show flags; for any other element kind
        // nothing is added and the size check finds no change.
        if (StoryXml.isChapter(parentElement)) {
            appendListIfSelected(summary, NodeName.characterList.getNodeName(), SectionLabels.getCapitalCharactersText(),
                    OutlineViewerPanel.isChapterCharactersShown());
            appendListIfSelected(summary, NodeName.eventList.getNodeName(), SectionLabels.getCapitalEventsText(),
                    OutlineViewerPanel.isChapterEventsShown());
            appendListIfSelected(summary, NodeName.locationList.getNodeName(), SectionLabels.getCapitalLocationsText(),
                    OutlineViewerPanel.isChapterLocationsShown());
            appendListIfSelected(summary, NodeName.propList.getNodeName(), SectionLabels.getCapitalPropsText(),
                    OutlineViewerPanel.isChapterPropsShown());
        } else if (StoryXml.isScene(parentElement)) {
            appendListIfSelected(summary, NodeName.characterList.getNodeName(), SectionLabels.getCapitalCharactersText(),
                    OutlineViewerPanel.isSceneCharactersShown());
            appendListIfSelected(summary, NodeName.eventList.getNodeName(), SectionLabels.getCapitalEventsText(),OutlineViewerPanel.isSceneEventsShown());
            appendListIfSelected(summary, NodeName.locationList.getNodeName(), SectionLabels.getCapitalLocationsText(),
                    OutlineViewerPanel.isSceneLocationsShown());
            appendListIfSelected(summary, NodeName.propList.getNodeName(), SectionLabels.getCapitalPropsText(),
                    OutlineViewerPanel.isScenePropsShown());
        }
        if (length != getLines().size()) {
            getLines().add(newLine());
        }
    }

    private void appendListIfSelected(Element summary, String nodeName,
            String displayName, boolean listSelected) {
        if (listSelected) {
            appendListItems(summary, nodeName, displayName);
        }
    }

    private void appendListItems(Element summary, String tagName, String listName) {
        StringBuilder text = new StringBuilder();
        ListPickerModel model = new ListPickerModel();
        model.setElement(summary);
        model.setTag(tagName);
        List<Element> list = model.getItems();

        for (int i = 0; i < list.size(); i++) {
            Element el = list.get(i);
            if (el != null) {
                // Each list entry names its story item by the id in its summary_ref value;
                // negative ids are skipped.
                long id = XmlUtils.getLong(el, NodeName.summaryRef.getNodeName());
                if (id >= 0) {
                    // Ids that resolve to no element are skipped, and no separator is written for
                    // them.
                    Element itemElement = StoryXml.findElement(id);

                    if (itemElement != null) {
                        // The item kind is matched on node name, ignoring case, and decides which
                        // text is taken.
                        if (itemElement.getNodeName().equalsIgnoreCase(
                                NodeName.character.getNodeName())) {
                            /* Get the character's name. */
                            text.append(new Character(
                                    itemElement).getNameOrEmpty());
                        } else if (isEvent(itemElement)) {
                            // Example: title "Battle" with date sentence "At dawn" gives "Battle.
                            // At dawn<BR>"; a title already ending in "." gets no second stop.
                            Event event = new Event(itemElement);
                            text.append(event.getTitle());

                            // If the event has a date sentence, append it too.
                            if (event.getDateSentence().trim().length() > 0) {
                                // Don't add an additional full stop if there's already one there.
                                if (!text.toString().endsWith(".")) {
                                    text.append(".");
                                }
                                text.append(" ").append(event.getDateSentence());
                            }
                            // Each event ends its own line.
                            text.append("<BR>");

                        } else if (itemElement.getNodeName()
                                .equalsIgnoreCase(NodeName.location.getNodeName())) {
                            text.append(new Location(itemElement).getTitle());
                        } else if (itemElement.getNodeName().equalsIgnoreCase(
                                NodeName.prop.getNodeName())) {
                            /* Get the prop's title. */
                            text.append(new Location(itemElement).getTitle());
                        }
                        // Items other than the last are joined by ", " unless they are events;
                        // events and the last item end with "\n". For example, characters A and B
                        // give "A, B\n".
                        if ((i + 1 < list.size()) && !isEvent(itemElement)) {
                            text.append(", ");
                        } else {
                            text.append(newLine());
                        }
                    }
                }
            }
        }

        // The underlined list name and its text are written only when at least one item produced
        // text, giving a line like " A, B\n<BR>".
        if (text.length() > 0) {
            // Build format like:
            // Underlined text: list details.
            addUnderlinedLine(listName);
            addLine(" " + text + "<BR>");
        }
    }

    private boolean isEvent(Element itemElement) {
        return itemElement.getNodeName().equalsIgnoreCase(
                NodeName.event.getNodeName());
    }

    /**
     * newLines(2) gives "\n\n"; a count of zero or less gives an empty string.
     */
    private String newLines(int count) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < count; i++) {
            result.append(newLine());
        }
        return result.toString();
    }

    private String newLine() {
        return "\n";
    }

    private void appendTitle() {
        // When shown, the title goes in as an <H1> line followed by two separate "\n" lines.
        if (OutlineViewerPanel.isStoryTitleShown()) {
            getLines().add(wrapHeading(story.getTitle()));
            getLines().add(newLine());
            getLines().add(newLine());
        }
    }

    public List<String> getLines() {
        return lines;
    }

    private String wrapUnderline(String text) {
        return "<U>" + text + "</U>";
    }

    private String wrapHeading(String text) {
        return "<H1>" + text + "</H1>";
    }
}
