/*
 * Swing dialog panel for editing one personal relationship XML element through a relationship-type
 * combo, a "who with" combo and start and end date fields. The constructor builds the widgets and
 * fills the relationship choices from personalRelationships.xml for the current gender. It fills
 * the people from the story data, selects the element's current values and focuses the editor for
 * the table column that was clicked. While the dialog exists it listens on the EventBus for
 * DateChangeEvents carrying its two date keys. applyChanges writes the selections and dates back
 * into the same element and returns it, and setGender reloads and repopulates the relationship
 * choices.
 */
package app.story.relationships;

import app.character.Gender;

import app.model2.RelationshipComboBoxHelper;
import app.story.RelationshipRecord;

import app.characters.ItemNode;

import date.DateChangeEvent;
import date.DateField;
import date.StoryDate;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import java.awt.Color;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import language.Utils;

import message.Messages;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.export.fonts.ComponentFactory;

import app.xml.NodeName;

import xmlutils.XmlUtils;

public final class OtherRelationshipDialog extends DialogPanel implements EventSubscriber {

    private DateField endDateField;
    private DateField startDateField;
    private JComboBox relationshipBox;
    private JComboBox whoWithBox;
    /**
     * The element passed in is edited in place by applyChanges, so the caller's DOM node itself
     * changes.
     */
    private final Element relationshipElement;
    private final RelationshipComboBoxHelper helper;
    /**
     * Relationship choices for the current gender; applyChanges uses the relationship combo's
     * selected index as a position in this list.
     */
    private List<PersonalRelationship> relationships = null;
    /**
     * Dates read from the element by loadDates at construction; confirm hands them back to a
     * RelationshipRecord over the same element.
     */
    private StoryDate firstDate = null;
    private StoryDate secondDate = null;
    private Gender gender = null;

    public OtherRelationshipDialog(ItemNode storyData, Element personalRelationship,
                                   String name, int column) {
        super("Edit Personal Relationship for '" + name + "'",
                DialogScreen.PersonalRelationshipEditor);
        relationshipElement = personalRelationship;
        helper = new RelationshipComboBoxHelper();
        // Widgets must exist before attachToHost lays them out and before setGender fills
        // relationshipBox.
        initLayout();
        attachToHost();
        setGender(Gender.Unknown);
        loadRelationships();
        populateRelationships(relationshipBox);
        helper.populateComboBoxFromStory(whoWithBox, storyData);
        // An empty entry at position 0 lets the user leave "who with" unselected.
        whoWithBox.insertItemAt("", 0);
        // The column index selects which editor gets focus, so the dialog opens on the cell that
        // was clicked.
        focusColumn(column);
        // Runs after both combos are filled so that selectItem can find the element's stored
        // values among the items.
        loadFromElement(relationshipElement);
        loadDates(personalRelationship);
        subscribeToEvents();
    }

    private void subscribeToEvents() {
        EventBus.subscribe(DateChangeEvent.class, this);
    }

    private void initLayout() {

        relationshipBox = ComponentFactory.createComboBoxInstance();
        whoWithBox = ComponentFactory.createComboBoxInstance();
        startDateField = createStartDateField();
        endDateField = createEndDateField();
        setBackground(new Color(255, 255, 255));
        setOpaque(false);
        relationshipBox.setEditable(true);
        relationshipBox.setModel(new DefaultComboBoxModel(new String[] {}));
        relationshipBox.setBorder(BorderFactory.createTitledBorder("Relationship"));
        whoWithBox.setEditable(true);
        whoWithBox.setModel(new DefaultComboBoxModel(new String[] {}));
        whoWithBox.setBorder(BorderFactory.createTitledBorder("Who With"));
    }

    private void attachToHost() {
        setLayout(new MigLayout("nogrid", "[grow]", ""));
        add(relationshipBox, "hmax 55,growx");
        add(whoWithBox, "hmax 55,growx,wrap");
        add(startDateField, "growx");
        add(endDateField, "growx, wrap");
    }

    /**
     * Process changes the user has made and write them to the relationship
     * element.
     * 
     * When an item has been selected from the combo box, the index of that
     * item is used to retrieve the personal relationship from the list of
     * relationships. The display name of that personal relationship is then
     * written as the description of the relationshipElement. For items that
     * have been manually keyed, the keyed text is written.
     * 
     * @return the element that has been updated
     */
    public Element applyChanges() {
        XmlUtils.setText(relationshipElement, NodeName.name.getNodeName(),
                (String) this.whoWithBox.getSelectedItem());
        // An editable combo reports -1 when the typed text is not one of its items, so typed text
        // is taken from the editor instead.
        int index = relationshipBox.getSelectedIndex();
        String personalRelationshipName;
        if (index >= 0) {
            // Assumes the combo lists the relationships in the same order as the relationships
            // list, so that the selected position maps to the same entry.
            personalRelationshipName = relationships.get(index).getDisplayName();
        } else {
            personalRelationshipName = (String) relationshipBox.getEditor().getItem();
        }
        personalRelationshipName = helper.normalizeName(personalRelationshipName);
        XmlUtils.setText(relationshipElement, NodeName.description.getNodeName(),
                personalRelationshipName);
        // Each date is written with its own field's format, so the stored text matches what the
        // field displays.
        XmlUtils.setDate(relationshipElement, startDateField.getDate(),
                startDateField.getDateFormat(), NodeName.startDate.getNodeName());
        XmlUtils.setDate(relationshipElement, endDateField.getDate(),
                endDateField.getDateFormat(), NodeName.endDate.getNodeName());
        return relationshipElement;
    }

    /**
     * Loads with whatever gender is set at that moment.
     */
    private void loadRelationships() {
        // Builds a fresh index each call, so the list reflects whatever gender is set at that
        // moment.
        PersonalRelationshipIndex index = new PersonalRelationshipIndex();
        index.setGender(gender);
        index.loadFile("personalRelationships.xml");
        relationships = index.getRelationships();
    }

    @Override
    public boolean confirm() {
        if (!isOkPressed()) {
            // When OK was not pressed, the dates cached at construction are set through a
            // RelationshipRecord on the element; the method returns false in both branches.
            RelationshipRecord record = new RelationshipRecord(relationshipElement);
            record.setFirstDate(firstDate);
            record.setSecondDate(secondDate);
        }
        return false;
    }

    private void populateRelationships(JComboBox jCombo) {
        // Loads its own index rather than reusing relationships, then reselects the element's
        // stored who-with and description so that refilling the combo keeps the current choice.
        PersonalRelationshipIndex index = new PersonalRelationshipIndex();
        index.setGender(gender);
        index.loadFile("personalRelationships.xml");
        List<PersonalRelationship> personalRelationships = index.getRelationships();
        helper.populateComboBox(jCombo, personalRelationships);
        populateWhoWith(relationshipElement);
        populateRelationship(relationshipElement);
    }

    private void focusColumn(int col) {
        // Columns 3 to 6 map to the relationship, who-with, start date and end date editors; any
        // other value shows an error and focuses nothing.
        switch (col) {
            case 3:
                relationshipBox.requestFocus(true);
                break;
            case 4:
                whoWithBox.requestFocus(true);
                break;
            case 5:
                startDateField.requestFocus(true);
                break;
            case 6:
                endDateField.requestFocus(true);
                break;
            default:
                Messages.showError(col + " is not a valid column");
                break;
        }
    }

    private void populateWhoWith(Element personalRelationship) {
        helper.selectItem(whoWithBox,
                XmlUtils.getChildText(personalRelationship, NodeName.name.getNodeName()));
    }

    private void populateRelationship(Element personalRelationship) {
        String description = XmlUtils.getChildText(personalRelationship,
                NodeName.description.getNodeName());
        helper.selectItem(relationshipBox, description);
    }

    private void loadFromElement(Element personalRelationship) {

        populateRelationship(personalRelationship);
        populateWhoWith(personalRelationship);

        // Each StoryDate is built from the element's startDate or endDate child so that the fields
        // open on the stored values.
        StoryDate start = new StoryDate(XmlUtils.getFirstChild(personalRelationship,
                NodeName.startDate.getNodeName()));
        startDateField.setStoryDate(start);
        StoryDate end = new StoryDate(XmlUtils.getFirstChild(personalRelationship,
                NodeName.endDate.getNodeName()));
        endDateField.setStoryDate(end);

    }

    private void loadDates(Element element) {
        // Only the two dates are kept; confirm later uses them.
        RelationshipRecord relationship = new RelationshipRecord(element);
        firstDate = relationship.getFirstDate();
        secondDate = relationship.getSecondDate();
    }

    public void setGender(Gender gender) {
        // Stores the gender first because loadRelationships and populateRelationships both pass it
        // to the index.
        this.gender = gender;
        loadRelationships();
        populateRelationships(relationshipBox);
    }

    private DateField createStartDateField() {
        // The key must equal the one onEvent matches, or published date changes never reach this
        // field.
        return new DateField("DATE_KEY_PERSONAL_RELATIONSHIP_START",
                Utils.translate("START DATE"), "dd MMM yyyy", false);
    }

    private DateField createEndDateField() {
        return new DateField("DATE_KEY_PERSONAL_RELATIONSHIP_END",
                Utils.translate("END DATE"), "dd MMM yyyy", false);
    }

    @Override
    public void onEvent(Object event) {
        // Other event types and other date keys are ignored, so changes meant for other date
        // fields leave this dialog untouched.
        if (event instanceof DateChangeEvent) {
            final String dateKey = ((DateChangeEvent) event).getDateKey();
            switch (dateKey) {
                case "DATE_KEY_PERSONAL_RELATIONSHIP_START":
                    startDateField.setStoryDate(((DateChangeEvent) event).getStoryDate());
                    break;
                case "DATE_KEY_PERSONAL_RELATIONSHIP_END":
                    endDateField.setStoryDate(((DateChangeEvent) event).getStoryDate());
                    break;
                default:
                    break;
            }
        }
    }

}
