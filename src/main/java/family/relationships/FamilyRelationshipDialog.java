/*
 * Edits one family relationship XML element in a dialog with a relationship-name combo, a person
 * combo and start and end date fields. The constructor builds and lays out the components, then
 * loads the relationship definitions and fills both combos. It then focuses the field for the
 * table column that was clicked, selects the element's current values, snapshots its dates and
 * subscribes to date change events. DateChangeEvents carrying this dialog's two date keys update
 * the fields. applyChanges writes person, description and dates back into the element. confirm
 * restores the snapshot dates when OK was not pressed.
 */
package family.relationships;

import app.export.fonts.ComponentFactory;

import app.character.Gender;

import app.model2.RelationshipComboBoxHelper;
import app.model2.Relationship;

import app.characters.ItemNode;

import date.DateChangeEvent;
import date.DateField;
import date.StoryDate;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import app.events3.ElementUpdatedEvent;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;

import language.Utils;

import message.Messages;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.xml.NodeName;

import xmlutils.XmlUtils;

public class FamilyRelationshipDialog extends DialogPanel implements EventSubscriber {
    private DateField startDateField;
    private DateField endDateField;
    private JComboBox relationshipBox;
    private JComboBox personBox;
    private Gender gender = null;
    private final RelationshipComboBoxHelper comboHelper;
    private final Element relationshipElement;
    /**
     * Definitions whose order must match the relationship combo's items, because applyChanges maps
     * the combo's selected index into this list.
     */
    private List<FamilyRelationship> relationships;
    private StoryDate originalStart = null;
    private StoryDate originalEnd = null;
    public FamilyRelationshipDialog(ItemNode storyData, Element relationship, String name, int col) {
        super(Utils.translate("EDIT FAMILY RELATIONSHIP FOR {0}", name), DialogScreen.FamilyRelationshipEditor);
        relationshipElement = relationship;
        initLayout();
        attachToHost();
        RelationshipLookup relationshipLookup = new RelationshipLookup();
        // Neuter disables gender filtering, and loadRelationshipNames sees a null gender here,
        // which also includes everything, so list and combo start from the same set.
        relationships = relationshipLookup.getAllRelationships();
        loadRelationshipNames(relationshipBox);
        comboHelper = new RelationshipComboBoxHelper();
        comboHelper.populateComboBoxFromStory(personBox, storyData);
        // A blank first entry lets the user pick no person.
        personBox.insertItemAt("", 0);
        focusColumn(col);
        loadRelationship(relationshipElement);
        // The dates are captured before any edit so that confirm can put them back on cancel.
        loadDates(relationship);
        subscribeToEvents();
    }
    private void subscribeToEvents() {
        EventBus.subscribe(DateChangeEvent.class, this);
    }
    private void initLayout() {
        relationshipBox = ComponentFactory.createComboBoxInstance();
        personBox = ComponentFactory.createComboBoxInstance();
        startDateField = createStartDateField();
        endDateField = createEndDateField();
        relationshipBox.setEditable(true);
        relationshipBox.setBorder(BorderFactory.createTitledBorder(Utils.translate("RELATIONSHIP")));
        personBox.setEditable(true);
        personBox.setBorder(BorderFactory.createTitledBorder(Utils.translate("WHO WITH")));
    }
    private void attachToHost() {
        setLayout(new MigLayout("nogrid", "[grow]", ""));
        add(relationshipBox, "hmax 55,growx");
        add(personBox, "hmax 55,growx,wrap");
        add(startDateField, "growx");
        add(endDateField, "growx, wrap");
    }
    private void loadDates(Element element) {
        Relationship relationship = new Relationship(element);
        originalStart=relationship.getStartDate();
        originalEnd=relationship.getEndDate();
    }
    /**
     * Returns the same element the dialog was built with, now modified. An index of 0 or more
     * means an entry was picked from the list, so its display name is used. A selected index of -1
     * means the user typed into the editable combo, so the editor's text is used instead. For
     * example, typed "Godmother" gives index -1, and the normalized editor text is stored as the
     * description.
     */
    public Element applyChanges() {
        XmlUtils.setText(relationshipElement, NodeName.name.getNodeName(), (String) personBox.getSelectedItem());
        int index = relationshipBox.getSelectedIndex();
        String relationshipName;
        if (index >= 0) {
            relationshipName = relationships.get(index).getDisplayName();
        } else {
            relationshipName = (String) relationshipBox.getEditor().getItem();
        }
        relationshipName =comboHelper.normalizeName(relationshipName);
        XmlUtils.setText(relationshipElement, NodeName.description.getNodeName(), relationshipName);
        XmlUtils.setDate(relationshipElement, startDateField.getDate(), startDateField.getDateFormat(), NodeName.startDate.getNodeName());
        XmlUtils.setDate(relationshipElement, endDateField.getDate(), endDateField.getDateFormat(), NodeName.endDate.getNodeName());

        return relationshipElement;
    }
    /**
     * Returns false whether or not OK was pressed.
     */
    @Override public boolean confirm() {
        if(!isOkPressed()) {
            // restore the dates the relationship had when the dialog opened
            Relationship relationship = new Relationship(relationshipElement);
            relationship.setStartDate(originalStart);
            relationship.setEndDate(originalEnd);
            // Publishing the update lets listeners redisplay the restored dates.
            EventBus.publish(new ElementUpdatedEvent(relationshipElement));
        }
        return false;
    }


    /**
     * The combo is filtered by the current gender field, and a null gender includes every
     * definition in the file.
     */
    private void loadRelationshipNames(JComboBox jCombo) {
        FamilyRelationshipIndex set = new FamilyRelationshipIndex();
        set.setGender(gender);
        set.load("familyRelationships.xml");
        List relationships = set.getRelationships();
        new RelationshipComboBoxHelper().populateComboBox(jCombo, relationships);
    }
    /**
     * Column numbers are the relationship table's: 3 relationship, 4 person, 5 start date, 6 end
     * date. Any other value shows an error and focuses nothing.
     */
    private void focusColumn(int col) {
        switch (col) {
            case 3:
                relationshipBox.requestFocus(true);
                break;
            case 4:
                personBox.requestFocus(true);
                break;
            case 5:
                startDateField.requestFocus(true);
                break;
            case 6:
                endDateField.requestFocus(true);
                break;
            default:
                Messages.showError(Utils.translate("{0} IS NOT A VALID COLUMN", col));
                break;
        }
    }
    /**
     * Selects the element's description and person in the combos and builds each date field from
     * the element's startDate and endDate children.
     */
    private void loadRelationship(Element relationship) {
        String description = XmlUtils.getChildText(relationship, NodeName.description.getNodeName());
        comboHelper.selectItem(relationshipBox, description);
        String name = XmlUtils.getChildText(relationship, NodeName.name.getNodeName());
        comboHelper.selectItem(personBox, name);
        startDateField.setStoryDate(new StoryDate(XmlUtils.getFirstChild(relationship, NodeName.startDate.getNodeName())));
        endDateField.setStoryDate(new StoryDate(XmlUtils.getFirstChild(relationship, NodeName.endDate.getNodeName())));
    }
    /**
     * The gender must be non-null, since RelationshipLookup.loadRelationships rejects null. The
     * list and the combo are reloaded with the same gender so their indexes stay aligned, and the
     * element's description is selected again because repopulating the combo loses the selection.
     */
    public void setGender(Gender gender) {
        this.gender = gender;
        relationships.clear();
        RelationshipLookup relationshipLookup = new RelationshipLookup();
        relationships = relationshipLookup.loadRelationships(this.gender);
        loadRelationshipNames(relationshipBox);
        String description = XmlUtils.getChildText(relationshipElement, NodeName.description.getNodeName());
        comboHelper.selectItem(relationshipBox, description);
    }
    private DateField createStartDateField() {
        // This key must match the case label in onEvent so that picked dates reach this field.
        return new DateField("DATE_KEY_FAMILY_RELATIONSHIP_START",Utils.translate("START DATE"),
                "dd MMM yyyy", false);
    }
    private DateField createEndDateField() {
        return new DateField("DATE_KEY_FAMILY_RELATIONSHIP_END",Utils.translate("END DATE"),
                "dd MMM yyyy", false);
    }
    /**
     * Events with any other date key are ignored, so date pickers belonging to other dialogs do
     * not change these fields.
     */
    @Override public void onEvent(Object event) {
        if (event instanceof DateChangeEvent) {
            String dateKey = ((DateChangeEvent) event).getDateKey();
            switch (dateKey) {
                case "DATE_KEY_FAMILY_RELATIONSHIP_START":
                    startDateField.setStoryDate(((DateChangeEvent) event).getStoryDate());
                    break;
                case "DATE_KEY_FAMILY_RELATIONSHIP_END":
                    endDateField.setStoryDate(((DateChangeEvent) event).getStoryDate());
                    break;
            }
        }
    }
}
