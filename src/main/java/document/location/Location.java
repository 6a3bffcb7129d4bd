/*
 * Writes one location into the export document. setRootElement must supply a location XML element
 * first, since writeBody reads the data built from it. writeBody starts a section or break, resets
 * builder state, writes the title as a heading, then writes an optional picture and the tidied
 * description at background line spacing.
 */
package document.location;

import export.ExportSettings;
import app.export.ElementFilterBase;
import app.export.format.WordDocumentBuilder;

import file.FileUtils;

import org.w3c.dom.Element;

import utils.StoryXml;

public class Location extends ElementFilterBase {

  private app.characters.Location locationData;

  public Location() {
  }

  @Override
  public void writeBody(WordDocumentBuilder documentBuilder) {
    startSectionOrBreak(documentBuilder);
    resetBuilderState(documentBuilder);

    writeHeadingAbove(documentBuilder, locationData.getTitle());
    documentBuilder.setLineSpacing(ExportSettings.getBackgroundLineSpacing());

    String picturePath = locationData.getFilePathIfEnabled();
    // The image is inserted only when FileUtils.validFile accepts the path, so a location without
    // an enabled picture simply gets no image.
    if (FileUtils.validFile(picturePath)) {
      insertImage(documentBuilder, picturePath);
    }

    writeLine(documentBuilder, tidyHtml(locationData.getDescription()));
  }

  @Override
  public void setRootElement(Element element) {

    // Only elements StoryXml recognises as locations are accepted; anything else fails before
    // locationData is replaced.
    if (!StoryXml.isLocation(element)) {
      throw new IllegalArgumentException("Cannot build Location with supplied element.");
    }

    this.locationData = new app.characters.Location(element);
  }
}
