package editor.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Runs another action under a name of its own, so a standard editor-kit action can be stored in
 * the action set and keymaps under an editor action key.
 */
public class DelegatingAction extends AbstractAction {

    private final Action delegate;

    public DelegatingAction(String name, Action delegate) {
        super(name);
        // A null delegate fails here, when the action is built, and not later on its first run or
        // enabled check.
        if (delegate == null) {
            throw new IllegalArgumentException("Delegate action is null");
        }
        this.delegate = delegate;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        delegate.actionPerformed(e);
    }

    @Override
    public boolean isEnabled() {
        // Enabled only while both this wrapper and the wrapped action are enabled.
        return super.isEnabled() && delegate.isEnabled();
    }
}
