/*
 * Applies the look and feel and the control font at startup and remembers which look and feel was
 * chosen. applyLookAndFeel runs the Mac menu-bar setup first, then rewrites the default fonts,
 * then installs the stored look and feel. The font-size actions change the stored size, reapply
 * the fonts and refresh the window of the event's source. The LAF setting key is shared by all
 * apply methods: each successful apply writes its name, and applyStoredLaf reads it back to choose
 * the same one next time.
 */
package theme;

import com.formdev.flatlaf.FlatDarculaLaf;
import com.formdev.flatlaf.FlatDarkLaf;
import com.formdev.flatlaf.FlatIntelliJLaf;
import com.formdev.flatlaf.FlatLightLaf;
import com.formdev.flatlaf.IntelliJTheme;

import app.settings2.SettingsChangedEvent;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Enumeration;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.FontUIResource;

import message.Messages;

import org.bushe.swing.event.EventBus;

import persistence.PersistentSettings;

import utils.PlatformUtils;

import app.settings3.SettingKey;

/**
 * Look and feel manager. Looks after current theme.
 */
public class ThemeManager {

    public void applyLookAndFeel() {
        if ( PlatformUtils.isMac()) {
            setupMacMenuBar();
        }

        applyFontSettings();
        applyStoredLaf();
    }

    /**
     * Mac setup: screen menu bar and system look and feel, keeping any existing menu UI entries
     */
    private void setupMacMenuBar() {
        try {
            // Use the Mac screen menu bar
            System.setProperty("apple.laf.useScreenMenuBar", "true");
            // The screen-menu-bar property is set before the system look and feel is installed, so
            // that look and feel can pick it up.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

            // Each menu UI entry is captured and then written back only if it is non-null, so an
            // absent entry is never stored as null.
            Object menuBarUI = getUIEntry("MenuBarUI");
            Object menuItemUI = getUIEntry("MenuItemUI");
            Object checkBoxMenuItemUI = getUIEntry("CheckBoxMenuItemUI");
            Object radioButtonMenuItemUI = getUIEntry("RadioButtonMenuItemUI");
            Object popupMenuUI = getUIEntry("PopupMenuUI");

            restoreUIEntry("MenuBarUI", menuBarUI);
            restoreUIEntry("MenuItemUI", menuItemUI);
            restoreUIEntry("CheckBoxMenuItemUI", checkBoxMenuItemUI);
            restoreUIEntry("RadioButtonMenuItemUI", radioButtonMenuItemUI);
            restoreUIEntry("PopupMenuUI", popupMenuUI);
        } catch (ClassNotFoundException ex) {
            Messages.showError("Cannot find class " + ex);
        } catch (InstantiationException ex) {
            Messages.showError("Cannot instantiate LookAndFeel " + ex);
        } catch (IllegalAccessException ex) {
            Messages.showError("" + ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Messages.showError("Unsupported LookAndFeel " + ex);
        }
    }

    //  Apply the last used LAF or a default one
    static void applyStoredLaf() {
        // Falls back to FlatLightLaf when nothing is stored. Any name other than the four built-in
        // FlatLaf classes is treated as an IntelliJ theme file; for example, "MyTheme" loads
        // themes/MyTheme.theme.json.
        String laf = PersistentSettings.get(SettingKey.LAF.getRegistryKey(), "FlatLightLaf");

        switch (laf) {
            case "FlatDarkLaf":
                applyFlatDarkLaf();
                break;
            case "FlatDarculaLaf":
                applyFlatDarculaLaf();
                break;
            case "FlatIntelliJLaf":
                applyFlatIntelliJLaf();
                break;
            case "FlatLightLaf":
                applyFlatLightLaf();
                break;
            default:
                applyIntelliJTheme(laf);
                break;
        }
    }

    
    
    public static void applyFlatLightLaf() {
        try {
            UIManager.setLookAndFeel(new FlatLightLaf());
            // The name is stored only after setLookAndFeel succeeds, so a failed install leaves
            // the previous setting in place; the failure is only printed to standard error.
            PersistentSettings.put(SettingKey.LAF.getRegistryKey(),"FlatLightLaf");
        } catch (Exception ex) {
            System.err.println("Failed to initialize FlatLightLaF");
        }
    }

    static public void applyIntelliJTheme(String theme) {
        File initialFile = new File("themes/" + theme + ".theme.json");
        InputStream targetStream = null;
        try {
            // A missing theme file shows an error and returns before anything is installed or
            // stored.
            targetStream = new FileInputStream(initialFile);
        } catch (FileNotFoundException e) {
            Messages.showError("Cannot get LAF " + e);
            return;
        }

        IntelliJTheme.install(targetStream);
        // The bare theme name is stored, not the file path, so the default branch of
        // applyStoredLaf can rebuild the same path.
        PersistentSettings.put(SettingKey.LAF.getRegistryKey(), theme);
    }

    public static void applyFlatDarkLaf() {
        try {
            UIManager.setLookAndFeel(new FlatDarkLaf());
            PersistentSettings.put(SettingKey.LAF.getRegistryKey(),"FlatDarkLaf");
        } catch (Exception ex) {
            System.err.println("Failed to initialize FlatDarkLaf");
        }
    }

    public static void applyFlatDarculaLaf() {
        try {
            UIManager.setLookAndFeel(new FlatDarculaLaf());
                        PersistentSettings.put(SettingKey.LAF.getRegistryKey(),"FlatDarculaLaf");
        } catch (Exception ex) {
            System.err.println("Failed to initialize FlatDarculaLaf");
        }
    }

    public static void applyFlatIntelliJLaf() {
        try {
            UIManager.setLookAndFeel(new FlatIntelliJLaf());
                        PersistentSettings.put(SettingKey.LAF.getRegistryKey(),"FlatIntelliJLaf");
        } catch (Exception ex) {
            System.err.println("Failed to initialize FlatIntelliJLaf");
        }
    }   
    
    public static void increaseFontSize(ActionEvent e) {
        int size = PersistentSettings.getInt("SCREEN/FONT/CONTROL/TEXT_SIZE", SettingKey.SCREEN_FONT_SIZE.getDefaultInteger());
        // Raises the stored size by one up to a cap of 40; a size already at or above 40 is
        // written back unchanged, so repeated calls stop at the cap.
        if (size < 40) {
            size++;
        }
        PersistentSettings.putInt("SCREEN/FONT/CONTROL/TEXT_SIZE", size);  

        // Fonts are reset in UIManager before refreshUI, because updateComponentTreeUI rebuilds
        // the window's components from those defaults.
        applyFontSettings();
        refreshUI(e);
    }

    public static void decreaseFontSize(ActionEvent e) {
        int size = PersistentSettings.getInt("SCREEN/FONT/CONTROL/TEXT_SIZE", SettingKey.SCREEN_FONT_SIZE.getDefaultInteger());
        // Lowers the size with a floor of 8; for example, 9 becomes 8 and 8 stays 8.
        if (size > 8  ) {
            size--;
        }
        PersistentSettings.putInt("SCREEN/FONT/CONTROL/TEXT_SIZE", size);  
        
        applyFontSettings();
        refreshUI(e);
    }

    /**
     * Refresh the window holding the event's source component
     *
     * @param e Source of event
     */
    private static void refreshUI(ActionEvent e) {
        // Runs later on the event queue. The event's source must be a Component, or the cast
        // fails.
        EventQueue.invokeLater(() -> {
            Component c = (Component) e.getSource();
            Window window = SwingUtilities.windowForComponent(c);
            SwingUtilities.updateComponentTreeUI(window);
            
            // Once the component tree is updated, a SettingsChangedEvent tells subscribers that
            // the settings changed.
            EventBus.publish(new SettingsChangedEvent());
        });
    }

    /**
     * Reset the font for all GUI controls
     */
    public static void applyFontSettings() {
        // Reads the same text-size key that the size actions write, so both paths use one value.
        String name = PersistentSettings.get("SCREEN/FONT/CONTROL/TEXT_NAME", SettingKey.SCREEN_FONT_FAMILY.getDefaultString());
        int size = PersistentSettings.getInt("SCREEN/FONT/CONTROL/TEXT_SIZE", SettingKey.SCREEN_FONT_SIZE.getDefaultInteger());

        FontUIResource font = new FontUIResource(name, Font.PLAIN, size);
        // Every UIManager default whose value is a FontUIResource is replaced by one shared font
        // of the stored family and size; other values are left as they are.
        Enumeration<Object> keys = UIManager.getDefaults().keys();

        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            Object value = UIManager.get(key);

            if (value instanceof FontUIResource) {
                UIManager.put(key, font);
            }
        }
    }

    private Object getUIEntry(String entry) {
        return UIManager.get(entry);
    }

    private void restoreUIEntry(String entryName, Object object) {
        if (object != null) {
            UIManager.put(entryName, object);
        }
    }
}
