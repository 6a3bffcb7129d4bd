/*
 * Action that asks for a PNG file name and, unless the user cancels or declines to overwrite,
 * saves an image of the component's visible rectangle there and confirms the file name.
 */
package storyline.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

import message.Messages;

/**
 * Export to a PNG file.
 */
public class SaveVisibleStorylineAction extends AbstractAction {
    private final JComponent component;


    public SaveVisibleStorylineAction(JComponent component) {
        this.component = component;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
		String fileName = new FileNameChooser()
		.chooseFileName("Save Visible Storyline", "Save as PNG file");

		// Null means the choice was cancelled or overwriting was refused.
		if (fileName != null) {
            new ImageExporter().saveVisibleImage(this.component, fileName);
            Messages.showInformation("Saved visible storylines as '"+fileName+"'");

		}
    }


}
