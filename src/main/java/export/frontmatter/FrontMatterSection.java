/*
 * Writes one front-matter item as its own section, with optional heading and body text chosen by
 * settings. writeBody reads the item set by setRootElement, so setRootElement must run first. When
 * headers are shown, a new section is started, and paginated formats also get first-page headers
 * and numbering restarted at 1.
 */
package export.frontmatter;

import app.characters.FrontMatterItem;

import app.export.ElementFilterBase;
import app.export.format.WordDocumentBuilder;
import app.export.style.PageNumberSettings;


import export.ExportSettings;

import org.w3c.dom.Element;

import app.settings3.SettingKey;

import utils.StoryXml;

/**
 * Outputs front matter and other sections.
 * 
 *  
 */

public class FrontMatterSection extends ElementFilterBase {

  /**
   * Built from the element passed to setRootElement; writeBody dereferences it directly.
   */
  private FrontMatterItem frontMatter;

  public FrontMatterSection() {}

  @Override
  public void writeBody(WordDocumentBuilder builder) {
    boolean addedSomething = false;
    if (getShowHeaders()) {
      startNewSection(builder);
      if (getDocumentFormat().isPaginated()) {
        applyFirstPageHeaders(builder);
        restartPageNumbering(builder.getCurrentSection(), 1);
      }
    }
    // Without headers the current section keeps numbering from the previous one instead of
    // restarting.
    if (!getShowHeaders()) {
      stopPageNumberRestart(builder.getCurrentSection());  
    }
    resetBuilderState(builder);
    builder.setLineSpacing(ExportSettings.getBookLineSpacing());
    // The item's title becomes the header/footer text, with the number style read from the
    // front-matter page number settings.
    addHeaderFooter(builder, frontMatter.getTitle(), new PageNumberSettings("OUTPUT/FRONT_MATTER/NUMBER_STYLE/").getStyleKey());
    
    if (SettingKey.OUTPUT_FRONT_MATTER_INCLUDE_HEADING_TEXT.getBoolean()) {
      // Blank or whitespace-only titles and descriptions are skipped, and addedSomething stays
      // false for them.
      if (frontMatter.getTitle().trim().length() > 0) {
        writeHeadingBelow(builder, frontMatter.getTitle());
        addedSomething = true;
      }
    }

    if (SettingKey.OUTPUT_FRONT_MATTER_INCLUDE_BODY_TEXT.getBoolean()) {
      if (frontMatter.getDescription().trim().length() > 0) {
        builder.setLineSpacing(ExportSettings.getBookLineSpacing());
        writeLine(builder, tidyHtml(frontMatter.getDescription()));
        addedSomething = true;
      }
    }

    // A closing section break is added only when footers are off and a heading or body was
    // written.
    if (!getShowFooters() && addedSomething) {
      startNewSection(builder);
    }
  }

  @Override
  public void setRootElement(Element element) {
    if (!StoryXml.isMatterItem(element)) {
      throw new IllegalArgumentException("Cannot build FrontMatter with supplied element.");
    }
    frontMatter = new FrontMatterItem(element);
  }
}
