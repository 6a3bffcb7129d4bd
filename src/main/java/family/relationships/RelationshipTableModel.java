/*
 * Presents the familyRelationship elements under a familyRelationships element as table rows,
 * reading and writing the DOM directly with no cached copy. Row i is the i-th element that
 * getElementsByTagName returns on root in document order, re-queried on each call. Add, delete,
 * move and replace change the DOM and then fire a full data change. Columns 0 to 2 are action
 * icons, and 3 to 6 are description, person name, start date and end date. A null root gives zero
 * rows.
 */
package family.relationships;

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

public class RelationshipTableModel  extends AbstractTableModel {
    private static final String nameTag = NodeName.name.getNodeName();
    private static final String relationshipsTag = NodeName.familyRelationships.getNodeName();
    private static final String relationshipTag = NodeName.familyRelationship.getNodeName();
    private Element root = null;
    private final String[] columnNames = { Utils.translate("DELETE"), Utils.translate("UP"), Utils.translate("DOWN"),
    Utils.translate("RELATIONSHIP"), Utils.translate("WHO WITH"), Utils.translate("START DATE"), Utils.translate("END DATE") };

    /**
     * Needs a root. The new element has an empty description, an empty name and empty start and
     * end date children, and is appended, so it becomes the last row.
     */
    public void addRelationship() {
        Element newRelationship = XmlUtils.createElement(root, relationshipTag);
        XmlUtils.setText(newRelationship, NodeName.description.getNodeName(), "");
        XmlUtils.setText(newRelationship, nameTag, "");
        newRelationship.appendChild(XmlUtils.getDateElement(root, NodeName.startDate.getNodeName(), ""));
        newRelationship.appendChild(XmlUtils.getDateElement(root, NodeName.endDate.getNodeName(), ""));
        root.appendChild(newRelationship);
        this.fireTableDataChanged();
    }

    /**
     * A row with blank name and description is removed without asking; any other row needs a Yes
     * in the confirmation dialog.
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
            Element element = getRelationshipElement(row);
            element.getParentNode().removeChild(element);
            this.fireTableDataChanged();
        }
    }

    /**
     * The caller must ensure row + 1 exists, because no null check is made here. replaceChild
     * moves the row's node into its successor's place and detaches the successor, then
     * insertBefore puts the successor in front, swapping the two. For example, with rows A, B and
     * row 0, the first step gives A alone and the second gives B, A.
     */
    public void moveDown(int row) {
        NodeList list = root.getElementsByTagName(relationshipTag);
        Node newChild = list.item(row);
        Node refChild = list.item(row + 1);
        root.replaceChild(newChild, refChild);
        root.insertBefore(refChild, newChild);
        this.fireTableDataChanged();
    }

    /**
     * This is the mirror of moveDown. With rows A, B and row 1, replaceChild puts A where B was
     * and detaches B, then insertBefore places B ahead of A, giving B, A. replaceChild and
     * insertBefore act on root's direct children, so rows must be direct children of root.
     */
    public void moveUp(int row) {
        NodeList list = root.getElementsByTagName(relationshipTag);
        Node newChild = list.item(row);
        Node refChild = list.item(row - 1);
        if (newChild == null) {
            Messages.showError(Utils.translate("CANNOT GET VALUE AT ROW {0}", row));
        } else if (refChild == null) {
            Messages.showError(Utils.translate("CANNOT GET VALUE AT ROW {0}", (row - 1)));
        } else {
            root.replaceChild(refChild, newChild);
            root.insertBefore(newChild, refChild);
            this.fireTableDataChanged();
        }
    }

    /**
     * Returns null when no root is set or, as NodeList.item does, when the row is out of range.
     */
    protected Element getRelationshipElement(int row) {
        Element element = null;
        if (root !=null) {
            NodeList list = root.getElementsByTagName(relationshipTag);
            element = (Element) list.item(row);
        }
        return element;
    }

    /**
     * Icon for columns 0 to 2 lets JTable render the icons themselves; the text columns are
     * String.
     */
    @Override
    public Class getColumnClass(int col) {
        Class clazz = Icon.class;
        switch (col) {
            case 3:
                clazz = String.class;
                break;
            case 4:
                clazz = String.class;
                break;
            case 5:
                clazz = String.class;
                break;
            case 6:
                clazz = String.class;
                break;
        }
        return clazz;
    }
    @Override
    public int getColumnCount() {
        return columnNames.length;
    }
    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }
    protected Element getRoot() {
        return root;
    }

    public int getRowTotal() {
        return getRowCount();
    }
    @Override public int getRowCount() {
        return root!=null ? root.getElementsByTagName(relationshipTag).getLength() : 0;
    }
    /**
     * Icons are rebuilt on every call at 24 pixels in the current UI foreground color. Dates are
     * shown using StoryDate's formatted form.
     */
    @Override public Object getValueAt(int row, int col) {
        Object obj = null;
        if(root!=null) {
            Element relationship  = getRelationshipElement(row);
            switch (col) {
                case 0:
                    obj = IconFontSwing.buildIcon(FontAwesome.TRASH, 24f, CommonColorUtils.getUIForegroundColor());
                    break;
                case 1:
                    obj = IconFontSwing.buildIcon(FontAwesome.ANGLE_UP, 24f, CommonColorUtils.getUIForegroundColor());
                    break;
                case 2:
                    obj = IconFontSwing.buildIcon(FontAwesome.ANGLE_DOWN, 24f, CommonColorUtils.getUIForegroundColor());
                    break;
                case 3:
                    obj = XmlUtils.getText(relationship, NodeName.description.getNodeName());
                    break;
                case 4:
                    obj = XmlUtils.getText(relationship, nameTag);
                    break;
                case 5:
                    Element start = XmlUtils.getFirstChild(relationship, NodeName.startDate.getNodeName());
                    StoryDate startDate = new StoryDate(start);
                    obj = startDate.getFormattedDate();
                    break;
                case 6:
                    Element end = XmlUtils.getFirstChild(relationship, NodeName.endDate.getNodeName());
                    StoryDate endDate = new StoryDate(end);
                    obj = endDate.getFormattedDate();
                    break;
            }
        }
        return obj;
    }
    /**
     * Not reached from table editing, since isCellEditable always returns false. Column 3 uses
     * string concatenation and accepts any object, while columns 4 to 6 cast to String. Columns 0
     * to 2 write nothing, but a cell update is still fired.
     */
    @Override public void setValueAt(Object value, int row, int col) {
        switch (col) {
            case 3:
                XmlUtils.setText(getRelationshipElement(row), NodeName.description.getNodeName(),""+ value);
                break;
            case 4:
                XmlUtils.setText(getRelationshipElement(row), nameTag, (String) value);
                break;
            case 5:
                XmlUtils.setText(getRelationshipElement(row), NodeName.startDate.getNodeName(), (String) value);
                break;
            case 6:
                XmlUtils.setText(getRelationshipElement(row), NodeName.endDate.getNodeName(), (String) value);
                break;
        }
        this.fireTableCellUpdated(row, col);
    }
    /**
     * Dates are not checked, so a row with only dates counts as blank and is deleted without
     * confirmation.
     */
    private boolean isRowBlank(int row) {
        boolean blank = true;
        Element relationship = getRelationshipElement(row);
        if (hasText(XmlUtils.getText(relationship, nameTag))) {
            blank = false;
        }
        if (blank && hasText(XmlUtils.getText(relationship, NodeName.description.getNodeName()))) {
            blank = false;
        }
        return blank;
    }
    private boolean hasText(String text) {
        boolean blank = true;
        if (text != null && text.trim().length() > 0) {
            blank = false;
        }
        return !blank;
    }
    /**
     * All editing goes through the dialog that the panel opens on selection, so cells never enter
     * in-place edit mode.
     */
    @Override public boolean isCellEditable(int row, int col) {
        return false;
    }
    /**
     * Stores the familyRelationships child of the given element, not the element itself.
     */
    public void setRoot(Element root) {
        this.root = XmlUtils.getFirstChild(root, relationshipsTag);
        this.fireTableDataChanged();
    }
    /**
     * The given element takes the row's place in root, and the node that was there is removed.
     */
    void replaceRelationship(int row, Element element) {
        NodeList list = root.getElementsByTagName(relationshipTag);
        Node refChild = list.item(row);
        root.replaceChild(element, refChild);
        this.fireTableDataChanged();
    }
}
