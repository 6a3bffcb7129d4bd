/*
 * Drives a cover page writer: it runs init with a cover page name and writes the body into this
 * exporter's document builder, without setting a format or resetting state.
 */
package export.coverpage;

import app.export.DocumentExporter;
import app.export.DocumentWriterBase;
import app.export.format.WordDocumentBuilder;

public class CoverPageTitleExport extends DocumentExporter {
    public CoverPageTitleExport(WordDocumentBuilder documentBuilder) {
        super(documentBuilder);
    }

    @Override
    public void configure(DocumentWriterBase exportBuilder) {
        init("Cover Page ");
        exportBuilder.writeBody(getDocumentBuilder());
    }
}
