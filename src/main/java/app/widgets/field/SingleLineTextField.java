package app.widgets.field;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;

import targets.Words;

/**
 * Single line helper class with line and character count limit
 */
public final class SingleLineTextField extends javax.swing.JTextField
{

    public SingleLineTextField()
    {
        this(""); // NOI18N
    }

    public SingleLineTextField(String text)
    {
        this(text, ""); // NOI18N
    }

    @Override
    public void setToolTipText(String text)
    {
        super.setToolTipText(text);
    }

    public SingleLineTextField(String text, String toolTip)
    {
        setText(text);
        if (toolTip.length() > 0)
            setToolTipText(toolTip);
        
        // Word selection helper
        installKeyListener();
    }

    @Override
    public void setText(String text)
    {
        super.setText(sanitize(text));
    }
    
    private void installKeyListener() 
    {
        this.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent event) {
                Words.checkIfWordTyped(getText(), getCaretPosition(), event);
            }
        });
    }
        
    /**
     * Disallow multi line text, replace with single line, i.e. remove all after first line break, and truncate at 
     * 128 characters length.
     * @param text Input start text
     * @return Result text
     */
    private String sanitize(String text) {

        // Good to go?
        if (text.isEmpty())
            return "";
        
        // Is multi line
        String answer = text;
        // A line feed is searched for first; a carriage return is used only when no line feed
        // exists.
        int ret = answer.indexOf('\n');
        if (ret < 0) {
            ret = answer.indexOf('\r');
            // Text starting with a carriage return and holding no line feed yields an empty line.
            if (ret == 0) {
                return "";
            }
        }
        
        // Special cases
        if (ret == 0 && answer.length() == 1) {
            answer = "";
        }
        
        // Trim
        if (ret > 0)
            answer = answer.substring(0, ret);
        
        // Max size
        final int MAX_LINE_LEN = 128;
        // Example: 200 characters on one line keep the first 128.
        if (answer.length() > MAX_LINE_LEN)
            answer = answer.substring(0, MAX_LINE_LEN);
        return answer;
    }
    
    @Override
    protected javax.swing.text.Document createDefaultModel() {
        return new LimitedDocument();
    }

    private static class LimitedDocument extends PlainDocument 
    {
        public LimitedDocument() {
            // Text rules here, 1 row, 128 chars
            setDocumentFilter(new RowColumnFilter(1, 128));
        }
    }

    /**
     * Limits the document to a maximum number of rows and characters per row
     */
    private static class RowColumnFilter extends DocumentFilter 
    {
        private final int maxRows, maxCols;
        
        public RowColumnFilter(int rows, int cols)
        {
            // These are used to constrain the input
            maxRows = rows;
            maxCols = cols;
        }
        
        @Override
        public void insertString(DocumentFilter.FilterBypass fb, int offs, String str, AttributeSet a)
                throws BadLocationException {

            // Inserts go through replace so one set of row and column rules covers both paths.
            replace(fb, offs, 0, str, a);
        }

        @Override
        public void replace(DocumentFilter.FilterBypass fb, int offs, int length, String str, AttributeSet a)
                throws BadLocationException {

            Document doc = fb.getDocument();

            // Do replacement
            fb.replace(offs, length, str, a);

            // The DocumentFilter replace method should call fb.replace(...)
            // and then work on the Document to correct the text inserted.

            // So now document is modified, get the root element
            Element root = doc.getDefaultRootElement();

            // Trim each row to max length
            for (int ii = 0; ii < root.getElementCount(); ii++) {
                // Note that a row contains a line break character at the end
                Element currentRow = root.getElement(ii);
                // Each row element ends after its line break, so this count includes that break.
                int charCount = currentRow.getEndOffset() - currentRow.getStartOffset();

                // The charCount includes the line break at end of line, take 1 away
                int lineLen = charCount - 1;
                // Each trim shifts later offsets, but the loop reads the element offsets again on
                // every pass.
                if (lineLen > maxCols) {
                    // Too long, trim it to maxCols length
                    fb.remove(currentRow.getStartOffset() + maxCols, lineLen - maxCols);
                }
            }

            // Trim too many rows if needed
            if (root.getElementCount() > maxRows) {
                // Find the first row in error
                Element firstErrorRow = root.getElement(maxRows);
                // Rows past maxRows are removed together with the line break just before them.
                int firstBadChar = firstErrorRow.getStartOffset();

                // The chars to remove
                int charLen = root.getEndOffset() - firstBadChar;
                // Starting one before the bad row drops the preceding line break; the length stops
                // one short of the root end, leaving the document's closing break.
                fb.remove(firstBadChar - 1, charLen);
            }
        }
    }
}
