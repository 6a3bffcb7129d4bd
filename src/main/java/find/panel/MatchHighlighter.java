/*
 * Wraps one text component's highlighter to show a single search match.
 */
package find.panel;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import logging.Logger;

import app.panel.SearchHighlightPainter;

// allows for one highlight at a time
public class MatchHighlighter {

	private final JTextComponent textComponent;

	public MatchHighlighter(JTextComponent component) {
		textComponent = component;
	}

	/**
	 * Removes every highlight on the component, not only those added here.
	 */
	protected void clearHighlights() {
		textComponent.getHighlighter().removeAllHighlights();
	}

	protected void highlightMatch(int location, int length) {
		// Negative locations are ignored; a range outside the document is logged, not thrown.
		if (location >= 0) {
			textComponent.setCaretPosition(location);

			// highlight search target
			try {
				textComponent.getHighlighter()
						.addHighlight(location, location + length, new SearchHighlightPainter());
			} catch (BadLocationException ex) {
				Logger.logMessage("Bad highlight location\n" + ex);
			}
		}
	}

} // end class
