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
 * Creates an hyper link button in the text area.
 * Displays a pop-up menu when it is clicked.
 */
public class HyperLinkButton extends JLabel {

    private DefaultStyledDocument document;
    private String url;	// The URL of this hypertext reference.
    private String text;	// The text of the link.
    private final JTextPane textPane;

    /**
     * The URL is stored as typed; normalization happens only when it is read.
     */
    public HyperLinkButton(JTextPane textPane, String url, String text) {
        super();
        assert textPane != null;
        setUrl(url);
        setLinkText(text);
        this.textPane = textPane;
        this.document = (DefaultStyledDocument) this.textPane.getDocument();
        setIcon(ImageUtils.loadIcon(getIconName()));
        // The tooltip shows the raw URL with "%20" and "%27" decoded.
        setToolTipText(Utils.translate("LINK TO")+" '" + describeUrl(this.url) + "'");
        setText("");
        setPreferredSize(new Dimension(getIcon().getIconWidth(), getIcon().getIconHeight()));
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.CENTER);
        setAlignmentY(3.0F);
        setCursor(new Cursor(Cursor.HAND_CURSOR));
        // Provide a mouse click listener for the button.
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                showLinkMenu(event);
            }
        });
    }

    /**
     * Get the URL of the link.
     */
    public String getUrl() {
        // Returns the normalized form, so HTML output and the menu always see a scheme.
        return normalizeUrl(url);
    }

    /**
     * Normalize a user entered URL.
     */
    private String normalizeUrl(String url) {
        String result = url.trim();
        if (!(result.toLowerCase().startsWith("http:") || result.toLowerCase().startsWith("https:"))) {
            result = "http://" + result;
        }
        return result;
    }

    /**
     * Set the URL of the hypertext reference.
     * @param url
     * the actual hypertext reference.
     */
    final void setUrl(String url) {
        this.url = url;
    }

    /**
     * Get the name of the XML tag used when saving this link.
     * @return
     * the name of the tag that the link must be saved as.
     */
    private String getTagName() {
        return "A";
    }

    /**
     * Convert this style to HTML. Just pass through whatever has already been parsed out of the style
     * reference as the author typed it.
     * @return
     * a string that represents the hypertext link.
     */
    public String toHtml() {
        // URL and link text are written without HTML escaping.
        return "<" + getTagName() + " HREF=\"" + getUrl() + "\">"
                + getLinkText() + "</" + getTagName() + ">";
    }

    public final void setLinkText(String text) {
        this.text = text;
    }

    public String getLinkText() {
        return text;
    }

    private String describeUrl(String url) {
        String name = url.replace("%20", " ");
        name = name.replace("%27", "'");
        return name;
    }

    /**
     * Show the menu appropriate to this link.
     * @param event
     * the click that caused the link to do something.
     */
    private void showLinkMenu(MouseEvent event) {
        // The offset is -1 if the button is no longer in the document, and is still passed on to
        // the menu.
        int position = findButtonOffset(getDocument());
        // Create a link menu.
        LinkPopupMenu buttonLinkMenu =
                new LinkPopupMenu(
                this.textPane,
                getUrl(),
                getLinkText(),
                position);
        // Show the link menu where the mouse was clicked.
        buttonLinkMenu.show(this, event.getX() + this.getWidth(), event.getY());
    }

    private boolean matchesButton(HyperLinkButton button, AttributeSet attributes) {
        Enumeration names = attributes.getAttributeNames();
        while (names.hasMoreElements()) {
            Object object = attributes.getAttribute(names.nextElement());
            if (object instanceof HyperLinkButton) {
                HyperLinkButton buttonFound = (HyperLinkButton) object;
                if (buttonFound.equals(button)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Finds this button by identity among component leaves and returns its start offset, or -1.
     */
    private int findButtonOffset(DefaultStyledDocument document) {
        int result = -1;
        Element root = document.getDefaultRootElement();
        for (int para = 0; para < root.getElementCount(); para++) {
            AbstractDocument.BranchElement paragraph = (AbstractDocument.BranchElement) root.getElement(para);
            for (int i = 0; i < paragraph.getElementCount(); i++) {
                Element paragraphElement = paragraph.getElement(i);
                AttributeSet attributes = paragraphElement.getAttributes();
                if (paragraphElement.getName().equals("component")) {
                    if (matchesButton(this, attributes)) {
                        return paragraphElement.getStartOffset();
                    }
                }
            }
        }
        return result;
    }

    private String getIconName() {
        return "HyperLink16";
    }

    private DefaultStyledDocument getDocument() {
        return this.document;
    }
}
