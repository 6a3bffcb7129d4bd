/*
 * Action that hands the whole given component to ImageExporter, which writes it as a PNG under the
 * fixed file name and sends that file to print.
 */
package storyline.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/**
 * Export to a PNG file.
 */
public class ExportPngAction extends AbstractAction {
    private final JComponent component;
    private final String fileName;


    public ExportPngAction(JComponent component, String fileName) {
        this.component = component;
        this.fileName = fileName;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ImageExporter exporter = new ImageExporter();
        exporter.exportImage(this.component, this.fileName);
    }


}
