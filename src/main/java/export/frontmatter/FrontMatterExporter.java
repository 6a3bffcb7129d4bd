/*
 * Drives a front-matter export: configure gives the writer this exporter's format, runs init, has
 * the writer put its body into the shared document builder, then calls resetBuilderState on that
 * builder.
 */
package export.frontmatter;

import app.export.DocumentExporter;
import app.export.DocumentWriterBase;
import app.export.format.WordDocumentBuilder;

/**
 * Master class to control output of front matter.
 *
 */

public class FrontMatterExporter extends DocumentExporter {

  public FrontMatterExporter(WordDocumentBuilder documentBuilder) {
    super(documentBuilder);
  }

  @Override
  public void configure(DocumentWriterBase exportBuilder) {
    exportBuilder.setDocumentFormat(getFormat());
    init("");

    exportBuilder.setDocumentFormat(getFormat());
    exportBuilder.writeBody(getDocumentBuilder());
    // Runs after writeBody so the builder state left by the front matter is reset before anything
    // else writes to it.
    exportBuilder.resetBuilderState(getDocumentBuilder());
  }
}
