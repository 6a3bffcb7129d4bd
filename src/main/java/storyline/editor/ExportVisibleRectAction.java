/*
 * Action that captures only the currently visible rectangle of the given component, writes it as a
 * PNG under the fixed file name and sends that file to print through ImageExporter.
 */
package storyline.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/**
 * Export to a PNG file.
 */
public class ExportVisibleRectAction extends AbstractAction {
    private final JComponent component;
    private final String fileName;


    public ExportVisibleRectAction(JComponent component, String fileName) {
        this.component = component;
        this.fileName = fileName;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ImageExporter exporter = new ImageExporter();
        exporter.exportVisibleRect(this.component, this.fileName);
    }


}
