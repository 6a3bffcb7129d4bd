/*
 * Builds the Settings menu for the main window: an unlock item in non-full versions, then
 * appearance, language, editor and tool settings, and a web settings submenu when that feature
 * flag is on. Items appear in the order they are added.
 */
package menu;

import javax.swing.JMenu;

import app.export.fonts.ComponentFactory;
import features.FeatureFlags;
import language.Utils;
import app.main.MainWindow;
import menu.actions.EditorSettingsAction;
import menu.actions.ShowDialogAction;
import app.strings.EncodedStrings;
import app.ui.ImageUtils;
import app.unlock.UnlockAction;

/**
 * Settings menu
 *
 */
public class SettingsMenu extends JMenu {

    // Main frame
    final MainWindow frame;

    /**
     * Constructor
     *
     * @param frame frame
     */
    public SettingsMenu(MainWindow frame) {

        // The frame is kept for the appearance action, which receives this window.
        this.frame = frame;

        setText(Utils.translate("SETTINGS"));
        setToolTipText(Utils.translate("SETTINGS MENU TOOLTIP"));

        // convert from demo
        if (!FeatureFlags.isFullVersion()) {
            // The label, the start of the tool tip and the icon name all come from
            // EncodedStrings.textEight; the icon name is that text followed by "24".
            add(MenuUtils.getMenuItem(EncodedStrings.textEight,
                    EncodedStrings.textEight + " program. " + Utils.translate(
                            "CONVERT DEMO"), new UnlockAction(),
                            ImageUtils.loadIcon(EncodedStrings.textEight + "24")));
        }

        // Appearance
        add(MenuUtils.getMenuItem(Utils.translate("APPEARANCE"),
                Utils.translate("APPEARANCE TOOLTIP"),
                new ShowDialogAction(frame),
                ImageUtils.loadIcon("Appearance24")));

        // language
        add(new LanguageMenu());

        // editor
        add(ComponentFactory.createMenuItemWithIconName(new EditorSettingsAction(),
                Utils.translate("EDITOR SETTINGS"),
                Utils.translate("EDITOR SETTINGS TOOLTIP"),
                "EditorSettings"));

        // tools
        add(new ToolSettingsMenuBuilder().createToolSettingsMenu());

        // The flag is checked once, during construction, so changing it later neither adds nor
        // removes this submenu.
        if (FeatureFlags.isWebSettingsEnabled()) {
            add(new WebSettingsMenu().createMenu());
        }

    }

}
