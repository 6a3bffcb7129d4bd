/*
 * Writes one story prop into the export document. setRootElement must first supply a prop element,
 * which becomes the StoryProp that writeBody reads. writeBody starts a section or break, resets
 * builder state, writes the title as a heading, then writes an optional picture and the tidied
 * description at background spacing.
 */
package document.prop;

import app.characters.StoryProp;

import export.ExportSettings;
import app.export.ElementFilterBase;
import app.export.format.WordDocumentBuilder;

import file.FileUtils;

import org.w3c.dom.Element;

import utils.StoryXml;

public class Prop extends ElementFilterBase {

  private StoryProp propData;

  public Prop() {}

  @Override
  public void writeBody(WordDocumentBuilder documentBuilder) {
    startSectionOrBreak(documentBuilder);
    resetBuilderState(documentBuilder);

    writeHeadingAbove(documentBuilder, propData.getTitle());
    documentBuilder.setLineSpacing(ExportSettings.getBackgroundLineSpacing());

    String picturePath = propData.getFilePathIfEnabled();
    // The image is inserted only when FileUtils.validFile accepts the path; otherwise the
    // description follows the heading directly.
    if (FileUtils.validFile(picturePath)) {
      insertImage(documentBuilder, picturePath);
    }

    writeLine(documentBuilder, tidyHtml(propData.getDescription()));
  }

  @Override
  public void setRootElement(Element element) {

    if (!StoryXml.isProp(element)) {
      throw new IllegalArgumentException("Cannot build Prop with supplied element.");
    }

    this.propData = new StoryProp(element);
  }
}
