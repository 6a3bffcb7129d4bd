package app.editor4;

/**
 * Published before an export: true when only the current item is exported (preview), false for
 * the whole book. Export filters copy the flag into their preview mode.
 */
public class SingleItemFlag {
	/**
	 * Fixed at construction, so every export filter reads the same value.
	 */
	private final boolean singleItem;

	public SingleItemFlag(boolean singleItem) {
		this.singleItem = singleItem;
	}

	public boolean getSingleItem() {
		return singleItem;
	}
}
