package app.editor2;

import javax.swing.JTextPane;
import javax.swing.undo.UndoManager;

import editor.action.RedoAction;
import editor.action.UndoAction;

/**
 * Text pane that holds its undo listener, manager and actions so they stay with the pane.
 */
public class EditorTextPane extends JTextPane {

	private UndoListener undoListener = null;
	private UndoManager undoManager = null;
	private UndoAction undoAction = null;
	private RedoAction redoAction = null;

	public EditorTextPane() {
		super();
	}

	public void setUndoListener(UndoListener undoListener) {
		this.undoListener = undoListener;
	}

	protected void setUndoManager(UndoManager undoManager) {
		this.undoManager = undoManager;
	}

	protected void setUndoAction(UndoAction undoAction) {
		this.undoAction = undoAction;
	}

	protected void setRedoAction(RedoAction redoAction) {
		this.redoAction = redoAction;
	}
}
