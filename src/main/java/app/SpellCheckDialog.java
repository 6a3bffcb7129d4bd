/*
 * Hosts a SpellCheckPanel for a given engine and text component, with the Cancel button hidden.
 * Building the panel starts the check, so the first error is already shown once construction ends.
 */
package app;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import java.awt.BorderLayout;

import javax.swing.text.JTextComponent;

import utils.Args;

public class SpellCheckDialog extends DialogPanel {

	private SpellCheckPanel spellCheckPanel;
	private final SpellEngine engine;
	private final JTextComponent textComponent;

	public SpellCheckDialog(final SpellEngine engine,
			final JTextComponent component, String aTitle) {
		super(aTitle, DialogScreen.SpellCheckDialog);
		this.engine = engine;
		this.textComponent = component;
		initLayout();
		hideCancelButton();
	}

	private SpellCheckPanel createSpellCheckPanel() {
		return new SpellCheckPanel(this.engine, this.textComponent);
	}

	private void initLayout() {
		spellCheckPanel = createSpellCheckPanel();
		setLayout(new BorderLayout());
		add(spellCheckPanel, BorderLayout.CENTER);
		// OK is focused and made the default button, so Enter triggers it.
		requestFocus(getOkButton());
		getRootPane().setDefaultButton(getOkButton());
	}

	public boolean checkText(String aText) {
		// Null text is rejected through Args.checkForNull; the panel's scan skips words ignored
		// with Ignore All in this dialog.
		Args.checkForNull(aText, "Cannot check null text");
		return spellCheckPanel.containsMisspelling(aText);
	}
}
