package app.html;

import app.editor.links.LinkButton;

import java.awt.Color;
import java.util.Enumeration;

import javax.swing.JTextPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import message.Messages;

import utils.CommonColorUtils;

import web.link.FileLinkButton;
import web.link.HyperLinkButton;
import web.link.PictureLinkButton;

/**
 * HtmlExporter can output the plain text from a JTextPane which is displaying a
 * document. All embedded styles should be outputted correctly.
 *
 */
public class HtmlExporter {

    private final JTextPane editorPane;

    public HtmlExporter(JTextPane textPane) {
        this.editorPane = textPane;
    }

    /**
     * Extracts text from the document into the HTML representation tags. This
     * exporter preserves the character styles, colours,
     * justification(left/right/center) and LinkButtons.
     *
     * @return String text with HTML bordering tags.
     */
    public String toHtml() {
        if (editorPane == null) {
            throw new IllegalStateException("TextPane cannot be null");
        }
        StringBuilder result = new StringBuilder(1000);
        Document doc = editorPane.getDocument();
        Element root = doc.getDefaultRootElement();
        for (int rpt = 0; rpt < root.getElementCount(); rpt++) {
            // This cast assumes every child of the default root is a paragraph branch, as it is in
            // a StyledDocument. Any other root structure would throw ClassCastException here.
            AbstractDocument.BranchElement paragraph = (AbstractDocument.BranchElement) root.getElement(rpt);
            StringBuilder paragraphBuffer = new StringBuilder(100);
            for (int elt = 0; elt < paragraph.getElementCount(); elt++) {
                Element element = paragraph.getElement(elt);
                String text = "";
                AttributeSet paragraphAttributes;
                paragraphAttributes = element.getAttributes();
                try {
                    /**
                     * If a string has embedded styled LinkButton(s) they are
                     * added into a temporary buffer.
                     */
                    if (element.getName().equals("component")) {
                        // A component element holds a single placeholder character. Its HTML comes
                        // from the LinkButton stored in its attributes, not from the document
                        // text.
                        text = componentsToHtml(paragraphAttributes);
                    } else /**
                     * This must be a plain string segment. The substring needs
                     * to be extracted in case the string is appended to various
                     * style components.
                     */ {
                        int start = element.getStartOffset();
                        int end = element.getEndOffset();
                        text = editorPane.getText(start, end - start);
                        // Only angle brackets are escaped. A literal "&" passes through unchanged,
                        // and HtmlInserter.unescapeHtml later turns "&amp;" back into "&".
                        if (text.contains("<")) {
                            text = text.replace("<", "&lt;");
                        }
                        if (text.contains(">")) {
                            text = text.replace(">", "&gt;");
                        }
                    }
                } catch (BadLocationException ble) {
                    // If the text cannot be read, the error is reported and the element is
                    // skipped, because text stays empty.
                    Messages.showError("Cannot get text " + ble);
                }
                if (text.length() > 0) {
                    /**
                     * Accepts plain strings from the document or embedded
                     * LinkButton(s) from the component recovery in
                     * componentsToHtml().
                     */
                    if (text.trim().length() == 0) {
                        paragraphBuffer.append(text);
                    } else {
                        String startTags = null;
                        if (paragraphAttributes.getAttributeCount() > 0) {
                            startTags = openingTags(paragraphAttributes);
                        }
                        // Attributes that map to no tag, such as alignment or a style name, give
                        // an empty opening string. The text is then written bare, with no closing
                        // tags.
                        if (startTags != null && startTags.trim().length() > 0) {
                            paragraphBuffer.append(startTags.trim());
                            paragraphBuffer.append(text);
                            paragraphBuffer.append(closingTags(paragraphAttributes));
                        } else {
                            paragraphBuffer.append(text);
                        }
                    }
                }
            }
            String paragraphText = paragraphBuffer.toString();
            if (paragraphText.length() > 0) {
                // Left aligned paragraphs get no div, so left is the default on export and on
                // re-import alike.
                if (StyleConstants.getAlignment(paragraph) == StyleConstants.ALIGN_LEFT) {
                    result.append(paragraphText);
                } else {
                    result.append("<div align=\"").append(alignmentName(StyleConstants.getAlignment(paragraph))).append("\">");
                    result.append(paragraphText);
                    result.append("</div>");
                }
            }
        }
        String text = result.toString();
        if (text.contains("</div")) {
            // A paragraph's own line feed sits inside its div. Moving it after "</div>" keeps one
            // paragraph per line, and HtmlInserter.insertHtml reverses this swap before parsing.
            text = text.replace("\n</div>", "</div>\n");
        }
        // Trailing CR and LF characters are stripped one at a time, so a run like "text\r\n\n"
        // ends as "text" whichever order the characters come in.
        while ((text.endsWith("\r")) || text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
        }
        return cleanEmptyDivs(text);
    }

    /**
     * Removes spaces wrapped in a <div>pair of tags. With StyledDocument
     * attributes it is not possible to have a spaces only paragraph.
     *
     * @param aText String to be parsed for `division' tags.
     * @return String with spaces only between <div>marks removed, divisions
     * left or removed.
     */
    private String cleanEmptyDivs(String aText) {
        // Each pattern matches exactly one whitespace character between the tags, which is what an
        // empty aligned paragraph leaves behind: just its line feed, or a space. Longer whitespace
        // runs stay in place.
        String text = aText.replaceAll("<div align=\"justify\">\\s</div>", "");
        text = text.replaceAll("<div align=\"left\">\\s</div>", "");
        text = text.replaceAll("<div align=\"right\">\\s</div>", "");
        text = text.replaceAll("<div align=\"center\">\\s</div>", "");
        return text;
    }

    /**
     * Output HTML for the specified text range within the document. The loop
     * takes all the paragraph elements within the document, getting information
     * regarding style attributes, and tests which should be transformed to HTML
     * in the same order.
     *
     * @param cutStart int start offset for the specified range.
     * @param cutEnd int end offset for the range to be transformed into HTML.
     * @return String containing styled text within HTML tags and attributes.
     */
    public String toHtmlRange(int cutStart, int cutEnd) {
        StyledDocument doc = editorPane.getStyledDocument();
        Element root = doc.getDefaultRootElement();
        StringBuilder result = new StringBuilder(1024);
        int length;
        for (int paragraphNumber = 0; paragraphNumber < root.getElementCount(); paragraphNumber++) {
            AbstractDocument.BranchElement paragraph = (AbstractDocument.BranchElement) root.getElement(paragraphNumber);
            for (int i = 0; i < paragraph.getElementCount(); i++) {
                Element paragraphElement = paragraph.getElement(i);
                StringBuilder textBuffer = new StringBuilder(1024);
                AttributeSet paragraphAttributes = paragraphElement.getAttributes();
                try {
                    int start = paragraphElement.getStartOffset();
                    int end = paragraphElement.getEndOffset();
                    // Elements are in offset order, so once one starts after cutEnd, no later
                    // element in this paragraph can overlap the range. The break only ends the
                    // inner loop, though, and later paragraphs are still scanned and their
                    // elements clipped.
                    if (start > cutEnd) {
                        break;
                    } else {
                        // The element is clipped to the requested range. For example, an element
                        // spanning 10 to 30 with a range of 15 to 20 gives getText(15, 5).
                        if (start < cutStart) {
                            start = cutStart;
                        }
                        if (end > cutEnd) {
                            end = cutEnd;
                        }
                    }
                    if (start < end) {
                        length = end - start;
                        if (paragraphElement.getName().equals("component")) {
                            // A component counts as a whole once any of it falls inside the range.
                            // Its markup is never clipped.
                            textBuffer.append(componentsToHtml(paragraphAttributes));
                        } else /**
                         * This must be a plain string segment. The substring
                         * needs to be extracted in case the string is appended
                         * to various style components.
                         */ {
                            String text = editorPane.getText(start, length);
                            if (text.contains("<")) {
                                text = text.replace("<", "&lt;");
                            }
                            if (text.contains(">")) {
                                text = text.replace(">", "&gt;");
                            }
                            textBuffer.append(text);
                        }
                    }
                } catch (BadLocationException ble) {
                    Messages.showError("Cannot get text " + ble);
                }
                if (textBuffer.length() > 0) {
                    /**
                     * Accepts plain strings from the document or embedded
                     * LinkButton(s) from the component recovery in
                     * componentsToHtml().
                     */
                    String startTags = null;
                    if (paragraphAttributes.getAttributeCount() > 0) {
                        startTags = openingTags(paragraphAttributes);
                        // Unlike toHtml, opening tags are written even for whitespace-only text,
                        // and without trimming.
                        result.append(startTags);
                    }
                    boolean addLF = false;
                    String text = textBuffer.toString();
                    // A trailing line feed is moved outside the closing tags, so a line break
                    // never sits inside a style span.
                    if (text.endsWith("\n")) {
                        text = text.substring(0, text.length() - 1);
                        addLF = true;
                    }
                    result.append(text);
                    if (startTags != null) {
                        result.append(closingTags(paragraphAttributes));
                    }
                    if (addLF) {
                        result.append("\n");
                    }
                }
            }
        }
        return result.toString();
    }

    /**
     * Transforms link button objects held in the attributes of a document
     * element into their HTML markup.
     *
     * @param paragraphAttributes AttributeSet containing the element
     * attributes, defining the element as containing a component.
     * @return String containing the HTML markup of the components found.
     * @throws BadLocationException declared for component retrieval.
     */
    private String componentsToHtml(AttributeSet paragraphAttributes) throws BadLocationException {
        StringBuilder result = new StringBuilder(1024);
        Enumeration e = paragraphAttributes.getAttributeNames();
        while (e.hasMoreElements()) {
            Object elementAttribute = paragraphAttributes.getAttribute(e.nextElement());
            // LinkButton is checked first. If a link type also extends another checked class, the
            // first matching branch wins and only one markup is emitted for that attribute.
            if (elementAttribute instanceof LinkButton) {
                result.append(((LinkButton) elementAttribute).getLinkMarkup());
            } else if (elementAttribute instanceof HyperLinkButton) {
                result.append(((HyperLinkButton) elementAttribute).toHtml());
            } else if (elementAttribute instanceof FileLinkButton) {
                result.append(((FileLinkButton) elementAttribute).toHtml());
            } else if (elementAttribute instanceof PictureLinkButton) {
                result.append(((PictureLinkButton) elementAttribute).toHtml());
            }
        }
        return result.toString();
    }

    /**
     * Creates opening HTML tags to mark the string about to be appended in HTML
     * format.
     *
     * @param attributes AttributeSet containing the style markers relating to
     * the current data element (Paragraph or smaller unit).
     * @return String containing non-closed HTML tag(s).
     */
    private String openingTags(AttributeSet attributes) {
        StringBuilder result = new StringBuilder(100);
        // The order of these tags must mirror closingTags in reverse, so that the produced HTML
        // nests properly.
        if (StyleConstants.isBold(attributes)) {
            result.append("<B>");
        }
        if (StyleConstants.isItalic(attributes)) {
            result.append("<I>");
        }
        if (StyleConstants.isUnderline(attributes)) {
            result.append("<U>");
        }
        if (StyleConstants.isStrikeThrough(attributes)) {
            result.append("<STRIKE>");
        }
        if (StyleConstants.isSubscript(attributes)) {
            result.append("<SUB>");
        }
        if (StyleConstants.isSuperscript(attributes)) {
            result.append("<SUP>");
        }
        // Colours are written as "color :" with a space before the colon. HtmlInserter only checks
        // that the style starts with "color" or "background-color" and takes whatever follows '#'.
        if (hasAttribute("Foreground", attributes)) {
            Color foreground = StyleConstants.getForeground(attributes);
            // getHexColor is expected to return the colour without a leading '#', because one is
            // added here.
            result.append("<span style=\"color :").append("#").append(CommonColorUtils.getHexColor(foreground)).append("\">");
        }
        if (hasAttribute("Background", attributes)) {
            Color background = StyleConstants.getBackground(attributes);
            result.append("<span style=\"background-color :").append("#").append(CommonColorUtils.getHexColor(background)).append("\">");
        }
        return result.toString();
    }

    /**
     * Constructs the HTML closing tags matching the formatting held in the
     * AttributeSet.
     *
     * @param attributes AttributeSet of the current element.
     * @return String with HTML closing tags.
     */
    private String closingTags(AttributeSet attributes) {
        // These tags close in the reverse order of openingTags: spans first, bold last.
        StringBuilder result = new StringBuilder(2048);
        if (hasAttribute("Background", attributes)) {
            result.append("</span>");
        }
        if (hasAttribute("Foreground", attributes)) {
            result.append("</span>");
        }
        if (StyleConstants.isSuperscript(attributes)) {
            result.append("</SUP>");
        }
        if (StyleConstants.isSubscript(attributes)) {
            result.append("</SUB>");
        }
        if (StyleConstants.isStrikeThrough(attributes)) {
            result.append("</STRIKE>");
        }
        if (StyleConstants.isUnderline(attributes)) {
            result.append("</U>");
        }
        if (StyleConstants.isItalic(attributes)) {
            result.append("</I>");
        }
        if (StyleConstants.isBold(attributes)) {
            result.append("</B>");
        }
        return result.toString().trim();
    }

    /**
     * Returns the normal name for an alignment code used within the HTML
     * exporting tool.
     *
     * @param alignment int value of one of the StyleConstants alignment
     * values.
     * @return String with valid name for alignment within an HTML document.
     */
    private String alignmentName(int alignment) {
        // An alignment code outside the four cases gives an empty name, which produces align="".
        String result = "";
        switch (alignment) {
            case StyleConstants.ALIGN_CENTER:
                result = "center";
                break;
            case StyleConstants.ALIGN_JUSTIFIED:
                result = "justify";
                break;
            case StyleConstants.ALIGN_LEFT:
                result = "left";
                break;
            case StyleConstants.ALIGN_RIGHT:
                result = "right";
                break;
        }
        return result;
    }

    /**
     * Identify a specific attribute within an AttributeSet.
     *
     * @param target String identifier of the element to be located.
     * @param attributes AttributeSet collection to be searched for target.
     * @return boolean true if an attribute name matches the target ignoring
     * case, otherwise false.
     */
    private boolean hasAttribute(String target, AttributeSet attributes) {
        boolean result = false;
        Enumeration<?> names = attributes.getAttributeNames();
        while (names.hasMoreElements()) {
            Object name = names.nextElement();
            // The match is on the attribute key's string form, ignoring case. StyleConstants keys
            // print as "foreground" and "background".
            if (name.toString().equalsIgnoreCase(target)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
