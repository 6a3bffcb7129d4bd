/*
 * Inserts a character picked in the modal Unicode selector into a text component at its caret.
 * When the event source is a text component, actionPerformed uses it as the target; otherwise it
 * uses the component set earlier through setTextComponent. The dialog blocks until it is closed,
 * and its trimmed selection is inserted only when it is non-empty.
 */
package app.unicode;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import logging.Logger;

import utils.Args;

// This class is used for an Action of choosing a Unicode character
// link it to an Action on a Menu or Button
public class InsertUnicodeAction extends AbstractAction {
	private JTextComponent textComponent;

	@Override
	public void actionPerformed(final ActionEvent e) {
		Object obj = e.getSource();
		if (obj instanceof JTextComponent) {
			setTextComponent((JTextComponent) obj);
		}
		// The check is given a boolean, so a target must already exist here, either from the event
		// source or from an earlier setTextComponent call.
		Args.checkForNull(getTextComponent() != null, "Call setTextComponent() first!");

		final UnicodeSelectorDialog dialog = new UnicodeSelectorDialog("Select UniCode Character");
		dialog.setVisible(true);

		final String selection = dialog.getSelectedCharacter();
		// An empty selection, such as after closing the dialog without a click, inserts nothing.
		if (selection.length() > 0) {
			try {
				getTextComponent().getDocument().insertString(getTextComponent().getCaretPosition(), selection, null);
			} catch (final BadLocationException ex) {
				// A caret position outside the document is only logged, and the text is left
				// unchanged.
				Logger.logMessage("Problem adding Unicode character. " + ex);
			}
		}
	}

	public JTextComponent getTextComponent() {
		return textComponent;
	}

	public void setTextComponent(JTextComponent textComponent) {
		this.textComponent = textComponent;
	}

}
