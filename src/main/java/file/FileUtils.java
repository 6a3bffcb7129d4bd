package file;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * File system helpers working on String paths.
 * <p>
 * Text files are read as UTF-8 (bytes that are not UTF-8 are replaced, never fatal; a leading
 * byte order mark is dropped) and written as UTF-8 with "\n" line ends unless an encoding is
 * named. Relative paths are relative to the working directory.
 */
public final class FileUtils {

	/** Characters that no file name on Windows, macOS or Linux may hold. */
	private static final String INVALID_NAME_CHARACTERS = "\\/:*?\"<>|";

	/**
	 * Only static helpers; no instances are made.
	 */
	private FileUtils() {
	}

	// ------------------------------------------------------------------
	// Tests on paths
	// ------------------------------------------------------------------

	/** @return true if a file or folder of that name exists; false for null or blank names */
	public static boolean exists(String fileName) {
		// A blank name is refused before the file system is asked, so "  " never counts as an
		// existing file.
		if (fileName == null || fileName.trim().isEmpty()) {
			return false;
		}
		return new File(fileName).exists();
	}

	/**
	 * True only for an existing folder; false for null or blank names, as in exists.
	 */
	public static boolean isDirectory(String fileName) {
		if (fileName == null || fileName.trim().isEmpty()) {
			return false;
		}
		return new File(fileName).isDirectory();
	}

	/** @return true if the name is an existing, readable file (not a folder) */
	public static boolean validFile(String fileName) {
		if (fileName == null || fileName.trim().isEmpty()) {
			return false;
		}
		File file = new File(fileName);
		return file.isFile() && file.canRead();
	}

	/**
	 * A path is valid if it is not blank and its parts hold none of \ / : * ? " &lt; &gt; |
	 * (separators between parts and a leading drive such as "c:" are allowed).
	 */
	public static boolean isValidFileName(String fileName) {
		if (fileName == null || fileName.trim().isEmpty()) {
			return false;
		}
		String path = fileName;
		// A drive is only taken off when a letter is followed by ':' at the very start, so "c:/x"
		// is checked as "/x" while "a/c:b" fails on its colon.
		if (path.length() >= 2 && path.charAt(1) == ':' && Character.isLetter(path.charAt(0))) {
			path = path.substring(2);
		}
		// Both '/' and '\' split the parts, so either form of path passes; empty parts from "//"
		// hold nothing and pass.
		for (String part : path.split("[/\\\\]")) {
			for (int i = 0; i < part.length(); i++) {
				char ch = part.charAt(i);
				// Control characters below a space are refused too, though they are not in the
				// list.
				if (INVALID_NAME_CHARACTERS.indexOf(ch) >= 0 || ch < ' ') {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Makes a usable file name (not a path) from any text: characters not allowed in file names
	 * become '_' and the ends are trimmed, e.g. "Act 1: Start?" gives "Act 1_ Start_".
	 */
	public static String getValidFileName(String name) {
		if (name == null) {
			return "";
		}
		// Separators are replaced as well, so "a/b" gives "a_b"; the result is a single name,
		// never a path.
		StringBuilder result = new StringBuilder(name.length());
		for (int i = 0; i < name.length(); i++) {
			char ch = name.charAt(i);
			if (INVALID_NAME_CHARACTERS.indexOf(ch) >= 0 || ch < ' ') {
				result.append('_');
			} else {
				result.append(ch);
			}
		}
		// Trimming comes after the replacement, so a name of spaces only gives "", while a leading
		// control character becomes '_' and stays.
		return result.toString().trim();
	}

	/** @return true if both names lead to the same file */
	public static boolean samePath(String first, String second) {
		if (first == null || second == null) {
			return false;
		}
		// Canonical paths resolve "." and ".." and links, so "a/../b" and "b" match.
		try {
			return new File(first).getCanonicalPath().equals(new File(second).getCanonicalPath());
		} catch (IOException ex) {
			// When the canonical form cannot be made, only the absolute texts are compared, so
			// "a/../b" and "b" differ here.
			return new File(first).getAbsolutePath().equals(new File(second).getAbsolutePath());
		}
	}

	// ------------------------------------------------------------------
	// Names and folders
	// ------------------------------------------------------------------

	/** @return the working directory as an absolute path, without a trailing separator */
	public static String getCurrentDirectory() {
		return System.getProperty("user.dir");
	}

	public static String getFileSeparator() {
		return File.separator;
	}

	/** @return the absolute, normalised form of the path; "" for null */
	public static String getFullFileName(String fileName) {
		if (fileName == null) {
			return "";
		}
		// normalize works on the text only: no links are followed and the file need not exist,
		// e.g. "a/../b.txt" under "/home/x" gives "/home/x/b.txt".
		return new File(fileName).getAbsoluteFile().toPath().normalize().toString();
	}

	/**
	 * @return the folder part of a path with '/' separators and a trailing '/', e.g.
	 *         "c:\books\novel.wnwx" gives "c:/books/"; "./" for a bare file name; null for null
	 */
	public static String getFolderFromFileName(String fileName) {
		if (fileName == null) {
			return null;
		}
		// Backslashes become '/' first, so Windows and Unix paths give the same folder; "/a.txt"
		// gives "/".
		String name = fileName.replace('\\', '/');
		int index = name.lastIndexOf('/');
		if (index < 0) {
			return "./";
		}
		return name.substring(0, index + 1);
	}

	/**
	 * @return the name with '/' separators, or null for a null or blank name
	 */
	public static String getStandardFileName(String fileName) {
		if (fileName == null || fileName.trim().isEmpty()) {
			return null;
		}
		return fileName.replace('\\', '/');
	}

	/** @return the extension without the dot ("png" for "a/b.png"), or "" if there is none */
	public static String getSuffix(String fileName) {
		if (fileName == null) {
			return "";
		}
		String name = new File(fileName).getName();
		int index = name.lastIndexOf('.');
		// Only the last part of the path is searched, and a leading dot is no extension:
		// ".profile" and "a." both give "".
		return (index > 0) ? name.substring(index + 1) : "";
	}

	/** @return the name without its last extension ("story.docx" gives "story") */
	public static String removeSuffix(String fileName) {
		if (fileName == null) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		int separator = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
		// The dot must lie in the last part and not be its first character, e.g. "a/b.c" has
		// separator 1 and dot 3, 3 > 2, giving "a/b"; "dir.v2/readme" and ".profile" stay whole.
		return (dot > separator + 1) ? fileName.substring(0, dot) : fileName;
	}

	/** @return the size in bytes, or -1 if the file does not exist */
	public static long getFileSize(String fileName) {
		// A folder exists too, so it returns its File.length value, not -1.
		if (!exists(fileName)) {
			return -1;
		}
		return new File(fileName).length();
	}

	// ------------------------------------------------------------------
	// Listing
	// ------------------------------------------------------------------

	/**
	 * @return the names (not paths) of the files in folder whose names end with suffix, ignoring
	 *         case, sorted; empty if the folder does not exist
	 */
	public static String[] getMatchingFiles(String folder, String suffix) {
		List<String> list = getFileList(folder, suffix);
		// Never null; an empty array when nothing matches.
		return list.toArray(new String[0]);
	}

	/**
	 * Same as getMatchingFiles, as a list.
	 */
	public static List<String> getFileList(String folder, String suffix) {
		List<String> result = new ArrayList<>();
		if (folder == null) {
			return result;
		}
		// listFiles gives null for a missing path, a path that is no folder, or an unreadable
		// folder; each of these gives an empty list.
		File[] files = new File(folder).listFiles();
		if (files == null) {
			return result;
		}
		// A null suffix becomes "", which every name ends with, so every file is listed.
		// Locale.ENGLISH keeps case folding free of the default locale.
		String end = (suffix == null) ? "" : suffix.toLowerCase(Locale.ENGLISH);
		for (File file : files) {
			// Subfolders are never listed, even when their names match.
			if (file.isFile() && file.getName().toLowerCase(Locale.ENGLISH).endsWith(end)) {
				result.add(file.getName());
			}
		}
		// Natural String order is case sensitive: "B.txt" comes before "a.txt".
		Collections.sort(result);
		return result;
	}

	// ------------------------------------------------------------------
	// Creating, copying and deleting
	// ------------------------------------------------------------------

	/**
	 * Creates the folder and any missing folders above it.
	 *
	 * @return true if the folder exists afterwards
	 */
	public static boolean createDirectory(String folder) {
		if (folder == null || folder.trim().isEmpty()) {
			return false;
		}
		File file = new File(folder);
		// mkdirs gives false for a folder that already exists, so that case is tested first; a
		// file of the same name gives false.
		return file.isDirectory() || file.mkdirs();
	}

	/**
	 * Creates every missing folder above the named file, e.g. "a/b/c.png" makes "a/b".
	 *
	 * @return true if the file's folder exists afterwards
	 */
	public static boolean createDirectories(String fileName) {
		if (fileName == null || fileName.trim().isEmpty()) {
			return false;
		}
		// The absolute form gives a bare name like "c.png" the working directory as its parent
		// instead of null.
		File parent = new File(fileName).getAbsoluteFile().getParentFile();
		// No parent means a root, which always exists.
		return parent == null || parent.isDirectory() || parent.mkdirs();
	}

	/**
	 * Creates an empty file if none exists (and the folders above it).
	 */
	public static void createFile(String fileName) throws IOException {
		if (fileName == null || fileName.trim().isEmpty()) {
			throw new IOException("Cannot create a file with a blank name");
		}
		File file = new File(fileName);
		if (!file.exists()) {
			// A failure here is not checked; it shows up as the exception from createNewFile.
			createDirectories(fileName);
			// createNewFile gives false when the file came into being meanwhile; the second test
			// accepts that case.
			if (!file.createNewFile() && !file.exists()) {
				throw new IOException("Cannot create file '" + fileName + "'");
			}
		}
	}

	/**
	 * @return true if the file was deleted; false if it did not exist or could not be deleted
	 */
	public static boolean deleteFile(String fileName) {
		if (!exists(fileName)) {
			return false;
		}
		// A folder is only deleted when it is empty; otherwise false.
		return new File(fileName).delete();
	}

	/**
	 * Copies a file, replacing the destination; the destination's folders are created.
	 */
	public static void copyFile(String source, String destination) throws IOException {
		if (source == null || destination == null) {
			throw new IOException("Cannot copy '" + source + "' to '" + destination + "'");
		}
		// Files.copy does not make missing folders, so they are made first.
		createDirectories(destination);
		Files.copy(Paths.get(source), Paths.get(destination), StandardCopyOption.REPLACE_EXISTING);
	}

	// ------------------------------------------------------------------
	// Text files
	// ------------------------------------------------------------------

	/** @return the whole file as text (UTF-8) */
	public static String getText(String fileName) throws IOException {
		return getText(fileName, StandardCharsets.UTF_8.name());
	}

	public static String getText(String fileName, String encoding) throws IOException {
		if (fileName == null) {
			throw new IOException("Cannot read a file with a null name");
		}
		byte[] bytes = Files.readAllBytes(Paths.get(fileName));
		// An unknown or null encoding name throws an unchecked exception here, not an IOException.
		Charset charset = Charset.forName(encoding);
		// With REPLACE, bytes that do not decode become U+FFFD instead of failing the read.
		String text = charset.newDecoder()
				.onMalformedInput(CodingErrorAction.REPLACE)
				.onUnmappableCharacter(CodingErrorAction.REPLACE)
				.decode(ByteBuffer.wrap(bytes)).toString();
		// The mark is taken off after decoding, so it is dropped for any encoding that decodes it
		// to U+FEFF.
		if (text.startsWith("\uFEFF")) {
			text = text.substring(1);
		}
		return text;
	}

	/**
	 * @return the lines of the file (UTF-8) without their line ends
	 */
	public static List<String> getLines(String fileName) throws IOException {
		return getLines(fileName, StandardCharsets.UTF_8.name());
	}

	public static List<String> getLines(String fileName, String encoding) throws IOException {
		return toLines(getText(fileName, encoding));
	}

	/** @return the lines of the text without their line ends */
	static List<String> toLines(String text) {
		// "\r\n" is tried first so it counts as one line end, not two; the limit -1 keeps inner
		// empty lines, e.g. "a\n\nb\n" gives "a", "", "b"; "" gives an empty list.
		List<String> result = new ArrayList<>(Arrays.asList(text.split("\r\n|\r|\n", -1)));
		// a final line end does not start another line
		if (!result.isEmpty() && result.get(result.size() - 1).isEmpty()) {
			result.remove(result.size() - 1);
		}
		return result;
	}

	/**
	 * Writes the text as the whole file (UTF-8), creating its folders.
	 */
	public static void setText(String fileName, String text) throws IOException {
		if (fileName == null) {
			throw new IOException("Cannot write a file with a null name");
		}
		createDirectories(fileName);
		// A null text gives an empty file; an existing file is cut to the new text, and the text's
		// own line ends are kept as given.
		Files.write(Paths.get(fileName), (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Writes the lines as the whole file, each ended by "\n".
	 */
	public static void setText(String fileName, List<String> lines) throws IOException {
		setText(fileName, fromLines(lines));
	}

	/** @return the lines, each ended by "\n" */
	static String fromLines(List<String> lines) {
		StringBuilder text = new StringBuilder();
		if (lines != null) {
			for (String line : lines) {
				// The last line is ended too, so toLines gives the same list back for lines
				// holding no line ends; an empty or null list gives "".
				text.append(line).append('\n');
			}
		}
		return text.toString();
	}

	/**
	 * Same as setText(fileName, lines).
	 */
	public static void write(String fileName, List<String> lines) throws IOException {
		setText(fileName, lines);
	}

	// ------------------------------------------------------------------
	// File choosers
	// ------------------------------------------------------------------

	/**
	 * Asks for a file with a chooser that shows only the files the filter accepts.
	 *
	 * @param parent      window the chooser is centred on
	 * @param title       chooser title
	 * @param folder      folder shown first
	 * @param approveText text of the approve button
	 * @param filter      files offered
	 * @return the chosen path, or null when cancelled
	 */
	public static String getFileName(Component parent, String title, String folder, String approveText,
			FileFilter filter) {
		JFileChooser chooser = createChooser(title, folder);
		if (filter != null) {
			// Without a filter the chooser keeps its own default filter.
			chooser.setFileFilter(filter);
		}
		return showChooser(chooser, parent, approveText);
	}

	/**
	 * Asks for a file name of one type.
	 *
	 * @param parent      window the chooser is centred on
	 * @param title       chooser title
	 * @param description description of the file type, e.g. "Project Files"
	 * @param defaultName name filled in at first (may be blank)
	 * @param extension   extension of the files offered, e.g. ".png"; ".*" offers every file and
	 *                    ".*xyz" every file whose name ends in "xyz"
	 * @param folder      folder shown first
	 * @param approveText text of the approve button
	 * @return the chosen path, or null when cancelled
	 */
	public static String getFileName(Component parent, String title, String description, String defaultName,
			String extension, String folder, String approveText) {
		return getFileName(parent, title, description, defaultName, extension, folder, approveText,
				JFileChooser.FILES_ONLY);
	}

	/**
	 * As above, with a JFileChooser selection mode (FILES_ONLY, DIRECTORIES_ONLY or
	 * FILES_AND_DIRECTORIES).
	 */
	public static String getFileName(Component parent, String title, String description, String defaultName,
			String extension, String folder, String approveText, int selectionMode) {
		JFileChooser chooser = createChooser(title, folder);
		chooser.setFileSelectionMode(selectionMode);
		FileFilter filter = new ExtensionFilter(description, extension);
		chooser.setFileFilter(filter);
		if (defaultName != null && !defaultName.trim().isEmpty()) {
			// The default name is placed in the chooser's start folder.
			chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), defaultName));
		}
		return showChooser(chooser, parent, approveText);
	}

	/**
	 * Short form without a parent window. The last argument is the folder shown first when it
	 * names a folder; otherwise it is the file name filled in at first.
	 *
	 * @return the chosen path, or null when cancelled
	 */
	public static String getFileName(String title, String description, String extension, String folderOrName) {
		String folder = ".";
		String name = "";
		// An existing folder is where the chooser opens; any other non-null text is the name
		// filled in, and the chooser opens in the working directory.
		if (isDirectory(folderOrName)) {
			folder = folderOrName;
		} else if (folderOrName != null) {
			name = folderOrName;
		}
		return getFileName(null, title, description, name, extension, folder, null);
	}

	private static JFileChooser createChooser(String title, String folder) {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(title);
		if (isDirectory(folder)) {
			// A relative folder is made absolute against the working directory.
			chooser.setCurrentDirectory(new File(folder).getAbsoluteFile());
		} else {
			chooser.setCurrentDirectory(new File(getCurrentDirectory()));
		}
		return chooser;
	}

	private static String showChooser(JFileChooser chooser, Component parent, String approveText) {
		// No dialog can be shown without a display, so a headless run counts as cancelled.
		if (GraphicsEnvironment.isHeadless()) {
			return null;
		}
		int answer = chooser.showDialog(parent, approveText);
		if (answer != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
			return null;
		}
		// The path as the chooser holds it; it is not made absolute here.
		return chooser.getSelectedFile().getPath();
	}

	/**
	 * Offers folders and the files whose names end with the extension.
	 */
	private static final class ExtensionFilter extends FileFilter {

		private final String description;
		private final String ending;

		ExtensionFilter(String description, String extension) {
			String ext = (extension == null) ? "" : extension.trim();
			// ".*xyz" leaves "xyz"; ".*" and "*" leave "", which every name ends with, so every
			// file is offered.
			if (ext.startsWith(".*")) {
				ext = ext.substring(2);
			} else if (ext.equals("*")) {
				ext = "";
			}
			// Lowered once here; accept lowers each name, so case never matters.
			this.ending = ext.toLowerCase(Locale.ENGLISH);
			String text = (description == null) ? "" : description;
			// E.g. "Project Files" with ".png" gives "Project Files (*.png)", and with "xyz" gives
			// "Project Files (*.xyz)"; an empty ending adds nothing.
			this.description = ending.isEmpty() ? text : text + " (*" + (ending.startsWith(".") ? "" : ".") + ending + ")";
		}

		@Override
		public boolean accept(File file) {
			// Folders are always offered so the user can move through them.
			return file.isDirectory() || file.getName().toLowerCase(Locale.ENGLISH).endsWith(ending);
		}

		@Override
		public String getDescription() {
			return description;
		}
	}
}
