package app.snapshot;

import java.util.List;

/**
 * Supplies the snapshot file names for a story file and the limit on how many snapshots to keep.
 */
public interface SnapshotSource {
	
	/**
	 * Returns a list of Strings for the names of all snapshot files that exist for the given story file.
	 * @param fileName the name of the story file.
	 * 
	 * @return a list of Strings for the names of all snapshot files that exist for the given file.
	 */
	public  List<String> listSnapshots(String fileName);
	
	/**
	 * Returns the maximum number of snapshots to save 
	 * 
	 * @return the maximum number of snapshots to save 
	 */
	public  int getMaxSnapshots();
}
