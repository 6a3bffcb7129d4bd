/*
 * Dialog that shows the keyboard shortcut table. It offers only an OK button, which takes focus
 * and is the root pane's default button, so pressing Enter triggers it.
 */
package app.shortcuts;

import java.awt.BorderLayout;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import app.export.fonts.ComponentFactory;

public class KeyboardShortcutsDialog extends DialogPanel {
    private ShortcutsPanel shortcutsPanel;

    public KeyboardShortcutsDialog() {
        super("Keyboard Shortcuts", DialogScreen.KeyboardShortcutsDialog);
        // initLayout creates the shortcuts panel, and attachToHost then adds it, so the two calls
        // must run in this order.
        initLayout();
        attachToHost();
        hideCancelButton();
        requestFocus(getOkButton());
        getRootPane().setDefaultButton(getOkButton());
    }

    private void initLayout() {
        shortcutsPanel=new ShortcutsPanel();
    }

    private void attachToHost() {
        setLayout(ComponentFactory.createBorderLayout());
        add(shortcutsPanel,BorderLayout.CENTER);
    }
}
