package editor.menus;

import javax.swing.JPopupMenu;

import app.editor.actions.ActionSet;
import app.ui.editmenus.WebLookupMenu;

/**
 * Builds the popup of the editor toolbar's Web button: the web lookups of the selected text. The
 * item texts follow the lookup sites set in the web settings.
 */
public class WebMenu extends WebLookupMenu {

    public void populate(JPopupMenu menu, ActionSet actionSet) {
        // The inherited builder does the work; this only passes the menu and the actions on.
        addWebItems(menu, actionSet);
    }
}
