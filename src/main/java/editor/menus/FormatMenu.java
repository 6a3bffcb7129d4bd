package editor.menus;

import javax.swing.JPopupMenu;

import app.editor.actions.ActionSet;
import app.ui.editmenus.FormatMenuBuilder;

/**
 * Builds the popup of the editor toolbar's Format button: character styles, strike-through and
 * scripts, then paragraph alignment.
 */
public class FormatMenu extends FormatMenuBuilder {

    public void populate(JPopupMenu menu, ActionSet actionSet) {
        // The inherited builder does the work; this only passes the menu and the actions on.
        addFormattingItems(menu, actionSet);
    }
}
