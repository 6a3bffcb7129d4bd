/*
 * Swing action that opens a new ebook settings dialog every time it is performed.
 */
package app.story.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.export.editor.EpubSettingsDialog;

public class OpenStoryEditorAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		EpubSettingsDialog dialog = new EpubSettingsDialog();
		dialog.setVisible(true);
	}

}
