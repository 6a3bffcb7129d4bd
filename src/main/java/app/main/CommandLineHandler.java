/*
 * Handles the startup option -clearreg, which is checked only in the first argument after trimming
 * and lower-casing. On a Yes answer (choice 0) it removes all persistent settings, reports the
 * outcome and always ends the process through finally, even when removal fails. Any other answer
 * lets startup go on.
 */
package app.main;

import features.FeatureFlags;

import dialogs.Dialogs;

import java.util.prefs.BackingStoreException;

import message.Messages;

import persistence.PersistentSettings;

public class CommandLineHandler {

    protected void handleArgs(final String[] args) {
        if (args.length > 0) {
            String arg = args[0].trim().toLowerCase();
            if (arg.equals("-clearreg")) {
                final int choice = Dialogs.yesNoCancelDialog("Clear " + FeatureFlags.getAppName() + " settings from the registry?", "Do you want to clear all " + FeatureFlags.getAppName() + "information from the registry?");
                if (choice == 0) {
                    try {
                        PersistentSettings.removeAll();
                        Messages.showInformation("All " + FeatureFlags.getAppName() + " settings cleared from registry\nPlease restart " + FeatureFlags.getAppName());
                    } catch (BackingStoreException ex) {
                        Messages.showInformation("Problem removing settings" + "\n" + ex);
                    } finally {
                        System.exit(0);
                    }
                }
            }
        }
    }

}
