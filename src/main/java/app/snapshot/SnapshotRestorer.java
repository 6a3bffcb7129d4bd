package app.snapshot;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import file.FileUtils;
import logging.Logger;
import message.Messages;
import xmlload.XmlDocumentLoader;

/**
 * Restores a damaged story file from the newest of its snapshots that can still be read. The
 * snapshot is copied over the story file, so a later load of the story file reads the restored
 * project; the damaged file is kept beside it as "name-damaged.ext".
 */
public class SnapshotRestorer {

	/**
	 * Null until setFileName or loadSnapshots is called; restoreIfDamaged throws until then.
	 */
	private String fileName = null;
	/**
	 * Snapshot paths, newest first.
	 */
	private List<String> snapshots = new ArrayList<>();

	/**
	 * Sets the story file to restore and lists its snapshots.
	 *
	 * @param fileName the story file
	 */
	public void setFileName(String fileName) {
		loadSnapshots(fileName);
	}

	/**
	 * Lists the snapshots of the story file, newest first, and makes it the file to restore.
	 * Snapshot numbers are zero-padded, so the names sort in the order they were written.
	 *
	 * @param fileName the story file
	 */
	public void loadSnapshots(String fileName) {
		this.fileName = fileName;
		// The result is copied into an ArrayList so it can be sorted.
		snapshots = new ArrayList<>(new SnapshotManager().listSnapshots(fileName));
		// A reverse sort by name gives newest first only because the numbers are zero-padded:
		// unpadded, "9" would sort above "10".
		Collections.sort(snapshots, Collections.reverseOrder());
	}

	/**
	 * @param fileName the story file
	 * @return the number of snapshot files of the story file
	 */
	public int countSnapshots(String fileName) {
		// This ignores the file set for restoring and counts through the manager, so it can differ
		// from the loaded list.
		return new SnapshotManager().countFiles(fileName);
	}

	/**
	 * A story file that can be read is not damaged and is left alone (null is returned).
	 * Otherwise the newest readable snapshot replaces the story file and its root is returned;
	 * null when no snapshot can be read either.
	 *
	 * @return the root element of the restored snapshot, or null when nothing was restored
	 */
	public Element restoreIfDamaged() {
		if (fileName == null) {
			throw new IllegalStateException("Set file name before restoring a snapshot");
		}
		// A readable story file returns before any snapshot is parsed. So null means either "not
		// damaged" or "nothing readable".
		if (parse(fileName) != null) {
			return null;
		}

		for (String snapshot : snapshots) {
			Element snapshotRoot = parse(snapshot);
			if (snapshotRoot != null) {
				if (restoreFile(snapshot)) {
					Messages.showInformation("Project '" + fileName + "' was damaged.\n"
							+ "It has been restored from snapshot '" + new File(snapshot).getName() + "'.");
				}
				// The root is returned even when the copy failed, so the caller still gets the
				// content while the story file on disk stays damaged.
				return snapshotRoot;
			}
		}

		Logger.logMessage("No readable snapshot found for " + fileName);
		return null;
	}

	/**
	 * Keeps a copy of the damaged file and copies the snapshot over the story file.
	 */
	private boolean restoreFile(String snapshot) {
		File storyFile = new File(fileName);
		try {
			if (storyFile.exists()) {
				// The damaged copy is made first: if it fails, the story file is not overwritten.
				// REPLACE_EXISTING overwrites a copy left by an earlier restore.
				Files.copy(storyFile.toPath(), getDamagedCopy(storyFile).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			Files.copy(new File(snapshot).toPath(), storyFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			Logger.logMessage("Restored " + fileName + " from snapshot " + snapshot);
			return true;
		} catch (IOException ex) {
			Messages.showError("Cannot restore '" + fileName + "' from snapshot '" + snapshot + "'\n" + ex);
			return false;
		}
	}

	/**
	 * "story.wnwx" gives "story-damaged.wnwx". The name must not start with "story.wnwx.", or it
	 * would be listed as a snapshot.
	 */
	private File getDamagedCopy(File storyFile) {
		String name = storyFile.getName();
		int dot = name.lastIndexOf('.');
		// dot > 0 means a name like ".wnwx" gets the suffix at its end: ".wnwx-damaged".
		String copyName = (dot > 0) ? name.substring(0, dot) + "-damaged" + name.substring(dot) : name + "-damaged";
		// The absolute file gives a parent directory even for a bare file name.
		return new File(storyFile.getAbsoluteFile().getParentFile(), copyName);
	}

	/**
	 * @return the root element, or null when the file is missing or cannot be parsed
	 */
	private Element parse(String file) {
		Element result = null;
		// A missing file gives null without a log entry.
		if (FileUtils.exists(file)) {
			try {
				result = new XmlDocumentLoader(file).getRootElement();
			} catch (SAXException ex) {
				Logger.logMessage("Cannot read '" + file + "' " + ex);
			}
		}
		return result;
	}
}
