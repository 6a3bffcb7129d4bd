package versions;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import file.FileUtils;

/**
 * Reads the version a project file was written with, from its &lt;version&gt; element, e.g.
 * &lt;version&gt;6.0&lt;/version&gt; is major version 6, minor version 0.
 * <p>
 * The file is scanned as text, not parsed, so that damaged files (which the repair step may still
 * mend) can be checked too. A file without a readable version gives -1.
 */
public final class ProjectVersions {

	/**
	 * Group 1 is the major number, group 2 the optional minor; spaces after the tag are allowed,
	 * e.g. "<version> 6.1".
	 */
	private static final Pattern VERSION = Pattern.compile("<version>\\s*([0-9]+)(?:\\.([0-9]+))?");

	private ProjectVersions() {
	}

	/** @return the major version of the file, or -1 */
	public static int getFileVersion(String fileName) {
		return getMajorVersion(fileName);
	}

	/** @return the major version of the file (6 for "6.0"), or -1 */
	public static int getMajorVersion(String fileName) {
		Matcher matcher = findVersion(fileName);
		return (matcher == null) ? -1 : Integer.parseInt(matcher.group(1));
	}

	/** @return the minor version of the file (0 for "6.0" and for "6"), or -1 */
	public static int getMinorVersion(String fileName) {
		Matcher matcher = findVersion(fileName);
		if (matcher == null) {
			return -1;
		}
		return (matcher.group(2) == null) ? 0 : Integer.parseInt(matcher.group(2));
	}

	private static Matcher findVersion(String fileName) {
		// A missing file gives -1 like an unreadable one, without any read.
		if (!FileUtils.exists(fileName)) {
			return null;
		}
		try {
			Matcher matcher = VERSION.matcher(FileUtils.getText(fileName));
			// Only the first match in the text counts; no match gives null, which the callers turn
			// into -1.
			return matcher.find() ? matcher : null;
		} catch (IOException | NumberFormatException ex) {
			return null;
		}
	}
}
