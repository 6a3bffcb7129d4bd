package app.ui.editmenus;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JTextPane;

import utils.Args;
import app.accent.AccentsAction;
import app.editor.actions.ActionSet;
import app.editor.actions.EditorAction;
import app.export.fonts.ComponentFactory;
import app.ui.ImageUtils;
import app.unicode.InsertUnicodeAction;

/**
 * Base class for menuitemfactories.
 *
 */
public class ActionMenuItemFactory
{

    /**
     * Create a menu item from an action.
     *
     * @param actionSet  set of all actions for the text pane.
     * @param actionName name of the action associated with the menu item.
     * @param text menu text
     * @param toolTipText menu tooltip text
     * @param icon menu icon
     * @return JMenuItem with the above properties.
     */
    protected JMenuItem createActionItem(ActionSet actionSet, String actionName,
                                         String text, String toolTipText, ImageIcon icon) {
        // Unlike createKeyedItem, the accelerator comes from the action set and the item gets no
        // name.
        AbstractAction action = actionSet.getAction(actionName);
        // A missing action fails here with the item text in the message, not later when the menu
        // is used.
        Args.checkForNull(action, "Action for menu item '" + text + "' is"
                                  + "null.");
        JMenuItem item =
                ComponentFactory.createMenuItemWithIcon(action, icon, text,
                                                        toolTipText);
        item.setAccelerator(actionSet.getKeyStroke(actionName));
        return item;
    }

    /**
     * Create a menu item from an action key.
     *
     * @param actionSet set of all actions for the text pane.
     * @param key identifier of editor action
     * @return menuitem related to key
     */
    protected JMenuItem createKeyedItem(ActionSet actionSet, EditorAction key) {
        // Icon names get the suffix "24"; for example, icon name "bold" loads "bold24".
        AbstractAction action = actionSet.getAction(key.getKey());
        Args.checkForNull(action, "Action for menu item '" + key.getText() + "' is"
                                  + " null.");
        JMenuItem item =
                ComponentFactory
                .createMenuItemWithIcon(action, ImageUtils
                                        .getIcon(key.getIconName() + "24"),
                                        key.getText(), key.getToolTipText());
        item.setAccelerator(key.getDefaultKeyStroke());
        // The name is the action key, so the item can be found by key later.
        item.setName(key.getKey());

        return item;
    }

    /**
     * Return menu item to insert an accented character.
     *
     * @param actionSet
     * @param textPane
     * @return properly configured menu item.
     */
    protected JMenuItem createInsertAccentItem(ActionSet actionSet,
            JTextPane textPane) {
        // The text pane is checked before the action is bound to it; the action set argument is
        // not used.
        Args.checkForNull(textPane, "getInsertAccentMenuItem() text pane is null.");
        AccentsAction action = new AccentsAction();
        action.setTextComponent(textPane);
        return createActionKeyItem(EditorAction.insertAccent, action);
    }

    /**
     * Return menu item to insert Unicode character.
     *
     * @param actionSet
     * @param textPane
     * @return fully created menu item for inserting unicode.
     */
    protected JMenuItem createInsertUnicodeItem(ActionSet actionSet,
            JTextPane textPane) {
        Args.checkForNull(textPane, "getInsertUnicodeMenuItem() text pane is null.");
        InsertUnicodeAction action = new InsertUnicodeAction();
        action.setTextComponent(textPane);
        return createActionKeyItem(EditorAction.insertUnicode, action);
    }

    /**
     * Takes no action set; the item uses the given action with the key's text, tooltip, icon and
     * accelerator.
     */
    private JMenuItem createActionKeyItem(EditorAction key, AbstractAction action) {
        JMenuItem result =
                ComponentFactory.createMenuItemWithIconName(action, key.getText(),
                        key.getToolTipText(),
                        key.getIconName() + "24");
        result.setAccelerator(key.getDefaultKeyStroke());
        return result;
    }

}
