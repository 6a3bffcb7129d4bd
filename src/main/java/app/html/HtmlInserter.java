package app.html;

import app.editor.actions.EditorAction;
import app.editor.links.LinkButton;
import app.document.element.SectionLabels;
import app.text.LinkConverter;

import java.awt.Color;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import message.Messages;

import org.openide.util.Exceptions;
import org.w3c.dom.Element;

import utils.Args;
import utils.CommonColorUtils;
import utils.StoryXml;

import web.link.FileLinkButton;
import web.link.HyperLinkButton;
import web.link.PictureLinkButton;

/**
 * Parses HTML text and inserts its styled content into a JTextPane.
 *
 */
public class HtmlInserter extends HTMLEditorKit.ParserCallback {

    /**
     * linkUrl, linkText and linkType hold the state of the current anchor between the parser's
     * start, text and end callbacks.
     */
    private String linkUrl = "";
    private String linkText = "";
    private LinkType linkType = LinkType.NONE;
    /**
     * This advances after every insertion, so parsed content appears in document order starting at
     * the requested offset.
     */
    private int insertOffset; // the offset where the HTML will be inserted

    private Style leftStyle;
    private Style centerStyle;
    private Style rightStyle;
    private Style justifiedStyle;

    // Character Styles
    private Style boldStyle;
    private Style underlineStyle;
    private Style italicStyle;
    private Style strikeStyle;

    private Style foregroundStyle;
    private Style backgroundStyle;

    private Style superscriptStyle;
    private Style subscriptStyle;

    private MutableAttributeSet paragraphAttributes;
    private MutableAttributeSet characterAttributes;

    private final JTextPane editorPane;
    private DefaultStyledDocument document;

    public HtmlInserter(JTextPane textPane) {
        Args.checkArgument(textPane, "TextPane cannot be null");
        this.editorPane = textPane;
        createStyles();
        applyStyleConstants();
    }

    /**
     * Insert HTML content into the TextPane against which the parser was
     * created.
     *
     * @param htmlText String with the HTML content to be inserted.
     * @param insertAt int document offset at which the content is inserted.
     */
    public void insertHtml(String htmlText, int insertAt) {
        document = (DefaultStyledDocument) editorPane.getDocument();
        try {
            Args.checkArgument(htmlText, "Cannot insert into null text");
            // The allowed range runs up to the text length inclusive, so appending at the very end
            // of the document is allowed.
            Args.checkInRange(insertAt, 0, editorPane.getText().length(), "Insertion point: " + insertAt + " outside valid range.");
            if (document.getLength() < insertAt) {
                throw new IllegalArgumentException("Cannot insert text at position " + insertAt + " when document is only " + document.getLength());
            }
            setParagraphAttributes(new SimpleAttributeSet());
            setCharacterAttributes(new SimpleAttributeSet());
            getParagraphAttributes().addAttributes(leftStyle);
            insertOffset = insertAt; // save the offset to move later
            if (htmlText.length() > 0) {
                // This undoes HtmlExporter's move of line feeds outside "</div>". The break then
                // belongs to the aligned paragraph.
                htmlText = htmlText.replace("</div>\n", "\n</div>");
                // A BODY wrapper is added so the parser treats the fragment as page content and
                // delivers its text through handleText.
                parseReader(new StringReader("<BODY>" + prepareHtml(htmlText) + "</BODY>"));
            }

        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            // The document is set back on the pane whether parsing succeeds or fails.
            editorPane.setDocument(document);
        }
    }

    /**
     * The parser needs the files as one or more single lines with no HTML type
     * 'forcings' such as double spaces. Before content can be parsed the spaces
     * have to be escaped to an HTML equivalent that is preserved by the parser.
     *
     * @param aText string to be processed for inclusion in parser.
     * @return String with space pairs replaced by two non-breaking space codes
     * ("&nbsp;") and line feeds replaced by break tags.
     */
    protected String prepareHtml(String aText) {
        String text = escapeSpaces(aText);
        // Line feeds become break tags because the parser would otherwise fold them into
        // whitespace. handleSimpleTag turns each break back into "\n".
        return text.replace("\n", "<br />");
    }

    /**
     * Replaces a pair of space characters with two non-breaking space markups
     * ("&nbsp;").
     *
     * @param aText String containing potential pairs of space character.
     *
     * @return String aText with any pair of spaces replaced.
     */
    private String escapeSpaces(String aText) {
        // Only pairs of spaces are replaced. For example, three spaces become "&nbsp;&nbsp; ", so
        // a single space is kept wherever one falls.
        return aText.replace("  ", "&nbsp;&nbsp;");
    }

    /**
     * Parses an HTML stream, with this object receiving the parser callbacks.
     *
     * @param in to be parsed.
     * @throws IOException
     */
    public void parseReader(Reader in) throws IOException {
        ParserDelegator delegator = new ParserDelegator();
        delegator.parse(in, this, Boolean.TRUE);
    }

// We have to override the HTMLEditorKit.ParserCallback methods
    /**
     * Handle HTML tags that cannot be resolved into paired tags/
     *
     * @param t HTML.Tag that is the cause of the interruption.
     * @param attributes AttributeSet containing the characteristics of the
     * page.
     * @param pos int pointing to the position in the text to be edited.
     */
    @Override
    public void handleSimpleTag(HTML.Tag t, MutableAttributeSet attributes, int pos) {
        // A simple tag that carries ENDTAG is a stray closing tag, and it cancels any link in
        // progress.
        if (attributes.isDefined(HTML.Attribute.ENDTAG)) {
            linkType = LinkType.NONE;
        } else if (t.equals(HTML.Tag.BR)) {
            insertLineBreak();
        } else if (SectionLabels.isItemTag(t.toString())) {
            linkType = LinkType.TAB_LINK;
        } else if (t.equals(HTML.Tag.IMG)) {
            String text = getAttributeValue(attributes, "src");
            insertImageLink(text);
        } else {
            linkType = LinkType.NONE;
            super.handleSimpleTag(t, attributes, pos);
        }
    }

    /**
     * With this override we analyze the HTML tags active over any embedded text
     * and add components into the document.
     *
     * @param t HTML.Tag with which one or more actions may be associated.
     * @param attributes MutableAttributeSet containing character style
     * attributes.
     * @param pos int position within document at which an adjustment is
     * required.
     */
    @Override
    public void handleStartTag(HTML.Tag t, MutableAttributeSet attributes, int pos) {
        if (t.equals(HTML.Tag.B)) {
            getCharacterAttributes().addAttributes(boldStyle);
        } else if (t.equals(HTML.Tag.U)) {
            getCharacterAttributes().addAttributes(underlineStyle);
        } else if (t.equals(HTML.Tag.I)) {
            getCharacterAttributes().addAttributes(italicStyle);
        } else if (t.equals(HTML.Tag.STRIKE)) {
            getCharacterAttributes().addAttributes(strikeStyle);
        } else if (t.equals(HTML.Tag.SUP)) {
            getCharacterAttributes().addAttributes(superscriptStyle);
        } else if (t.equals(HTML.Tag.SUB)) {
            getCharacterAttributes().addAttributes(subscriptStyle);
        } else if (t.equals(HTML.Tag.A)) {
            // The href is read by name from the attribute set, whatever other attributes the
            // anchor carries.
            String text = getAttributeValue(attributes, "href");
            linkType = LinkType.URL_LINK;
            linkUrl = text;
            if (linkUrl.startsWith("href=")) {
                linkUrl = linkUrl.substring(5);
            }
        } else if (t.equals(HTML.Tag.SPAN)) {
            if (hasAttribute(attributes, "style")) {
                String styleText = getAttributeValue(attributes, "style");
                // A single style value is tested with startsWith, so a span sets either a colour
                // or a background, never both.
                if (styleText.startsWith("color")) {
                    Color color = parseColor(styleText);
                    if (color != null) {
                        setForeground(color);
                    }
                }
                if (styleText.startsWith("background-color")) {
                    Color color = parseColor(styleText);
                    if (color != null) {
                        setBackground(color);
                    }
                }
            }
        } else if (t.equals(HTML.Tag.DIV)) {
            if (getAttributeValue(attributes, "align").equalsIgnoreCase("center")) {
                getParagraphAttributes().addAttributes(centerStyle);
            } else if (getAttributeValue(attributes, "align").equalsIgnoreCase("right")) {
                getParagraphAttributes().addAttributes(rightStyle);
            } else if (getAttributeValue(attributes, "align").equalsIgnoreCase("justified")) {
                getParagraphAttributes().addAttributes(justifiedStyle);
            } else if (getAttributeValue(attributes, "align").equalsIgnoreCase("justify")) {
                getParagraphAttributes().addAttributes(justifiedStyle);
            } else if (getAttributeValue(attributes, "align").equalsIgnoreCase("left")) {
                getParagraphAttributes().addAttributes(leftStyle);
            } else {
                getParagraphAttributes().addAttributes(leftStyle);
            }
        } else {
            linkType = LinkType.NONE;
            super.handleStartTag(t, attributes, pos);
        }
    }

    /**
     * Each time an ending tag occurs the formatting flag for the
     * corresponding style type is reset.
     *
     * @param t HTML.Tag identifying the style of the following text.
     * @param pos int offset of the text within the current string.
     */
    @Override
    public void handleEndTag(HTML.Tag t, int pos) {
        if (t.equals(HTML.Tag.B)) {
            getCharacterAttributes().removeAttributes(boldStyle);
        } else if (t.equals(HTML.Tag.U)) {
            getCharacterAttributes().removeAttributes(underlineStyle);
        } else if (t.equals(HTML.Tag.I)) {
            getCharacterAttributes().removeAttributes(italicStyle);
        } else if (t.equals(HTML.Tag.STRIKE)) {
            getCharacterAttributes().removeAttributes(strikeStyle);
        } else if (t.equals(HTML.Tag.SUP)) {
            getCharacterAttributes().removeAttributes(superscriptStyle);
        } else if (t.equals(HTML.Tag.SUB)) {
            getCharacterAttributes().removeAttributes(subscriptStyle);
        } else if (t.equals(HTML.Tag.A)) {
            // The anchor's content is inserted only here, at the end tag. Its text was held in
            // linkText by handleText, so a link with no text uses the text of the previous link.
            if (isFileLink(linkUrl)) {
                insertFileLink(new LinkConverter().cleanHref(linkUrl), linkText);
            } else if (isWebLink(linkUrl)) {
                insertWebLink(linkUrl, linkText);
            } else if (linkText.toLowerCase().contains("http:")
                    || linkText.toLowerCase().contains("https:")) {
                insertWebLink(linkText, "");
            } else {
                Messages.showError("Unknown link type '" + linkUrl + "'");
            }
            linkType = LinkType.NONE;
        } else if (t.equals(HTML.Tag.SPAN)) {
            getCharacterAttributes().removeAttributes(foregroundStyle);
            getCharacterAttributes().removeAttributes(backgroundStyle);
        } else if (t.equals(HTML.Tag.DIV)) {
            // Closing a div returns the paragraph attributes to left alignment for any text that
            // follows.
            resetParagraphAttributes();
            getParagraphAttributes().addAttributes(leftStyle);
        } else {
            linkType = LinkType.NONE;
            super.handleEndTag(t, pos);
        }
    }

    private boolean isFileLink(String url) {
        return url.trim().toLowerCase().contains("file:");
    }

    private boolean isWebLink(String url) {
        String text = url.toLowerCase().trim();
        boolean result = false;
        if (text.contains("http")) {
            result = true;
        } else if (text.contains("www.")) {
            if (!url.contains(":")) {
                result = true;
            }
        } else if (text.endsWith(".com")
                || text.endsWith(".co.uk")
                || text.endsWith(".de")
                || text.endsWith(".fr")
                || text.endsWith(".can")
                || text.endsWith(".edu")
                || text.endsWith(".gov")
                || text.endsWith(".tv")
                || text.endsWith(".org")
                || text.endsWith(".us")
                || text.endsWith(".ru")
                || text.endsWith(".es")
                || text.endsWith(".se")) {
            result = true;
        }
        return result;
    }

    /**
     * Inserts strings into the document. For a tab link the text is parsed as
     * the ID of the linked object; for a URL link it is kept as the link text.
     *
     * @param aText char[] with the text to be interpreted and inserted into the
     * document.
     * @param pos int showing which part of the text is active.
     */
    @Override
    public void handleText(char[] aText, int pos) {
        String text = new String(aText);
        switch (linkType) {
            case TAB_LINK:
                // A non-numeric or non-positive ID inserts nothing. parseLinkId has already
                // reported a bad number.
                long id = parseLinkId(text);
                if (id > 0) {
                    insertLinkObject(id);
                }
                break;
            case URL_LINK:
                linkText = text;
                break;
            /**
             * Add the current text, with HTML escapes translated, into the
             * document at the current offset.
             */
            default:
                // Entities the parser leaves undecoded are turned back into their characters
                // before insertion.
                insertText(document, unescapeHtml(text), insertOffset);
                break;
        }
    }

    /**
     * Handles escaped characters that would not be returned exactly into the
     * document: "&lt;" becomes "<", "&gt;" becomes ">" and "&amp;" becomes
     * "&".
     *
     * @param text String which may have HTML markup for symbols used for
     * delimiters.
     * @return String text translated from the presented markup.
     */
    private String unescapeHtml(String text) {
        String result = text.replace("&lt;", "<");
        result = result.replace("&gt;", ">");
        result = result.replace("&amp;", "&");
        return result;
    }

    /**
     * Called by the parser at the end of a line; the paragraph attributes are
     * reset here.
     *
     * @param eol String with the end-of-line string. It is ignored.
     */
    @Override
    public void handleEndOfLineString(String eol) {
        resetParagraphAttributes();
    }

    /**
     * Given the ID of a linked element an embedded button can be constructed to
     * link to it any time it is needed.
     *
     * @param id long identifying the unique reference of the linked object.
     */
    private void insertLinkObject(long id) {
        Element linkObject = StoryXml.findElement(id);
        if (linkObject != null) {
            LinkButton linkButton = new LinkButton(linkObject, document);
            // Each button gets its own "Link" style with the component set on it. The placeholder
            // space that carries it advances the offset by one.
            Style style = document.addStyle("Link", null);
            StyleConstants.setComponent(style, linkButton);
            try {
                document.insertString(insertOffset, " ", style);
                insertOffset++;
            } catch (BadLocationException ble) {
                Messages.showError("Cannot add LinkButton to link " + ble);
            }
        }
    }

    /**
     * Retrieve the long value that uniquely identifies the link. In the case of
     * an incorrect format for the value -1 is returned.
     *
     * @param text String holding the link ID.
     * @return long value of the ID or -1 if the text is not a valid number.
     */
    private long parseLinkId(String text) {
        long result = -1;
        try {
            result = Long.parseLong(text);
        } catch (NumberFormatException nfe) {
            Messages.showError("Problem getting ID for link " + nfe);
        }
        return result;
    }

    /**
     * Add a HyperLinkButton into the document at the current offset.
     *
     * @param url String to the location of the resource to which the button
     * will connect.
     * @param text String shown for the link.
     */
    private void insertWebLink(String url, String text) {
        HyperLinkButton linkButton = new HyperLinkButton(editorPane, url, text);
        Style style = document.addStyle("Link", null);
        StyleConstants.setComponent(style, linkButton);
        try {
            document.insertString(insertOffset, " ", style);
            insertOffset++;
        } catch (BadLocationException ble) {
            Messages.showError("Cannot add hyper link button\n" + ble);
        }
    }

    /**
     * Add a FileLinkButton into the document at the current offset.
     *
     * @param linkURL String to the location of the resource to which the
     * button will connect.
     * @param linkText String shown for the link.
     */
    private void insertFileLink(String linkURL, String linkText) {
        FileLinkButton linkButton = new FileLinkButton(editorPane, linkURL, linkText);
        Style style = document.addStyle("Link", null);
        StyleConstants.setComponent(style, linkButton);
        try {
            document.insertString(insertOffset, " ", style);
            insertOffset++;
        } catch (BadLocationException ble) {
            Messages.showError("Cannot add hyper link button\n" + ble);
        }
    }

    /**
     * Inserts a button into the document at the current offset, which will
     * display the picture contained in the specified file.
     *
     * @param imageName String with the name of the file containing the picture
     * to be linked.
     */
    private void insertImageLink(String imageName) {
        PictureLinkButton linkButton = new PictureLinkButton(editorPane, imageName);
        Style style = document.addStyle("Link", null);
        StyleConstants.setComponent(style, linkButton);
        try {
            document.insertString(insertOffset, " ", style);
            insertOffset++;
        } catch (BadLocationException ble) {
            Messages.showError("Cannot add picture link to link " + ble);
        }
    }

    /**
     * Colour values are included in text using HTML notation; '#' followed by
     * the colour value. This is extracted from the string and the colour data
     * is parsed from the characters.
     *
     * @param text String containing HTML markup with a colour attribute.
     *
     * @return Color object corresponding to the values held in the String, or
     * null if no '#' is present.
     */
    private Color parseColor(String text) {
        Color result = null;
        int index = text.indexOf('#');
        if (index >= 0) {
            // Everything after '#' is passed on, including any trailing characters in the style
            // text.
            result = CommonColorUtils.getColor(text.substring(index + 1));
        } else {
            Messages.showError("Text '" + text + "' has invalid colour details.");
        }
        return result;
    }

    /**
     * Retrieve the value of a named attribute within an AttributeSet.
     *
     * @param attributes AttributeSet containing the attributes of the
     * particular link tag.
     * @param targetName String name of the attribute of interest.
     * @return String containing the attribute value or '' if the named
     * attribute does not exist.
     */
    private String getAttributeValue(MutableAttributeSet attributes, String targetName) {
        String result = "";
        Enumeration e = attributes.getAttributeNames();
        while (e.hasMoreElements()) {
            Object name = e.nextElement();
            if (targetName.equalsIgnoreCase(name.toString())) {
                // This cast assumes HTML attribute values are strings, as the Swing parser
                // supplies them.
                result = (String) attributes.getAttribute(name);
                break;
            }
        }
        return result;
    }

    /**
     * Returns {@code true} if the named attribute exists within the set.
     *
     * @param attributes AttributeSet to be searched to establish if the
     * attribute exists.
     * @param targetName String name of the attribute of interest.
     * @return boolean {@code true} if the attribute is present within the set,
     * {@code false} otherwise.
     */
    private boolean hasAttribute(MutableAttributeSet attributes, String targetName) {
        boolean result = false;
        Enumeration e = attributes.getAttributeNames();
        while (e.hasMoreElements()) {
            Object name = e.nextElement();
            if (targetName.equalsIgnoreCase(name.toString())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Inserts a line feed into the document at the current offset.
     */
    private void insertLineBreak() {
        insertText(document, "\n", insertOffset);
    }

    /**
     * Within an HTML document there is no end of paragraph as such. In writing
     * to the document a statement is required that the attributes have to be
     * changed each time a new paragraph is started. This removes all style
     * emcumbrances from the paragraph style, except the `name' attribute.
     */
    private void resetParagraphAttributes() {
        removeParagraphAttributes(getParagraphAttributes());
    }

    /**
     * Removes every attribute other than `name' from the set.
     *
     * @param mas MutableAttributeSet to be stripped for specific attributes.
     */
    private void removeParagraphAttributes(MutableAttributeSet mas) {
        Enumeration names = mas.getAttributeNames();
        // The names are copied into a list first, so attributes can be removed without changing
        // the enumeration while it is being walked.
        ArrayList aList = Collections.list(names);
        for (Object name : aList) {
            // The "name" attribute is kept, so the set stays identifiable as a style.
            if (!name.toString().equals("name")) {
                mas.removeAttribute(name);
            }
        }
    }

    /**
     * Insert text into the document with the current character attributes and
     * advance the insertion offset.
     *
     * @param doc StyledDocument to which the string is added.
     * @param text String the text to be `dropped' into the specified location.
     * @param insertOffset int the insertion point for the text.
     *
     */
    private void insertText(StyledDocument doc, String text, int insertOffset) {
        try {
            doc.insertString(insertOffset, text, getCharacterAttributes());
            applyParagraphStyle(doc, text);
            // The field moves on by the inserted length, while the parameter of the same name
            // keeps the original insertion point.
            this.insertOffset += text.length();
        } catch (BadLocationException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Applies the colour to be used for following text `strokes'.
     *
     * @param color Color to be applied to the following text.
     */
    private void setForeground(Color color) {
        StyleConstants.setForeground(foregroundStyle, color);
        getCharacterAttributes().addAttributes(foregroundStyle);
    }

    /**
     * Sets the colour that will be used for text background `ink' colour for
     * following text entries.
     *
     * @param color Color to be applied.
     *
     */
    private void setBackground(Color color) {
        StyleConstants.setBackground(backgroundStyle, color);
        getCharacterAttributes().addAttributes(backgroundStyle);
    }

    /**
     * Create styles in the JTextPane that can be applied as necessary to the
     * managed documents.
     */
    private void createStyles() {
        // Each style is added to the pane by name. Creating another inserter on the same pane
        // replaces styles of the same name.
        leftStyle = editorPane.addStyle("Left", null);
        centerStyle = editorPane.addStyle("Center", null);
        rightStyle = editorPane.addStyle("Right", null);
        justifiedStyle = editorPane.addStyle("Justified", null);

        // Character Styles
        boldStyle = editorPane.addStyle(EditorAction.bold.getKey(), null);
        italicStyle = editorPane.addStyle(EditorAction.italic.getKey(), null);
        underlineStyle = editorPane.addStyle(EditorAction.underline.getKey(), null);
        strikeStyle = editorPane.addStyle(EditorAction.strikeThrough.getKey(), null);

        foregroundStyle = editorPane.addStyle("Foreground Color", null);
        backgroundStyle = editorPane.addStyle("Background Color", null);

        superscriptStyle = editorPane.addStyle(EditorAction.superscript.getKey(), null);
        subscriptStyle = editorPane.addStyle(EditorAction.subscript.getKey(), null);

    }

    /**
     * Sets up parametric defaults for each of the TextPane styles
     */
    private void applyStyleConstants() {
        // Paragraphs
        StyleConstants.setAlignment(leftStyle, StyleConstants.ALIGN_LEFT);
        StyleConstants.setAlignment(centerStyle, StyleConstants.ALIGN_CENTER);
        StyleConstants.setAlignment(rightStyle, StyleConstants.ALIGN_RIGHT);
        StyleConstants.setAlignment(justifiedStyle, StyleConstants.ALIGN_JUSTIFIED);

        // Character Styles
        StyleConstants.setBold(boldStyle, Boolean.TRUE);
        StyleConstants.setItalic(italicStyle, Boolean.TRUE);
        StyleConstants.setUnderline(underlineStyle, Boolean.TRUE);
        StyleConstants.setStrikeThrough(strikeStyle, Boolean.TRUE);

        StyleConstants.setSuperscript(superscriptStyle, Boolean.TRUE);
        StyleConstants.setSubscript(subscriptStyle, Boolean.TRUE);
    }

    /**
     * This is used by the character styling for the HTML importing code.
     *
     * @return MutableAttributeSet with character attributes such as bold.
     */
    protected MutableAttributeSet getCharacterAttributes() {
        return characterAttributes;
    }

    /**
     * This is used by the paragraph styling for the HTML importing code.
     *
     * @return MutableAttributeSet with paragraph attributes such as alignment.
     */
    protected MutableAttributeSet getParagraphAttributes() {
        return paragraphAttributes;
    }

    /**
     * Stores updated paragraph attributes while text is inserted into a
     * document block.
     *
     * @param paragraphAttributes MutableAttributeSet containing the extra data.
     */
    protected void setParagraphAttributes(MutableAttributeSet paragraphAttributes) {
        this.paragraphAttributes = paragraphAttributes;
    }

    /**
     * Stores updated character attributes while text is inserted into a
     * document.
     *
     * @param characterAttributes MutableAttributeSet containing the extra data.
     */
    protected void setCharacterAttributes(MutableAttributeSet characterAttributes) {
        this.characterAttributes = characterAttributes;
    }

    /**
     * Called by the insertion method when applied to the document.
     *
     * @param doc StyledDocument under construction at this point.
     * @param text String within the document.
     */
    private void applyParagraphStyle(StyledDocument doc, String text) {
        if (getParagraphAttributes().getAttributeCount() > 0) {
            // The paragraph style is applied from the updated offset, which is still the start of
            // the inserted text because the field advances only afterwards. replace=false merges
            // it into any existing paragraph attributes.
            doc.setParagraphAttributes(insertOffset, text.length(), getParagraphAttributes(), false);
        }
    }

    // -------------------------------------------------
    //               Data Enumeration Types
    // -------------------------------------------------
    private enum LinkType {
        /**
         * No link in progress.
         */
        NONE,
        /**
         * Linked image.
         */
        IMG_LINK,
        /**
         * Web URL.
         */
        URL_LINK,
        /**
         * Link to a tab.
         */
        TAB_LINK,
        /**
         * Web link.
         */
        WEB_LINK
    }

    public int getCaretOffset() {
        return editorPane.getCaretPosition();
    }

}
