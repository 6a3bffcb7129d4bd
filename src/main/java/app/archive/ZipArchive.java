package app.archive;

import file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import message.Messages;

import org.openide.util.Exceptions;

/**
 * Read/write to/from a zip archive.
 */
public class ZipArchive {
	/**
	 * Store runtime options
	 */
	private Map<String, String> options;

	/**
	 * Constructor
	 */
	public ZipArchive() {
		super();
	}
	/**
	 * Delete the specified entry from the zip file.
	 * 
	 * @param aZipName
	 *            the zip file to delete from
	 * @param aZipEntry
	 *            the entry to delete
	 * @return true if the entry was deleted
	 */
	public boolean deleteEntry(final String aZipName, final String aZipEntry) {
		boolean result = false;
		// The zip file must already exist; entries are never written to a new archive.
		if (!FileUtils.exists(aZipName)) {
			throw new IllegalArgumentException(
					"Cannot remove entry from zip file '" + aZipName + "'");
		}
		if (FileUtils.exists(aZipName)) {
			// Prepare runtime options
			prepareOptions();
			// Open the zip as a file system
			try (FileSystem zipfs = this.openFileSystem((aZipName));) {
				if (zipfs == null) {
					return result;
				}
				Path pathInZipfile = zipfs.getPath(aZipEntry);

				// delete file from zip file
				Files.delete(pathInZipfile);
				result = true;
			} catch (NoSuchFileException ex) {
				Messages.showError("No file '" + aZipEntry + "' from '"
						+ aZipName + "'\n" + ex);
			} catch (IOException ex) {
				Messages.showError("IO Problem deleting entry '" + aZipEntry
						+ "' from '" + aZipName + "'\n" + ex);
			}
		}
		return result;
	}

	/**
	 * Add the file to the zip file.
	 * 
	 * @param aZipName
	 *            the path to add the entry to
	 * @param aZipEntry
	 *            the zip entry to write
	 * @param aFile
	 *            the disk file to add
	 */
	public void addFile(final String aZipName, final String aZipEntry,
			final File aFile) {
		if (!FileUtils.exists(aZipName)) {
			throw new IllegalArgumentException("Cannot add to zip file '"
					+ aZipName + "'");
		}
		if ((aFile == null) || !FileUtils.exists(aFile.getPath())) {
			throw new IllegalArgumentException(
					"Cannot add file to zip file '" + aZipName + "'");
		}
		// Prepare runtime options
		prepareOptions();
		FileSystem zipfs = null;
		// Open the zip as a file system
		try {
			try {
				zipfs = openFileSystem(aZipName);
				if (zipfs == null) {
					return;
				}
				Path source = Paths.get(aFile.getPath());

				// add file to zip file
				Path target = zipfs.getPath(aZipEntry + aFile.getName());
				// Copying without options fails with FileAlreadyExistsException, an IOException,
				// when the target already exists. That failure is shown as "Could not add".
				Files.copy(source, target);
			} finally {
				if (zipfs != null) {
					zipfs.close();
				}
			}
		} catch (NoSuchFileException ex) {
			Messages.showError("No file\n" + ex);
		} catch (IOException ex) {
			Messages.showError("Could not add '" + aFile.getName() + "' to '"
					+ aZipName + "'\n" + ex);
		}
	}

	/**
	 * Add an empty directory to the zip file.
	 * 
	 * @param aZipName
	 *            the path to add the entry to
	 * @param aZipEntry
	 *            the zip entry to write
	 */
	public void createDirectory(final String aZipName, final String aZipEntry) {
		if (!FileUtils.exists(aZipName)) {
			throw new IllegalArgumentException("Cannot add to zip file '"
					+ aZipName + "'");
		}
		// Prepare runtime options
		prepareOptions();
		FileSystem zipfs = null;
		// Create a path on the file system
		try {
			try {
				zipfs = openFileSystem(aZipName);
				if (zipfs == null) {
					return;
				}

				// add directory to zip file
				Path path = zipfs.getPath(aZipEntry);
				// Fails if the directory already exists or its parent is missing; either case is
				// reported as an error.
				Files.createDirectory(path);
			} finally {
				if (zipfs != null) {
					zipfs.close();
				}
			}
		} catch (NoSuchFileException ex) {
			Messages.showError("No file\n" + ex);
		} catch (IOException ex) {
			Messages.showError("Could not add path '" + aZipEntry + "' to '"
					+ aZipName + "'\n" + ex);
		}
	}

	/**
	 * Read the entry as a list of lines.
	 * 
	 * @param aZipName
	 *            the zip file to read from
	 * @param aZipEntry
	 *            the zip entry to read
	 * @return the lines read, or null on failure
	 */
	public List<String> readLines(final String aZipName, final String aZipEntry) {
		if (!FileUtils.exists(aZipName)) {
			throw new IllegalArgumentException("Cannot read from zip file '"
					+ aZipName + "'");
		}
		List<String> result = null;
		// Prepare runtime options
		prepareOptions();
		FileSystem zipfs = null;
		try {
			zipfs = openFileSystem(aZipName);
			if (zipfs == null) {
				return result;
			}
			Path source = zipfs.getPath(aZipEntry);

			// read file from zip file to lines
			result = Files.readAllLines(source, StandardCharsets.UTF_8);
			zipfs.close();
		} catch (IOException | IllegalArgumentException ioe) {
			Messages.showError("Could not create file system for '" + aZipEntry
					+ "' from '" + aZipName + "'\n" + ioe);
		} finally {
			if (zipfs != null) {
				try {
					zipfs.close();
				} catch (IOException ex) {
					Exceptions.printStackTrace(ex);
				}
			}
		}
		return result;
	}
	/**
	 * Open the specified zip as a file system.
	 * 
	 * @param aZipName the zip file name
	 * @return FileSystem the file system
	 */
	private FileSystem openFileSystem(final String aZipName) {
		FileSystem result = null;
		try {
			// Returns null after showing the error when the archive cannot be opened as a zip file
			// system.
			result = FileSystems.newFileSystem(Paths.get(aZipName), (ClassLoader) null);
		} catch (IOException ex) {
			Messages.showError("Cannot create zip file system for '" + aZipName
					+ "'\n" + ex);
		}
		return result;
	}

	/**
	 * Prepare runtime options by initializing the internal map.
	 */
	private void prepareOptions() {
		// The map is rebuilt on every operation, and "create" is false so no new archive is made.
		options = new HashMap<String, String>();
		options.put("create", "false");
		options.put("encoding",
							Charset.defaultCharset()
								   .name());
	}

	/**
	 * Write the string list to the specified zip file.
	 * 
	 * @param aZipName
	 *            the zip file to write to
	 * @param aZipEntry
	 *            the zip entry to write
	 * @param aText
	 *            the string list to write
	 */
	public void writeLines(final String aZipName, final String aZipEntry,
			final List<String> aText) {
		if (!FileUtils.exists(aZipName)) {
			throw new IllegalArgumentException(
					"Cannot write text to zip file '" + aZipName + "'");
		}
		if (aText == null) {
			throw new IllegalArgumentException("Cannot write null to zip file '"
					+ aZipName + "'");
		}
		// Prepare runtime options
		prepareOptions();
		FileSystem zipfs = null;
		try {
			try {
				zipfs = openFileSystem(aZipName);
				if (zipfs == null) {
					return;
				}
				Path source = zipfs.getPath(aZipEntry);

				// Write string to zip file
				Files.write(source, aText, StandardCharsets.UTF_8,
						StandardOpenOption.CREATE);
				zipfs.close();
			} catch (InvalidPathException ex) {
				// Rethrown with the entry name so the bad path is visible to the caller. This is
				// not shown to the user.
				throw new InvalidPathException("Invalid path " + aZipEntry + "\n",
						ex.getReason());
			} finally {
				if (zipfs != null) {
					zipfs.close();
				}
			}
		} catch (IOException ex) {
			Messages.showError("Could not add file to '" + aZipName + "' as '"
					+ aZipEntry + "'\n" + ex);
		}
	}
}
