package app.snapshot;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

/**
 * A snapshot file on disk, shown by its file name and the time it was written.
 */
public class SavedSnapshotInfo implements SnapshotInfo {
	private final File file;

	/**
	 * @param fileName path of the snapshot file
	 */
	public SavedSnapshotInfo(String fileName) {
		// The path is not checked, so the file may not exist.
		this.file = new File(fileName);
	}

	@Override
	public String getName() {
		return file.getName();
	}

	/**
	 * @return the full path of the snapshot file
	 */
	public String getPath() {
		return file.getPath();
	}

	/**
	 * @return when the snapshot was written; the epoch when the file is missing
	 */
	public Date getDate() {
		// lastModified gives 0 for a missing file or on an I/O error, hence the epoch.
		return new Date(file.lastModified());
	}

	@Override
	public String toString() {
		// Medium date and short time, in the default locale and time zone.
		return getName() + "  (" + DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(getDate()) + ")";
	}
}
