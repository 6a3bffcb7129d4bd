package editor.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import logging.Logger;

/**
 * Undoes the last edit recorded by an undo manager; enabled only while there is an edit to undo.
 */
public class UndoAction extends AbstractAction {

    private final UndoManager undoManager;
    /**
     * Not final: it is set by the RedoAction constructor, and stays null until one is made with
     * this action.
     */
    private RedoAction redoAction;

    public UndoAction(UndoManager undoManager) {
        super("Undo");
        this.undoManager = undoManager;
        // Called here so a new action starts disabled when there is nothing to undo.
        updateEnabled();
    }

    /**
     * The redo action is refreshed after every undo, since an undo makes a redo possible.
     */
    void setRedoAction(RedoAction redoAction) {
        this.redoAction = redoAction;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // A failed undo is only logged, and both action states are refreshed anyway.
            if (undoManager.canUndo()) {
                undoManager.undo();
            }
        } catch (CannotUndoException ex) {
            Logger.logMessage("Unable to undo: " + ex);
        }
        updateEnabled();
        if (redoAction != null) {
            redoAction.updateEnabled();
        }
    }

    /**
     * Sets the enabled state and the name from the undo manager.
     */
    public void updateEnabled() {
        setEnabled(undoManager.canUndo());
        putValue(NAME, undoManager.getUndoPresentationName());
    }
}
