/*
 * Writes the story outline into the export document. setRootElement accepts only the story's root
 * element and wraps it in a Story. writeBody starts a section or break, resets builder state, sets
 * background spacing, and inserts as HTML the text that an OutlineTextExporter builds from that
 * root element.
 */
package document.outline;

import app.characters.Story;

import export.ExportSettings;
import app.export.ElementFilterBase;
import app.export.format.WordDocumentBuilder;

import org.w3c.dom.Element;

import app.outline.OutlineTextExporter;

import utils.StoryXml;

public class OutlineStory extends ElementFilterBase {

  private Story storyData;

  public OutlineStory() {}

  @Override
  public void writeBody(WordDocumentBuilder documentBuilder) {
    startSectionOrBreak(documentBuilder);
    resetBuilderState(documentBuilder);

    documentBuilder.setLineSpacing(ExportSettings.getBackgroundLineSpacing());
    OutlineTextExporter outlineExporter = new OutlineTextExporter();
    // The exporter is given the whole root element, so the outline covers the full story tree
    // rather than a single item.
    outlineExporter.setElement(storyData.getRootElement());
    documentBuilder.insertHtml(outlineExporter.getOutlineText());
  }

  @Override
  public void setRootElement(Element element) {

    if (!StoryXml.isRoot(element)) {
      throw new IllegalArgumentException(
          "Cannot build Story for outline with supplied element.");
    }

    this.storyData = new Story(element);
  }
}
