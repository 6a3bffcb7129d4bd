/*
 * Wraps an event element. setElement keeps only the first description child, reads the title,
 * description and id, and makes sure start date, end date and participants children exist, so
 * those fields are never null afterwards. Participants are kept in a ParticipantSet tied to the
 * participants child. Date setters replace the cached StoryDate and write it into the XML. The
 * event counts as having content or as edited when its title or description is non-blank, and
 * getDateSentence builds an English sentence from whichever dates have text.
 */
package app.characters;

import java.util.List;

import org.w3c.dom.Element;

import app.xml.NodeName;

import date.StoryDate;

import utils.StoryXml;

import xmlutils.XmlUtils;

public final class Event extends ac.item.Item implements Item {

    private StoryDate endDate = null;
    private StoryDate startDate = null;
    private ParticipantSet participants = null;

    public Event(Element inElement) {
        setElement(inElement);
    }

    /**
     * Adds the character by display name, so two characters with the same name cannot be told
     * apart in the set.
     */
    public void addParticipant(Character character) {
        participants.addParticipant(character.getNameOrEmpty());
    }

    public boolean hasContent() {
        boolean result = false;
        if (getTitle().trim().length() > 0) {
            result = true;
        } else if (getDescription().trim().length() > 0) {
            result = true;
        }
        return result;
    }

    /**
     * A date counts as set when its format text is non-blank.
     */
    public boolean hasStartDate() {
        return getStartDate().getFormat().trim().length() > 0;
    }

    public boolean hasEndDate() {
        return getEndDate().getFormat().trim().length() > 0;
    }

    public void setElement(Element inElement) {
        this.element = inElement;
        // Runs before the description is read, so the description always comes from the first
        // description child.
        removeExtraDescriptions(element);

        setTitle(
                XmlUtils.getText(this.element,
                        NodeName.title.getNodeName()));
        setDescription(
                XmlUtils.getText(this.element,
                        NodeName.description.getNodeName()));
        assignIdFrom(inElement);


        // Start date
        this.startDate
                = new StoryDate(
                        XmlUtils.createElementIfMissing(
                                element,
                                NodeName.startDate.getNodeName()));
        // End date
        this.endDate
                = new StoryDate(
                        XmlUtils.createElementIfMissing(
                                element,
                                NodeName.endDate.getNodeName()));
        Element psElement
                = XmlUtils.createElementIfMissing(
                        element, "participants");
        this.participants = new ParticipantSet(psElement);
    }

    private void removeExtraDescriptions(Element element) {
        // The list is taken before any removal, so removing items from index 1 onward leaves
        // exactly the first description child; with none or one, nothing changes.
        List<Element> descElements = XmlUtils.getChildren(element, NodeName.description.getNodeName());
        for (int i=1;i<descElements.size();i++) {
            element.removeChild(descElements.get(i));
        }
    }

    public void setStartDate(StoryDate inDate) {
        this.startDate = inDate;
        // Writes the date into the XML under the startDate name, so the element and the field stay
        // in step.
        StoryXml.setStoryDate(
                this.element, this.startDate, NodeName.startDate.getNodeName());
    }

    public void setEndDate(StoryDate inDate) {
        this.endDate = inDate;
        StoryXml.setStoryDate(
                this.element, this.endDate, NodeName.endDate.getNodeName());
    }

    public StoryDate getStartDate() {
        return startDate;
    }

    public StoryDate getEndDate() {
        return endDate;
    }

    public ParticipantSet getParticipants() {
        return participants;
    }

    @Override
    public String getTypeName() {
        return NodeName.event.getNodeName();
    }

    @Override
    public String getListXmlName() {
        return NodeName.event.getNodeName();
    }

    public boolean isEdited() {
        boolean edited = false;

        if (this.getTitle().trim().length() > 0) {
            edited = true;
        } else if (this.getDescription().trim().length() > 0) {
            edited = true;
        }
        return edited;
    }

    /**
     * Example: start "spring" and an empty end give "Started spring."; with neither date the
     * result is an empty string.
     */
    public String getDateSentence() {
        String start = this.getStartDate().toString().trim();
        String end = this.getEndDate().toString().trim();
        String result = "";
        if (start.length() > 0
                && end.length() > 0) {
            result = "Started " + start + " and ended " + end + ".";
        } else if (start.length() > 0) {
            result = "Started " + start + ".";
        } else if (end.length() > 0) {
            result = "Ended " + end + ".";
        }
        return result;
    }

    @Override 
    public String toString() {
        return getTitle();
    }

    /**
     * Removes the participant at the given row.
     */
    public void removeParticipant(int selectedRow) {
        ParticipantSet set = getParticipants();
        set.removeItem(selectedRow);
    }

    /**
     * Counts the items in the participant set.
     */
    public int getParticipantCount() {
        return getParticipants().size();
    }

}
