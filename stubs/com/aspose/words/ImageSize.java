// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

/**
 * Pixel size of an image.
 */
public class ImageSize {
	private final int width;
	private final int height;

	ImageSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidthPixels() {
		return width;
	}

	public int getHeightPixels() {
		return height;
	}
}
