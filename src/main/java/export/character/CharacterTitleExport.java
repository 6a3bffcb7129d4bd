/*
 * Drives a character writer against this exporter's document builder: it sets the format, runs
 * init with an empty name, applies background line spacing and writes the body.
 */
package export.character;

import export.ExportSettings;
import app.export.DocumentExporter;
import app.export.DocumentWriterBase;
import app.export.format.WordDocumentBuilder;

public class CharacterTitleExport extends DocumentExporter {
    public CharacterTitleExport(WordDocumentBuilder documentBuilder) {
        super(documentBuilder);
    }

    @Override
    public void configure(DocumentWriterBase exportBuilder) {
        exportBuilder.setDocumentFormat(getFormat());
        init("");
        getDocumentBuilder().setLineSpacing(ExportSettings.getBackgroundLineSpacing());
        exportBuilder.writeBody(getDocumentBuilder());
    }
}
