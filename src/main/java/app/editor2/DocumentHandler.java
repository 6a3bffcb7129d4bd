/*
 * Contract for inserting text and reading a document's text and caret.
 */
package app.editor2;

public interface DocumentHandler {

	public void insertText(String toInsert);

	public String getText();

	public String getSubstring(int start, int end);

	public int getCaretPosition();
}
