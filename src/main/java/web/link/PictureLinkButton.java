package web.link;

import app.ui.ImageUtils;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;

import message.Messages;

/**
 * Creates a picture link button in the text area. Displays a pop-up menu when
 * it is clicked.
 */
public class PictureLinkButton extends JLabel {

    /**
     * Package-visible and captured once in the constructor; clicks search this document, not
     * whatever the pane holds later.
     */
    DefaultStyledDocument document;
    private String fileName;// The picture file of the link.
    private final JTextPane textPane;

    String getFileName() {
        return fileName;
    }

    /**
     * Update the filename in the button.
     */
    void setFileName(String fileName) {
        this.fileName = fileName;
        setToolTipText(describeFile(fileName));
    }

    /**
     * Get the name of the XML tag used when saving this link.
     */
    private String getTagName() {
        return "IMG";
    }

    /**
     * Convert this style to HTML. Just pass through whatever has already been
     * parsed out of the style reference as the author typed it.
     */
    public String toHtml() {
        // Neither the file name nor the description is escaped, so a quote in either ends the
        // attribute early.
        return "<" + getTagName() + " src=\"" + fileName + "\""
                + "  ALT=\"" + describeFile(fileName) + "\">";
    }

    private String describeFile(String fullName) {
        File file = new File(fullName);
        // Only the last path segment appears; "pictures/a/cat.png" shows as "Link to picture
        // 'cat.png'".
        return "Link to picture '" + file.getName() + "'";
    }

    /**
     * Create a button for the picture link.
     */
    public PictureLinkButton(JTextPane textPane, String fileName) {
        assert textPane != null;
        this.textPane = textPane;
        this.document = (DefaultStyledDocument) textPane.getDocument();
        this.fileName = fileName;
        initButton(fileName);
        // Provide a mouse click listener for the button.
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                PictureLinkButton button = (PictureLinkButton) event.getSource();
                // Finds the offset by identity of this button, so the position stays right after
                // text above it changes.
                int position = findButtonPosition(button, document);
                if (position >= 0) {
                    // Create a link menu.
                    PictureLinkMenu buttonLinkMenu = new PictureLinkMenu(textPane, button.getFileName(), position);
                    // Show the link menu where the mouse was clicked.
                    buttonLinkMenu.show(button, event.getX() + button.getWidth(), event.getY());
                } else {
                    Messages.showInformation("Cannot get link position");
                }
            }

            private boolean containsButton(PictureLinkButton button, AttributeSet attributes) {

                Enumeration names = attributes.getAttributeNames();
                while (names.hasMoreElements()) {
                    Object object = attributes.getAttribute(names.nextElement());
                    if (object instanceof PictureLinkButton) {
                        PictureLinkButton buttonFound = (PictureLinkButton) object;
                        if (buttonFound.equals(button)) {
                            return true;
                        }
                    }
                }
                return false;
            }

            private int findButtonPosition(PictureLinkButton button, DefaultStyledDocument document) {
                int result = -1;
                Element root = document.getDefaultRootElement();
                for (int para = 0; para < root.getElementCount(); para++) {
                    AbstractDocument.BranchElement paragraph = (AbstractDocument.BranchElement) root.getElement(para);
                    for (int i = 0; i < paragraph.getElementCount(); i++) {
                        Element paragraphElement = paragraph.getElement(i);
                        AttributeSet attributes = paragraphElement.getAttributes();
                        // Searches both "component" and "content" leaves; the menus search only
                        // "component".
                        if (paragraphElement.getName().equals("component")
                                || paragraphElement.getName().equals("content")) {
                            if (containsButton(button, attributes)) {
                                return paragraphElement.getStartOffset();
                            }
                        }
                    }
                }
                // Returns -1 when this button is no longer in the document.
                return result;
            }
        });
    }

    /**
     * Initialize the picture link button.
     */
    private void initButton(String fileName) {
        // getIcon() must return non-null, or the preferred-size line below throws
        // NullPointerException.
        setIcon(ImageUtils.loadIcon(getIconName()));
        setToolTipText(describeFile(fileName));
        setText("");
        setPreferredSize(new Dimension(getIcon().getIconWidth(), getIcon().getIconHeight()));
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.CENTER);
        setAlignmentY(3.0F);
        setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    private String getIconName() {
        return "PictureLink16";
    }
}
