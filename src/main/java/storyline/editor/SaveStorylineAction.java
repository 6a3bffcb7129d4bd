/*
 * Action that asks for a PNG file name and, unless the user cancels or declines to overwrite,
 * saves an image of the whole component there through ImageExporter and confirms the file name.
 */
package storyline.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

import message.Messages;

/**
 * Export to a PNG file.
 */
public class SaveStorylineAction extends AbstractAction {
    private final JComponent component;


    public SaveStorylineAction(JComponent component) {
        this.component = component;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
		String fileName = new FileNameChooser()
		.chooseFileName("Save Storyline", "Save as PNG file");

		// Null means the choice was cancelled or overwriting was refused.
		if (fileName != null) {
            ImageExporter exporter = new ImageExporter();
            exporter.saveImage(this.component, fileName);
            Messages.showInformation("Saved storyline as '"+fileName+"'");

		}
    }


}
