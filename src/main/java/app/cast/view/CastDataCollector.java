/*
 * Builds a flat list of tagged strings describing a story's cast, which the formatters join into
 * HTML. setElement loads the given element into a Story taken from a new StoryDocument. collect
 * then empties the list and appends an optional H1 title, followed by each character in index
 * order: an H3 heading, then whichever sections the persisted CastViewer settings turn on. collect
 * throws if setElement has not been called. The same list object is refilled on every collect, so
 * getDetails always hands back that live list.
 */
package app.cast.view;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import app.characters.Character;
import app.characters.ItemNode;
import app.characters.Story;
import app.characters.StoryDocument;
import app.document.element.SectionLabels;
import app.model2.FamilyRelationship;
import app.model2.FamilyRelationshipSet;
import app.model2.OtherRelationship;
import app.model2.OtherRelationshipSet;
import app.model2.PersonalRelationship;
import app.model2.PersonalRelationshipSet;
import app.text.MarkupText;
import app.xml.NodeName;
import xmlutils.XmlUtils;

public class CastDataCollector {

    /**
     * Output entries in display order. Each entry is a tagged heading, a text line, or a "\n"
     * separator; the formatters later collapse runs of those separators.
     */
    private final List<String> details = new ArrayList<>();
    private Element element;

    /**
     * Story model that setElement loads and that every add method reads.
     */
    private final Story castData;

    public CastDataCollector() {
        ItemNode storyData = new StoryDocument();
        castData = storyData.getStory();
    }

    public void setElement(Element element) {
        this.element = element;
        castData.load(element);
    }

    /**
     * Rebuilds the details from scratch, so calling it twice gives the same list rather than a
     * doubled one. Throws IllegalStateException when no element has been set.
     */
    public void collect() {
        if (element == null) {
            throw new IllegalStateException("Call setElement() first");
        }

        getDetails().clear();

        addTitle();
        addCharacters();
    }

    private void addCharacters() {
        // Characters are numbered from 1 for display. Index 0 becomes "Character 1: name", using
        // the capitalised label from SectionLabels when numbering is on.
        for (int i = 0; i < castData.getCharacterCount(); i++) {
            Character character = castData.getCharacter(i);
            if (CastViewer.showNumbers()) {
                getDetails().add(asHeading3(SectionLabels.getCapitalCharacterText() + " " + (1 + i) + ": " + character.getName()));
            } else {
                // Display Full name
                getDetails().add(asHeading3(character.getName()));
            }
            // The role is the text of the character element's type child. When that child is
            // absent the text is the empty string, and no Role line is added.
            if (CastViewer.showRole()) {
                String role = XmlUtils.getText(character.getElement(), NodeName.type.getNodeName(), "");
                if (role.length() > 0) {
                    addLine("Role: " + XmlUtils.getText(character.getElement(), NodeName.type.getNodeName(), ""));
                }
            }
            if (CastViewer.showDescription()) {
                // A section is skipped when its text is blank after trimming. Each section that is
                // emitted is followed by a newline entry that separates it from the next.
                if (character.getEscapedDescription().trim().length() > 0) {
                    addLine(character.getEscapedDescription().trim());
                    addLine(newLines(1));
                }
            }
            if (CastViewer.showDates()) {
                if (character.getBirthDeathSentence().length() > 0) {
                    addLine(character.getBirthDeathSentence().trim());
                    addLine(newLines(1));
                }
            }
            // Settings are read through the static CastViewer methods on every collect, so a
            // changed check box takes effect on the next collect.
            if (CastViewer.showRelationships()) {
                addRelationships(character);
            }
            if (CastViewer.showPersonality()) {
                if (character.getPersonalityText().trim().length() > 0) {
                    addLine(character.getPersonalityText());
                    addLine(newLines(1));
                }
            }
        }
    }

    /**
     * Emits up to three groups: family, personal and other. A group appears only when its set has
     * non-empty relationships, and it consists of an underlined heading followed by a line and a
     * newline for each relationship. Family lines read description, name, a full stop, then the
     * date range; the other groups use display text and date range.
     */
    private void addRelationships(Character character) {
        // Family
        FamilyRelationshipSet family = character.getFamilyRelationships();
        // Personal
        PersonalRelationshipSet personal = character.getPersonalRelationships();
        // Other
        OtherRelationshipSet other = character.getOtherRelationships();

        if (family.getNonEmptyRelationships().size() > 0) {
            List<FamilyRelationship> relationships = family.getNonEmptyRelationships();
            // Only the family group gets an extra separator entry before its heading.
            addLine(newLines(1));
            addHeading("Family Relationships");
            addLine(newLines(1));
            for (FamilyRelationship relationship : relationships) {
                addLine(relationship.getDescription() + " " + relationship.getName() + ". " + relationship.getDateRangeText());
                addLine(newLines(1));
            }
        }

        if (personal.getNonEmptyRelationships().size() > 0) {
            List<PersonalRelationship> relationships = personal.getNonEmptyRelationships();
            addHeading("Personal Relationships");
            addLine(newLines(1));
            for (PersonalRelationship relationship : relationships) {
                addLine(relationship.getDisplayText() + " " + relationship.getDateRangeText());
                addLine(newLines(1));
            }
        }

        if (other.getNonEmptyRelationships().size() > 0) {
            List<OtherRelationship> relationships = other.getNonEmptyRelationships();
            addHeading("Other Relationships");
            addLine(newLines(1));
            for (OtherRelationship relationship : relationships) {
                addLine(relationship.getDisplayText() + " " + relationship.getDateRangeText());
                addLine(newLines(1));
            }
        }
    }

    private void addLine(String text) {
        getDetails().add(text);
    }

    private void addHeading(String text) {
        // Markup is stripped before the U tags are added, so the heading text carries no tags of
        // its own inside the underline.
        getDetails().add(underline(MarkupText.stripMarkup(text)));
    }

    /**
     * For example, newLines(2) returns "\n\n". A count of zero or less returns the empty string.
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

    private void addTitle() {
        // The title is the first entry because collect calls addTitle before addCharacters.
        if (CastViewer.showStoryTitle()) {
            getDetails().add(asHeading1(castData.getTitle()));
        }
    }

    /**
     * Returns the internal list itself, so the caller sees the result of the next collect as well.
     */
    public List<String> getDetails() {
        return details;
    }

    private String underline(String text) {
        return "<U>" + text + "</U>";
    }

    private String asHeading1(String text) {
        return "<H1>" + text + "</H1>";
    }

    private String asHeading3(String text) {
        return "<H3>" + text + "</H3>";
    }
}
