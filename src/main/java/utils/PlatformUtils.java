package utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import app.recent.MruList;
import app.resources.AppPaths;
import app.settings3.SettingKey;

import language.Utils;

import message.Messages;

import persistence.PersistentSettings;

/**
 * Things to help us work cross-platform.
 *
 */
public class PlatformUtils {

    // We are non instantiable
    private PlatformUtils() {
    }


    /**
     * @return Key name to press together with an action shortcut.
     */
    public static String getModifierKeyName() {
        // Mac uses the Command key; all other platforms use Control.
        return PlatformUtils.isMac() ? "CMD" : "CTRL";
    }


    /**
     *
     * @return the Java version we're running.  e.g. 1.5.
     */
    public static double getJavaVersion() {
        // Falls back to 1.5 when the version cannot be parsed.
        double version = 1.5;
        final String property = System.getProperty("java.version");
        try {
            // Only the first three characters are parsed: "1.8.0_292" gives 1.8, while "17.0.2"
            // gives 17.0 and "9" gives 9.0.
            version = Double.parseDouble(property.substring(0, Math.min(3, property.length())));
        } catch (NumberFormatException nfe) {
            Messages.showError("Cannot get Java version. Assuming it is " + version + "\n" + nfe);
        }
        return version;
    }


    public static boolean isLinux() {
        // A null os.name property would throw NullPointerException in these checks.
        return System.getProperty("os.name").contains("Linux");
    }


    public static boolean isWindows() {
        return System.getProperty("os.name").contains("Windows");
    }


    public static boolean isMac() {
        return System.getProperty("os.name").contains("Mac");
    }


    /**
     * Depending on the platform, this returns an appropriate word to refer to the program.
     * Like Exit or Quit.
     */
    public static String getQuitLabel() {
        return PlatformUtils.isMac() ? Utils.translate("QUIT") : Utils.translate("EXIT");
    }


    public static String getQuitTooltip() {
        return PlatformUtils.isMac() ? Utils.translate("QUIT TOOLTIP") : Utils.translate("EXIT TOOLTIP");
    }


    /**
     * @return spaces. Number corresponds to the default tab size.
     */
    public static String getIndentSpaces() {
        // The setting is clamped to 0..80 spaces, so a bad value cannot produce a huge string.
        int tabSize = SettingKey.DEFAULT_TAB_WIDTH.getInt();
        if (tabSize < 0) {
            tabSize = 0;
        }
        if (tabSize > 80) {
            tabSize = 80;
        }

        final StringBuilder result = new StringBuilder();
        for (int i = 0; i < tabSize; i++) {
             result.append(" ");
        }
        return result.toString();
    }


    /**
     *
     * @param text String
     * @return False if string is empty or null.
     */
    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }


    /**
     * Split String by line endings.
     *
     * The \r\n (ASCII 13, 10) newline sequence is used on Windows files.
     * The \n (ASCII 10) newline character is used on Unix/Linux.
     * The \r (ASCII 13) newline character was used on Apple Macs in OS 9 and earlier.
     *
     * @param aText String to split into lines.
     *
     * @return The given String split into lines.
     */
    public static List<String> splitLines(String aText) {
        if (aText == null) {
            throw new IllegalArgumentException("Text is null");
        }
        // CRLF must be converted before lone CR, or each CRLF would become two line breaks and an
        // empty line.
        String text = aText.replace("\r\n", "\n");
        text = text.replace("\r", "\n");

        final List<String> result = new ArrayList<String>();
        // Scanner drops a single trailing line break, so "a\n" gives one line and empty text gives
        // an empty list.
        try (Scanner scanner = new Scanner(text)) {
            while (scanner.hasNextLine()) {
                result.add(scanner.nextLine());
            } // while
        }

        return result;
    }


    /**
     * Add given file name to MRU list if it is a project file name.
     */
    public static void addToRecentProjects(String fileName) {
        assert fileName != null;
        // Non-project files are silently ignored.
        if (PlatformUtils.isProjectFileName(fileName)) {
            final MruList recentList = new MruList(SettingKey.PROJECTS_RECENT.getRegistryKey());
            recentList.addAndSave(fileName);
        }
    }


    /**
     * @return True if the given file name looks like a Project.  I.e. has appropriate file extension.
     */
    public static boolean isProjectFileName(String fileName) {
        assert fileName != null;

        boolean result = false;
        // The comparison ignores case, so ".WNWX" also counts.
        if (fileName.toLowerCase().endsWith(AppPaths.getWnwxExtension().toLowerCase())) {
            result = true;
        } else if (fileName.toLowerCase().endsWith(AppPaths.getWnwExtension().toLowerCase())) {
            result = true;
        }

        return result;
    }


    /**
     * @return The size of a row in a List. Depends on the icon size and the screen font size.
     */
    public static int getRowHeight() {
        final int iconHeight = SettingKey.ICON_SIZE.getInt();
        // Text height is guessed from the screen font size.
        final int textHeight = 12 + PersistentSettings.getInt("SCREEN_FONT_CONTROL_TEXT_SIZE", 24);

        return Math.max(iconHeight, textHeight);
    }


}
