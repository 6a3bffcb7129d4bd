package editor.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoManager;

import logging.Logger;

/**
 * Redoes the last undone edit of an undo manager; enabled only while there is an edit to redo.
 */
public class RedoAction extends AbstractAction {

    private final UndoManager undoManager;
    private final UndoAction undoAction;

    public RedoAction(UndoManager undoManager, UndoAction undoAction) {
        super("Redo");
        this.undoManager = undoManager;
        this.undoAction = undoAction;
        // Linking back lets each undo refresh this action's enabled state and name.
        if (undoAction != null) {
            undoAction.setRedoAction(this);
        }
        updateEnabled();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // The canRedo check and the catch both guard a stale click; a failed redo is only
            // logged.
            if (undoManager.canRedo()) {
                undoManager.redo();
            }
        } catch (CannotRedoException ex) {
            Logger.logMessage("Unable to redo: " + ex);
        }
        updateEnabled();
        // A redo makes an undo possible again.
        if (undoAction != null) {
            undoAction.updateEnabled();
        }
    }

    /**
     * Sets the enabled state and the name from the undo manager.
     */
    public void updateEnabled() {
        setEnabled(undoManager.canRedo());
        putValue(NAME, undoManager.getRedoPresentationName());
    }
}
