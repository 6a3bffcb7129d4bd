package utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import file.FileUtils;

/**
 * Reads a text file as lines.
 */
public final class TextFileReader {

	private TextFileReader() {
	}

	/**
	 * @return the lines of the file (UTF-8) without line ends; an empty list if the file is
	 *         missing or cannot be read
	 */
	public static List<String> readLines(String fileName) {
		// An unreadable file gives the same empty list as an empty file, so callers cannot tell
		// them apart.
		try {
			return FileUtils.getLines(fileName);
		} catch (IOException ex) {
			return new ArrayList<>();
		}
	}
}
