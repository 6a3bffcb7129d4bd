package app.snapshot;

/**
 * Published with the maximum number of snapshots to keep, so the auto-save manager prunes the
 * snapshots of the current story down to that number.
 */
public class SnapshotCounter {
	private final int count;

	public SnapshotCounter(int count) {
		// Not checked: a zero or negative count is passed on as given.
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
