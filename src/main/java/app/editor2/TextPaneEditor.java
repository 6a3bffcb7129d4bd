/*
 * Puts HTML text into a JTextPane and reads it back as HTML, through an HtmlInserter for input and
 * an HtmlExporter for output. After each insert, it records the inserter's caret offset in a
 * field, and getCaretPosition returns that field rather than the pane's live caret.
 */
package app.editor2;

import app.html.HtmlExporter;
import app.html.HtmlInserter;

import javax.swing.JTextPane;

import utils.Args;

public class TextPaneEditor implements DocumentHandler {

    private final JTextPane textPane;
    private final HtmlInserter editorController;
    private final HtmlExporter textModel;
    private int caretPosition = 0;

    public TextPaneEditor(JTextPane textPane) {
        Args.checkArgument(textPane, "TextPane cannot be null");
        this.textPane = textPane;
        editorController = new HtmlInserter(textPane);
        textModel = new HtmlExporter(textPane);
    }

    //<editor-fold defaultstate="collapsed" desc="DocumentController methods">
    @Override
    public void insertText(String aText) {
        Args.checkArgument(aText, "aText cannot be null");
        // Empty or whitespace-only text replaces the pane's whole content instead of being
        // inserted.
        if (aText.trim().length() == 0) {
            textPane.setText(aText);
            return;
        }
        String text = aText;

        int start, selectionStart = textPane.getSelectionStart(), selectionEnd = textPane.getSelectionEnd();
        // A non-empty selection is deleted and the insert goes where it began; otherwise the
        // insert goes at the caret.
        if (selectionEnd > selectionStart) {
            textPane.replaceSelection("");
            start = selectionStart;
        } else {
            start = textPane.getCaretPosition();
        }
        if (start < 0) {
            start = 0;
        }
        editorController.insertHtml(text, start);
        caretPosition = editorController.getCaretOffset();
        textPane.updateUI();
    }

    /**
     * Returns the entire document text in HTML format.
     *
     * @return HTML String
     */
    @Override
    public String getText() {
        return textModel.toHtml();
    }

    /**
     * Returns a section of the text.
     *
     * @param start Integer >= 0.
     * @param end   Integer > start;
     * @return Text String;
     */
    @Override
    public String getSubstring(int start, int end) {
        // Both bounds must pass the positive checks, and end must be at least start.
        Args.checkForPositive(start, "Start must be > 0");
        Args.checkForPositive(end, "End must be > 0");
        Args.checkInRange(end, start, Integer.MAX_VALUE, "End must be > start");
        return textModel.toHtmlRange(start, end);
    }

    @Override
    public int getCaretPosition() {
        return caretPosition;
    }

    //</editor-fold>
}
