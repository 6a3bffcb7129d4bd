package app.story.relationships;

import app.character.Gender;

import app.characters.Character;
import app.characters.ItemNode;

import app.events3.ElementUpdatedEvent;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import jiconfont.icons.font_awesome.FontAwesome;

import language.Utils;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import utils.PlatformUtils;

import app.export.fonts.ComponentFactory;

/**
 * A UI for editing and viewing the personal relationships that characters have.
 *
 */
public final class PersonalRelationshipPanel extends JPanel {

    /**
     * Clicks are handled through the selection listeners rather than cell editors, since the model
     * keeps every cell read-only.
     */
    private JTable table;
    private JButton addButton;
    private JScrollPane scrollPane;
    private Character relationshipHolder = null;
    private final PersonalRelationshipTableModel model;
    private Gender gender = null;
    private final ItemNode storyData;

    public PersonalRelationshipPanel(ItemNode storyData) {
        this.storyData = storyData;
        createComponents();
        layoutComponents();
        // setGender only stores the value, so it can run before the model exists.
        setGender(Gender.Unknown);
        model = new PersonalRelationshipTableModel();
        // Needs the model, so it must come after the model is created.
        configureTable();
    }

    /**
     * Create the components of the panel.
     */
    private void createComponents() {
        setBorder(null);

        scrollPane = ComponentFactory.createScrollPane();
        table = ComponentFactory.createTable();
        addButton = ComponentFactory.createFontIconButton(
                FontAwesome.PLUS,
                "Add Personal Relationship",
                Utils.translate("ADD NEW RELATIONSHIP"));

        table.setRequestFocusEnabled(false);
        scrollPane.setViewportView(table);

        addButton.addActionListener((ActionEvent evt) -> {
            onAddClicked(evt);
        });
    }

    private void layoutComponents() {
        setLayout(ComponentFactory.createMigLayout(
                "",
                "[][grow,fill]0",
                "[][grow,fill]0[]0"));
        add(addButton, "align left,wrap");
        add(scrollPane, "span x, grow 100,wrap");
        add(ComponentFactory.createEmptyLabel(), "wrap");
    }

    private void configureTable() {
        table.setModel(model);
        table.getTableHeader().setReorderingAllowed(false);
        table.setRowHeight(PlatformUtils.getRowHeight());

        //up column we use an icon so adjust the size accordingly
        TableColumn col = table.getColumnModel().getColumn(1);
        col.setPreferredWidth(50);
        col.setMaxWidth(60);
        col = table.getColumnModel().getColumn(2);
        col.setPreferredWidth(50);
        col.setMaxWidth(60);

        col = table.getColumnModel().getColumn(0);
        col.setPreferredWidth(50);
        col.setMaxWidth(60);

        col = table.getColumnModel().getColumn(4);
        col.setPreferredWidth(90);

        col = table.getColumnModel().getColumn(3);
        col.setPreferredWidth(90);

        col = table.getColumnModel().getColumn(5);
        col.setPreferredWidth(0);

        col = table.getColumnModel().getColumn(6);
        col.setPreferredWidth(90);

        // The same handler listens to both row and column selection, so clicking another cell in
        // the selected row still triggers an action.
        TableSelectionHandler listener = new TableSelectionHandler(table, model);
        table.getSelectionModel().addListSelectionListener(listener);
        table.getColumnModel().getSelectionModel().addListSelectionListener(listener);
    }

    /**
     * Publish any changes to listeners.
     */
    private void publishChange() {
        // The root is the personalRelationships child, so its parent is the element given to
        // setData. This fails unless setData found that child.
        EventBus.publish(new ElementUpdatedEvent(
                (Element) model.getRootElement().getParentNode()));
    }

    /**
     * Handles clicks on the table: deletes, moves or edits the selected row
     * and then publishes the change.
     */
    public class TableSelectionHandler implements ListSelectionListener {

        final JTable table;
        final PersonalRelationshipTableModel model;

        TableSelectionHandler(JTable table, PersonalRelationshipTableModel model) {
            this.table = table;
            this.model = model;
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Selection acts as the click: column 0 deletes, 1 and 2 move, 3 to 6 open the editor.
            // A change is published after every selection event, even one that did nothing.
            int row = table.getSelectedRow();

            if (isValidRow(row) && !e.getValueIsAdjusting()) {
                int col = table.getSelectedColumn();
                switch (col) {
                    case 0:
                        model.deleteRow(row);
                        // Clearing the selection fires another event with row -1, which only
                        // publishes.
                        this.table.clearSelection();
                        break;
                    case 1:
                        // At the top already?
                        if (row > 0) {
                            model.moveUp(row);
                            // Keeps the moved row selected at its new position.
                            table.setRowSelectionInterval(row - 1, row - 1);
                        }
                        break;
                    case 2:
                        // At the bottom already?
                        if (row + 1 < model.getRelationshipCount()) {
                            model.moveDown(row);
                            table.setRowSelectionInterval(row + 1, row + 1);
                        }
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        editCell(row, col);
                        break;
                    default:
                        break;
                }
            }
            publishChange();
        }
    }

    /**
     * This gets called to set the gender of the second person in the
     * relationship.
     *
     * @param gender The gender of the person at the second end of the
     * relationship.
     */
    public void setGender(Gender gender) {
        this.gender = gender;

    }

    private void editCell(int row, int col) {
        // setData must have been called first, since the holder's name is used in the dialog
        // title.
        OtherRelationshipDialog dialog = new OtherRelationshipDialog(storyData,
                model.getRelationshipAt(row),
                this.relationshipHolder.getNameOr(""),
                col);
        dialog.setGender(gender);
        dialog.setVisible(true);
        if (dialog.isOkPressed()) {
            // applyChanges writes the edits into the element before it is put back into the model.
            model.replaceRelationship(row, dialog.applyChanges());
            publishChange();
        }
        this.table.clearSelection();
    }

    /**
     * This gets called to validate the selected row.
     *
     * We allow the selection to be equal to the count.
     *
     * @param row The row to check.
     * @return True if valid.
     */
    private boolean isValidRow(int row) {
        boolean valid = true;
        if (row < 0 || row > model.getRelationshipCount()) {
            valid = false;
        }
        return valid;
    }

    /**
     * Specify the element from which personal relationships are to be extracted.
     *
     * @param element The element hosting the holder for the personal
     * relationships.
     */
    public void setData(Element element) {
        // The character is built first so that its gender can be passed on once the model has the
        // data.
        this.relationshipHolder = new Character(element);
        model.setData(element);
        setGender(this.relationshipHolder.getGender());
    }

    /**
     * Create a new relationship for the character and add it to the character's
     * personal relationships.
     *
     * @param evt The Java event that generated this call.
     */
    private void onAddClicked(ActionEvent evt) {
        model.addRelationship();
        publishChange();
    }

}
