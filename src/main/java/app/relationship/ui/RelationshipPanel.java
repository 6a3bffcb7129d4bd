/*
 * Shows a character's other relationships in a table backed by RelationshipTableModel, with a
 * button that adds an empty row. A click acts by column: 0 deletes the row, 1 and 2 move it up or
 * down, and 3 to 6 open PersonalRelationshipDialog. After each handled click an
 * ElementUpdatedEvent is published for the parent of the model's root. load must be called first,
 * because it supplies both the character name and the XML root.
 */
package app.relationship.ui;

import app.characters.Character;
import app.characters.ItemNode;

import app.events3.ElementUpdatedEvent;

import app.export.fonts.ComponentFactory;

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

public class RelationshipPanel extends JPanel
{
    private JTable table;
    private JButton addButton;
    private JScrollPane scrollPane;
    /**
     * Stays null until load runs; editRelationship reads the name from it, so a cell edit before
     * load cannot proceed.
     */
    private Character character = null;
    private final RelationshipTableModel tableModel;
    private final ItemNode storyData;

    /**
     * Creates the panel listing the other relationships
     */
    public RelationshipPanel(ItemNode storyData)
    {
        this.storyData = storyData;
        initComponents();
        layoutComponents();
        // The model is created after initComponents even though the add button's listener uses it.
        // The lambda reads the field only when the button is clicked, so by then it is set.
        this.tableModel = new RelationshipTableModel();
        configureTable();
    }

    private void initComponents()
    {
        scrollPane = ComponentFactory.createScrollPane();
        table = ComponentFactory.createTable();
        addButton = ComponentFactory.createFontIconButton(FontAwesome.PLUS, "Add Other Relationship", Utils.translate("ADD NEW RELATIONSHIP"));

        setBorder(null);
        table.setRequestFocusEnabled(false);
        scrollPane.setViewportView(table);
        addButton.addActionListener(evt -> tableModel.addRow());
    }

    private void layoutComponents()
    {
        setLayout(ComponentFactory.createMigLayout("", "[][grow,fill]0", "[][grow,fill]0[]0"));
        add(addButton, "align left,wrap");
        add(scrollPane, "span x, grow 100,wrap");
        add(ComponentFactory.createEmptyLabel(), "wrap");
    }

    private void publishChange()
    {
        // The event carries the parent of the otherRelationships element, so listeners receive the
        // element that owns the list rather than the list itself.
        EventBus.publish(new ElementUpdatedEvent((Element) tableModel.getRoot().getParentNode()));
    }

    private void loadDetails(Element element)
    {
        character = new Character(element);
    }

    private void configureTable()
    {
        table.setModel(tableModel);
        table.getTableHeader().setReorderingAllowed(false);
        table.setRowHeight(PlatformUtils.getRowHeight());

        // the "UP" column
        TableColumn col = table.getColumnModel().getColumn(1);
        col.setPreferredWidth(50);
        col.setMaxWidth(60);

        // the "DOWN" column
        col = table.getColumnModel().getColumn(2);
        col.setPreferredWidth(50);
        col.setMaxWidth(60);

        // sets the "delete" column
        col = table.getColumnModel().getColumn(0);
        col.setPreferredWidth(50);
        col.setMaxWidth(60);

        // set width of who or what with column
        col = table.getColumnModel().getColumn(4);
        col.setPreferredWidth(90);

        // set width of relationship column
        col = table.getColumnModel().getColumn(3);
        col.setPreferredWidth(90);

        // the start date column
        col = table.getColumnModel().getColumn(5);
        col.setPreferredWidth(0);

        // the end date column
        col = table.getColumnModel().getColumn(6);
        col.setPreferredWidth(90);

        // add listeners
        SelectionHandler listener = new SelectionHandler(table, tableModel);
        // Listening to the column selection model as well means that clicking another column in
        // the same selected row still fires valueChanged, for example clicking UP after a row was
        // selected through its END DATE cell.
        table.getSelectionModel().addListSelectionListener(listener);
        table.getColumnModel().getSelectionModel().addListSelectionListener(listener);
    }

    public class SelectionHandler implements ListSelectionListener
    {
        final JTable table;
        final RelationshipTableModel model;

        SelectionHandler(JTable table, RelationshipTableModel model)
        {
            this.table = table;
            this.model = model;
        }

        @Override
        public void valueChanged(ListSelectionEvent e)
        {
            int row = table.getSelectedRow();
            // getSelectedRow returns -1 when nothing is selected. Intermediate events while the
            // selection is still adjusting are skipped, so a drag acts only once.
            if (isValidRow(row) && !e.getValueIsAdjusting())
            {
                int col = table.getSelectedColumn();
                switch (col)
                {
                    // delete
                    case 0:
                        model.deleteRow(row);
                        // The selection is cleared after a delete so it does not point at the row
                        // that has shifted into that index.
                        table.clearSelection();
                        break;
                    // the "UP" column
                    case 1:
                        // The first row cannot move up. Otherwise the selection follows the row,
                        // for example from row 2 to row 1.
                        if (row > 0)
                        {
                            model.moveRowUp(row);
                            table.setRowSelectionInterval(row - 1, row - 1);
                        }
                        break;
                    // the "DOWN" column
                    case 2:
                        // The last row cannot move down: with 3 rows, row 2 fails the check
                        // because 3 is not less than 3.
                        if (row + 1 < model.countRows())
                        {
                            model.moveRowDown(row);
                            table.setRowSelectionInterval(row + 1, row + 1);
                        }
                        break;
                    // edit the other relationship
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        editRelationship(row, col);
                        break;
                }
                // This publishes even when a move was refused at the top or bottom of the list.
                publishChange();
            }
        }
    }

    private void editRelationship(int row, int col)
    {
        // The dialog edits the row's element directly. Changes are committed only when
        // isOkPressed returns true.
        PersonalRelationshipDialog dialog = new PersonalRelationshipDialog(storyData, tableModel.getElementAt(row), character.getName(""), col);
        dialog.setVisible(true);

        if (dialog.isOkPressed())
        {
            // commitChanges returns the same element the dialog was given, and replaceRow puts it
            // back at the same index.
            Element relationshipElement = dialog.commitChanges();
            tableModel.replaceRow(row, relationshipElement);
            publishChange();
        }
        // Clearing the selection lets a click on the same cell open the dialog again.
        table.clearSelection();
    }

    private boolean isValidRow(int row)
    {
        boolean valid = true;
        // Rejects negative rows such as the -1 reported when nothing is selected.
        if (row < 0 || row > tableModel.countRows())
        {
            valid = false;
        }
        return valid;
    }

    public void load(Element element)
    {
        // The character is built before the model root is set, so the name is ready before any row
        // can be clicked.
        loadDetails(element);
        tableModel.setRoot(element);
    }
}
