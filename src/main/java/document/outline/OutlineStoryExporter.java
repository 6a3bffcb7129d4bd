/*
 * Sets up and runs an outline export the same way the other exporters do. The difference is that
 * init receives the "Outline " prefix rather than an empty string. It then applies background
 * spacing and has the writer write its body into the shared builder.
 */
package document.outline;

import export.ExportSettings;
import app.export.DocumentExporter;
import app.export.DocumentWriterBase;
import app.export.format.WordDocumentBuilder;

public class OutlineStoryExporter extends DocumentExporter {

  public OutlineStoryExporter(WordDocumentBuilder wordDocumentBuilder) {
    super(wordDocumentBuilder);
  }

  @Override
  public void configure(DocumentWriterBase documentWriter) {
    documentWriter.setDocumentFormat(getFormat());
    init("Outline ");
    getDocumentBuilder().setLineSpacing(ExportSettings.getBackgroundLineSpacing());
    documentWriter.writeBody(getDocumentBuilder());
  }
}
