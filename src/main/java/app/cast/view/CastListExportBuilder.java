/*
 * Sets up a cast list export. It sets the writer's document format, initialises with the "Cast
 * List for " prefix, applies the background line spacing to the shared document builder, and then
 * has the writer produce the body into that builder.
 */
package app.cast.view;

import app.export.DocumentExporter;
import app.export.DocumentWriterBase;
import app.export.format.WordDocumentBuilder;
import export.ExportSettings;

public class CastListExportBuilder extends DocumentExporter {

    public CastListExportBuilder(WordDocumentBuilder documentBuilder) {
        super(documentBuilder);
    }

    @Override
    public void configure(DocumentWriterBase exportBuilder) {
        exportBuilder.setDocumentFormat(getFormat());
        init("Cast List for ");
        getDocumentBuilder().setLineSpacing(ExportSettings.getBackgroundLineSpacing());
        exportBuilder.writeBody(getDocumentBuilder());
    }
}
