package storyline.editor;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

import app.desktop.DesktopLauncher;
import message.Messages;
import ui.ComponentImages;

/**
 * Save a JComponent as an image file (e.g. .png) and print the image file.
 */
public class ImageExporter {


    /**
     * Save an image file of the JComponent and print the image file.
     * @param component the JComponent to save and print
     * @param fileName the PNG file to save
     */
    public void exportImage(JComponent component, String fileName) {
        // Writes the image and then prints that file; an I/O failure shows an error and stops.
        try {
            File file = new File(fileName);
            writeImage(component, file);
            new DesktopLauncher().printFile(fileName);
        } catch (IOException ex) {
            // Both saving and printing failures are reported as a print failure.
            Messages.showError("Cannot print '"+fileName+"'\n" + ex);
        }
    }


    /**
     * Save an image file of the JComponent to a FIle.
     * @param component the JComponent to be saved as an image file
     * @param file the File to save the image file as
     * @throws IOException if the file cannot be saved as the image
     */
    private void writeImage(JComponent component, File file) throws IOException {
        // Captures the full component, not only the part on screen.
        BufferedImage image = ComponentImages.captureComponent(component);
        ImageIO.write(image, "png", file);
    }

    /**
     * Save an image file of the visible portion of the JComponent and print the image file.
     * @param component the JComponent of which the visible part is saved and printed
     * @param fileName the PNG file name of the image file
     */
    public void exportVisibleRect(JComponent component, String fileName) {
        try {
            File file = new File(fileName);

            // Only the part of the component currently on screen is captured, in component
            // coordinates.
            BufferedImage image = ComponentImages.captureRegion(component, component.getVisibleRect());
            ImageIO.write(image, "png", file);

            new DesktopLauncher().printFile(fileName);
        } catch (IOException ex) {
            Messages.showError("Cannot print '"+fileName+"'\n" + ex);
        }
    }


    /**
     * Save an image file of the JComponent to be saved with the new file name.
     * @param component the JComponent being saved as a PNG file
     * @param fileName file (PNG file) to be saved as the image file
     */
    void saveImage(JComponent component, String fileName) {
        try {
            // Saves without printing; an I/O error is shown to the user and not thrown.
            writeImage(component, new File(fileName));
        } catch (IOException ex) {
            Messages.showError("Cannot save '"+fileName+"'\n" + ex);
        }
    }


    /**
     * Save an image file of the visible portion of the JComponent to be saved with the new file name.
     * @param component the JComponent being saved as a PNG file
     * @param fileName file for the image file
     */
    void saveVisibleImage(JComponent component, String fileName) {
        try {
            // Saves only the visible part, without printing; an I/O error is shown to the user and
            // not thrown.
            writeVisibleRect(component, new File(fileName));
        } catch (IOException ex) {
            Messages.showError("Cannot save '"+fileName+"'\n" + ex);
        }
    }

    /**
     * Save an image file of the visible portion of the JComponent to be saved with the new file name.
     * @param component the JComponent being saved as a PNG file
     * @param file image file to be saved
     */
    private void writeVisibleRect(JComponent component, File file) throws IOException {

        BufferedImage image = ComponentImages.captureRegion(component, component.getVisibleRect());
        ImageIO.write(image, "png", file);
    }


}
