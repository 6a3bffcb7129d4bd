// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The picture held by a Shape: its file bytes and its decoded image.
 */
public class ImageData {
	final byte[] bytes;
	final String extension;
	final BufferedImage image;

	ImageData(byte[] bytes, String extension) throws IOException {
		this.bytes = bytes;
		// Only ImageIO formats load; Aspose.Words also reads EMF and WMF.
		this.image = ImageIO.read(new ByteArrayInputStream(bytes));
		if (image == null) {
			throw new IOException("Unsupported image format");
		}
		String ext = extension == null ? "png" : extension.toLowerCase();
		this.extension = ext.equals("jpg") ? "jpeg" : ext;
	}

	public ImageSize getImageSize() {
		return new ImageSize(image.getWidth(), image.getHeight());
	}

	/** Extension for a file of this picture. */
	String fileExtension() {
		return extension.equals("jpeg") ? "jpg" : extension;
	}

	String mediaType() {
		return "image/" + extension;
	}
}
