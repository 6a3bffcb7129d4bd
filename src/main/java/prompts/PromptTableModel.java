/*
 * Shows the prompt elements under the "prompts" child of an XML root as table rows and edits that
 * DOM in place. loadPrompts must run first, because every other member reads promptsElement and
 * treats row N as the Nth "prompt" element in document order. Columns 0 to 2 are delete, up and
 * down icons. Columns 3 to 5 map to the text, responseStart and notes child elements, and column 6
 * shows whether a response is required. Each change fires a table event so the view reads the DOM
 * again.
 */
package prompts;

import dialogs.Dialogs;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.table.AbstractTableModel;

import jiconfont.icons.font_awesome.FontAwesome;
import jiconfont.swing.IconFontSwing;

import language.Utils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.settings3.SettingKey;

import utils.Args;
import utils.CommonColorUtils;

import xmlutils.XmlUtils;

public class PromptTableModel extends AbstractTableModel {
    /**
     * Seven headers; their positions must match the column numbers used in getColumnClass,
     * getValueAt and setValueAt.
     */
    private final String[] columnNames = {
            Utils.translate("DELETE"), Utils.translate("UP"), Utils.translate("DOWN"), Utils.translate("TEXT"),
            Utils.translate("RESPONSE START"), Utils.translate("NOTES"), Utils.translate("RESPONSE?")};
    private Element promptsElement = null;

    /**
     * Loads given prompts into the table for viewing/editing.
     *
     * @param root all prompts to use
     */
    protected void loadPrompts(final Element root) {
        // Later calls read and change this element directly, so edits made through the model
        // change the loaded document itself.
        promptsElement = XmlUtils.getFirstChild(root, "prompts");

        fireTableDataChanged();
    }

    /**
     * Appends a blank prompt to the end of the table.
     */
    void addPrompt() {
        Element newPrompt = XmlUtils.createElement(promptsElement, "prompt");
        XmlUtils.setText(newPrompt, "text", "");
        XmlUtils.setText(newPrompt, "notes", "");
        XmlUtils.setText(newPrompt, "responseStart", "");
        // A new prompt takes its response-required flag from the setting, stored as "Y" or "N".
        XmlUtils.setText(newPrompt, "responseRequired", SettingKey.PROMPT_NEEDS_RESPONSE.getBoolean() ? "Y" : "N");

        // Needs promptsElement to be set by loadPrompts; the new prompt becomes the last row.
        promptsElement.appendChild(newPrompt);

        fireTableDataChanged();
    }

    /**
     * Deletes the prompt at a given row.
     *
     * @param row which row
     */
    protected void deletePrompt(final int row) {
        Args.checkInRange(row, 0, getRowCount() - 1);
        boolean delete = true;

        // A blank row, whose text, notes and responseStart are all empty or whitespace, is removed
        // without asking. Any other row is kept unless the dialog returns
        // JFileChooser.APPROVE_OPTION.
        if (!isRowBlank(row)) {
            if (Dialogs.yesNoDialog(Utils.translate("DELETE THIS NON-BLANK PROMPT?"), Utils.translate("DELETE PROMPT")) != JFileChooser.APPROVE_OPTION) {
                delete = false;
            }
        }

        if (delete) {
            Element element = getPromptElement(row);
            // Removes the element through its own parent node, so it goes from wherever it sits in
            // the tree.
            element.getParentNode().removeChild(element);

            fireTableDataChanged();
        }
    }

    /**
     * Moves prompt at a given row down one row.
     *
     * @param row which row
     */
    protected void moveDown(final int row) {
        Args.checkInRange(row, 0, getRowCount() - 1);
        if (row == getRowCount() - 1) {
            return;
        }

        NodeList list = promptsElement.getElementsByTagName("prompt");
        Node newChild = list.item(row);
        // The last row has no next item, so it returns above without moving.
        Node refChild = list.item(row + 1);

        // Swaps the pair in two DOM steps. With A at row and B at row + 1, replaceChild moves A
        // into B's place, then insertBefore puts B ahead of A, so the order becomes B, A.
        promptsElement.replaceChild(newChild, refChild);
        promptsElement.insertBefore(refChild, newChild);

        fireTableDataChanged();
    }

    /**
     * Moves prompt at a given row up one row.
     *
     * @param row which row
     */
    protected void moveUp(final int row) {
        Args.checkInRange(row, 0, getRowCount() - 1);
        if (row == 0) {
            return;
        }

        NodeList list = promptsElement.getElementsByTagName("prompt");
        Node newChild = list.item(row);
        // Row 0 has no previous item, so it returns above without moving.
        Node refChild = list.item(row - 1);

        // With A at row and B at row - 1, replaceChild moves B into A's place, then insertBefore
        // puts A ahead of it, so the order becomes A, B.
        promptsElement.replaceChild(refChild, newChild);
        promptsElement.insertBefore(newChild, refChild);

        fireTableDataChanged();
    }

    /**
     * Gets the prompt at a given row.
     *
     * @param row which row
     * @return the Element at the specified row or null
     */
    public Element getPromptElement(final int row) {
        Args.checkInRange(row, 0, getRowCount() - 1);
        Element element = null;

        // With no prompts loaded this returns null and does not read the DOM.
        if (promptsElement != null) {
            NodeList list = promptsElement.getElementsByTagName("prompt");
            element = (Element) list.item(row);
        }

        return element;
    }

    @Override
    public Class getColumnClass(int col) {
        Class type;

        switch (col) {
            case 3 -> type = String.class;
            case 4 -> type = String.class;
            case 5 -> type = String.class;
            // Boolean makes JTable draw column 6 as a check box; columns 0 to 2, and any other
            // unlisted column, are treated as icons.
            case 6 -> type = Boolean.class;
            default -> {
                type = Icon.class;
            }
        }

        return type;
    } // getColumnClass()

    @Override
    public int getColumnCount() {
        return columnNames.length;
    } // getColumnCount()

    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    } // getColumnName()

    /**
     * Counts the number of prompts in the document.
     */
    protected int countPrompts() {
        // Gives the same count as getRowCount.
        return (promptsElement == null) ? 0 : promptsElement.getElementsByTagName("prompt").getLength();
    }

    @Override
    public int getRowCount() {
        return (promptsElement != null) ? promptsElement.getElementsByTagName("prompt").getLength() : 0;
    } // getRowCount()

    @Override
    public Object getValueAt(int row, int col) {
        Object obj = null;

        if (promptsElement != null) {
            NodeList list = promptsElement.getElementsByTagName("prompt");
            // The row is looked up again on every call, so the index always follows the current
            // document order.
            Element prompt = (Element) list.item(row);

            switch (col) {
                case 0 ->
                        obj = IconFontSwing.buildIcon(FontAwesome.TRASH, 24, CommonColorUtils.getUIForegroundColor());
                case 1 ->
                        obj = IconFontSwing.buildIcon(FontAwesome.ANGLE_UP, 24, CommonColorUtils.getUIForegroundColor());
                case 2 ->
                        obj = IconFontSwing.buildIcon(FontAwesome.ANGLE_DOWN, 24, CommonColorUtils.getUIForegroundColor());
                case 3 -> obj = XmlUtils.getText(prompt, "text");
                case 4 -> obj = XmlUtils.getText(prompt, "responseStart");
                case 5 -> obj = XmlUtils.getText(prompt, "notes");
                case 6 -> {
                    String value = XmlUtils.getText(prompt, "responseRequired");
                    // An empty flag counts as required. Otherwise only Y counts, ignoring case and
                    // surrounding spaces, so " y " gives true and "N" gives false.
                    if (value.isEmpty() || value.trim().equalsIgnoreCase("Y")) {
                        obj = true;
                    } else {
                        obj = false;
                    }
                }
                default -> {
                    // Intentionally do nothing
                }
            } // switch
        }

        return obj;
    } // getValueAt()

    private boolean isRowBlank(final int row) {
        boolean blank = true;
        Element prompt = getPromptElement(row);

        // Checks stop at the first non-blank field. responseRequired is not checked, so a row that
        // has only that flag still counts as blank.
        if (!isBlankText(XmlUtils.getText(prompt, "text"))) {
            blank = false;
        }

        if (blank && !isBlankText(XmlUtils.getText(prompt, "notes"))) {
            blank = false;
        }

        if (blank && !isBlankText(XmlUtils.getText(prompt, "responseStart"))) {
            blank = false;
        }

        return blank;
    }

    private boolean isBlankText(final String text) {
        boolean blank = true;

        // Null and whitespace-only strings both count as blank.
        if (text != null && text.trim().length() > 0) {
            blank = false;
        }

        return blank;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Every column except 6 is editable, including the icon columns 0 to 2, and setValueAt
        // ignores writes to those.
        return col != 6;
    } // isCellEditable()

    @Override
    public void setValueAt(Object obj, int row, int col) {
        // Each text column writes the value to its matching child element. Other columns change
        // nothing but still fire an update for the cell.
        switch (col) {
            case 3 -> XmlUtils.setText(getPromptElement(row), "text", (String) obj);
            case 4 -> XmlUtils.setText(getPromptElement(row), "responseStart", (String) obj);
            case 5 -> XmlUtils.setText(getPromptElement(row), "notes", (String) obj);
            case 6 -> XmlUtils.setText(getPromptElement(row), "responseRequired", (String) obj);
            default -> {
                // Intentionally do nothing
            }
        }

        fireTableCellUpdated(row, col);
    } // setValueAt()

    /**
     * Inserts given prompt before specified prompt.
     *
     * @param row      row of the prompt to insert before
     * @param newItem  element to insert
     */
    void insertPromptAt(int row, Element newItem) {
        Element oldElement = getPromptElement(row);
        // The new element goes directly before the current row's prompt, so it takes that row
        // number and the later rows move down by one.
        promptsElement.insertBefore(newItem, oldElement);

        fireTableDataChanged();
    }
}
