/*
 * Drives an idea summary export: configure gives the writer this exporter's format and runs init.
 * It then sets the background line spacing on the shared builder before the writer puts its body
 * into it.
 */
package export.ideasummary;

import app.export.DocumentExporter;
import app.export.DocumentWriterBase;
import app.export.format.WordDocumentBuilder;

import export.ExportSettings;

/**
 * Master class to control output of an idea.
 *
 */
public class IdeaSummaryExporter extends DocumentExporter {


  public IdeaSummaryExporter(WordDocumentBuilder documentBuilder) {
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
