package editor.menus;

import javax.swing.JPopupMenu;
import javax.swing.JTextPane;

import app.editor.actions.ActionSet;
import app.ui.editmenus.PopupMenuBuilder;

/**
 * Builds the popup of the editor toolbar's Edit button: clipboard and search items, then text
 * insertion, caret and history items. Each item is named after its action key.
 */
public class EditMenu extends PopupMenuBuilder {

    /**
     * @param textPane the pane the accent and Unicode items insert into.
     * @param menu the popup menu to fill.
     * @param actionSet the editor's actions.
     */
    public void populate(JTextPane textPane, JPopupMenu menu, ActionSet actionSet) {
        // The inherited builder does the work; the pane is passed on so the accent and Unicode
        // items know where to insert.
        populatePopupMenu(textPane, menu, actionSet);
    }
}
