/*
 * Wraps a PictureView with choose and clear buttons and a status label in a MigLayout panel.
 * Choosing hands the file pick and import to the view. Then, if an element is attached and the
 * view holds a non-empty name, it publishes a PictureData on the EventBus and shows that name.
 * Clearing empties the view and publishes a PictureData with an empty name. Call setElement before
 * clear, because the view's clearPicture throws when it has no element; setElement also loads the
 * view's picture name from that element.
 */
package app.ui;

import file.FileUtils;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;

import language.Utils;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import app.export.fonts.ComponentFactory;

import listeners.AncestorListenerAdapter;

import picture.cache.ImageManager;

/**
 * Panel with a picture preview, choose and clear buttons and a status label; choosing or clearing
 * publishes a PictureData for the attached element.
 */
public class PictureChooser extends JPanel {
    private PictureView view;
    private JButton chooseButton;
    private JButton clearButton;
    private JLabel statusLabel;
    private ImageManager imageManager;

    public PictureChooser() {
        super();

        initControls();
        layoutControls();
    }

    private void initControls() {
        // Used here only to map a picture name to its path in the pictures folder for the status
        // label.
        this.imageManager = new ImageManager();
        this.statusLabel = ComponentFactory.createLabel("");

        this.view = new PictureView();
        this.view.setOpaque(false);

        this.chooseButton = ComponentFactory.createButtonWithTooltip(Utils.translate("CHOOSE"), Utils.translate("SELECT A NEW PICTURE"));
        this.chooseButton.addActionListener(e -> {
            this.view.importPicture();
            // A failed import leaves the view's name empty, so nothing is published and the label
            // is left as it was.
            if ((this.getElement() != null) && !this.view.getFileName().isEmpty()){
                EventBus.publish(new PictureData(view.getFileName(), getElement()));
                this.showFileName(view.getFileName());
            }
        });
        this.clearButton = ComponentFactory.createButtonWithTooltip(Utils.translate("CLEAR"), Utils.translate("CLEAR"));
        this.clearButton.addActionListener(e -> {
            this.clear();
        });

        this.addAncestorListener(new AncestorListenerAdapter() {
            @Override
            public void ancestorAdded(AncestorEvent event) {
                // Brings the label back in line with the view's current name each time the panel
                // joins a displayed hierarchy.
                if ((view != null) && (view.getFileName() != null)) {
                    showFileName(view.getFileName());
                }
            }
        });
    }

    private void showFileName(String fileName) {
        // Only the base name is kept, so "pictures/a.jpg" and "a.jpg" both resolve to the same
        // file in the pictures folder.
        String fName = this.imageManager.getPictureFile(fileName);
        if (FileUtils.validFile(fName)) {
            // A path of 80 or more characters is cut to its last 77 behind "...", so a
            // 100-character path shows as 80 characters.
            String nameShown = (fName.length() < 80) ? fName : "..." + fName.substring(fName.length() - 77);
            this.statusLabel.setText(nameShown);
            this.statusLabel.setToolTipText("Showing picture '" + fName + "'");
        } else {
            this.statusLabel.setText("No picture selected.");
            this.statusLabel.setToolTipText("");
        }
    }

    private Element getElement() {
        return this.element;
    }

    private void layoutControls() {
        // The first column and first row grow, so the picture view, spanning every column, takes
        // all spare space above the button row.
        this.setLayout(ComponentFactory.createMigLayout("", "[grow,fill][][]", "[grow,fill][][]"));
        this.add(view, "align left, span, wrap");

        JPanel options = ComponentFactory.createTooltipPanel();
        options.setLayout(ComponentFactory.createFlowLayoutLeft());
        options.add(this.chooseButton);
        options.add(this.clearButton);
        options.add(this.statusLabel, "wrap");
        this.add(options, "wrap");
    }

    private void showNoPicture() {
        this.statusLabel.setText(Utils.translate("NO PICTURE SELECTED"));
    }

    public void clear() {
        this.showNoPicture();
        // Empties the view's name and icon before clearPicture publishes the removal for the
        // element.
        this.setFileName("");
        this.view.clearPicture();
        if (this.getElement() != null){
            EventBus.publish(new PictureData("", this.getElement()));
        }
    }

    public String getFileName() {
        return this.view.getFileName();
    }

    public void setFileName(String fileName) {
        // The view stores "" when the file does not exist under the project folder, while the
        // label still gets the name passed in.
        this.view.setFileName(fileName);
        this.showFileName(fileName);
    }

    private Element element = null;

    /**
     * Set the element to which the image is attached
     * 
     * @param element element to attach image to
     */
    public void setElement(Element element) {
        // The view first reads its name from the element's fileName child, then keeps the element
        // for clearPicture.
        this.element = element;
        this.view.loadFromElement(element);
    }
}
