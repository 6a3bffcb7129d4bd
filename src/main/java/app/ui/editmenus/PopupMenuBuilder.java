/*
 * Builds the editor's right-click menu: clipboard and search items first, then import, accent and
 * Unicode insertion, a separator, and home, end, redo and undo. Most items are looked up in the
 * action set by key; the accent and Unicode items get their own actions bound to the text pane.
 */
package app.ui.editmenus;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;

import app.editor.actions.ActionSet;
import app.editor.actions.EditorAction;

/**
 * Build popup menu for editor.
 */
public class PopupMenuBuilder extends ActionMenuItemFactory {

	/**
	 * Add the edit and text pane items to the popup menu.
	 *
	 * @param textPane
	 * @param popup
	 * @param actionSet
	 */
    public void populatePopupMenu(JTextPane textPane, JPopupMenu popup,
                                  ActionSet actionSet) {
        // The clipboard group is added first, so it sits at the top of the popup.
        addEditItems(popup, actionSet);
        addTextPaneItems(textPane, popup, actionSet);
    }

    private void addTextPaneItems(JTextPane textPane, JPopupMenu popup,
                                  ActionSet actionSet) {
        // No separator goes between the two groups, so replace runs straight into import.
        popup.add(createKeyedItem(actionSet, EditorAction.importText));
        popup.add(createInsertAccentItem(actionSet, textPane));
        popup.add(createInsertUnicodeItem(actionSet, textPane));
        popup.addSeparator();
        popup.add(createKeyedItem(actionSet, EditorAction.home));
        popup.add(createKeyedItem(actionSet, EditorAction.end));
        popup.add(createKeyedItem(actionSet, EditorAction.redo));
        popup.add(createKeyedItem(actionSet, EditorAction.undo));
    }


    /**
     * Add the clipboard and search items.
     *
     * @param component
     * @param actionSet
     */
    private void addEditItems(JComponent component, ActionSet actionSet) {
        // The component parameter is generic, so the same items could also be added to a JMenu.
        component.add(createKeyedItem(actionSet, EditorAction.copy));
        component.add(createKeyedItem(actionSet, EditorAction.cut));
        component.add(createKeyedItem(actionSet, EditorAction.paste));
        component.add(createKeyedItem(actionSet, EditorAction.selectAll));
        component.add(createKeyedItem(actionSet, EditorAction.find));

        component.add(createKeyedItem(actionSet, EditorAction.replace));
    }

}
