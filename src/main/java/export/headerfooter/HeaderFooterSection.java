/*
 * Fills the six Word header/footer slots (first page, odd, even, for headers and footers) of the
 * current section. For each slot, writeSection switches on different first-page and odd/even
 * layouts, moves the builder into that slot, and sets the alignment. It then writes the composed
 * text and page fields and moves back to the document end. Every choice is read from
 * PersistentSettings under a slot prefix such as "HEADER/FIRST_PAGE/". The section title and page
 * number format come from setTitle and setPageNumberFormat, which should be called before
 * writeBody.
 */
package export.headerfooter;

import app.characters.BookInfo;

import app.export.ElementFilterBase;
import app.export.editor.PageNumberFormat;
import app.export.format.WordDocumentBuilder;

import casing.TextCase;

import com.aspose.words.HeaderFooterType;
import com.aspose.words.ParagraphAlignment;

import language.Utils;

import logging.Logger;

import message.Messages;

import org.w3c.dom.Element;

import persistence.PersistentSettings;

import utils.StoryXml;

/**
 * Creates the header and footer for an export document.
 *  
 */
public final class HeaderFooterSection extends ElementFilterBase {

  /**
   * Appended after the story title in any slot whose SECTION_TITLE setting is on; the constructor
   * sets it to an empty string so trim() in writeHeaderFooterText is safe on a fresh object.
   */
  private String sectionTitle;
  /**
   * Appended as a field switch to both the PAGE and NUMPAGES fields; starts as the ARABIC format
   * text.
   */
  private String pageNumberFormat;

  public HeaderFooterSection() {
    setTitle("");
    pageNumberFormat = PageNumberFormat.ARABIC.getText();
  }

  @Override
  public void writeBody(WordDocumentBuilder builder) {
    writeSection(builder, "HEADER/FIRST_PAGE/", HeaderFooterType.HEADER_FIRST);
    writeSection(builder, "HEADER/ODD_PAGES/", HeaderFooterType.HEADER_PRIMARY); // header odd is primary
    writeSection(builder, "HEADER/EVEN_PAGES/", HeaderFooterType.HEADER_EVEN);
    writeSection(builder, "FOOTER/FIRST_PAGE/", HeaderFooterType.FOOTER_FIRST);
    writeSection(builder, "FOOTER/ODD_PAGES/", HeaderFooterType.FOOTER_PRIMARY); // footer odd is primary
    writeSection(builder, "FOOTER/EVEN_PAGES/", HeaderFooterType.FOOTER_EVEN);
  }

  public void setTitle(String text) {
    this.sectionTitle = text;
  }


  private void writeSection(WordDocumentBuilder builder, String section, int type) {
    // Both layouts must be on for the first, odd and even slots to show separate content; they are
    // set again for each slot with the same values.
    builder.getPageSetup().setDifferentFirstPageHeaderFooter(Boolean.TRUE);
    builder.getPageSetup().setOddAndEvenPagesHeaderFooter(Boolean.TRUE);

    builder.moveToHeaderFooter(type);
    setAlignment(builder, type);
    writeHeaderFooterText(builder, section, type);
    writePageNumber(builder, section);
    // Returns the builder to the body so writes after this section do not land inside the header
    // or footer.
    builder.moveToDocumentEnd();
  }

  private void writeHeaderFooterText(WordDocumentBuilder builder, String section, int type) {
    String text = "";
    if (PersistentSettings.getBoolean(section + "STORY_TITLE", Boolean.TRUE)) {
      // The story title comes from the document's overview element, read afresh for each slot.
      BookInfo overview = new BookInfo(StoryXml.getOverview(StoryXml.getRootElement()));
      text = text + changeCase(TextCase.TitleCase.getCode(), overview.getTitle());
    }
    // With STORY_TITLE "Road Home" and SECTION_TITLE "Part One", the text becomes "Road Home: Part
    // One"; without a story title it is just "Part One".
    if (PersistentSettings.getBoolean(section + "SECTION_TITLE", Boolean.TRUE)) {
      text = text.trim();
      if (this.sectionTitle.trim().length() > 0) {
        if (text.length() > 0) {
          text = text + ": " + this.sectionTitle.trim();
        } else {
          text = this.sectionTitle.trim();
        }
      }
    }
    // Slot-specific TEXT is added after a space, so "Road Home: Part One" plus "Draft" gives "Road
    // Home: Part One Draft".
    String specificText = PersistentSettings.get(section + "TEXT", "").trim();
    if (specificText.length() > 0) {
      text = text.trim();
      text = text + " " + specificText;
    }



    // Header slots use title styling and footer slots subtitle styling; any other type is only
    // logged and no text is written.
    switch (type) {
      case HeaderFooterType.HEADER_EVEN:
      case HeaderFooterType.HEADER_PRIMARY:
      case HeaderFooterType.HEADER_FIRST:
        writeTitle(builder, text);
        break;
      case HeaderFooterType.FOOTER_EVEN:
      case HeaderFooterType.FOOTER_PRIMARY:
      case HeaderFooterType.FOOTER_FIRST:
        writeSubtitle(builder, text);
        break;
      default:
        Logger.logMessage("Problem getting header/footer type", Logger.ERROR);
    }

  }

  /**
   * With both PAGE_NUMBER and PAGES on, which is the default, the slot gets " PAGE of NUMPAGES",
   * the word between them being the translation of "OF". A failed field insert shows an error and
   * the remaining parts are still written.
   */
  private void writePageNumber(WordDocumentBuilder builder, String section) {
    if (PersistentSettings.getBoolean(section + "PAGE_NUMBER", Boolean.TRUE)) {
      try {
        builder.write(" ");
        builder.insertField("PAGE " + pageNumberFormat, "");
      } catch (Exception ex) {
        Messages.showError("Problem inserting page number\n\n" + ex);
      }
    }

    // The joining word appears only when both the page number and the page count are enabled.
    if (PersistentSettings.getBoolean(section + "PAGE_NUMBER", Boolean.TRUE) && PersistentSettings
        .getBoolean(section + "PAGES", Boolean.TRUE)) {
      builder.write(" " + Utils.translate("OF") + " ");
    }

    if (PersistentSettings.getBoolean(section + "PAGES", Boolean.TRUE)) {
      try {
        builder.insertField("NUMPAGES " + pageNumberFormat, "");
      } catch (Exception ex) {
        Messages.showError("Problem inserting number of pages\n\n" + ex);
      }

    }
  }

  private void setAlignment(WordDocumentBuilder builder, int type) {
    // CENTER stays as the result when the type matches no case.
    int alignment = ParagraphAlignment.CENTER;
    switch (type) {
      case HeaderFooterType.HEADER_EVEN:
        alignment = getAlignment("HEADER/EVEN_PAGES");
        break;
      case HeaderFooterType.HEADER_PRIMARY:
        alignment = getAlignment("HEADER/ODD_PAGES");
        break;
      case HeaderFooterType.FOOTER_EVEN:
        alignment = getAlignment("FOOTER/EVEN_PAGES");
        break;
      case HeaderFooterType.FOOTER_PRIMARY:
        alignment = getAlignment("FOOTER/ODD_PAGES");
        break;
      case HeaderFooterType.HEADER_FIRST:
        alignment = getAlignment("HEADER/FIRST_PAGE");
        break;
      case HeaderFooterType.FOOTER_FIRST:
        alignment = getAlignment("FOOTER/FIRST_PAGE");
        break;
      default:
        Logger.logMessage("Problem getting header/footer alignment for type: " + type,
            0);
    }
    builder.getCurrentParagraph().getParagraphFormat().setAlignment(alignment);
  }

  private int getAlignment(String section) {
    int result;
    // LEFT wins over RIGHT when both settings are true; neither gives centred text, as does an
    // unknown type in setAlignment.
    if (PersistentSettings.getBoolean((section + "/LEFT"), Boolean.FALSE)) {
      result = ParagraphAlignment.LEFT;
    } else if (PersistentSettings.getBoolean((section + "/RIGHT"), Boolean.FALSE)) {
      result = ParagraphAlignment.RIGHT;
    } else {
      result = ParagraphAlignment.CENTER;
    }
    return result;
  }

  @Override
  public void setRootElement(Element element) {
    // n/a
  }

  public void setPageNumberFormat(String pageNumberFormat) {
    this.pageNumberFormat = pageNumberFormat;
  }
}
