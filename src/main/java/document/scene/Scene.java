/*
 * Writes one scene of the book, with layout driven by ExportSettings and by position values the
 * caller sets before writeBody. chapterCount and chapterIndex decide whether headers and footers
 * show. index and count mark the last scene, which gets no separator. A scene with nothing to
 * print writes nothing at all. Otherwise it writes an optional title heading and the scene text,
 * adds a header and footer, and closes with a section or break when footers are hidden.
 */
package document.scene;

import com.aspose.words.DocumentBuilder;

import export.ExportSettings;
import app.export.ElementFilterBase;
import app.export.format.WordDocumentBuilder;
import app.export.style.PageNumberSettings;

import app.document.element.SectionLabels;

import org.w3c.dom.Element;

import utils.StoryXml;

public class Scene extends ElementFilterBase {

  private app.characters.Scene sceneData;

  /**
   * Position values default to 0 and are set by the caller. With count left at 0, isLastScene is
   * never true, so every scene is treated as not last.
   */
  private int chapterCount = 0;
  private int chapterIndex = 0;
  private int index = 0;
  private int count = 0;
  private boolean lastItem = false;

  public Scene() {}

  @Override
  public void writeBody(WordDocumentBuilder documentBuilder) {

    // setRootElement must have run first; this fails early instead of failing later inside the
    // body.
    if (sceneData == null) {
      throw new IllegalStateException(
          "Cannot export null Scene. Make sure setElement() is called before exporting.");
    }

    documentBuilder.setLineSpacing(ExportSettings.getBookLineSpacing());

    // The whole layout is skipped for a scene hasContent rejects, so such a scene adds no section,
    // heading or break.
    if (hasContent()) {

      // Showing headers starts a new section, and paginated formats also get first-page headers.
      // The cast to the Aspose DocumentBuilder assumes the given builder is one.
      if (getShowHeaders()) {
        startNewSection(documentBuilder);
        if (getDocumentFormat().isPaginated()) {
          applyFirstPageHeaders((DocumentBuilder) documentBuilder);
        }
      }

      // Without headers the current section is told not to restart page numbering, so numbering
      // continues from the previous scene.
      if (!getShowHeaders()) {
        stopPageNumberRestart(documentBuilder.getCurrentSection());
      }

      resetBuilderState(documentBuilder);

      // getSceneTitle can be blank, for example when only the title is output and the scene has no
      // title, so the blank check avoids an empty heading.
      if (ExportSettings.isScenesTitleOutput() || ExportSettings.isScenesNumbersOutput()) {
        if (!getSceneTitle().trim().isEmpty()) {
          writeHeadingAbove(documentBuilder, getSceneTitle());
        }
      }

      documentBuilder.setLineSpacing(ExportSettings.getBookLineSpacing());
      if (ExportSettings.isScenesTextOutput()) {
        String text = tidyHtml(sceneData.getDescription());
        writeLine(documentBuilder, text);
      }

      // A new PageNumberSettings is created for each scene, so the number style is reloaded from
      // persistence on every call.
      addHeaderFooter(
          documentBuilder, sceneData.getTitle(),
          new PageNumberSettings("OUTPUT/CHAPTERS_SCENES/NUMBER_STYLE/").getStyleKey());

      // Separators go only between scenes; the last scene, where index + 1 equals count, gets
      // none.
      if (!isLastScene()) {
        insertChapterBreak(documentBuilder);
        documentBuilder.setLineSpacing(ExportSettings.getBookLineSpacing());
      }

      // With footers hidden, each-scene output or the last scene under last-output starts a new
      // section; otherwise startSectionOrBreak chooses.
      if (!getShowFooters()) {
        if (isSingleChapterOutput()) {
          startNewSection(documentBuilder);
          documentBuilder.setLineSpacing(ExportSettings.getBookLineSpacing());
        } else {
          startSectionOrBreak(documentBuilder);
          documentBuilder.setLineSpacing(ExportSettings.getBookLineSpacing());
        }
      }
    }
  }

  @Override
  public boolean getShowHeaders() {
    // Any positive chapterCount turns headers off, even when the base class would show them.
    boolean showHeaders = super.getShowHeaders();
    // Headers are only kept when no chapter count has been set
    if (chapterCount > 0) {
      showHeaders = false;
    }
    return showHeaders;
  }

  @Override
  public boolean getShowFooters() {
    boolean showFooters = super.getShowFooters();
    // If there is more than one chapter, then only show footers for last chapter
    if (chapterIndex + 1 < chapterCount) {
      showFooters = false;
    }
    return showFooters;
  }

  /**
   * Example: index 4 and count 5 give 5 == 5, so this is the last scene.
   */
  private boolean isLastScene() {return (index + 1) == count;}

  private void insertChapterBreak(WordDocumentBuilder documentBuilder) {
    // Separator text is inserted only when separators are enabled and footers are hidden, and only
    // if the text is not blank after trimming.
    if (ExportSettings.isScenesSeparatorsShown() && !getShowFooters()) {
      String breakText = ExportSettings.getScenesSeparatorsText();
      if (breakText.trim().length() > 0) {
        documentBuilder.applyNormalStyle();
        documentBuilder.writeln("");
        documentBuilder.insertHtml("<DIV ALIGN=CENTER>" + breakText + "</DIV>");
        documentBuilder.writeln("");
      }
    }
  }

  /**
   * Parts are joined in a fixed order of label, number, then title. Example: with all three on,
   * index 2 and title "Arrival", the result is the capitalised scene label, then "3 Arrival". The
   * number is index + 1, so numbering starts at 1.
   */
  private String getSceneTitle() {
    String title = "";
    if (ExportSettings.isSceneItemNameOutput()) {
      title += SectionLabels.getCapitalSceneText() + " ";
    }
    if (ExportSettings.isScenesNumbersOutput()) {
      title += (1 + sceneData.getIndex()) + " ";
    }
    if (ExportSettings.isScenesTitleOutput()) {
      title += sceneData.getTitle();
    }
    return title;
  }

  private boolean isSingleChapterOutput() {
    // && binds tighter than ||, so this means each-scene output, or last-scene output when this
    // scene is the last one.
    return ExportSettings.isScenesEachOutput() ||
           ExportSettings.isScenesLastOutput() && isLastScene();
  }

  /**
   * The scene name or number alone is enough to count as content. A title counts only if the built
   * title is not blank, and text counts only if the description is not blank.
   */
  private boolean hasContent() {
    boolean hasContent = false;
    if (ExportSettings.isSceneItemNameOutput()) {
      hasContent = true;
    }
    if (ExportSettings.isScenesNumbersOutput()) {
      hasContent = true;
    }
    if (ExportSettings.isScenesTitleOutput() && getSceneTitle().trim().length() > 0) {
      hasContent = true;
    }
    if (ExportSettings.isScenesTextOutput() && sceneData.getDescription().trim().length() > 0) {
      hasContent = true;
    }
    return hasContent;
  }

  @Override
  public void setRootElement(Element element) {

    if (!StoryXml.isScene(element)) {
      throw new IllegalArgumentException("Cannot build Scene with supplied element.");
    }

    // The base class gets the element before sceneData is built, so both hold the same scene
    // element.
    super.setRootElement(element);
    this.sceneData = new app.characters.Scene(element);
  }

  public void setChapterCount(int chapterCount) {
    this.chapterCount = chapterCount;
  }

  public void setChapterIndex(int chapterIndex) {
    this.chapterIndex = chapterIndex;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setLastItem(boolean lastItem) {
    this.lastItem = lastItem;
  }

}
