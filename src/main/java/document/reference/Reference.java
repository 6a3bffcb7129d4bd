/*
 * Writes one reference into the export document as a single line of text. setRootElement accepts
 * only reference elements. writeBody starts a section or break, resets builder state and sets
 * background spacing. It writes no heading or picture, only the reference's toString form.
 */
package document.reference;

import export.ExportSettings;
import app.export.ElementFilterBase;
import app.export.format.WordDocumentBuilder;

import org.w3c.dom.Element;

import utils.StoryXml;

public class Reference extends ElementFilterBase {

  private app.characters.Reference referenceData;

  public Reference() {
  }

  @Override
  public void writeBody(WordDocumentBuilder documentBuilder) {
    startSectionOrBreak(documentBuilder);
    resetBuilderState(documentBuilder);
    documentBuilder.setLineSpacing(ExportSettings.getBackgroundLineSpacing());
    writeLine(documentBuilder, referenceData.toString());
  }

  @Override
  public void setRootElement(Element element) {

    if (!StoryXml.isReference(element)) {
      throw new IllegalArgumentException("Cannot build Reference with supplied element.");
    }

    this.referenceData = new app.characters.Reference(element);
  }
}
