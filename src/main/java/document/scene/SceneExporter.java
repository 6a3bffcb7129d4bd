/*
 * Sets up and runs a scene export. The writer gets the exporter's format, init runs with an empty
 * prefix, and the body is written. No line spacing is set here because Scene.writeBody applies
 * book spacing itself. The builder state is reset afterwards so it is left clean once the scene is
 * written.
 */
package document.scene;

import app.export.DocumentExporter;
import app.export.DocumentWriterBase;
import app.export.format.WordDocumentBuilder;

public class SceneExporter extends DocumentExporter {

  public SceneExporter(WordDocumentBuilder wordDocumentBuilder) {
    super(wordDocumentBuilder);
  }

  @Override
  public void configure(DocumentWriterBase documentWriter) {
    documentWriter.setDocumentFormat(getFormat());
    init("");
    documentWriter.writeBody(getDocumentBuilder());
    documentWriter.resetBuilderState(getDocumentBuilder());
  }
}
