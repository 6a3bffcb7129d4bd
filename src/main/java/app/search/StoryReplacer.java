/*
 * Walks a Story's collections and applies the inherited find-and-replace settings to their text
 * fields, writing changed text back and publishing an ElementChangedEvent for each element that
 * changed. replaceInStory sums the counts returned by one helper per collection. Plain fields go
 * through replaceInPlainText, and formatted fields go through replaceInRichText, which loads them
 * into a temporary TextEditorPanel. Both leave the result in the inherited text field, which every
 * later call overwrites, so callers must read getText() right after the call whose count was
 * positive.
 */
package app.search;

import app.editor2.EditorView;
import app.editor2.TextEditorPanel;
import app.events3.ElementChangedEvent;
import app.character.CharacterSet;
import app.model2.Relationship;
import app.xml.NodeName;
import app.characters.BookInfo;
import app.characters.Chapter;
import app.characters.Character;
import app.characters.Event;
import app.characters.Item;
import app.characters.ItemList;
import app.characters.Participant;
import app.characters.ParticipantSet;
import app.characters.Reference;
import app.characters.ReferenceSet;
import app.characters.Scene;
import app.characters.Story;
import app.characters.Submission;
import app.characters.SubmissionSet;

import java.util.List;

import org.bushe.swing.event.EventBus;
import org.openide.util.Exceptions;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * Replaces one word with another throughout the story.
 */
public class StoryReplacer extends TextReplacer {

    /**
     * Empty target and replacement with both options off; the setters can fill them in before use.
     */
    public StoryReplacer() {
        this("", "", false, false);
    }

    /**
     * @param target The word to match.
     * @param replacement The replacement.
     * @param matchCase Whether to match case.
     * @param matchWholeWords Whether to match whole words only.
     */
    public StoryReplacer(String target, String replacement, boolean matchCase, boolean matchWholeWords) {
        setTargetText(target);
        setReplacement(replacement);
        setMatchCase(matchCase);
        setWholeWords(matchWholeWords);
        setLocation(0);
    }

    /**
     * Replaces text throughout the story.
     *
     * @param story The story to search
     * @return The number of times the replacement occurred.
     */
    public int replaceInStory(Story story) {
        // Each helper handles one collection and returns its own count; for example, a character
        // whose first name and description each hold the target once adds 2 here while publishing
        // one event.
        int replacements = 0;
        replacements += replaceInSettings(story);
        replacements += replaceInGroups(story);
        replacements += replaceInLocations(story);
        replacements += replaceInTags(story);
        replacements += replaceInPlaces(story);
        // This item list is passed straight to replaceInItems without a wrapper method.
        replacements += replaceInItems(story.getTalneZaSet());
        replacements += replaceInEvents(story);
        replacements += replaceInChapters(story);
        replacements += replaceInCharacters(story);
        replacements += replaceInSubmissions(story);
        replacements += replaceInReferences(story);
        replacements += replaceInOverview(story);

        return replacements;
    }

    /**
     * The overview's title, description and author are counted together, and the overview element
     * gets at most one event.
     */
    protected int replaceInOverview(Story story) {
        int replacements = 0;

        BookInfo bi = story.getOverview();
        int childReps = 0;
        // Replace in title
        childReps += replaceInTitle(bi.getElement());
        // Replace in description
        childReps += replaceInDescriptionNode(bi.getElement());
        // Replace in author
        childReps += replaceElementText(bi.getElement(), NodeName.author.getNodeName());

        if (childReps > 0) {
            replacements += childReps;
            EventBus.publish(new ElementChangedEvent(bi.getElement()));
        }

        return replacements;
    }

    protected int replaceInEvents(Story story) {
        int replacements = 0;

        ItemList events = story.getEventSet();
        // Event titles and descriptions are handled, and published, by replaceInItems; the loop
        // below covers only participant names, so its event signals participant changes.
        replacements += replaceInItems(events);
        for (int i = 0; i < events.size(); i++) {

            boolean isChanged = false;
            Event event = (Event) events.getItem(i);

            ParticipantSet people = event.getParticipants();
            for (int j = 0; j < people.size(); j++) {
                Participant p = (Participant) people.getItem(j);
                int reps = replaceInPlainText(p.getName());
                if (reps > 0) {
                    replacements += reps;
                    isChanged = true;
                    // getText() still holds the result of the replaceInPlainText call above.
                    p.setName(getText());
                }
            }

            if (isChanged) {
                EventBus.publish(new ElementChangedEvent(event.getElement()));
            }
        }

        return replacements;
    }

    protected int replaceInChapters(Story story) {
        int replacements = 0;

        ItemList chapters = story.getChapterSet();
        for (int i = 0; i < chapters.size(); i++) {
            Chapter ch = (Chapter) chapters.getItem(i);
            // A chapter and each of its scenes are published separately, each only when its own
            // fields changed.
            int reps = replaceInNode(ch.getElement());
            if (reps > 0) {
                replacements += reps;
                EventBus.publish(new ElementChangedEvent(ch.getElement()));
            }

            for (int j = 0; j < ch.getSceneCount(); j++) {
                Scene sc = ch.getScene(j);
                // Scenes come from the chapter's own count and accessor, not from an item list.
                reps = replaceInNode(sc.getElement());
                if (reps > 0) {
                    replacements += reps;
                    EventBus.publish(new ElementChangedEvent(sc.getElement()));
                }
            }
        }

        return replacements;
    }

    /**
     * Counts the title, the description and the description inside the summary child; the helpers
     * called here write the changed text back.
     */
    private int replaceInNode(Element element) {
        int replacements = 0;

        replacements += replaceInTitle(element);
        replacements += replaceInDescriptionNode(element);
        // The summary element is obtained through createElementIfMissing and then treated like any
        // other element with a description child.
        Element summaryNode = XmlUtils.createElementIfMissing(element, NodeName.summary.getNodeName());
        replacements += replaceInDescriptionNode(summaryNode);

        return replacements;
    }

    protected int replaceInCharacters(Story story) {
        int replacements = 0;

        CharacterSet cs = story.getCharacterSet();
        for (int i = 0; i < cs.size(); i++) {
            Character ch = (Character) cs.getItem(i);
            boolean isChanged = false;
            // Each field is replaced separately and its setter is called only when that field
            // changed, reading getText() before the next call overwrites it.
            int reps = replaceInPlainText(ch.getTitle());
            if (reps > 0) {
                ch.setTitle(getText());
                replacements += reps;
                isChanged = true;
            }
            reps = replaceInPlainText(ch.getUsualName());
            if (reps > 0) {
                ch.setUsualName(getText());
                replacements += reps;
                isChanged = true;
            }
            reps = replaceInPlainText(ch.getFirstName());
            if (reps > 0) {
                ch.setFirstName(getText());
                replacements += reps;
                isChanged = true;
            }
            reps = replaceInPlainText(ch.getLastName());
            if (reps > 0) {
                ch.setLastName(getText());
                replacements += reps;
                isChanged = true;
            }
            reps = replaceInPlainText(ch.getMiddleName());
            if (reps > 0) {
                ch.setMiddleName(getText());
                replacements += reps;
                isChanged = true;
            }
            // The description is formatted text, so it is replaced through a temporary editor.
            reps = replaceInRichText(ch.getDescription());
            if (reps > 0) {
                ch.setDescription(getText());
                replacements += reps;
                isChanged = true;
            }
            // Relationship names are plain text and count toward the same character event.
            List<Relationship> rels = ch.getAllRelationships();
            for (Relationship r : rels) {
                reps = replaceInPlainText(r.getName());
                if (reps > 0) {
                    r.setName(getText());
                    replacements += reps;
                    isChanged = true;
                }
            }

            // One event per character, however many of its fields changed.
            if (isChanged) {
                EventBus.publish(new ElementChangedEvent(ch.getElement()));
            }
        }

        return replacements;
    }

    /**
     * Title, other and pages are treated as plain text.
     */
    private int replaceInReferences(Story story) {
        int replacements = 0;

        ReferenceSet rs = story.getReferenceSet();
        for (int i = 0; i < rs.size(); i++) {

            Reference ref = (Reference) rs.getItem(i);

            boolean isChanged = false;
            int reps = replaceInPlainText(ref.getTitle());
            if (reps > 0) {
                ref.setTitle(getText());
                replacements += reps;
                isChanged = true;
            }
            reps = replaceInPlainText(ref.getOther());
            if (reps > 0) {
                ref.setOther(getText());
                replacements += reps;
                isChanged = true;
            }
            reps = replaceInPlainText(ref.getPages());
            if (reps > 0) {
                ref.setPages(getText());
                replacements += reps;
                isChanged = true;
            }

            if (isChanged) {
                EventBus.publish(new ElementChangedEvent(ref.getElement()));
            }
        }

        return replacements;
    }

    private int replaceInSubmissions(Story story) {
        int replacements = 0;

        SubmissionSet ss = story.getSubmissionSet();
        for (int i = 0; i < ss.size(); i++) {

            Submission sub = (Submission) ss.getItem(i);

            boolean isChanged = false;
            // Amount due is plain text, while sent-to goes through the rich-text path.
            int reps = replaceInPlainText(sub.getAmountDue());
            if (reps > 0) {
                sub.setAmountDue(getText());
                replacements += reps;
                isChanged = true;
            }
            reps = replaceInRichText(sub.getSentTo());
            if (reps > 0) {
                sub.setSentTo(getText());
                replacements += reps;
                isChanged = true;
            }

            if (isChanged) {
                EventBus.publish(new ElementChangedEvent(sub.getElement()));
            }
        }

        return replacements;
    }

    /**
     * Each of these wrappers passes one item list from the story to replaceInItems.
     */
    protected int replaceInPlaces(Story story) {
        int replacements = 0;
        ItemList locations = story.getFrontMatterSet();
        replacements += replaceInItems(locations);
        return replacements;
    }

    protected int replaceInGroups(Story story) {
        int replacements = 0;
        ItemList locations = story.getLocationSet();
        replacements += replaceInItems(locations);
        return replacements;
    }

    protected int replaceInTags(Story story) {
        int replacements = 0;
        ItemList items = story.getPropSet();
        replacements += replaceInItems(items);
        return replacements;
    }

    protected int replaceInLocations(Story story) {
        int replacements = 0;
        ItemList ideas = story.getIdeaSet();
        replacements += replaceInItems(ideas);
        return replacements;
    }

    protected int replaceInSettings(Story story) {
        int replacements = 0;
        ItemList notes = story.getNotesSet();
        replacements += replaceInItems(notes);
        return replacements;
    }

    /**
     * Handles each item's title and description and publishes one event per changed item.
     */
    private int replaceInItems(ItemList locations) {
        int replacements = 0;
        for (int i = 0; i < locations.size(); i++) {

            boolean isChanged = false;
            Item item = locations.getItem(i);
            Element element = item.getElement();

            int reps = replaceInTitle(element);
            if (reps > 0) {
                // Writes the title with getText(), which still holds the title result because the
                // description step has not run yet.
                XmlUtils.setText(element, NodeName.title.getNodeName(), getText());
                replacements += reps;
                isChanged = true;
            }

            reps = replaceInDescriptionNode(element);
            if (reps > 0) {
                // Writes the description with the rich-text result left in the text field by
                // replaceInDescriptionNode.
                XmlUtils.setText(element, NodeName.description.getNodeName(), getText());
                replacements += reps;
                isChanged = true;
            }

            if (isChanged) {
                // Pauses one millisecond before publishing; an interruption is only printed, and
                // the event is still published.
                try {
                    Thread.sleep(1);
                } catch (InterruptedException ex) {
                    Exceptions.printStackTrace(ex);
                }
                EventBus.publish(new ElementChangedEvent(item.getElement()));
            }
        }

        return replacements;
    }

    /**
     * Replaces within formatted text by loading it into an editor.
     *
     * @param text the formatted text
     * @return the number of replacements
     */
    private int replaceInRichText(String text) {

        // Counts replacements in formatted text; setText and validateState run first, so a null
        // text throws before an editor is built.
        int reps = 0;
        setText(text);
        validateState();

        // A fresh TextEditorPanel per call holds the formatted text, and replaceInTextComponent
        // edits its text pane's document directly.
        EditorView tep = new TextEditorPanel();
        tep.setText(text);
        reps = replaceInTextComponent(tep.getTextPane());
        // The panel's text is stored only when something matched; otherwise the text field keeps
        // what replaceInTextComponent set, which callers ignore because they read it only for a
        // positive count.
        if (reps > 0) {
            setText(tep.getText());
        }

        return reps;
    }

    /**
     * Loads the text, checks state, and lets replaceAllInText count the matches and leave the
     * replaced string in the text field.
     */
    private int replaceInPlainText(String text) {
        setText(text);
        validateState();
        return replaceAllInText();
    }

    /**
     * Throws IllegalArgumentException when the text, replacement or target is null, and nothing
     * catches it, so one null field stops the whole story pass.
     */
    private void validateState() throws IllegalStateException, NullPointerException {
        if (getText() == null) {
            throw new IllegalArgumentException("text is null. Call setText() first.");
        }
        if (getReplacement() == null) {
            throw new IllegalArgumentException("Replacement is null. Call setReplacement() first.");
        }
        if (getTarget() == null) {
            throw new IllegalArgumentException("Target is null. Call setTarget() first.");
        }
    }

    private int replaceInTitle(Element element) {
        return replaceElementText(element, NodeName.title.getNodeName());
    }

    /**
     * Reads the named child's text and writes it back only when at least one match was replaced.
     */
    private int replaceElementText(Element element, String nodeName) {
        int reps = 0;

        reps = replaceInPlainText(XmlUtils.getText(element, nodeName));
        if (reps > 0) {
            XmlUtils.setText(element, nodeName, getText());
        }

        return reps;
    }

    /**
     * Works like replaceElementText but for the description child, whose formatted content goes
     * through the rich-text path.
     */
    private int replaceInDescriptionNode(Element element) {
        int reps = replaceInRichText(XmlUtils.getText(element, NodeName.description.getNodeName()));
        if (reps > 0) {
            XmlUtils.setText(element, NodeName.description.getNodeName(), getText());
        }

        return reps;
    }
}
