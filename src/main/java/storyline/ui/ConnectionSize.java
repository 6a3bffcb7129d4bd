package storyline.ui;

/**
 * Thickness of the lines joining a storyline to its scenes - small, medium and large.
 */
public enum ConnectionSize {
	/**
	 * The value is the line width in pixels.
	 */
	Small(2), Medium(4), Large(6);

	private final int width;

	ConnectionSize(int width) {
		// The width is in pixels: Small 2, Medium 4, Large 6.
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Get connection size for index 0 (small), 1 (medium) or 2 (large)
	 * @param index 0 (small), 1 (medium) or 2 (large)
	 * @return a connection size
	 * @throws IllegalArgumentException if the index is not 0, 1 or 2
	 */
	public static ConnectionSize fromIndex(int index) {
		// Linear search over the three constants. getIndex is the inverse.
		for (ConnectionSize size : values()) {
			if (size.getIndex() == index) {
				return size;
			}
		}
		throw new IllegalArgumentException("Cannot get connection size for index " + index);
	}

	/**
	 * Indexes are 0, 1 and 2 for Small, Medium and Large and are the inverse of fromIndex.
	 */
	public int getIndex() {
		// The index is the ordinal. Reordering or inserting constants changes which size each
		// stored index stands for.
		return ordinal();
	}
}
