// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

/**
 * An inline picture; width and height are in points.
 */
public class Shape extends Node {
	final ImageData imageData;
	double width;
	double height;
	int wrapType;
	boolean behindText;

	Shape(ImageData imageData) {
		this.imageData = imageData;
		// 96 pixels to the inch, as pictures are placed by Word
		this.width = imageData.image.getWidth() * 0.75;
		this.height = imageData.image.getHeight() * 0.75;
	}

	public boolean hasImage() {
		return imageData != null;
	}

	public ImageData getImageData() {
		return imageData;
	}

	public void setWrapType(int wrapType) {
		this.wrapType = wrapType;
	}

	public void setBehindText(boolean behindText) {
		this.behindText = behindText;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	@Override
	public String getText() {
		return "";
	}
}
