/*
 * Drives the export of a single idea: configure gives the writer this exporter's format and runs
 * init. It then applies the background line spacing to the shared document builder before the
 * writer puts its body into it.
 */
package export.idea;

import app.export.DocumentExporter;
import app.export.DocumentWriterBase;
import app.export.format.WordDocumentBuilder;

import export.ExportSettings;

/**
 * Master class to control output of a single idea.
 *
 */
public class IdeaExporter extends DocumentExporter {

  public IdeaExporter(WordDocumentBuilder documentBuilder) {
    super(documentBuilder);
  }

  @Override
  public void configure(DocumentWriterBase exportBuilder) {
    exportBuilder.setDocumentFormat(getFormat());
    init("");

    // Set before writeBody so the first text the section writes already uses background spacing.
    getDocumentBuilder().setLineSpacing(ExportSettings.getBackgroundLineSpacing());
    exportBuilder.writeBody(getDocumentBuilder());
  }
}
