/*
 * Presents the otherRelationship elements under one root element as table rows. Every access
 * queries the DOM again through getElementsByTagName, so nothing is cached and a row index is the
 * element's position in document order. Columns 0 to 2 show icons, and columns 3 to 6 show the
 * description, the name, the start date and the end date. Each change edits the DOM first and then
 * fires a table event. setRoot picks the root, and while it is null the table has zero rows.
 */
package app.relationship.ui;

import app.xml.NodeName;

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

import xmlutils.XmlUtils;

public class RelationshipTableModel extends AbstractTableModel
{
    /**
     * The otherRelationships element. While it is null, getRowCount returns 0 and getValueAt
     * returns null.
     */
    private Element root = null;
    /**
     * The order of these names must match the column numbers used in getValueAt, setValueAt,
     * getColumnClass and the panel's click handling.
     */
    private final String[] columnNames =
            {
                    Utils.translate("DELETE"),
                    Utils.translate("UP"),
                    Utils.translate("DOWN"),
                    Utils.translate("RELATIONSHIP"),
                    Utils.translate("WHO WHAT WITH"),
                    Utils.translate("START DATE"),
                    Utils.translate("END DATE")
            };

    /**
     * Appends an element with an empty description, an empty name and empty dates to the end of
     * the root, so it becomes the last row. root must already be set.
     */
    public void addRow()
    {
        Element newRelationship = XmlUtils.createElement(root, NodeName.otherRelationship.getNodeName());
        XmlUtils.setText(newRelationship, NodeName.description.getNodeName(), "");
        XmlUtils.setText(newRelationship, NodeName.name.getNodeName(), "");
        newRelationship.appendChild(XmlUtils.getDateElement(root, NodeName.startDate.getNodeName(), ""));
        newRelationship.appendChild(XmlUtils.getDateElement(root, NodeName.endDate.getNodeName(), ""));
        root.appendChild(newRelationship);
        fireTableDataChanged();
    }

    public void deleteRow(int row)
    {
        boolean delete = true;
        // isRowValid is true only when both name and description are blank, and such a row is
        // deleted without asking. Any row with text, for example a name filled in, needs a yes in
        // the confirm dialog first.
        if (!isRowValid(row))
        {
            if (Dialogs.yesNoDialog(Utils.translate("DELETE THIS RELATIONSHIP?"), Utils.translate("DELETE RELATIONSHIP")) != JOptionPane.YES_OPTION)
            {
                delete = false;
            }
        }

        if (delete)
        {
            Element element = getElementAt(row);
            element.getParentNode().removeChild(element);
            fireTableDataChanged();
        }
    }

    public void moveRowDown(int row)
    {
        NodeList list = root.getElementsByTagName(NodeName.otherRelationship.getNodeName());
        Node newChild = list.item(row);
        Node refChild = list.item(row + 1);
        // replaceChild first detaches newChild and puts it where refChild was, then insertBefore
        // puts refChild ahead of it. With A,B,C and row 0 this gives A,C and then B,A,C. Both
        // nodes must be direct children of root, and the caller must ensure row+1 exists.
        root.replaceChild(newChild, refChild);
        root.insertBefore(refChild, newChild);
        fireTableDataChanged();
    }

    public void moveRowUp(int row)
    {
        NodeList list = root.getElementsByTagName(NodeName.otherRelationship.getNodeName());
        Node newChild = list.item(row);
        Node refChild = list.item(row - 1);
        // Out-of-range indexes give null from item, and this is reported as an error instead of
        // reaching the DOM calls.
        if (newChild == null)
        {
            Messages.showError("Cannot get value at row " + row);
        }
        else if (refChild == null)
        {
            Messages.showError("Cannot get value at row " + (row - 1));
        }
        else
        {
            // The swap mirrors moveRowDown. With A,B,C and row 1, replaceChild gives A,C and
            // insertBefore then gives B,A,C.
            root.replaceChild(refChild, newChild);
            root.insertBefore(newChild, refChild);
            fireTableDataChanged();
        }
    }

    /**
     * get element at the row number
     *
     * @param row the row number
     * @return the element at the row number
     */
    protected Element getElementAt(int row)
    {
        Element element = null;

        if (root != null)
        {
            NodeList list = root.getElementsByTagName(NodeName.otherRelationship.getNodeName());
            // NodeList.item returns null for an index outside the list, so a bad row gives null
            // here.
            element = (Element) list.item(row);
        }

        return element;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public Class getColumnClass(int col)
    {
        // Declaring Icon for columns 0 to 2 lets JTable's default Icon renderer draw the icons
        // that getValueAt returns.
        switch (col)
        {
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
    public int getColumnCount()
    {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    protected Element getRoot()
    {
        return root;
    }

    public int countRows()
    {
        return getRowCount();
    }

    @Override
    public int getRowCount()
    {
        // Counts every otherRelationship element below root at any depth, with a fresh query on
        // each call.
        return root != null ? root.getElementsByTagName(NodeName.otherRelationship.getNodeName()).getLength()
                : 0;
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        Object obj = null;

        if (root != null)
        {
            Element relationship = getElementAt(row);

            switch (column)
            {
                case 0:
                    // The icons are rebuilt on each call at size 24 in the current UI foreground
                    // color.
                    obj = IconFontSwing.buildIcon(FontAwesome.TRASH, 24, CommonColorUtils.getUIForegroundColor());
                    break;
                case 1:
                    obj = IconFontSwing.buildIcon(FontAwesome.ANGLE_UP, 24, CommonColorUtils.getUIForegroundColor());
                    break;
                case 2:
                    obj = IconFontSwing.buildIcon(FontAwesome.ANGLE_DOWN, 24, CommonColorUtils.getUIForegroundColor());
                    break;
                case 3:
                    obj = XmlUtils.getText(relationship, NodeName.description.getNodeName());
                    break;
                case 4:
                    obj = XmlUtils.getText(relationship, NodeName.name.getNodeName());
                    break;
                case 5:
                {
                    Element start = XmlUtils.getFirstChild(relationship, NodeName.startDate.getNodeName());
                    // The date is formatted from the startDate child through StoryDate; column 6
                    // does the same with endDate.
                    StoryDate startDate = new StoryDate(start);
                    obj = startDate.getFormattedDate();
                    break;
                }
                case 6:
                {
                    Element end = XmlUtils.getFirstChild(relationship, NodeName.endDate.getNodeName());
                    StoryDate endDate = new StoryDate(end);
                    obj = endDate.getFormattedDate();
                    break;
                }
            }
        }

        return obj;
    }

    @Override
    public void setValueAt(Object value, int row, int column)
    {
        switch (column)
        {
            case 3:
                // String concatenation turns a null value into the text "null", while the casts in
                // the other columns pass null through. The date columns store plain text rather
                // than going through XmlUtils.setDate.
                XmlUtils.setText(getElementAt(row), NodeName.description.getNodeName(), "" + value);
                break;
            case 4:
                XmlUtils.setText(getElementAt(row), NodeName.name.getNodeName(), (String) value);
                break;
            case 5:
                XmlUtils.setText(getElementAt(row), NodeName.startDate.getNodeName(), (String) value);
                break;
            case 6:
                XmlUtils.setText(getElementAt(row), NodeName.endDate.getNodeName(), (String) value);
                break;
        }

        fireTableCellUpdated(row, column);
    }

    /**
     * The result is true only when name and description are both blank; the description is checked
     * only when the name is blank.
     */
    private boolean isRowValid(int row)
    {
        boolean result = true;
        Element relationship = getElementAt(row);

        if (!isBlank(XmlUtils.getText(relationship, NodeName.name.getNodeName())))
        {
            result = false;
        }
        if (result)
        {
            if (!isBlank(XmlUtils.getText(relationship, NodeName.description.getNodeName())))
            {
                result = false;
            }
        }

        return result;
    }

    private boolean isBlank(String text)
    {
        boolean blank = true;

        // Null, empty and whitespace-only text all count as blank.
        if (text != null && text.trim().length() > 0)
        {
            blank = false;
        }

        return blank;
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        // Cells are never edited in place; clicks are handled by the panel's selection listener
        // instead.
        return false;
    }

    public void setRoot(Element element)
    {
        // The root becomes the first otherRelationships child of the element given.
        root = XmlUtils.getFirstChild(element, NodeName.otherRelationships.getNodeName());
        fireTableDataChanged();
    }

    void replaceRow(int row, Element element)
    {
        NodeList list = root.getElementsByTagName(NodeName.otherRelationship.getNodeName());
        Node refChild = list.item(row);
        // Swaps the node at that index for the given element, keeping its position in the list.
        root.replaceChild(element, refChild);
        fireTableDataChanged();
    }
}
