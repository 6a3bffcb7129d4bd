/*
 * Runs a cover page export for the given story. A cover page exporter is built on a new document
 * builder and named after the story title. It is given metadata for the chosen format, fed a
 * CoverPageExport for the same story, written to file and published. Subclasses set the format
 * just before delegating here.
 */
package export.coverpage;

import app.export.fonts.ComponentFactory;
import app.export.DocumentExporter;
import app.export.format.ExportAction;
import app.export.format.ExportFormat;
import java.awt.event.ActionEvent;
import app.characters.ItemNode;

public class CoverPageExportAction extends ExportAction {
    private final ItemNode storyData;
    private ExportFormat documentFormat;

    public CoverPageExportAction(ItemNode storyData) {
        this.storyData = storyData;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The format has no default, so running without setDocumentFormat fails here before any
        // document is built.
        if (getDocumentFormat() == null)
            throw new IllegalStateException("Call setDocumentFormat() first");

        DocumentExporter director
                = new CoverPageTitleExport(ComponentFactory.createDocumentBuilder());

        director.setFileName("Cover Page for " + storyData.getStory().getTitle());

        // Metadata is applied before configure writes the body and before the file is written.
        director.applyMetaData(getDocumentFormat());

        director.configure(new CoverPageExport(storyData));
        director.exportToFile(director.getFileName());
        director.publish();
    }

    private ExportFormat getDocumentFormat() {
        return documentFormat;
    }

    public void setDocumentFormat(ExportFormat documentFormat) {
        this.documentFormat = documentFormat;
    }
}
