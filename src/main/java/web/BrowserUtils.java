package web;

import file.FileUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import message.Messages;

import utils.PlatformUtils;

/**
 * Static helpers for showing help files and opening URLs in the default
 * browser.
 */
public class BrowserUtils {

    /**
     * Brings up help file using browser.
     *
     * @param helpPath is path to file to bring up.
     */
    public static void showHelp(String helpPath) {
        // The path is checked relative to the working directory and the same relative path is then
        // put after the current directory to build an absolute file URL.
        if (FileUtils.exists("help/" + helpPath)) {
            String helpFile = "help/" + helpPath;
            String url = "file:///" + FileUtils.getCurrentDirectory() + "/" + helpFile;
            openInBrowser(url);
        } else {
            Messages.showError("Cannot find help file '" + "help/" + helpPath + "'");
        }
    }

    /**
     * Opens URL in default browser.
     *
     * @param url is URL to open.
     */
    public static void openInBrowser(String url) {
        Runtime runtime = Runtime.getRuntime();
        try {
            if (PlatformUtils.isWindows()) {
                // The URL is passed as one command string, so it is split on whitespace; a URL
                // holding spaces reaches the handler cut short.
                runtime.exec("rundll32 url.dll,FileProtocolHandler " + url);
            } else if (PlatformUtils.isMac()) {
                Class fileMgr = Class.forName("com.apple.eio.FileManager");
                Method openURL = fileMgr.getDeclaredMethod("openURL", new Class[]{String.class});
                // Static method, so the target is null; spaces are encoded as %20 because this
                // path does not build a URI itself.
                openURL.invoke(null, new Object[]{url.replace(" ", "%20")});
            } else {
                Messages.showError("Cannot run browser on this OS");
            }
        } catch (IOException | ClassNotFoundException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            Messages.showError("Problem opening " + url + "\n" + ex);
        }
    }
}
