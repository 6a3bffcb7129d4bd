/*
 * Writes one idea element as a title heading followed by an optional picture and its description,
 * in that order, unlike IdeaSection, which writes the description before the picture.
 * setRootElement must run first, since writeBody reads the idea it builds.
 */
package export.ideasummary;

import app.characters.Idea;

import app.export.ElementFilterBase;
import app.export.format.WordDocumentBuilder;

import export.ExportSettings;

import file.FileUtils;

import org.w3c.dom.Element;

import utils.StoryXml;

/**
 * Writes a single idea out on one or more pages.
 *
 */

public class IdeaSummarySection extends ElementFilterBase {
  private Idea idea;

  public IdeaSummarySection() {}

  @Override
  public void writeBody(WordDocumentBuilder builder) {
    startSectionOrBreak(builder);
    resetBuilderState(builder);
    writeHeadingAbove(builder, idea.getTitle());
    builder.setLineSpacing(ExportSettings.getBackgroundLineSpacing());
    String picture = idea.getFilePathIfEnabled();
    // The picture is inserted only when FileUtils accepts the path, and it goes above the
    // description.
    if (FileUtils.validFile(picture)) {
      insertImage(builder, picture);
    }
    writeLine(builder, tidyHtml(idea.getDescription()));
  }

  @Override
  public void setRootElement(Element element) {
    // Only elements that StoryXml recognises as ideas are accepted; any other element raises an
    // IllegalArgumentException.
    if (!StoryXml.isIdea(element)) {
      throw new IllegalArgumentException("Cannot build Idea with supplied element.");
    }
    this.idea = new Idea(element);

  }

}
