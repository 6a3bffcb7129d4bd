package picture.cache;

import java.awt.image.BufferedImage;

/**
 * Copies, resizes and scales project images, and maps file names to their pictures and
 * small-folder paths.
 */
public interface ImageStore {

	/**
	 * Resize a source file and save in the destination file
	 *
	 * Creates directories if necessary
	 *
	 * @param srcFileName file to resize
	 * @param destFileName file to write the resized image to
	 */
    void resizeFile(String srcFileName, String destFileName);

    /**
     * Copy file to the pictures folder, ready to be used as a picture
     *
     * @param srcFileName path + name of file to copy from
     * @return path + name of the file copied to the pictures folder
     */
    String importFile(String srcFileName);

    /**
     * Scale the source image so that it fits within maxWidth and maxHeight
     *
     * @param file source file to scale
     * @param maxWidth width for scaling
     * @param maxHeight height for scaling
     * @return Buffered image
     */
    BufferedImage scaleImage(String file, float maxWidth, float maxHeight);

    /**
     * @return true if contains small version of fileName which exists
     */
    boolean hasSmallVersion(String fileName);

    /**
     * @param fileName filename
     * @return path + filename
     */
    String getSmallVersion(String fileName);
    
    /**
     * @param fileName filename, e.g. MyPicture.JPG
     * @return copied filename, e.g. "projects/Project1/pictures/MyPicture.JPG"
     */
    String getPictureFile(String fileName);
    
    /**
     * @param fileName filename, e.g. MyPicture.JPG
     * @return small filename, e.g. "projects/Project1/small/MyPicture.JPG"
     */
    String getSmallFile(String fileName);
}
