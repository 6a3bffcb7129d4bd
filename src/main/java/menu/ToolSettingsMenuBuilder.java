/*
 * Fills a menu with tool and program settings: spell-checker and dictionary actions, an optional
 * autosave item, and toggle items that are each tied to a SettingKey. createToolSettingsMenu wraps
 * addSettingsItems in a new submenu, while addSettingsItems accepts any JComponent so the same
 * items can be placed in another container. Each toggle reads its stored boolean when built,
 * writes the new selection back on click, and then refreshes the UI of the whole main frame. The
 * nested actions either open a dictionary editor dialog or choose a dictionary and announce the
 * change on the EventBus.
 */
package menu;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import autosave.AutoSaveAction;
import app.export.fonts.ComponentFactory;
import features.FeatureFlags;
import language.Utils;
import app.main.MainWindow;
import menu.actions.ResetScreenSizesAction;
import message.Messages;
import app.resources.AppPaths;
import app.settings3.SettingKey;
import app.DictionaryEditor;
import app.DictionarySelector;
import app.SpellCheckMarker;
import app.spellcheck.SpellSettingsAction;
import app.ui.ImageUtils;

import org.bushe.swing.event.EventBus;

/**
 * Tool settings menu builder
 *
 */
public class ToolSettingsMenuBuilder {

    /**
     * Add application settings items
     *
     * @param menu menu to add to
     */
    public void addSettingsItems(JComponent menu) {
        // Spell Checker Options
        menu.add(ComponentFactory.createMenuItemWithIconName(new SpellSettingsAction(),
                Utils.translate("SPELL CHECKER SETTINGS"),
                Utils.translate("SPELL CHECKER SETTINGS TOOLTIP"),
                "ConfigureSpellingChecker24"));

        // Three dictionary items follow the spell settings item; their actions are the nested
        // classes at the end of this class.
        menu.add(ComponentFactory.createMenuItemWithIconName(new SetMainDictionaryAction(),
                Utils.translate("SET MAIN DICTIONARY"),
                Utils.translate("SET MAIN DICTIONARY TOOLTIP"),
                "Dictionary24"));
        menu.add(ComponentFactory.createMenuItemWithIconName(new EditMainDictionaryAction(),
                Utils.translate("EDIT MAIN DICTIONARY"),
                Utils.translate("EDIT MAIN DICTIONARY TOOLTIP"),
                "EditDictionary24"));
        menu.add(ComponentFactory.createMenuItemWithIconName(new EditUserDictionaryAction(),
                Utils.translate("EDIT USER DICTIONARY"),
                Utils.translate("EDIT USER DICTIONARY TOOLTIP"),
                "EditUserDictionary24"));

        // Autosave
        if (FeatureFlags.hasAutoSave()) {
            // The autosave item is added only when FeatureFlags reports autosave support.
            menu.add(ComponentFactory.createMenuItemWithIconName(new AutoSaveAction(),
                    Utils.translate("AUTOSAVE"),
                    Utils.translate("AUTOSAVE TOOLTIP"),
                    "AutoSaveInterval24"));
        }

        // Always save on exit (created but not added to the menu)
        createSettingsItem(SettingKey.PROJECT_ALWAYS_SAVE_ON_EXIT,
                "Always save on exit",
                "If selected the save dialog is always shown on exit even if "
                + "there are no changes to save.");

        // Tool tips
        JMenuItem item = createSettingsItem(SettingKey.TOOLTIP_POPUPS,
                "Show Tool Tips",
                "If selected tool tips are shown if you hover the mouse "
                + "cursor over the program");
        // This listener is in addition to the one that createSettingsItem attaches, so a click
        // both stores the setting and tells the user that a restart is needed.
        item.addActionListener((java.awt.event.ActionEvent e) -> {
            Messages.showInformation("Restart program for tool tip changes to "
                    + "take effect");
        });
        menu.add(item);

        // reset screens
        menu.add(ComponentFactory.createMenuItemWithIconName(new ResetScreenSizesAction(),
                Utils.translate("RESET SCREENS"),
                Utils.translate("RESET SCREENS TOOLTIP"),
                "ResetScreens24"));

        // Confirm drag and drop
        menu.add(createSettingsItem(SettingKey.SETTINGS_CONFIRM_TREE_DRAG_AND_DROP,
                Utils.translate("CONFIRM DRAG AND DROP"),
                Utils.translate("CONFIRM DRAG AND DROP TOOLTIP")));

        // Show AM PM
        menu.add(createSettingsItem(SettingKey.SETTINGS_AM_PM,
                Utils.translate("SHOW AMPM"),
                Utils.translate("SHOW AMPM TOOLTIP")));

        // Use Web Browser
        menu.add(createSettingsItem(SettingKey.USE_WEB_BROWSER,
                Utils.translate("USE WEB BROWSER"),
                Utils.translate("USE WEB BROWSER TOOLTIP")));

        // Show story saved
        menu.add(createSettingsItem(SettingKey.SHOW_STORY_SAVED_DIALOG,
                Utils.translate("SHOW PROJECT SAVED"),
                Utils.translate("SHOW PROJECT SAVED TOOLTIP")));

        // Update word target on exit
        menu.add(createSettingsItem(SettingKey.UPDATE_WORD_TARGET_ON_EXIT,
                Utils.translate("UPDATE WORD TARGET ON EXIT"),
                Utils.translate("UPDATE WORD TARGET ON EXIT TOOLTIP")));
    }

    /**
     * Create settings item
     *
     * @param setting setting
     * @param menuText menu text
     * @param toolTipText tool tip text
     * @return menu item
     */
    private JMenuItem createSettingsItem(SettingKey setting,
            String menuText, String toolTipText) {
        JMenuItem item = ComponentFactory.createPreferenceMenuItem(menuText,
                toolTipText);
        // display existing setting
        item.setSelected(setting.getBoolean());
        // The listener is attached only after the initial selection is set, so only user clicks
        // store a value. The new selected state is written through the key, and then
        // updateComponentTreeUI refreshes the whole main frame.
        item.addActionListener((java.awt.event.ActionEvent e) -> {
            setting.setBoolean(item.isSelected());
            item.setSelected(item.isSelected());
            SwingUtilities.updateComponentTreeUI(
                    MainWindow.getMainFrame());
        });
        // The caller decides where the item goes; the item stays bound to its key through the
        // listener either way.
        return item;
    }

    /**
     * Create tool settings menu
     *
     * @return menu
     */
    public JMenu createToolSettingsMenu() {
        // The title and tool tip use the same translation key.
        JMenu menu = MenuUtils.getMenu(Utils.translate("TOOL SETTINGS"),
                Utils.translate("TOOL SETTINGS"),
                ImageUtils.loadIcon("Tools24"));
        addSettingsItems(menu);
        return menu;
    }

    /**
     * Set main dictionary
     */
    private static class SetMainDictionaryAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            // The dictionary choice runs first. The SpellCheckMarker event is then published
            // without any condition on what chooseDictionary did.
            DictionarySelector selector = new DictionarySelector();
            selector.chooseDictionary();
            EventBus.publish(new SpellCheckMarker());
        }

    }

    /**
     * Edit user dictionary
     */
    private static class EditUserDictionaryAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            // A new dialog is built on each click, titled with the same translation that labels
            // the menu item.
            DictionaryEditor dialog = new DictionaryEditor(Utils.translate(
                    "EDIT USER DICTIONARY"));
            // The user dictionary path is the folder and the file name joined directly, with no
            // separator added between them.
            dialog.openDictionaryFile(AppPaths.getDictionaryFolder()
                    + AppPaths.getUserDictionaryName());
            dialog.setVisible(true);
        }

    }

    /**
     * Edit main dictionary
     */
    private static class EditMainDictionaryAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            DictionaryEditor dialog = new DictionaryEditor(Utils.translate("EDIT MAIN DICTIONARY"));
            // Unlike the user dictionary, the main dictionary is opened by its default name alone,
            // without the dictionary folder in front.
            dialog.openDictionaryFile(AppPaths.getDefaultDictionaryName());
            dialog.setVisible(true);
        }

    }

}
