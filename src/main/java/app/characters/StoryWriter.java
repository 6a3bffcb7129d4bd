package app.characters;

import java.io.IOException;

import message.Messages;

import org.w3c.dom.Element;

import app.snapshot.SnapshotManager;
import autosave.AutoSaveManager;
import xmlio.XmlFileWriter;

/**
 * Save the story document to an XML file
 */
public class StoryWriter {

	/**
	 * Receives the file name and checksum after a successful main save.
	 */
	private final ItemNode storyData;

	public StoryWriter(ItemNode storyData) {
		this.storyData = storyData;
	}


	/**
	 * Save the contents of the element to a filename using the filename.
	 * A write error is thrown to the caller, which reports it; a memory problem is shown to the user.
	 * 
	 * @param fileName
	 *            filename to save document to; cannot be null
	 * @param rootElement
	 *            element to save; cannot be null
	 */
	public void save(final String fileName, Element rootElement) throws IOException {
		if (fileName == null) throw new IllegalArgumentException("Error. FileName cannot be null");
		if (rootElement == null) throw new IllegalArgumentException("Error. Element cannot be null");
		// Checked after the null check, so trim() never runs on null.
		if (fileName.trim().isEmpty()) throw new IllegalArgumentException("Error. Filename is '" + fileName + "'");

		try {
			// Written first; if this throws, the file name and checksum below are left unchanged,
			// so the document still reports a change.
			saveToFile(fileName, rootElement);

			Element story = rootElement;
			storyData.setFileName(fileName);
			// The checksum is computed from the saved element, so hasChanged becomes false until
			// the next edit.
			storyData.setSavedChecksum(new ChecksumCalculator().getElementChecksum(story));

			SnapshotManager backup = new SnapshotManager();
			// A snapshot copy is written only when snapshots are enabled, meaning a maximum above
			// 0.
			if (backup.getMaxSnapshots() > 0) {				
				// make a backup copy
				String backupFile = backup.buildBackupName(fileName);
				saveToFile(backupFile, rootElement);
			}
			
			// Also runs when snapshots are disabled.
			new AutoSaveManager().pruneBackups(fileName);
		} catch (OutOfMemoryError oom) {
			// Catching OutOfMemoryError lets the user see a message instead of the save silently
			// dying.
			Messages.showError("Memory problem \n" +
					"Please save, then exit " +
					" then close down some other \n" +
					"applications to free up some memory." +
					"\n\n" + oom);
		}
	}

	public void saveToFile(String fileName, Element rootElement) throws IOException {
		XmlFileWriter writer = new XmlFileWriter();
		writer.write(fileName, rootElement);		
	}
}
