package app.editor2;

import java.awt.event.ActionEvent;

import javax.swing.JTextPane;

import app.characters.StoryDocument;

/** Opens a project's overview in a text editor and presses the editor's keys as the user would. */
public final class EditorKeys {

	/**
	 * Not instantiable; only static helpers.
	 */
	private EditorKeys() {
	}

	/** A new editor showing the overview text of the project. */
	public static EditorPanel overview(StoryDocument project) {
		EditorPanel editor = new EditorPanel();
		editor.loadElement(project.getOverviewElement());
		return editor;
	}

	/** Runs the action bound to the key of the editor's action set, from its text pane. */
	public static void press(EditorPanel editor, String key) {
		JTextPane pane = editor.getTextPane();
		// A key with no action bound to its stroke fails here with an exception instead of doing
		// nothing.
		pane.getActionMap().get(pane.getInputMap().get(editor.getActionSet().getKeyStroke(key)))
				.actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, key));
	}
}
