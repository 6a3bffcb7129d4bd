package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import app.settings3.SettingKey;

import app.export.fonts.ComponentFactory;

import logging.Logger;

import org.imgscalr.Scalr;

public class ImageUtils {
	/**
	 * Load needed picture or in failure the Unknown picture
	 * Warning: forces all images to have size from the iconSize setting appended to the name as there is no way here
	 * to load an icon whose size we don't know the name of!!
	 *
	 * @param name the name of the picture without the 48.png or similar
	 * @return the ImageIcon read.
	 */
	public static ImageIcon getIcon(String name) {
		// Falls back to the "Unknown" icon when loading fails. The cast assumes both loaders
		// return an ImageIcon.
		Icon icon = ImageUtils.loadIcon(name);
		if (icon == null) {
			icon = ImageUtils.loadIcon("Unknown");
		}
		if (icon != null) {
			((ImageIcon) icon).setDescription(name);
		}
		return (ImageIcon) icon;
	}


	/**
	 * Pad an image with a one pixel border
	 * @param oldImage image to pad
	 * @return the padded image
	 */
	public static BufferedImage padImage(BufferedImage oldImage) {
		// A null op array means no post-processing op is applied after padding.
		return Scalr.pad(oldImage, 1, (BufferedImageOp[]) null);
	}

	/**
	 * Read the named picture file into BufferedImage and rescale it.
	 *
	 * @param fileName  the image file to read
	 * @param newWidth  the width in pixels to rescale image to
	 * @param newHeight the height in pixels to rescale image to
	 * @return the BufferedImage or null if none available
	 * @throws IOException on any error
	 */
	public static BufferedImage loadResizedImage(String fileName, int newWidth, int newHeight) throws IOException {
		BufferedImage result = readImageFile(fileName);
		if (result != null) {
			result = Scalr.resize(result, Scalr.Mode.AUTOMATIC, newWidth, newHeight, new BufferedImageOp[0]);
		}
		return result;
	}

	public static BufferedImage resizeImage(BufferedImage image, Scalr.Method scaleMethod, int newsize) {
		return Scalr.resize(image, scaleMethod, newsize, new BufferedImageOp[0]);
	}

	/**
	 * A missing resource makes requireNonNull throw, which is caught below to substitute the
	 * Unknown icon. That fallback is not registered in the cache.
	 */
	public static Icon loadIcon(String basicName) {
		Icon result;
		String fullName;
		fullName = resolveIconPath(basicName);
		if (ComponentFactory.hasIcon(fullName)) {
			result = ComponentFactory.getIcon(fullName);
		} else {
			ImageIcon imageIcon;
			try {
				URL url = ClassLoader.getSystemClassLoader().getResource(fullName);
				imageIcon = new ImageIcon(Objects.requireNonNull(url));
				ComponentFactory.registerIcon(imageIcon, fullName);
				result = imageIcon;
			} catch (java.lang.NullPointerException npe) {
				imageIcon = new ImageIcon(ClassLoader.getSystemResource(resolveIconPath("Unknown")));
				result = imageIcon;
				Logger.logMessage("Cannot load " + fullName + " " + npe + " \nUsing " + resolveIconPath("Unknown"));
			}
		}
		return result;
	}

	public static Image loadImage(String baseName) {
		String name;
		if (baseName.isEmpty()) {
			name = "Unknown";
		} else {
			name = baseName;
		}
		ImageIcon imageIcon = new ImageIcon(ClassLoader.getSystemResource(resolveIconPath(name)));
		return imageIcon.getImage();
	}

	/**
	 * Extract a size of image encoded into the filename. Must be of the form <imagename><size>.<extension> like "browser24.gif"
	 *
	 * @param name the located and path removed file name of the image
	 * @return the size found or 0 if none found
	 */
	public static int parseIconSize(String name) {
		int result = 0;
		// skip to first digit character
		for (int i = 0; i < name.length(); i++) {
			if (Character.isDigit(name.charAt(i))) {
				// isolate digits
				StringBuilder number = new StringBuilder(100);
				for (int j = i; j < name.length(); j++) {
					char ch = name.charAt(j);
					if (Character.isDigit(ch)) {
						number.append(ch);
					} else {
						break;
					}
				}
				result = Integer.parseInt(number.toString());
				break;
			}
		}
		return result;
	}

	/**
	 * Full path name map from basic iconName to full system name
	 */
	private static Map nameCache = new HashMap();

	// map of read in bufferedImages so only load each one once
	private static final Map<String, BufferedImage> imageCache = new HashMap<>();

	/**
	 * Build full path name for the given aName of file - cached for speed.
	 *
	 * @param name name to build path for
	 * @return full system path to the icon name
	 */
	public static String resolveIconPath(String name) {
		String result = (String) nameCache.get(name);
		if (result == null) {
			result = buildIconPath(name);
			// add to the map
			nameCache.put(name, result);
		}
		return result;
	}

	/**
	 * Clear the icon name cache.
	 * Must call this whenever display size of images changes!!!
	 */
	public static void clearNameCache() {
		// Replaces the map rather than clearing it, so there is no shared-instance cleanup.
		nameCache = new HashMap();
	}

	private static String buildIconPath(String name) {
		String size = "";
		String ext = "";
		String path;
		// Names containing a path separator are used as given, without the icons/ prefix.
		if ((name.indexOf('/') >= 0) || (name.indexOf('\\') >= 0)) { // have abs path
			path = "";
		} else {
			path = "icons/";
		}

		if (!hasImageExtension(name)) {
			ext = ".png";
			// now build size only if not embedded in name already
			if (!isSizedName(name)) {
				size = "" + (SettingKey.ICON_SIZE.getInt());
			}
		}

		return path + name + size + ext;
	}

	/**
	 * Checks the last character before the first '.', so "a.b2.png" is judged by "a".
	 */
	public static boolean isSizedName(String aName) {
		boolean result = false;
		int i = aName.indexOf('.');
		String name;
		if (i >= 0) {
			name = aName.substring(0, i);
		} else {
			name = aName;
		}
		if (name.length() > 0) {
			char c = name.charAt(name.length() - 1);
			if (Character.isDigit(c)) {
				result = true;
			}
		}
		return result;
	}

	public static Dimension getIconDimension() {
		int pixels = SettingKey.ICON_SIZE.getInt();
		return new Dimension(pixels, pixels);
	}

	public static int getIconWidth() {
		return SettingKey.ICON_SIZE.getInt();
	}

	public static BufferedImage readImageFile(String fileName) throws IOException {
		// if have already read this image, don't read it again
		if (imageCache.containsKey(fileName)) {
			return imageCache.get(fileName);
		}
		BufferedImage image = ImageIO.read(new File(fileName));
		imageCache.put(fileName, image);

		return image;
	}

	public static Icon recolorIcon(String iconName, Color oldColor, Color newColor) {
		int target = oldColor.getRGB();
		int replacement = newColor.getRGB();

		String fullName = ImageUtils.resolveIconPath(iconName);

		Image image;
		ImageIcon imageIcon = new ImageIcon(ClassLoader.getSystemResource(fullName));
		ImageIcon finalImage;
		image = imageIcon.getImage();

		// The pixel size is taken from the digits in the path, and the icon is assumed to be
		// square. With no digits the size is 0 and nothing is grabbed.
		int iconWidth = parseIconSize(fullName);
		int[] pixels = new int[iconWidth * iconWidth];
		PixelGrabber pg = new PixelGrabber(image, 0, 0, iconWidth, iconWidth, pixels, 0, iconWidth); // image size
		try {
			pg.grabPixels();
		} catch (InterruptedException ie) {
			Logger.logMessage("Problem getting icon pixels " + ie);
			return null;
		}
		// substitute new color into pixels
		for (int i = 0; i < (iconWidth * iconWidth); i++) {
			if (pixels[i] == target) {
				// Subtracting 0x01000000 lowers the alpha byte by one. Fully opaque 0xFF becomes
				// 0xFE, so the pixel is marked without visible change.
				pixels[i] = replacement - 0x01000000; // lowers the alpha byte by one
			}
		}
		image = new JButton().createImage(new MemoryImageSource(iconWidth, iconWidth, pixels, 0, iconWidth));
		finalImage = new ImageIcon(image);
		return finalImage;
	}

	// decide if an icon name refers to a graphic
	private static boolean hasImageExtension(String oldName) {
		if (oldName.indexOf('.') < 0) {
			return false;
		} else {
			boolean graphicsName = false;
			String name = oldName.toLowerCase(Locale.ENGLISH);
			if (name.endsWith(".png")) {
				graphicsName = true;
			} else {
				if (name.endsWith(".gif")) {
					graphicsName = true;
				} else {
					if (name.endsWith(".jpeg")) {
						graphicsName = true;
					} else {
						if (name.endsWith(".jpg")) {
							graphicsName = true;
						} else {
							if (name.endsWith(".tiff")) {
								graphicsName = true;
							} else {
								if (name.endsWith(".tif")) {
									graphicsName = true;
								}
							}
						}
					}
				}
			}
			return graphicsName;
		}
	}

}
