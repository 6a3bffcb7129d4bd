/*
 * Decides whether the application counts as unlocked: either a feature flag is set, or the name
 * and two codes stored in persistent settings pass verifyCredentials. Verification normalizes the
 * name and rejects any code that, after trimming, is shorter than 8 characters or is on the
 * blacklist. It cuts the second code to 8 characters and then requires both codes to equal values
 * derived from the name by computeFirstCode and computeSecondCode.
 */
package app.unlock;

import java.util.Locale;

import app.strings.EncodedStrings;

import persistence.PersistentSettings;

import utils.Args;

public class UnlockValidator {
	private static final String NAME_KEY = EncodedStrings.nameSettingKey;
	private static final String PASSWORD1_KEY = EncodedStrings.code1SettingKey;
	private static final String PASSWORD2_KEY = EncodedStrings.code2SettingKey;

	public boolean isUnlocked() {
		// The flag is checked first, so the stored settings are read only when it is off.
		return  features.FeatureFlags.isFeatureUnlocked() || checkStoredCredentials();
	}

	public boolean checkStoredCredentials() {
		return verifyCredentials(PersistentSettings.get(NAME_KEY), PersistentSettings.get(PASSWORD1_KEY),
				PersistentSettings.get(PASSWORD2_KEY));
	}

	public boolean verifyCredentials(String aName, String aPassword1, String aPassword2) {
		boolean result = false;
		String name = normalizeName(aName);
		if (isValidName(name)) {
			if (isValidPassword(aPassword1) && !isBlacklisted(aPassword1)) {
				if (isValidPassword(aPassword2) && !isBlacklisted(aPassword2)) {
					String password1 = aPassword1;
					String password2 = aPassword2;
					// A second code longer than 8 characters is cut to 8 and written back to the
					// settings before any comparison, even if verification then fails;
					// "ABCDEFGHIJ" is compared and stored as "ABCDEFGH".
					if (password2.length() > 8) {
						password2 = password2.substring(0, 8);					
						PersistentSettings.put(PASSWORD2_KEY, password2);
					}
					String encryptedName = computeFirstCode(name);
					if (encryptedName.equals(password1)) {
						// The second code is derived and compared only when the first one matches.
						encryptedName = computeSecondCode(name);
						if (encryptedName.equals(password2)) {
							result = true;
						}
					}
				}
			}
		}
		return result;
	}

	protected boolean isBlacklisted(String password) {
		// With an empty list, no password is blacklisted.
		String[] list = new String[] {};
		boolean result = false;
		for (String list1 : list) {
			if (password.equals(list1)) {
				result = true;
				break;
			}
		}
		return result;
	}

	public boolean isValidName(String name) {
		// normalizeName pads names to at least 8 characters, so names produced by it pass this
		// length check.
		return name != null && name.trim().length() >= 8;
	}

	private boolean isValidPassword(String password) {
		return password != null && password.trim().length() >= 8;
	}

	/**
	 * Adds each upper-cased input character into slot i mod key length of a buffer as long as the
	 * decoded key. For example, with a 4-character key, slot 0 gets 'A'+'E'+'I' from "ABCDEFGHI".
	 * It then XORs the slots with the key in reverse order and maps the low 5 bits of each slot to
	 * a symbol table.
	 */
	protected String computeFirstCode(String input) {
		String text = input.toUpperCase(Locale.ENGLISH);

		String xorText = EncodedStrings.xorDecode("");
		char[] charsToUse = {};

		StringBuilder result = new StringBuilder();
		char[] chars = new char[xorText.length()];

		for (int i = 0; i < text.length() && !xorText.isEmpty(); i++) {
			int modulus = i % xorText.length();
			int ch = text.charAt(i);
			// Char addition wraps modulo 65536 as characters pile up in a slot.
			chars[modulus] += ch;
		}

		for (int i = 0; i < xorText.length(); i++) {
			// The XOR targets slot len-1-i while the output reads slot i in the same pass, so
			// slots in the first half are read before their XOR is applied.
			chars[xorText.length() - 1 - i] ^= xorText.charAt(i);
			// Masking with 31 keeps the table index between 0 and 31.
			result.append(charsToUse[(chars[i] & 31)]);
		}

		return result.toString();
	}

	/**
	 * Follows the same folding, XOR and table-lookup steps as computeFirstCode.
	 */
	protected String computeSecondCode(String input) {
		String text = input.toUpperCase(Locale.ENGLISH);

		String xorText = EncodedStrings.xorDecode("");
		char[] charsToUse = {};

		StringBuilder result = new StringBuilder();
		char[] chars = new char[xorText.length()];

		for (int i = 0; i < text.length() && !xorText.isEmpty(); i++) {
			int modulus = i % xorText.length();
			int ch = text.charAt(i);
			chars[modulus] += ch;
		}

		for (int i = 0; i < xorText.length(); i++) {
			chars[xorText.length() - 1 - i] ^= xorText.charAt(i);
			result.append(charsToUse[(chars[i] & 31)]);
		}

		return result.toString();
	}

	public static String getNameKey() {
		return NAME_KEY;
	}

	public static String getPassword1Key() {
		return PASSWORD1_KEY;
	}

	public static String getPassword2Key() {
		return PASSWORD2_KEY;
	}

	/**
	 * Trims, upper-cases with the default locale, collapses runs of spaces into one, then appends
	 * 1, 2, 3 and so on until the name has 8 characters. For example, " ann  lee " becomes "ANN
	 * LEE" (7 characters) and then "ANN LEE1", and "BOB" becomes "BOB12345".
	 */
	public String normalizeName(String rawName) {
		Args.checkArgument(rawName, "");
		StringBuilder name = new StringBuilder(rawName.trim());
		name = new StringBuilder(name.toString().toUpperCase());
		name = new StringBuilder(name.toString().replace("", ""));

		// Collapse repeated spaces
		while (name.toString().contains("  ")) {
			// The loop repeats because a single replace pass turns three spaces into two.
			name = new StringBuilder(name.toString().replace("  ", " "));
		}

		// pad to at least 8 characters
		int count = 1;
		while (name.length() < 8) {
			name.append(count);
			count++;
		}
		return name.toString();
	}
}
