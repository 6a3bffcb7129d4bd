package app.editor2;

import javax.swing.JTextPane;
import javax.swing.text.Keymap;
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
		// A keymap of its own, so the shortcuts the action set binds reach this pane's actions,
		// not those of the last editor built
		setKeymap(addKeymap(null, getKeymap()));
	}

	/**
	 * A new look and feel or font installs the shared keymap of the text UI; the pane keeps its
	 * own, which holds its shortcuts.
	 */
	@Override
	public void updateUI() {
		Keymap own = getKeymap();
		super.updateUI();
		if (own != null) {
			setKeymap(own);
		}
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
