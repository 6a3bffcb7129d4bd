/*
 * Fills the editor's edit menu in a fixed order: import, accent and Unicode insertion, then bold,
 * italic and underline, then home, end, redo and undo, with separators between the three groups.
 */
package app.ui.editmenus;

import javax.swing.JMenu;
import javax.swing.JTextPane;

import app.editor.actions.ActionSet;
import app.editor.actions.EditorAction;

/**
 * Build the edit menu with thr text panes actions.
 */
public class EditMenuBuilder extends ActionMenuItemFactory {

    /**
     * Add edit menu items for editor.
     *
     * @param textPane
     * @param editMenu
     * @param actionSet
     */
    public void addEditMenuItems(JTextPane textPane, JMenu editMenu,
                                 ActionSet actionSet) {
        editMenu.add(createKeyedItem(actionSet, EditorAction.importText));
        // The accent and Unicode items get new actions bound to textPane instead of actions looked
        // up in actionSet, so textPane must be non-null.
        editMenu.add(createInsertAccentItem(actionSet, textPane));
        editMenu.add(createInsertUnicodeItem(actionSet, textPane));
        editMenu.addSeparator();
        editMenu.add(createKeyedItem(actionSet, EditorAction.bold));
        editMenu.add(createKeyedItem(actionSet, EditorAction.italic));
        editMenu.add(createKeyedItem(actionSet, EditorAction.underline));
        editMenu.addSeparator();
        editMenu.add(createKeyedItem(actionSet, EditorAction.home));
        editMenu.add(createKeyedItem(actionSet, EditorAction.end));
        editMenu.add(createKeyedItem(actionSet, EditorAction.redo));
        editMenu.add(createKeyedItem(actionSet, EditorAction.undo));
    }
}
