/*
 * Shows one project picture, scaled to fit its label, from a thumbnail in the small folder that
 * ImageManager creates on first use. fileName holds a path relative to the project folder, and
 * resolvePath prefixes that folder. shownFile remembers the last thumbnail drawn so repeated
 * showPicture calls skip redrawing. The resize handler, the ancestor handler, a rejected
 * setFileName and clearPicture reset it to "" to force a redraw. Drawing happens only while the
 * label is showing, so a name set while hidden is drawn on the next ancestor or resize event.
 */
package app.ui;

import file.FileUtils;

import filepicker.ImageFilePicker;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import picture.PictureRemovedEvent;
import app.export.fonts.ComponentFactory;
import app.main.MainWindow;
import app.settings3.SettingKey;
import app.xml.NodeName;

import listeners.AncestorListenerAdapter;

import picture.cache.ImageManager;
import picture.cache.ImageStore;

public final class PictureView extends JPanel {
    private JLabel imageLabel;
    /**
     * Relative to the project folder, e.g. "pictures/a.jpg"; null until first set and "" when
     * there is no picture.
     */
    private String fileName;
    private ImageStore imageManager;
    private Element element;

    public PictureView() {
        super();
        this.initImageLabel();
        this.layoutLabel();

        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (PictureView.this.imageLabel.isShowing()) {
                    super.componentResized(e);
                    // Without this reset the cached thumbnail path would match, and the picture
                    // would not be rescaled to the new size.
                    PictureView.this.shownFile = "";
                    refreshPicture();
                }
            }
        });
    }

    private void initImageLabel() {
        this.imageManager = new ImageManager();
        this.imageLabel = ComponentFactory.createEmptyLabel();
        this.imageLabel.setMinimumSize(ComponentFactory.createDimension(30, 20));
        // The oversized preferred size lets the label take all space the layout offers; the
        // picture is then scaled to its real size.
        this.imageLabel.setPreferredSize(ComponentFactory.createDimension(8000, 6000));

        this.imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.imageLabel.setVerticalAlignment(SwingConstants.CENTER);

        this.imageLabel.setIconTextGap(0);
        this.imageLabel.setOpaque(true);

        this.imageLabel.setBorder(null);

        this.addAncestorListener(new AncestorListenerAdapter() {
            @Override
            public void ancestorAdded(AncestorEvent event) {
                if (PictureView.this.fileName != null && !PictureView.this.fileName.isEmpty()) {
                    PictureView.this.shownFile = "";
                    showPicture(resolvePath(PictureView.this.fileName));
                }
            }
        });
    }

    private void layoutLabel() {
        this.setLayout(ComponentFactory.createBorderLayout());
        this.add(this.imageLabel, BorderLayout.CENTER);
    }

    public String getFileName() {
        return this.fileName;
    }

    private String resolvePath(String fileName) {
        // Plain concatenation: no separator is added between the folder path and the name.
        return SettingKey.getProjectFolderPath() + fileName;
    }

    public void setFileName(String fileName) {
        // fileName must be non-null. A name whose file is missing under the project folder is
        // replaced by "" and the icon is removed.
        if (!fileName.isEmpty() && FileUtils.exists(resolvePath(fileName))) {
            this.fileName = fileName;
            showPicture(resolvePath(fileName));
        } else {
            this.shownFile = "";
            this.fileName = "";
            this.clearIcon();
        }
    }

    private void clearIcon() {
        this.imageLabel.setIcon(null);
    }

    public void refreshPicture() {
        if (this.getFileName() != null) {
            showPicture(resolvePath(this.getFileName()));
        }
    }

    /**
     * Thumbnail path last drawn; null before any draw.
     */
    private String shownFile = null;

    private void showPicture(final String file) {
        String smallFile = "";

        if (!this.canShow()) {
            return;
        }
        if ((file == null) || FileUtils.isDirectory(file)) {
            return;
        }

        // Builds the thumbnail from the pictures-folder file with the same base name. resizeFile
        // throws IllegalArgumentException if that file is missing, a folder or empty.
        if (!this.imageManager.hasSmallVersion(file)) {
            this.imageManager.resizeFile(this.imageManager.getPictureFile(file),
                    this.imageManager.getSmallFile(file));
        }

        if (this.imageManager.hasSmallVersion(file)) {
            smallFile = this.imageManager.getSmallVersion(file);
            if (smallFile.equals(shownFile)) {
                return;
            }
            // Recorded before drawing, so if the label has no size yet nothing is drawn. The
            // resize handler clears it so the later layout draws.
            shownFile = smallFile;
        }

        if (file.equals(shownFile)) {
            return;
        }
        // Stops when no thumbnail path exists, e.g. when no thumbnail could be made.
        if (!FileUtils.exists(smallFile)) {
            return;
        }
        if (FileUtils.isDirectory(smallFile)) {
            return;
        }
        shownFile = smallFile;
        this.drawScaled(smallFile);
    }

    private void drawScaled(String smallFile) {
        // The margin keeps the picture inside the label. For a 205x105 label and an 800x600
        // thumbnail, the fit box is 200x100 and scaleImage uses factor min(0.25, 0.167), giving
        // 133x100.
        int margin = 5;
        float windowWidth = this.imageLabel.getWidth() - margin;
        float windowHeight = this.imageLabel.getHeight() - margin;

        if ((windowWidth > 0f) && (windowHeight > 0f)) {
            BufferedImage scaledImage = this.imageManager.scaleImage(smallFile,
                    windowWidth,
                    windowHeight);
            this.imageLabel.setIcon(new ImageIcon(ImageUtils.padImage(scaledImage)));
        }
    }

    /**
     * @return image file chosen by the user
     */
    private String selectFile() {
        ImageFilePicker picker = new ImageFilePicker(this);
        return picker.getSelectedFileName();
    }

    public void importPicture() {
        String oldName = selectFile();
        if ((oldName != null) && (FileUtils.exists(oldName))) {
            Cursor mainCursor = MainWindow.getMainFrame().getCursor();
            try {
                // The old cursor comes back in the finally block even if the import throws.
                MainWindow.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                this.imageManager.importFile(oldName);
                // Matches where importFile copies the file, the pictures folder plus the base
                // name. setFileName then drops the name if the copy is not there.
                String newFileName = "pictures/" + new File(oldName).getName();
                this.setFileName(newFileName);
            } finally {
                MainWindow.getMainFrame().setCursor(mainCursor);
            }
        }
    }

    /**
     * Requires setElement first; publishes a PictureRemovedEvent for the element before dropping the
     * file and redrawing.
     */
    public void clearPicture() {
        if (this.getElement() == null) {
            throw new NullPointerException("Set element before calling clearPicture()");
        } else {
            EventBus.publish(new PictureRemovedEvent(this.getElement()));
        }
        this.shownFile = "";
        this.fileName = "";
        this.clearIcon();
        this.refreshPicture();
    }

    protected Element getElement() {
        return this.element;
    }

    /**
     * setFileName runs before the element is stored, so the element is kept even when its name is
     * rejected.
     */
    protected void loadFromElement(Element element) {
        this.setFileName(XmlUtils.getText(element, NodeName.fileName.getNodeName()));
        this.element = element;
    }

    /**
     * Check whether it is safe to show an image
     * 
     * @return true if a file can be shown
     */
    private boolean canShow() {
        if (this.imageLabel == null) {
            return false;
        } else {
            // isShowing is true only when the label and all its ancestors are visible and
            // displayable, so hidden panels never load or scale images.
            return this.imageLabel.isShowing();
        }
    }
}
