/*
 * Sets up and runs a note export. The writer receives the exporter's format, init runs with an
 * empty prefix, background line spacing is applied to the shared builder, and the writer then
 * writes its body into it.
 */
package document.note;

import export.ExportSettings;
import app.export.DocumentExporter;
import app.export.DocumentWriterBase;
import app.export.format.WordDocumentBuilder;

public class NoteExporter extends DocumentExporter {

  public NoteExporter(WordDocumentBuilder wordDocumentBuilder) {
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
