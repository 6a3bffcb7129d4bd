package features;

/**
 * The program's names, version and feature switches.
 * <p>
 * isFeatureUnlocked is always false and no setting changes it: unlocking goes through
 * app.unlock.UnlockValidator only. Switches that only show a job's menu item or tab are on, so
 * every job is reachable.
 * <p>
 * The version is "major.minor" ("6.0"). It is written into new project files as
 * &lt;version&gt;6.0&lt;/version&gt;, and versions.ProjectVersions reads the major and minor parts
 * back when a project is opened.
 */
public final class FeatureFlags {

	private static final String APP_NAME = "AlraDor";

	/**
	 * Changing this points the program at a different settings node, and settings stored under the
	 * old one go unread.
	 */
	private static final String SETTINGS_KEY = "alrador";

	/**
	 * Changing either part changes the version written into new project files, which
	 * ProjectVersions reads back.
	 */
	private static final int MAJOR_VERSION = 6;

	private static final int MINOR_VERSION = 0;

	/** Code of the full writing application (the About box shows its tag line). */
	private static final int APPLICATION_CODE = 128;

	private static final String WEBSITE_URL = "https://www.vendor.example";

	private FeatureFlags() {
	}

	// ------------------------------------------------------------------
	// Names
	// ------------------------------------------------------------------

	public static String getAppName() {
		// All six name getters return this one constant, so changing APP_NAME renames the program
		// everywhere, including file prefixes and the web query.
		return APP_NAME;
	}

	public static String getApplicationName() {
		return APP_NAME;
	}

	public static String getProductName() {
		return APP_NAME;
	}

	public static String getProgramName() {
		return APP_NAME;
	}

	/** @return the maker's name shown in the About box */
	public static String getCreatorName() {
		return APP_NAME;
	}

	/** @return the word put before the names of files the program writes, e.g. "AlraDor Saved Chapter" */
	public static String getPrefix() {
		return APP_NAME;
	}

	/** @return the edition shown in window titles, e.g. "AlraDor 6.0 Help" */
	public static String getAppEdition() {
		return getVersion();
	}

	/** @return the node name of the program's settings (see PersistentSettings.init) */
	public static String getSettingsKey() {
		return SETTINGS_KEY;
	}

	public static int getApplicationCode() {
		return APPLICATION_CODE;
	}

	// ------------------------------------------------------------------
	// Version
	// ------------------------------------------------------------------

	/** @return "major.minor", e.g. "6.0" */
	public static String getVersion() {
		// Joined with a dot: 6 and 0 give "6.0".
		return MAJOR_VERSION + "." + MINOR_VERSION;
	}

	/** @return the version as written into project files */
	public static String getVersionText() {
		return getVersion();
	}

	public static String getProgramVersion() {
		return getVersion();
	}

	public static boolean isBeta() {
		return false;
	}

	// ------------------------------------------------------------------
	// Web
	// ------------------------------------------------------------------

	public static String getWebsiteUrl() {
		return WEBSITE_URL;
	}

	/** @return the query that tells the web site which program and version asks */
	public static String getUrlQuery() {
		// The name and version are put in unencoded; a space or an ampersand in the name would
		// change the query.
		return "product=" + APP_NAME + "&version=" + getVersion();
	}

	// ------------------------------------------------------------------
	// Licence
	// ------------------------------------------------------------------

	/** Always false: nothing may unlock the program here. */
	public static boolean isFeatureUnlocked() {
		return false;
	}

	/** @return true only for an unlocked program, so the unlock menu item is shown */
	public static boolean isFullVersion() {
		// Always false, since it only returns isFeatureUnlocked.
		return isFeatureUnlocked();
	}

	/** @return true: the unlock check and its stored credentials are in use */
	public static boolean isUnlockFeatureOn() {
		return true;
	}

	// ------------------------------------------------------------------
	// Job switches (all on)
	// ------------------------------------------------------------------

	public static boolean isReferencesEnabled() {
		return true;
	}

	/**
	 * Both aliases follow isReferencesEnabled, so one change switches all three.
	 */
	public static boolean referencesEnabled() {
		return isReferencesEnabled();
	}

	public static boolean referencesAvailable() {
		return isReferencesEnabled();
	}

	public static boolean isWebLinksEnabled() {
		return true;
	}

	public static boolean isWebLookupAvailable() {
		return true;
	}

	public static boolean isWebSettingsEnabled() {
		return true;
	}

	public static boolean isSnapshotsEnabled() {
		return true;
	}

	public static boolean isDownloadsEnabled() {
		return true;
	}

	public static boolean hasAutoSave() {
		return true;
	}

	public static boolean isWritingTargetsEnabled() {
		return true;
	}

	/**
	 * Returns its own constant rather than isWritingTargetsEnabled, so the two can differ if only
	 * one is changed.
	 */
	public static boolean isTargetsEnabled() {
		return true;
	}

	/** @return true: words written and writing time are recorded on exit */
	public static boolean isTrackingWords() {
		return true;
	}

	public static boolean isCoverPageEpubEnabled() {
		return true;
	}

	public static boolean isCoverPagePdfEnabled() {
		return true;
	}
}
