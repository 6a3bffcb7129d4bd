/*
 * Sets up and runs a reference export. The writer takes the exporter's format, init runs with an
 * empty prefix, background spacing is applied, and the writer writes its body into the shared
 * builder.
 */
package document.reference;

import export.ExportSettings;
import app.export.DocumentExporter;
import app.export.DocumentWriterBase;
import app.export.format.WordDocumentBuilder;

public class ReferenceExporter extends DocumentExporter {

  public ReferenceExporter(WordDocumentBuilder wordDocumentBuilder) {
    super(wordDocumentBuilder);
  }

  @Override
  public void configure(DocumentWriterBase documentWriter) {
    documentWriter.setDocumentFormat(getFormat());
    init("");
    getDocumentBuilder().setLineSpacing(ExportSettings.getBackgroundLineSpacing());
    documentWriter.writeBody(getDocumentBuilder());
  }
}
