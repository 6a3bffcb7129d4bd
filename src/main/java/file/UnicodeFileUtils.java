package file;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes word lists (dictionaries) whatever Unicode form they are in.
 * <p>
 * Reading looks at the byte order mark: UTF-16 big or little endian, UTF-8 with a mark, and
 * anything else is read as UTF-8. The mark is not part of the text. New files are written as
 * UTF-8 without a mark; appending keeps the form the file already has.
 */
public class UnicodeFileUtils {

	private static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

	public UnicodeFileUtils() {
	}

	/**
	 * @return the lines of the file, without line ends; an empty list if it cannot be read
	 */
	public List<String> getLines(String fileName) {
		try {
			return FileUtils.toLines(readText(fileName));
		} catch (IOException ex) {
			// Any read failure, a missing file or a null name, gives an empty list, the same as an
			// empty file.
			return new ArrayList<>();
		}
	}

	/**
	 * @return the encoding the file is read with, as named by InputStreamReader.getEncoding()
	 *         (e.g. "UTF8", "UnicodeBigUnmarked", "UnicodeLittleUnmarked"); for a missing file
	 *         the encoding new files are written in
	 */
	public String getEncoding(String fileName) {
		// Kept when the file cannot be read, so a missing file reports UTF-8.
		Charset charset = DEFAULT_CHARSET;
		try {
			charset = detectCharset(readBytes(fileName));
		} catch (IOException ex) {
			// a missing file is written in the default form
		}
		// The reader is built over no bytes, only to get the name InputStreamReader reports for
		// the charset.
		try (InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(new byte[0]), charset)) {
			return reader.getEncoding();
		} catch (IOException ex) {
			return charset.name();
		}
	}

	/** Writes the text as the whole file. */
	public void writeText(String fileName, String text) throws IOException {
		writeText(fileName, text, false);
	}

	/**
	 * @param append true adds the text at the end of the file in the file's own form; false
	 *               replaces the file with UTF-8 text
	 */
	public void writeText(String fileName, String text, boolean append) throws IOException {
		if (fileName == null) {
			throw new IOException("Cannot write a file with a null name");
		}
		Charset charset = DEFAULT_CHARSET;
		// Appending uses the existing file's form so the added text matches it; an empty existing
		// file reads as UTF-8.
		if (append && FileUtils.exists(fileName)) {
			charset = detectCharset(readBytes(fileName));
		} else {
			FileUtils.createDirectories(fileName);
		}
		// With append false the file is cut to the new text; no byte order mark is ever written.
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(fileName, append), charset)) {
			writer.write(text == null ? "" : text);
		}
	}

	/** Writes the lines as the whole file, each ended by "\n". */
	public void writeText(String fileName, List<String> lines) throws IOException {
		writeText(fileName, FileUtils.fromLines(lines), false);
	}

	/** Adds the text at the end of the file, creating it if needed. */
	public void appendText(String fileName, String text) throws IOException {
		writeText(fileName, text, true);
	}

	private String readText(String fileName) throws IOException {
		byte[] bytes = readBytes(fileName);
		Charset charset = detectCharset(bytes);
		// Bytes that do not decode become U+FFFD instead of failing the read.
		String text = new String(bytes, charset);
		// The mark survives decoding as U+FEFF in UTF-8, UTF-16BE and UTF-16LE alike, so one test
		// drops it in every form.
		if (text.startsWith("\uFEFF")) {
			text = text.substring(1);
		}
		return text;
	}

	private byte[] readBytes(String fileName) throws IOException {
		if (fileName == null) {
			throw new IOException("Cannot read a file with a null name");
		}
		return Files.readAllBytes(Paths.get(fileName));
	}

	private Charset detectCharset(byte[] bytes) {
		// Files of under two bytes, and UTF-8 files with a mark, fall through to UTF-8.
		if (bytes.length >= 2) {
			// Java bytes are signed, so they are masked to 0 to 255 before being compared.
			int b0 = bytes[0] & 0xFF;
			int b1 = bytes[1] & 0xFF;
			if (b0 == 0xFE && b1 == 0xFF) {
				return StandardCharsets.UTF_16BE;
			}
			if (b0 == 0xFF && b1 == 0xFE) {
				return StandardCharsets.UTF_16LE;
			}
		}
		return DEFAULT_CHARSET;
	}
}
