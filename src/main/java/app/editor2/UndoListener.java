package app.editor2;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

import editor.action.RedoAction;
import editor.action.UndoAction;

/**
 * Forwards document edits to the undo manager and refreshes the enabled state of the undo and redo
 * actions.
 */
public class UndoListener implements UndoableEditListener {

    private final UndoManager undoManager;
    private final UndoAction undoAction;
    private final RedoAction redoAction;

    public UndoListener(UndoManager undoManager,
            UndoAction undoAction,
            RedoAction redoAction) {
        this.undoManager = undoManager;
        this.undoAction = undoAction;
        this.redoAction = redoAction;
    }

    /**
     * Records each UndoableEdit and updates whether the undo and redo actions
     * are currently usable.
     *
     * @param e contains the new UndoableEdit.
     */
    @Override
    public void undoableEditHappened(UndoableEditEvent e) {
        undoManager.addEdit(e.getEdit());
        // Updated after addEdit, so enabled state reflects the new edit.
        undoAction.updateEnabled();
        redoAction.updateEnabled();
    }

}
