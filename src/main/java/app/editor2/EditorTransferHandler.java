/*
 * Moves text between the editor's text pane and the clipboards. Copy and cut put a markup-free
 * version on the system clipboard and the raw selection on a local clipboard. Paste prefers that
 * local copy when the app still owns the system clipboard. Otherwise it reads the best text
 * flavor, turning HTML into text when that yields enough. Pasted text goes in through a
 * TextPaneEditor, and the caret then moves to where that editor left it.
 */
package app.editor2;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.TransferHandler;

import message.Messages;

import text.TextUtils;

import app.html.HtmlTextExtractor;
import app.html.TextExtractor;
import app.text.MarkupText;

/**
 * Cut, copy and paste handling for the editor's text pane.
 */
public class EditorTransferHandler extends TransferHandler {

	/**
	 * Panel whose selection is exported and whose text pane receives pastes; it is used in place
	 * of the component that Swing passes in.
	 */
	private final TextEditorPanel textPane;

	EditorTransferHandler(TextEditorPanel winTextPane) {
		this.textPane = winTextPane;
	}

	@Override
	public boolean canImport(JComponent dest, DataFlavor[] flavors) {
		// Every flavor is accepted here; importData reports its own failures.
		return true;
	}

	@Override
	public void exportToClipboard(JComponent comp, Clipboard clip, int action) throws IllegalStateException {

		// Actions other than COPY and MOVE, such as NONE, export nothing.
		switch (action) {
			case COPY:
				if (comp instanceof JTextPane) {
					String text = textPane.getSelectedText();
					TextUtils.addToSystemClipboard(toPlainText(text));
					TextUtils.addToLocalClipboard(text);
				}
				break;
			// Same as COPY, then deletes the selection from the pane that triggered the cut.
			case MOVE:
				if (comp instanceof JTextPane) {
					String text = textPane.getSelectedText();

					TextUtils.addToSystemClipboard(toPlainText(text));
					TextUtils.addToLocalClipboard(text);

					((JTextPane) comp).replaceSelection("");
				}
				break;
		}
	}

	private String toPlainText(String text) {
		return MarkupText.stripMarkup(text);
	}

	@Override
	public void exportDone(JComponent source, Transferable data, int action) {
	}

	@Override
	public boolean importData(JComponent comp, Transferable transferable) {

		// Stays true when there is no usable text flavor or the text is empty; only a read failure
		// makes it false.
		boolean result = true;

		Cursor oldcursor = textPane.getTextPane().getCursor();
		textPane.getTextPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                
                // Caret target after the paste; it stays 0 when nothing was inserted or reading
                // failed.
                int newLocation = 0;

		try {

			DataFlavor toUse = DataFlavor.selectBestTextFlavor(transferable.getTransferDataFlavors());

			if (toUse != null) {
				String text;

				// When the app owns the system clipboard and the data comes from it, the local
				// copy is used so markup survives the paste.
				if (TextUtils.winOwnsSystemClipBoard()
						&& transferable == Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null)) {
					text = TextUtils.getFromLocalClipboard();
				} else {
					text = getTextFromFlavor(toUse, transferable);
				}

				if (text != null && text.length() > 0) {
					DocumentHandler docHandler = new TextPaneEditor(textPane.getTextPane());
					docHandler.insertText(text);
                                        newLocation = docHandler.getCaretPosition();
				}
			} else {
				Messages.showError("No text representation to show");
			}
		} catch (UnsupportedFlavorException | IOException e) {
			Messages.showError("Caught exception during paste\n\n" + e);
			result = false;
		} finally {

			// Runs on success and failure alike, so the wait cursor is always removed.
			textPane.getTextPane().setCursor(oldcursor);
			textPane.updateUI();
                        textPane.getTextPane().setCaretPosition(newLocation);
		}

		return result;
	}

	private boolean isStreamReader(Reader reader) {
		return reader instanceof InputStreamReader;
	}

	private String getTextFromFlavor(final DataFlavor toUse,
			Transferable transferable) throws UnsupportedFlavorException,
			IOException {
		final Reader reader = toUse.getReaderForText(transferable);
		String result;

		// The reader is consumed only for stream-backed flavors whose presentable name contains
		// lowercase "htm"; other flavors use the string flavor instead.
		if (isStreamReader(reader)
				&& toUse.getHumanPresentableName().contains("htm")) {
			result = parseHtml(reader);
		} else {
			result = getPlainText(transferable);
		}

		// The HTML result is replaced when it is blank or shorter than half the plain text. For
		// 101 plain characters, 101 / 2 = 50 in integer math, so an extracted result of 49
		// characters is dropped and one of 50 is kept.
		final String plainText = getPlainText(transferable);

		// just in case there wasn't actually a stream of html
		if (result == null || result.trim().isEmpty()
				|| plainText.length() / 2 > result.length()) {
			result = getPlainText(transferable);
		}
		return result;
	}

	private String parseHtml(Reader reader) {

		TextExtractor parser = new HtmlTextExtractor();
		parser.parse(reader);

		String result = replaceNonBreakingSpaces(parser.getText());

		return result;
	}

	private String getPlainText(Transferable contents) {

		// Returns an empty string when the contents are null, lack the string flavor, or cannot be
		// read; a read error is also shown to the user.
		String result = "";

		// check if the flavor is true for the current string.
		final boolean hasTransferableText = (contents != null)
				&& contents.isDataFlavorSupported(DataFlavor.stringFlavor);

		if (hasTransferableText) {
			try {
				result = (String) contents
						.getTransferData(DataFlavor.stringFlavor);
			} catch (final UnsupportedFlavorException | IOException ex) {
				Messages.showError("Problems getting text from clipboard\n\n" + ex);
			}
		}
		return result;
	}

	public String replaceNonBreakingSpaces(final String aText) {
		String result = aText;
		// Only the literal "&nbsp;" entity is replaced; a null input throws.
		result = result.replace("&nbsp;", " ");
		return result;
	}
}
