/*
 * Edits one relationship element in a dialog with two editable combo boxes, one for the kind of
 * relationship and one for who or what it is with, plus start and end date fields. The constructor
 * builds the widgets, fills the first combo from otherRelationships.xml and the second from the
 * story data, selects the element's current values and focuses the field for the clicked column.
 * commitChanges writes the edited values back into that same element. Date changes arrive through
 * DateChangeEvent on the event bus.
 */
package app.relationship.ui;

import app.characters.ItemNode;

import app.export.fonts.ComponentFactory;

import app.model2.RelationshipComboBoxHelper;

import app.model2.RelationshipDisplayable;

import app.xml.NodeName;

import date.DateChangeEvent;

import date.DateField;

import date.StoryDate;

import dialogs.DialogPanel;

import dialogs.DialogScreen;

import file.FileUtils;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;

import language.Utils;

import message.Messages;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public class PersonalRelationshipDialog extends DialogPanel implements EventSubscriber
{
    private DateField endDatePicker;
    private DateField startDatePicker;
    private JComboBox relationshipCombo;
    private JComboBox whoCombo;
    /**
     * The live DOM element of the table row; commitChanges changes it in place rather than
     * building a copy.
     */
    private final Element element;
    private final RelationshipComboBoxHelper helper = new RelationshipComboBoxHelper();


    /**
     * col is the table column that was clicked, 3 to 6. The widgets must exist before attachToHost
     * adds them. populateFields runs after populateCombo, because populateCombo clears the
     * selection to -1 and would otherwise undo the chosen values.
     */
    public PersonalRelationshipDialog(ItemNode storyData, Element relationship, String name, int col)
    {
        super(Utils.translate("EDIT OTHER RELATIONSHIP FOR {0}", name), DialogScreen.OtherRelationshipEditor);
        this.element = relationship;
        initLayout();
        attachToHost();
        loadRelationships();
        populateCombo(relationshipCombo);
        helper.populateComboBoxFromStory(whoCombo, storyData);
        // The blank entry at index 0 lets the user choose nobody.
        whoCombo.insertItemAt("", 0);
        focusColumn(col);
        populateFields(element);
        subscribeToDateEvents();
    }

    private void subscribeToDateEvents()
    {
        EventBus.subscribe(DateChangeEvent.class, this);
    }

    /**
     * Reads the editor text rather than the selected item, so a value typed in but absent from the
     * list is still returned, after the helper normalizes it.
     */
    private String getRelationshipText()
    {
        String result = (String) relationshipCombo.getEditor().getItem();
        return helper.normalizeName(result);
    }

    private String getWhoText()
    {
        String result = (String) whoCombo.getEditor().getItem();
        return helper.normalizeName(result);
    }

    private void initLayout()
    {
        relationshipCombo = ComponentFactory.createComboBoxInstance();
        whoCombo = ComponentFactory.createComboBoxInstance();
        startDatePicker = createStartDatePicker();
        endDatePicker = createEndDatePicker();

        relationshipCombo.setEditable(true);
        relationshipCombo.setBorder(BorderFactory.createTitledBorder(Utils.translate("RELATIONSHIP")));
        whoCombo.setEditable(true);
        whoCombo.setBorder(BorderFactory.createTitledBorder(Utils.translate("WHO OR WHAT WITH")));
    }

    private void attachToHost()
    {
        setLayout(new MigLayout("nogrid", "[grow]", ""));
        add(relationshipCombo, "hmax 55,growx");
        add(whoCombo, "hmax 55,growx,wrap");
        add(startDatePicker, "growx");
        add(endDatePicker, "growx, wrap");
    }

    /**
     * commit changes to the DOM model and returns the new element
     *
     * @return the new/changed element
     */
    public Element commitChanges()
    {
        XmlUtils.setText(element, NodeName.name.getNodeName(), (String) whoCombo.getSelectedItem());
        XmlUtils.setText(element, NodeName.description.getNodeName(), getRelationshipText());
        // This overwrites the name child written two lines above, so the normalized editor text is
        // the value that remains.
        XmlUtils.setText(element, NodeName.name.getNodeName(), getWhoText());
        // Each date is stored using the format of its own picker.
        XmlUtils.setDate(element, startDatePicker.getDate(), startDatePicker.getDateFormat(), NodeName.startDate.getNodeName());
        XmlUtils.setDate(element, endDatePicker.getDate(), endDatePicker.getDateFormat(), NodeName.endDate.getNodeName());

        return element;
    }

    private void loadRelationships()
    {
        OtherRelationshipIndex set = new OtherRelationshipIndex();
        set.load("otherRelationships.xml");
    }

    /**
     * When the file is missing, an error is shown and the combo stays empty. In both branches the
     * selection is cleared afterwards, so no entry looks chosen until populateFields runs.
     */
    private void populateCombo(JComboBox jCombo)
    {
        if (!FileUtils.exists("otherRelationships.xml"))
        {
            Messages.showError(Utils.translate("CANNOT FIND FILE {0}", "otherRelationships.xml"));
        }
        else
        {
            OtherRelationshipIndex set = new OtherRelationshipIndex();
            set.load("otherRelationships.xml");

            List<RelationshipDisplayable> relationships = set.getRelationships();
            helper.populateComboBox(jCombo, relationships);
        }

        jCombo.setSelectedIndex(-1);
    }

    /**
     * The numbers follow RelationshipTableModel's columns: 3 relationship, 4 who or what, 5 start
     * date, 6 end date. Any other value shows an error and focuses nothing.
     */
    private void focusColumn(int col)
    {
        switch (col)
        {
            case 3:
                relationshipCombo.requestFocus(true);
                break;
            case 4:
                whoCombo.requestFocus(true);
                break;
            case 5:
                startDatePicker.requestFocus(true);
                break;
            case 6:
                endDatePicker.requestFocus(true);
                break;
            default:
                Messages.showError(Utils.translate("{0} IS NOT A VALID COLUMN", col));
        }
    }

    /**
     * The description selects the relationship combo and the name selects the who combo. Each date
     * field is built from the startDate or endDate child element.
     */
    private void populateFields(Element relationship)
    {
        String description = XmlUtils.getChildText(relationship, NodeName.description.getNodeName());
        helper.selectItem(relationshipCombo, description);
        helper.selectItem(whoCombo, XmlUtils.getChildText(relationship, NodeName.name.getNodeName()));
        startDatePicker.setStoryDate(new StoryDate(XmlUtils.getFirstChild(relationship, NodeName.startDate.getNodeName())));
        endDatePicker.setStoryDate(new StoryDate(XmlUtils.getFirstChild(relationship, NodeName.endDate.getNodeName())));
    }

    private DateField createStartDatePicker()
    {
        // The key string must equal a case label in onEvent so that the picker receives its
        // events. Dates use the pattern dd MMM yyyy.
        return new DateField("DATE_KEY_OTHER_RELATIONSHIP_START", Utils.translate("START DATE"), "dd MMM yyyy", false);
    }

    private DateField createEndDatePicker()
    {
        return new DateField("DATE_KEY_OTHER_RELATIONSHIP_END", Utils.translate("END DATE"), "dd MMM yyyy", false);
    }

    @Override
    public void onEvent(Object event)
    {
        if (event instanceof DateChangeEvent)
        {
            String dateKey = ((DateChangeEvent) event).getDateKey();
            // Events whose key matches neither picker are ignored.
            switch (dateKey)
            {
                case "DATE_KEY_OTHER_RELATIONSHIP_START":
                    startDatePicker.setStoryDate(((DateChangeEvent) event).getStoryDate());
                    break;
                case "DATE_KEY_OTHER_RELATIONSHIP_END":
                    endDatePicker.setStoryDate(((DateChangeEvent) event).getStoryDate());
                    break;
            }
        }
    }
}
