package app.author;

import dialogs.Dialogs;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import jiconfont.icons.font_awesome.FontAwesome;
import jiconfont.swing.IconFontSwing;

import language.Utils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.xml.NodeName;

import xmlutils.XmlUtils;

/**
 * Table model representing a list of authors.
 */
public class AuthorTableModel extends AbstractTableModel {

    /**
     * Reference to the XML element containing authors.
     */
    private Element authorsElement = null;

    /**
     * Labels for table contents.
     */
    private final String[] columnNames
            = {Utils.translate("DELETE"),
                Utils.translate("UP"),
                Utils.translate("DOWN"),
                Utils.translate("LAST NAME"),
                Utils.translate("FIRST NAME OR INITIALS")
            };

    /**
     * Adds a blank author.
     */
    void addAuthor() {
        // create a new element with blank name and initials
        Element newAuthor = XmlUtils.createElement(authorsElement, NodeName.author.getNodeName());

        // New authors get empty name and initials children, so they count as blank rows and can be
        // deleted without a prompt.
        XmlUtils.setText(newAuthor, "initials", "");
        XmlUtils.setText(newAuthor, NodeName.name.getNodeName(), "");
        // The author is appended last, so it shows as the final row.
        authorsElement.appendChild(newAuthor);

        //....and update the table
        fireTableDataChanged();
    }

    /**
     * Deletes a given author row - the list will collapse up to fill the hole
     * by default.
     *
     * @param row the row containing the author to delete
     */
    protected void deleteAuthor(int row) {
        boolean delete = true;

        // Only a row with a name or initials asks for confirmation; a dialog answer of 0 means
        // yes.
        if (!isBlankRow(row)) {
            delete = (Dialogs.yesNoDialog(Utils.translate("DELETE THIS NON-BLANK AUTHOR?"), Utils.translate("DELETE AUTHOR")) == JOptionPane.YES_OPTION);
        }

        if (delete) {
            Element element = getAuthorElement(row);
            // The element is removed from its own parent, so later rows move up one index.
            element.getParentNode().removeChild(element);
            fireTableDataChanged();
        }
    }

    /**
     * Moves the specified author down in the list and updates the table.
     *
     * @param row the row to move
     */
    protected void moveAuthorDown(int row) {
        // get all the authors
        NodeList list = authorsElement.getElementsByTagName(NodeName.author.getNodeName());

        // get two of them using the specified index
        Node newChild = list.item(row);
        // Needs row+1 to exist; on the last row refChild is null.
        Node refChild = list.item(row + 1);

        // and replace them in the author element
        authorsElement.replaceChild(newChild, refChild);
        // The next author replaces this one, then this one goes back in before it, which swaps the
        // pair.
        authorsElement.insertBefore(refChild, newChild);
        fireTableDataChanged();
    }

    /**
     * Moves the specified author up in the list and updates the table.
     *
     * @param row the row to move
     */
    protected void moveAuthorUp(int row) {
        // get all the authors
        NodeList list = authorsElement.getElementsByTagName(NodeName.author.getNodeName());

        // get two of them using the specified index
        Node newChild = list.item(row);
        // Needs row >= 1; on the first row refChild is null.
        Node refChild = list.item(row - 1);

        // and replace them in the author element
        authorsElement.replaceChild(refChild, newChild);
        // This author takes the previous one's place, then the previous one goes back in before
        // it, which swaps the pair.
        authorsElement.insertBefore(newChild, refChild);
        fireTableDataChanged();
    }

    /**
     * Gets the element that corresponds to the given row displayed in the UI.
     *
     * @param row the row number
     * @return the <author> Element that is attached to this row
     */
    private Element getAuthorElement(int row) {
        // Returns null when no authors element is linked.
        Element element = null;
        if (authorsElement != null) {
            NodeList list = authorsElement.getElementsByTagName(NodeName.author.getNodeName());
            // getElementsByTagName matches descendants at any depth, in document order.
            element = (Element) list.item(row);
        }

        return element;
    }

    @Override
    public Class getColumnClass(int col) {
        switch (col) {
            // Columns 3 and 4 hold text; columns 0 to 2 are delete, up and down icons.
            case 3:
            case 4:
                // name and initials are text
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
     * Gets the number of authors in the list.
     *
     * @return the number of author elements in the list
     */
    protected int getAuthorCount() {
        // An unlinked model reports zero authors.
        return (authorsElement == null)
                ? 0
                : authorsElement.getElementsByTagName(NodeName.author.getNodeName()).getLength();
    }

    @Override
    public int getRowCount() {
        return (authorsElement != null)
                ? authorsElement.getElementsByTagName(NodeName.author.getNodeName()).getLength()
                : 0;
    }

    @Override
    public Object getValueAt(int row, int col) {
        Object obj = null;

        if (authorsElement != null) {
            NodeList list = authorsElement.getElementsByTagName(NodeName.author.getNodeName());
            Element author = (Element) list.item(row);

            switch (col) {
                case 0:
                    // Icons are rebuilt at 24 pixels on every cell paint.
                    obj = IconFontSwing.buildIcon(FontAwesome.TRASH, 24);
                    break;

                case 1:
                    obj = IconFontSwing.buildIcon(FontAwesome.ANGLE_UP, 24);
                    break;

                case 2:
                    obj = IconFontSwing.buildIcon(FontAwesome.ANGLE_DOWN, 24);
                    break;

                case 3:
                    // Column 3 is the last name held under the name tag, and column 4 holds the
                    // initials.
                    obj = XmlUtils.getText(author, NodeName.name.getNodeName());
                    break;

                case 4:
                    obj = XmlUtils.getText(author, "initials");
                    break;
            }
        }

        return obj;
    }

    /**
     * True only if both name and initials are empty.
     *
     * @param row the row to test
     * @return true only if there is no name or initials for a row
     */
    private boolean isBlankRow(int row) {
        boolean blank = true;

        Element author = getAuthorElement(row);
        if (!isBlankText(XmlUtils.getText(author, NodeName.name.getNodeName()))) {
            blank = false;
        }

        // Initials are checked only while the name is still blank.
        if (blank && !isBlankText(XmlUtils.getText(author, "initials"))) {
            blank = false;
        }

        return blank;
    }

    /**
     * True if the given text is null or blank.
     *
     * @param text the string to test
     * @return true only if the string is null or has no text
     */
    private boolean isBlankText(String text) {
        boolean blank = true;

        // Text made only of whitespace counts as blank.
        if (text != null && text.trim().length() > 0) {
            blank = false;
        }

        return blank;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // No cell is editable in the table; setValueAt is reached only through direct calls.
        return false;
    }

    /**
     * Link the model to an existing set of authors.
     *
     * @param element reference to an authors element.
     */
    protected void setAuthorsElement(Element element) {
        this.authorsElement = element;
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        switch (col) {
            case 3:
                // A non-String value here throws ClassCastException.
                XmlUtils.setText(getAuthorElement(row), NodeName.name.getNodeName(), (String) value);
                break;

            case 4:
                XmlUtils.setText(getAuthorElement(row), "initials", (String) value);
                break;
        }
        fireTableCellUpdated(row, col);
    }

}
