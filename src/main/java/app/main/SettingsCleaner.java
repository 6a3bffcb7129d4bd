/*
 * When the unlock feature is on and the stored credentials fail validation, overwrites three
 * stored settings named by EncodedStrings; otherwise nothing is changed.
 */
package app.main;

import features.FeatureFlags;
import app.strings.EncodedStrings;
import app.unlock.UnlockValidator;

import persistence.PersistentSettings;

public class SettingsCleaner {

    protected void clean() {
        if (FeatureFlags.isUnlockFeatureOn()) {
            if (!new UnlockValidator().checkStoredCredentials()) {
                PersistentSettings.put(EncodedStrings.textFive, "");
                PersistentSettings.put(EncodedStrings.textThree, EncodedStrings.xorDecode(""));
                PersistentSettings.put(EncodedStrings.textFour, EncodedStrings.xorDecode(""));
            }

        }
    }

}
