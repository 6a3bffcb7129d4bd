/*
 * Represents a file link as an icon-only label embedded in a styled text document. It stores the
 * linked file name and display text and can render itself as an HTML anchor. On a click it locates
 * its own offset in the document, so a FileLinkMenu can act on that position. The document is
 * captured from the text pane once, at construction.
 */
package web.link;

import app.ui.ImageUtils;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;

import language.Utils;

/**
 * An icon label embedded in a text pane that stands for a link to a file.
 * Clicking it shows a menu for the link.
 */

public class FileLinkButton extends JLabel {

    /**
     * Kept so the click handler can search the document holding this button; the pane's document
     * must be a DefaultStyledDocument or the constructor's cast fails.
     */
    DefaultStyledDocument document;
    private String fileName;
    private String linkText;

    private String getTagName() {
        return "A";
    }

    public final void setLinkText(String text) {
        linkText = text;
    }

    /**
     * Returns HTML representation of this link.
     *
     * @return text of HTML button.
     */
    public String toHtml() {
        return "<" + getTagName() + " HREF=\"file://" + getFileName() + "\">" + getLinkText() + "</" + getTagName() + ">";
    }

    public final String getFileName() {
        assert !fileName.trim().toLowerCase().startsWith("file://");
        return fileName.trim();
    }

    final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLinkText() {
        return linkText.trim();
    }

    /**
     * Construct link button with a context menu for properties.
     *
     * @param textPane is pane this is drawn on.
     * @param hRefFile is hypertext reference (file).
     * @param linkText is text to display.
     */
    public FileLinkButton(final JTextPane textPane, String hRefFile, String linkText) {
        super();
        assert textPane != null;
        setFileName(hRefFile);
        setLinkText(linkText);
        document = (DefaultStyledDocument) textPane.getDocument();
        setIcon(ImageUtils.loadIcon(getIconName()));
        setToolTipText(Utils.translate("LINK TO") + "'" + getFileName() + "'");
        setText("");
        // The label is sized exactly to its icon and shows no text, so it takes only the icon's
        // room in the line.
        setPreferredSize(new Dimension(getIcon().getIconWidth(), getIcon().getIconHeight()));
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.CENTER);
        setAlignmentY(3.0F);
        setCursor(new Cursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The menu receives the file name and the button's document offset, which is -1
                // when the button is not found.
                int position = findButtonPosition(document);
                FileLinkMenu buttonLinkMenu = new FileLinkMenu(textPane, getFileName(), position);
                buttonLinkMenu.show(FileLinkButton.this, e.getX() + getWidth(), e.getY());
            }

            // Checks every attribute value rather than one known key, matching only a
            // FileLinkButton equal to this one.
            private boolean containsButton(FileLinkButton button, AttributeSet attributes) {
                Enumeration e = attributes.getAttributeNames();
                while (e.hasMoreElements()) {
                    Object object = attributes.getAttribute(e.nextElement());
                    if (object instanceof FileLinkButton) {
                        FileLinkButton buttonFound = (FileLinkButton) object;
                        if (buttonFound.equals(button)) {
                            return true;
                        }
                    }
                }
                return false;
            }

            // Walks two levels, the root's paragraphs and then each paragraph's leaves.
            // StyleConstants.setComponent names a component's element "component", so the first
            // such leaf holding this button supplies its start offset.
            private int findButtonPosition(DefaultStyledDocument document) {
                int result = -1;
                Element root = document.getDefaultRootElement();
                for (int para = 0; para < root.getElementCount(); para++) {
                    AbstractDocument.BranchElement paragraph = (AbstractDocument.BranchElement) root.getElement(para);
                    for (int i = 0; i < paragraph.getElementCount(); i++) {
                        Element paragraphElement = paragraph.getElement(i);
                        AttributeSet attributes = paragraphElement.getAttributes();
                        if (paragraphElement.getName().equals("component") && containsButton(FileLinkButton.this, attributes)) {
                            return paragraphElement.getStartOffset();
                        }
                    }
                }
                return result;
            }
        });
    }

    private String getIconName() {
        return "FileLink16";
    }
}
