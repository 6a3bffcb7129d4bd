package get;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter offering the documents the import jobs can read: Word (.docx, .doc), rich
 * text (.rtf), web pages (.htm, .html) and plain text (.txt).
 */
public class SupportedFilesFilter extends FileFilter {

	/**
	 * Must agree with the list in getDescription.
	 */
	private static final String[] EXTENSIONS = { ".docx", ".doc", ".rtf", ".htm", ".html", ".txt" };

	public SupportedFilesFilter() {
	}

	@Override
	public boolean accept(File file) {
		// Folders are accepted so the user can move through them.
		if (file.isDirectory()) {
			return true;
		}
		// Lowered with Locale.ENGLISH so "REPORT.DOCX" matches.
		String name = file.getName().toLowerCase(Locale.ENGLISH);
		for (String extension : EXTENSIONS) {
			if (name.endsWith(extension)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return "Supported documents (*.docx, *.doc, *.rtf, *.htm, *.html, *.txt)";
	}
}
