package persistence;

import java.awt.Color;
import java.awt.Font;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The program's settings, kept with java.util.prefs under one node of the user root named after
 * the program's package ("alrador"; the Windows registry, ~/.java/.userPrefs on Linux, a plist on
 * macOS).
 * <p>
 * Keys are paths: the part after the last '/' is the key, the part before it the node below the
 * settings node, e.g. "OUTPUT/COVER/NAME" is key "NAME" in node "OUTPUT/COVER", and "LAF" is a key
 * of the settings node itself. A path ending in '/' names a node (getPreferences).
 * <p>
 * Defaults live in the callers. get(key) gives "" for a key never written; the other getters give
 * the default passed in when the key is missing or holds text of the wrong kind. Colours are kept
 * as the integer ARGB value, fonts as "Name-STYLE-size" (the form Font.decode reads). Values longer than
 * Preferences.MAX_VALUE_LENGTH are cut to that length.
 */
public final class PersistentSettings {

	/** Settings node used before init names one. */
	public static final String DEFAULT_NODE = "alrador";

	/**
	 * Null until init or the first read or write. getRoot fills it in, and removeAll sets it back
	 * to null so that a fresh node is made.
	 */
	private static Preferences root = null;

	private PersistentSettings() {
	}

	/**
	 * Chooses the settings node: the node named settingsKey under the user root, or, for a blank
	 * key, the node of the class's package. Reads and writes made before init use the node
	 * "alrador".
	 */
	public static synchronized void init(Class<?> packageClass, String settingsKey) {
		if (settingsKey != null && !settingsKey.trim().isEmpty()) {
			// Preferences.node rejects paths with "//" or a trailing '/', so the key is cleaned
			// first. "/A/B/" becomes "A/B", a path relative to the user root.
			root = Preferences.userRoot().node(cleanPath(settingsKey));
		} else if (packageClass != null) {
			root = Preferences.userNodeForPackage(packageClass);
		} else {
			root = Preferences.userRoot().node(DEFAULT_NODE);
		}
	}

	/**
	 * Synchronized with init and removeAll, so a caller never sees the field while it is being
	 * replaced.
	 */
	private static synchronized Preferences getRoot() {
		if (root == null) {
			root = Preferences.userRoot().node(DEFAULT_NODE);
		}
		return root;
	}

	// ------------------------------------------------------------------
	// Paths
	// ------------------------------------------------------------------

	/**
	 * Drops leading and trailing '/' and empty parts ("A//B" gives "A/B").
	 */
	private static String cleanPath(String path) {
		StringBuilder result = new StringBuilder();
		// String.split drops trailing empty parts and the loop skips the others, so "", "/" and
		// "//" all give "".
		for (String part : path.split("/")) {
			if (!part.isEmpty()) {
				if (result.length() > 0) {
					result.append('/');
				}
				result.append(part);
			}
		}
		return result.toString();
	}

	private static Preferences nodeOf(String key) {
		checkKey(key);
		int index = key.lastIndexOf('/');
		if (index < 0) {
			return getRoot();
		}
		// "A//B/KEY" gives node "A/B". "/KEY" gives the settings node itself because the cleaned
		// path is empty.
		String path = cleanPath(key.substring(0, index));
		return path.isEmpty() ? getRoot() : getRoot().node(path);
	}

	private static String nameOf(String key) {
		checkKey(key);
		// With no '/', lastIndexOf gives -1 and the whole key is the name.
		return key.substring(key.lastIndexOf('/') + 1);
	}

	private static void checkKey(String key) {
		if (key == null) {
			throw new IllegalArgumentException("Setting key is null");
		}
	}

	/**
	 * @param path node path below the settings node, e.g. "DIALOG/FIND/" (a trailing '/' is
	 *             allowed)
	 * @return the node, created if missing
	 */
	public static Preferences getPreferences(String path) {
		String clean = cleanPath(path == null ? "" : path);
		return clean.isEmpty() ? getRoot() : getRoot().node(clean);
	}

	/**
	 * Removes every setting of the program (the whole settings node).
	 */
	public static synchronized void removeAll() throws BackingStoreException {
		Preferences node = getRoot();
		// A removed node throws IllegalStateException on reads and writes, so the field is cleared
		// below before getRoot is used again.
		node.removeNode();
		// flush on a removed node still writes the removal to the backing store.
		node.flush();
		root = null;
		// getRoot now makes a new, empty "alrador" node, whatever node init chose before. Flushing
		// writes that node back out.
		getRoot().flush();
	}

	/** Removes one key. */
	static void remove(String key) {
		nodeOf(key).remove(nameOf(key));
	}

	// ------------------------------------------------------------------
	// Text
	// ------------------------------------------------------------------

	/** @return the stored text, or "" when the key has never been written */
	public static String get(String key) {
		return get(key, "");
	}

	/** @return the stored text, or defaultValue (which may be null) when the key is missing */
	public static String get(String key, String defaultValue) {
		return nodeOf(key).get(nameOf(key), defaultValue);
	}

	/** Stores the text; null removes the key. */
	public static void put(String key, String value) {
		if (value == null) {
			remove(key);
			return;
		}
		String text = value;
		// Preferences.put throws IllegalArgumentException for a value longer than MAX_VALUE_LENGTH
		// (8192 chars), so the text is cut instead.
		if (text.length() > Preferences.MAX_VALUE_LENGTH) {
			text = text.substring(0, Preferences.MAX_VALUE_LENGTH);
		}
		nodeOf(key).put(nameOf(key), text);
	}

	// ------------------------------------------------------------------
	// Numbers and booleans
	// ------------------------------------------------------------------

	public static boolean getBoolean(String key, boolean defaultValue) {
		// Only "true" or "false", in any case, are read as booleans. Any other stored text gives
		// defaultValue.
		return nodeOf(key).getBoolean(nameOf(key), defaultValue);
	}

	public static void putBoolean(String key, boolean value) {
		nodeOf(key).putBoolean(nameOf(key), value);
	}

	public static int getInt(String key, int defaultValue) {
		// Text that cannot be parsed as an int gives defaultValue, and the long and float getters
		// behave the same way.
		return nodeOf(key).getInt(nameOf(key), defaultValue);
	}

	public static void putInt(String key, int value) {
		nodeOf(key).putInt(nameOf(key), value);
	}

	public static long getLong(String key, long defaultValue) {
		return nodeOf(key).getLong(nameOf(key), defaultValue);
	}

	public static void putLong(String key, long value) {
		nodeOf(key).putLong(nameOf(key), value);
	}

	public static float getFloat(String key, float defaultValue) {
		return nodeOf(key).getFloat(nameOf(key), defaultValue);
	}

	public static void putFloat(String key, float value) {
		nodeOf(key).putFloat(nameOf(key), value);
	}

	// ------------------------------------------------------------------
	// Colours and fonts
	// ------------------------------------------------------------------

	/**
	 * @return the stored colour, or defaultValue (which may be null) when the key is missing or
	 *         unreadable
	 */
	public static Color getColor(String key, Color defaultValue) {
		String text = nodeOf(key).get(nameOf(key), null);
		if (text == null) {
			return defaultValue;
		}
		try {
			// putColor stores getRGB through putInt, so the text is a signed decimal: opaque red
			// (0xFFFF0000) is "-65536". The true flag keeps the alpha byte.
			return new Color(Integer.parseInt(text.trim()), true);
		} catch (NumberFormatException ex) {
			return defaultValue;
		}
	}

	/** Stores the colour as its ARGB value; null removes the key. */
	public static void putColor(String key, Color color) {
		if (color == null) {
			remove(key);
			return;
		}
		nodeOf(key).putInt(nameOf(key), color.getRGB());
	}

	/** Stores the font as "Name-STYLE-size", e.g. "Arial-BOLD-12"; null removes the key. */
	public static void putFont(String key, Font font) {
		if (font == null) {
			remove(key);
			return;
		}
		String style;
		// These style words are the ones Font.decode reads.
		if (font.isBold() && font.isItalic()) {
			style = "BOLDITALIC";
		} else if (font.isBold()) {
			style = "BOLD";
		} else if (font.isItalic()) {
			style = "ITALIC";
		} else {
			style = "PLAIN";
		}
		// Goes through put so that the length cut applies.
		put(key, font.getName() + "-" + style + "-" + font.getSize());
	}
}
