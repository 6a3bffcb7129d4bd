/*
 * Writes the book overview section. setRootElement accepts only an overview element and wraps it
 * as BookInfo. writeBody writes a Heading 1 with the overview section name in the configured
 * heading case, then an optional labelled cover picture. After that come the book title as a
 * heading, an author line with a localised label, a blank line and the tidied description, all at
 * background line spacing.
 */
package document.overview;

import app.characters.BookInfo;

import export.ExportSettings;
import app.export.ElementFilterBase;
import app.export.format.WordDocumentBuilder;

import app.document.element.SectionType;

import file.FileUtils;

import language.Utils;

import org.w3c.dom.Element;

import app.settings3.SettingKey;

import utils.StoryXml;

public class Overview extends ElementFilterBase {

  private BookInfo overviewData;

  public Overview() {}

  @Override
  public void writeBody(WordDocumentBuilder documentBuilder) {
    startSectionOrBreak(documentBuilder);
    resetBuilderState(documentBuilder);

    documentBuilder.setLineSpacing(ExportSettings.getBackgroundLineSpacing());

    documentBuilder.applyHeading1Style();
    documentBuilder.writeln(
        changeCase(ExportSettings.getHeadingCase(), SectionType.overview.getSentenceCaseName()));
    documentBuilder.writeln();

    // The project folder path and stored file name are joined with no separator added here, so
    // validFile decides whether the result names a real file.
    String picturePath = SettingKey.getProjectFolderPath() + overviewData.getFileName2();
    if (FileUtils.validFile(picturePath)) {
      // Normal style is applied before the label so the "Cover Picture" line is not written in the
      // Heading 1 style set above.
      documentBuilder.applyNormalStyle();
      documentBuilder.writeln("Cover Picture");
      insertImage(documentBuilder, picturePath);
    }

    // Spacing is set again on both sides of writeHeadingAbove, so the author line and description
    // use background spacing whatever the heading step leaves behind.
    documentBuilder.setLineSpacing(ExportSettings.getBackgroundLineSpacing());
    writeHeadingAbove(documentBuilder, overviewData.getTitle());
    documentBuilder.setLineSpacing(ExportSettings.getBackgroundLineSpacing());
    writeLine(documentBuilder, Utils.getText("AUTHOR") + ": " + overviewData.getAuthor());
    writeEmptyLine(documentBuilder);
    writeLine(documentBuilder, tidyHtml(overviewData.getDescription()));
  }

  @Override
  public void setRootElement(Element element) {

    if (!StoryXml.isOverview(element)) {
      throw new IllegalArgumentException("Cannot build Overview with supplied element.");
    }

    this.overviewData = new BookInfo(element);
  }
}
