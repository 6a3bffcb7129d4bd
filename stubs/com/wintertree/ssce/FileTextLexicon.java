package com.wintertree.ssce;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/*
 * Stand-in for com.wintertree.ssce.FileTextLexicon of the commercial Wintertree SSCE spelling
 * library, which cannot be had. The file is a plain text lexicon, one word a line.
 */

/**
 * A lexicon read from a text file with one word a line ("word&lt;TAB&gt;replacement" for an
 * auto-change entry). Every add or delete is written through to the file at once: an added word
 * is appended, a delete rewrites the file. The file keeps its encoding: UTF-8, UTF-16 with or
 * without a byte order mark, or ISO-8859-1 when it is not valid UTF-8.
 */
public class FileTextLexicon extends MemTextLexicon {

	private static final byte[] UTF8_BOM = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
	private static final byte[] UTF16BE_BOM = {(byte) 0xFE, (byte) 0xFF};
	private static final byte[] UTF16LE_BOM = {(byte) 0xFF, (byte) 0xFE};

	private final String fileName;
	private Charset charset = StandardCharsets.UTF_8;
	private byte[] bom = new byte[0];

	/**
	 * Load the lexicon.
	 *
	 * @param fileName the lexicon file
	 * @throws IOException if the file is missing or cannot be read
	 */
	public FileTextLexicon(String fileName) throws IOException {
		this.fileName = fileName;
		load();
	}

	/**
	 * @return the name of the lexicon file, as given
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Add a word and append it to the file. A word already held is left as it is.
	 */
	@Override
	public synchronized void addWord(String word) throws LexiconUpdateException {
		String text = checkedWord(word);
		if (putEntry(text, null)) {
			try {
				append(text);
			} catch (IOException ex) {
				removeEntry(text);
				throw new LexiconUpdateException("Cannot add '" + text + "' to " + fileName, ex);
			}
		}
	}

	/**
	 * Delete a word and rewrite the file without it.
	 */
	@Override
	public synchronized void deleteWord(String word) throws WordException, LexiconUpdateException {
		String text = word == null ? "" : word.trim();
		List<String> before = toLines();
		super.deleteWord(text);
		try {
			rewrite();
		} catch (IOException ex) {
			// Put the memory back as the file still is
			for (String line : before) {
				if (line.equals(text) || line.startsWith(text + "\t")) {
					addLine(line);
				}
			}
			throw new LexiconUpdateException("Cannot delete '" + text + "' from " + fileName, ex);
		}
	}

	private void load() throws IOException {
		File file = new File(fileName);
		if (!file.isFile()) {
			throw new IOException("Lexicon file '" + fileName + "' not found");
		}
		byte[] data = Files.readAllBytes(file.toPath());
		int start = detectEncoding(data);
		String text = decode(data, start);
		for (String line : text.split("\r\n|\r|\n")) {
			addLine(line);
		}
	}

	/**
	 * Set charset and bom from the start of the data.
	 *
	 * @return the offset of the text after any byte order mark
	 */
	private int detectEncoding(byte[] data) {
		if (startsWith(data, UTF8_BOM)) {
			charset = StandardCharsets.UTF_8;
			bom = UTF8_BOM;
		} else if (startsWith(data, UTF16BE_BOM)) {
			charset = StandardCharsets.UTF_16BE;
			bom = UTF16BE_BOM;
		} else if (startsWith(data, UTF16LE_BOM)) {
			charset = StandardCharsets.UTF_16LE;
			bom = UTF16LE_BOM;
		} else if (data.length >= 2 && data[0] == 0 && data[1] != 0) {
			// UTF-16 big-endian text without a mark
			charset = StandardCharsets.UTF_16BE;
		} else if (data.length >= 2 && data[0] != 0 && data[1] == 0) {
			charset = StandardCharsets.UTF_16LE;
		} else {
			charset = isUtf8(data) ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1;
		}
		return bom.length;
	}

	private String decode(byte[] data, int start) {
		return new String(data, start, data.length - start, charset);
	}

	private static boolean isUtf8(byte[] data) {
		try {
			StandardCharsets.UTF_8.newDecoder()
					.onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(data));
			return true;
		} catch (CharacterCodingException ex) {
			return false;
		}
	}

	private static boolean startsWith(byte[] data, byte[] prefix) {
		if (data.length < prefix.length) {
			return false;
		}
		for (int i = 0; i < prefix.length; i++) {
			if (data[i] != prefix[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Append a word as a line, after a line break if the file (which others may have rewritten)
	 * does not end with one.
	 */
	private void append(String word) throws IOException {
		File file = new File(fileName);
		long length = file.exists() ? file.length() : 0;
		String text = word + "\n";
		if (length > bom.length && !endsWithLineBreak(file)) {
			text = "\n" + text;
		}
		try (OutputStream out = new FileOutputStream(file, true)) {
			if (length == 0) {
				out.write(bom);
			}
			out.write(text.getBytes(charset));
		}
	}

	private boolean endsWithLineBreak(File file) throws IOException {
		int width = "\n".getBytes(charset).length;
		try (RandomAccessFile reader = new RandomAccessFile(file, "r")) {
			byte[] last = new byte[width];
			reader.seek(file.length() - width);
			reader.readFully(last);
			String end = new String(last, charset);
			return end.equals("\n") || end.equals("\r");
		}
	}

	private void rewrite() throws IOException {
		StringBuilder text = new StringBuilder();
		for (String line : toLines()) {
			text.append(line).append('\n');
		}
		try (OutputStream out = new FileOutputStream(fileName, false)) {
			out.write(bom);
			out.write(text.toString().getBytes(charset));
		}
	}
}
