/*
 * Shows a character's family relationships as a table below an add button. The table works as an
 * action grid: selecting a cell in columns 0 to 2 deletes the row or moves it up or down, and
 * selecting a cell in columns 3 to 6 opens FamilyRelationshipDialog for that row. setRelationships
 * must run before any click, because the handlers use familyInfo and the model's root. Changes are
 * announced by publishing an ElementUpdatedEvent for the element given to setRelationships.
 */
package family.relationships;

import app.export.fonts.ComponentFactory;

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

public class RelationshipPanel extends JPanel {

    private JTable table;
    private JButton addButton;
    private JScrollPane scrollPane;
    private Character familyInfo = null;
    private final RelationshipTableModel model;
    /**
     * The gender passed to each dialog so it can filter relationship names; setRelationships takes
     * it from the character, and setGender can override it.
     */
    private Gender gender = null;
    private final ItemNode storyData;

    public RelationshipPanel(ItemNode storyData) {

        this.storyData=storyData;
        createComponents();
        layoutComponents();
        // set the model
        model = new RelationshipTableModel();
        configureTable();
    }

    private void createComponents() {
        scrollPane = ComponentFactory.createScrollPane();
        table = ComponentFactory.createTable();
        addButton = ComponentFactory.createFontIconButton(FontAwesome.PLUS, "Add Family Relationship", Utils.translate("ADD NEW RELATIONSHIP"));
        addButton.addActionListener(evt -> onAddClicked(evt));

        // and set them up
        setBorder(null);
        table.setRequestFocusEnabled(false);
        scrollPane.setViewportView(table);
    }

    private void layoutComponents() {
        // Use MigLayout to position the "Add" button and the table
        setLayout(ComponentFactory.createMigLayout("", "[][grow,fill]0", "[][grow,fill]0[]0"));
        // the add button and scrollpane
        add(addButton, "align left,wrap");
        add(scrollPane, "span x, grow 100,wrap");
        add(ComponentFactory.createEmptyLabel(), "wrap");
    }

    private void onAddClicked(ActionEvent evt) {
        model.addRelationship();
        notifyChanged();
    }

    private void configureTable() {
        // set the table model
        table.setModel(model);
        table.getTableHeader().setReorderingAllowed(false);
        table.setRowHeight(PlatformUtils.getRowHeight());
        // Columns 0 to 2 hold only icons, so they are kept narrow and capped at 60.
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
        // keep the description cell bigger
        col.setPreferredWidth(90);

        col = table.getColumnModel().getColumn(5);
        col.setPreferredWidth(0);
        col = table.getColumnModel().getColumn(6);
        col.setPreferredWidth(90);
        // One listener is attached to both the row and the column selection models, so that moving
        // to another cell in the same row still fires an event.
        RelationshipSelectionListener listener =
                new RelationshipSelectionListener(table, model);
        table.getSelectionModel().addListSelectionListener(listener);
        table.getColumnModel().getSelectionModel().addListSelectionListener(listener);
    }
    public class RelationshipSelectionListener implements ListSelectionListener {
        final JTable table;
        final RelationshipTableModel model;
        RelationshipSelectionListener(JTable table, RelationshipTableModel model) {
            this.table = table;
            this.model = model;
        }

        /**
         * Acts only once the selection has settled, and only for a row accepted by isValidRow.
         * Clearing or moving the selection inside a handler fires further events; those come back
         * with row -1 or a non-actionable column and do nothing here.
         */
        @Override public void valueChanged(ListSelectionEvent e) {
            int row = table.getSelectedRow();
            if (isValidRow(row)) {
                if (!e.getValueIsAdjusting()) {
                    int col = table.getSelectedColumn();
                    switch (col) {
                        case 0:
                            model.deleteRow(row);
                            table.clearSelection();
                            break;
                        case 1:
                            // The first row cannot move up, and the selection follows the moved
                            // row.
                            if (row > 0) {
                                model.moveUp(row);
                                table.setRowSelectionInterval(row - 1, row - 1);
                            }
                            break;
                        case 2:
                            // The last row cannot move down.
                            if ((row + 1) < model.getRowTotal()) {
                                model.moveDown(row);
                                table.setRowSelectionInterval(row + 1, row + 1);
                            }
                            break;
                        case 4:
                        case 3:
                        case 5:
                        case 6:
                            openEditor(row, col);
                            break;
                    }
                }
            }
            // Runs on every selection event, including adjusting ones and ones with no valid row.
            notifyChanged();
        }
    }

    /**
     * familyInfo must already be set by setRelationships, since its name titles the dialog.
     * Clearing the selection afterwards makes the next click on the same cell a selection change,
     * which opens the editor again.
     */
    private void openEditor(int row, int col) {
        FamilyRelationshipDialog dialog = new FamilyRelationshipDialog(storyData, model.getRelationshipElement(row), familyInfo.getName(""), col);
        dialog.setGender(gender);
        dialog.setVisible(true);
        // Changes are written to the element only when isOkPressed is true after setVisible
        // returns.
        if (dialog.isOkPressed()) {
            model.replaceRelationship(row, dialog.applyChanges());
            notifyChanged();
        }
        table.clearSelection();
    }

    /**
     * The model's root is the familyRelationships child, so its parent is the element given to
     * setRelationships. This needs a root to be set, because getParentNode is called on it.
     */
    private void notifyChanged() {
        EventBus.publish(new ElementUpdatedEvent((Element) model.getRoot().getParentNode()));
    }
    /**
     * Rejects -1, which means nothing is selected, and any row greater than the row total.
     */
    private boolean isValidRow(int row) {
        boolean valid = true;
        if (row < 0 || row > model.getRowTotal()) {
            valid = false;
        }
        return valid;
    }
    /**
     * The element is both wrapped as a Character, to get name and gender, and handed to the model,
     * which finds its familyRelationships child.
     */
    public void setRelationships(Element element) {
        familyInfo = new Character(element);
        setGender(familyInfo.getGender());
        model.setRoot(element);
    }
    public void setGender(Gender gender) {
        this.gender = gender;
    }
}
