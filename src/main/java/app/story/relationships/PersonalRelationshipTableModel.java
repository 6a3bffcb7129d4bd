package app.story.relationships;

import date.StoryDate;

import dialogs.Dialogs;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import jiconfont.icons.font_awesome.FontAwesome;
import jiconfont.swing.IconFontSwing;

import language.Utils;

import message.Messages;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import utils.CommonColorUtils;

import app.xml.NodeName;

import xmlutils.XmlUtils;

/**
 * A table model that handles the display of personal relationships.
 *
 * This model is only used to display personal relationships. It is never
 * editable. Edits to the cells of the table are made in a dedicated dialog and
 * the data stored in this model is updated then.
 */
public class PersonalRelationshipTableModel extends AbstractTableModel {

    /**
     * The currently managed element that holds the known personal
     * relationships.
     */
    private Element relationshipsRoot = null;

    /**
     * The names of the columns to display.
     */
    private final String[] columnNames = {
        Utils.translate("DELETE"), Utils.translate("UP"), Utils.translate("DOWN"),
        Utils.translate("RELATIONSHIP"), Utils.translate("WHO WITH"),
        Utils.translate("START DATE"), Utils.translate("END DATE")
    };

    /**
     * Create a new personal relationship element with default contents and
     * return the new element.
     *
     * @return A new personal relationship element (not added to the DOM)
     */
    public Element createRelationshipElement() {
        // Created through the document of relationshipsRoot but not attached; the caller appends
        // it.
        Element result = XmlUtils.createElement(relationshipsRoot, "personalRelationship");
        XmlUtils.setText(result, NodeName.description.getNodeName(), "");
        XmlUtils.setText(result, "name", "");
        // 50 is also the value isRowBlank treats as untouched, so the two must change together.
        XmlUtils.setInt(result, NodeName.value.getNodeName(), 50);
        result.appendChild(XmlUtils.getDateElement(relationshipsRoot, NodeName.startDate.getNodeName(), ""));
        result.appendChild(XmlUtils.getDateElement(relationshipsRoot, NodeName.endDate.getNodeName(), ""));
        return result;
    }

    public void addRelationship() {
        Element newPersonalRelationship = createRelationshipElement();
        this.relationshipsRoot.appendChild(newPersonalRelationship);
        fireTableDataChanged();
    }

    /**
     * A blank row is removed without asking. Any other row is removed only when the yes/no dialog
     * answers 0.
     */
    public void deleteRow(int row) {
        boolean delete = true;
        if (!isRowBlank(row)) {
            if (Dialogs.yesNoDialog(Utils.translate("DELETE THIS RELATIONSHIP?"),
                    Utils.translate("DELETE RELATIONSHIP")) != JOptionPane.YES_OPTION) {
                delete = false;
            }
        }
        if (delete) {
            Element element = getRelationshipAt(row);
            element.getParentNode().removeChild(element);
            this.fireTableDataChanged();
        }
    }

    /**
     * Swaps row and row + 1. There is no bounds check here, so the caller must make sure row + 1
     * exists.
     */
    public void moveDown(int row) {
        NodeList list = relationshipsRoot.getElementsByTagName("personalRelationship");
        Node newChild = list.item(row);
        Node refChild = list.item(row + 1);
        // replaceChild moves the upper node into the lower one's place, then insertBefore puts the
        // lower node ahead of it. Rows A, B thus become B, A.
        this.relationshipsRoot.replaceChild(newChild, refChild);
        this.relationshipsRoot.insertBefore(refChild, newChild);
        fireTableDataChanged();
    }

    /**
     * Swaps row and row - 1. A missing node at either position shows an error and leaves the order
     * unchanged.
     */
    public void moveUp(int row) {
        NodeList list = relationshipsRoot.getElementsByTagName("personalRelationship");
        Node newChild = list.item(row);
        Node refChild = list.item(row - 1);
        if (newChild == null) {
            Messages.showError("Cannot get value at row " + row);
        } else if (refChild == null) {
            Messages.showError("Cannot get value at row " + (row - 1));
        } else {
            this.relationshipsRoot.replaceChild(refChild, newChild);
            this.relationshipsRoot.insertBefore(newChild, refChild);
            fireTableDataChanged();
        }
    }

    /**
     * Get the personal relationship for the given row.
     *
     * @param row The row for which we want the personal relationship.
     * @return The personal relationship at the given row
     */
    protected Element getRelationshipAt(int row) {
        // Rows are personalRelationship elements in document order, matched at any depth below the
        // root. Returns null when no data is set or the row is out of range.
        Element element = null;
        if (relationshipsRoot != null) {
            NodeList list = relationshipsRoot.getElementsByTagName("personalRelationship");
            element = (Element) list.item(row);
        }
        return element;
    }

    @Override
    public Class getColumnClass(int col) {
        // Columns 0 to 2 are the delete, up and down icons; columns 3 to 6 are text.
        switch (col) {
            case 3:
            case 4:
            case 5:
            case 6:
                return String.class;
            default:
                return Icon.class;
        }
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }

    /**
     * Get the root element of the personal relationship tree.
     *
     * @return The personal relationship tree.
     */
    protected Element getRootElement() {
        return relationshipsRoot;
    }

    /**
     * Get the number of rows for this table model.
     *
     * @return The number of rows for this table model
     */
    public int getRelationshipCount() {
        return relationshipsRoot == null ? 0
                : relationshipsRoot.getElementsByTagName("personalRelationship").getLength();
    }

    @Override
    public int getRowCount() {
        return relationshipsRoot != null
                ? relationshipsRoot.getElementsByTagName("personalRelationship").getLength() : 0;
    }

    /**
     * The calling method internally casts the object to the appropriate type -
     * String or Icon.
     *
     * @param row The 0 based row being requested.
     * @param col The 0 based column being request.
     *
     * @return The value at the given row and column.
     */
    @Override
    public Object getValueAt(int row, int col) {
        Object obj = null;
        if (relationshipsRoot != null) {
            Element personalRelationship = getRelationshipAt(row);
            switch (col) {
                //delete
                case 0:
                    obj = IconFontSwing.buildIcon(FontAwesome.TRASH, 24,
                            CommonColorUtils.getUIForegroundColor());
                    break;
                //up
                case 1:
                    obj = IconFontSwing.buildIcon(FontAwesome.ANGLE_UP, 24,
                            CommonColorUtils.getUIForegroundColor());
                    break;
                //down
                case 2:
                    obj = IconFontSwing.buildIcon(FontAwesome.ANGLE_DOWN, 24,
                            CommonColorUtils.getUIForegroundColor());
                    break;
                //description
                case 3:
                    obj = XmlUtils.getText(personalRelationship, NodeName.description.getNodeName());
                    break;
                case 4:
                    obj = XmlUtils.getText(personalRelationship, "name");
                    break;
                case 5:
                    Element start = XmlUtils.getFirstChild(personalRelationship, NodeName.startDate.getNodeName());
                    StoryDate startDate = new StoryDate(start);
                    obj = startDate.getFormattedDate();
                    break;
                case 6:
                    Element end = XmlUtils.getFirstChild(personalRelationship, NodeName.endDate.getNodeName());
                    StoryDate endDate = new StoryDate(end);
                    obj = endDate.getFormattedDate();
                    break;
                default:
                    break;
            }
        }
        return obj;
    }

    private boolean isRowBlank(int row) {
        // A row counts as blank when name and description are empty or whitespace and value is
        // still the default 50. The dates are not checked.
        boolean blank = true;
        Element personalRelationship = getRelationshipAt(row);
        if (!isBlank(XmlUtils.getText(personalRelationship, "name"))) {
            blank = false;
        }
        if (blank && !isBlank(XmlUtils.getText(personalRelationship, NodeName.description.getNodeName()))) {
            blank = false;
        }
        if (blank && XmlUtils.getInt(personalRelationship, NodeName.value.getNodeName()) != 50) {
            blank = false;
        }
        return blank;
    }

    private boolean isBlank(String text) {
        boolean blank = true;
        if (text != null && text.trim().length() > 0) {
            blank = false;
        }
        return blank;
    }

    /**
     * Get whether or not the given cell is editable.
     *
     * None of the cells are editable here; edits are made in a separate
     * dialog.
     *
     * @param row not used in this implementation
     * @param col not used in this implementation
     *
     * @return False for all cells.
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    /**
     * Take the personal relationships held by the given element.
     *
     * @param element The element from which the relationships are extracted
     */
    public void setData(Element element) {
        // If the element has no personalRelationships child, the root is null and the table shows
        // no rows.
        relationshipsRoot = XmlUtils.getFirstChild(element, "personalRelationships");
        fireTableDataChanged();
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        switch (col) {
            case 3:
                // String concatenation turns a null value into the text "null".
                XmlUtils.setText(getRelationshipAt(row), NodeName.description.getNodeName(),
                        "" + value);
                break;
            case 4: {
                XmlUtils.setText(getRelationshipAt(row), "name", (String) value);
                break;
            }
            case 5: {
                XmlUtils.setText(getRelationshipAt(row),
                        NodeName.startDate.getNodeName(), (String) value);
                break;
            }
            case 6: {
                XmlUtils.setText(getRelationshipAt(row),
                        NodeName.endDate.getNodeName(), (String) value);
                break;
            }
            default:
                break;
        }
        // Fired for every column, including columns the switch ignores.
        fireTableCellUpdated(row, col);
    }

    void replaceRelationship(int row, Element element) {
        NodeList list = relationshipsRoot.getElementsByTagName("personalRelationship");
        Node refChild = list.item(row);
        this.relationshipsRoot.replaceChild(element, refChild);
        // Fires a full data change so the table rereads every row.
        fireTableDataChanged();
    }
}
