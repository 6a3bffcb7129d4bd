/*
 * Drives a chapter writer against this exporter's document builder: it sets the format, runs init
 * with an empty name, writes the body and then resets the builder state.
 */
package export.chapter;

import app.export.DocumentExporter;
import app.export.DocumentWriterBase;
import app.export.format.WordDocumentBuilder;

public class ChapterTitleExport extends DocumentExporter {
    public ChapterTitleExport(WordDocumentBuilder documentBuilder) {
        super(documentBuilder);
    }

    @Override
    public void configure(DocumentWriterBase exportBuilder) {
        exportBuilder.setDocumentFormat(getFormat());
        init("");
        exportBuilder.writeBody(getDocumentBuilder());
        exportBuilder.resetBuilderState(getDocumentBuilder());
    }
}
