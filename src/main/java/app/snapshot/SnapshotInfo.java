package app.snapshot;

/**
 * Describes one snapshot of a story file; toString gives the text shown in snapshot lists.
 */
public interface SnapshotInfo {

	/**
	 * @return the snapshot's file name without its directory
	 */
	String getName();
}
