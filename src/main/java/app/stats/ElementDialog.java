/*
 * Builds a read-only statistics panel for a chapter, for the first chapter of a chapters element,
 * or for a scene. populate creates the Flesch-Kincaid calculator and dispatches on the element
 * type to buildChapterStats or buildSceneStats. Each of these retitles the dialog, sets
 * chapterStats and adds label/value rows to a two-column MigLayout. Each value label comes from a
 * helper that reads chapterStats, a Scene wrapper, a project-wide StoryWordCounter or TextUtils
 * counts, and carries a tooltip explaining the figure. The editor text component must be set
 * before populate runs, because the optional selected-text row is decided while the rows are
 * built.
 */
package app.stats;

import app.characters.Chapter;

import app.characters.ChapterSet;

import app.characters.Scene;

import app.document.element.SectionLabels;

import app.export.fonts.ComponentFactory;

import app.project.store.ProjectHolder;

import app.readability.FleschKincaidFormula;

import app.xml.NodeName;

import dialogs.DialogPanel;

import dialogs.DialogScreen;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import language.Utils;

import org.w3c.dom.Element;

import text.TextUtils;

import utils.StoryXml;

import xmlutils.XmlUtils;

/**
 * Dialog that reports statistics for a {@link Chapter}/Scene element.
 */
public final class ElementDialog extends DialogPanel {

  /**
   * Wraps the chapter whose figures the chapter helpers report; in the scene case it is the
   * scene's enclosing chapter. It is set before any helper that reads it is called.
   */
  private Chapter chapterStats = null;
  /**
   * Created in populate before either build method runs, which is why the reading-age helpers can
   * use it.
   */
  private FleschKincaidFormula readingAgeCalculator = null;
  /**
   * May be null, in which case the selected-text row is omitted.
   */
  private JTextComponent textComponent = null;

  /**
   * Create a Chapter statistics dialog for passed in {@link Chapter} element.
   * <p>
   * @param chapterElement - used as basis for generating statistics.
   */
  public ElementDialog(Element chapterElement, JTextComponent textComponent) {
    // Provisional title; both build methods replace it, so it remains only when the element is not
    // a chapter, chapters or scene element.
    super(SectionLabels.getCapitalChapterText() + " " + Utils.translate("STATISTICS FOR") + " '"
            + XmlUtils.getText(chapterElement, NodeName.title.getNodeName()) + "'",
            DialogScreen.ChapterStatisticsDialog);
    // Must come before populate, since the build methods read textComponent to decide on the
    // selected-text row.
    setTextComponent(textComponent);
    populate(chapterElement);
    hideCancelButton();
    setHelpId(help.HelpTopic.IntroductionToWordCount.getHelpFile());
    requestFocusInWindow(); 
  }

  /**
   * Pass in editor text component so can find out if any text has been selected.
   *
   * @param textComponent
   */
  public void setTextComponent(JTextComponent textComponent) {
    this.textComponent = textComponent;
  }

  /**
   * Returns null when the chapters element holds no chapters; the assert is checked only when
   * assertions are enabled.
   */
  private Element findFirstChapter(Element chaptersElement) {
    assert StoryXml.isChapters(chaptersElement);
    ChapterSet set = new ChapterSet(chaptersElement);
    Element chapterElement = null;
    if (set.size() > 0) {
      chapterElement = set.get(0).getElement();
    }
    return chapterElement;
  }

  /**
   * An element of any other type, or a chapters element with no chapters, adds no rows and keeps
   * the provisional title.
   */
  private void populate(Element documentElement) {
    readingAgeCalculator = new FleschKincaidFormula();
    // Determine if we have a chapter or scene passed in.
    if (StoryXml.isChapter(documentElement)) {
      buildChapterStats(documentElement);
    }
    else if (StoryXml.isChapters(documentElement)) {
      Element chapterElement = findFirstChapter(documentElement);
      if (chapterElement != null) {
        buildChapterStats(chapterElement);
      }
    }
    else if (StoryXml.isScene(documentElement)) {
      buildSceneStats(documentElement);
    }
    // Make close button default
    getRootPane().setDefaultButton(getOkButton());
  }

  /**
   * Build the dialog for the passed in Scene element.
   *
   * @param sceneElement 'scene'
   */
  private void buildSceneStats(Element sceneElement) {
    setTitle(Utils.translate("STATISTICS FOR") + " " + SectionLabels.getCapitalSceneText()
            + " '" + XmlUtils.getText(sceneElement, NodeName.title.getNodeName()) + "'");
    // The scene's parent node is taken as its chapter, so the chapter-and-scenes row counts the
    // whole enclosing chapter, not just this scene.
    chapterStats = new Chapter((Element) sceneElement.getParentNode());
    setLayout(ComponentFactory.createMigLayout("", "[align right][grow,fill]","[]"));
    add(ComponentFactory.createLabel(TextUtils.titleCase(Utils.translate("WORD COUNT"))), "align right");
    add(projectWordCountLabel(), "wrap");
    add(ComponentFactory.createLabel(SectionLabels.getCapitalChapterText() + " " + Utils.translate("AND")
            + " " + SectionLabels.getScenesText() + " " + TextUtils.titleCase(Utils.translate("WORD COUNT"))), "align right");
    add(chapterWithScenesWordCountLabel(), "wrap");
    add(ComponentFactory.createLabel(SectionLabels.getCapitalSceneText() + " "
            + TextUtils.titleCase(Utils.translate("WORD COUNT"))), "align right");
    add(sceneWordCountLabel(sceneElement), "wrap");
    add(ComponentFactory.createLabel(Utils.translate("NUMBER OF SENTENCES IN {0}", 
            SectionLabels.getCapitalSceneText())), "align right");
    add(sceneSentenceCountLabel(sceneElement), "wrap");
    add(createRightAlignedLabel(SectionLabels.getCapitalSceneText() + " "
            + Utils.translate("READING AGE (YEARS)")), "align right");
    add(sceneReadingAgeLabel(sceneElement), "wrap");

    // getSelectedText returns null when nothing is selected, so this row appears only for a
    // non-empty selection in a supplied component.
    if (textComponent != null && textComponent.getSelectedText() != null) {
      JLabel selected = createToolTipLabel(Utils.translate("WORD COUNT FOR SELECTED TEXT"));
      selected.setText(TextUtils.formatNumberString(TextUtils.getWordCount(
              textComponent.getSelectedText())) + " ");
      add(createRightAlignedLabel(Utils.translate("WORDS IN SELECTED TEXT")), "align right");
      add(selected, "wrap");
    }
  }

  /**
   * Build the dialog for the passed in {@link Chapter} element. A
   * {@link Chapter} element
   * includes all its scenes.
   *
   * @param chapterElement - the 'chapter' element.
   */
  private void buildChapterStats(Element chapterElement) {
    setTitle(Utils.translate("STATISTICS FOR {0}", SectionLabels.getCapitalChapterText())
          + " '" + XmlUtils.getText(chapterElement, NodeName.title.getNodeName()) + "'");
    // Both chapter word rows come from this wrapper: the chapter-only row uses the description
    // count, and the combined row adds the scene count to it.
    chapterStats = new Chapter(chapterElement);
    setLayout(ComponentFactory.createMigLayout("", "[align right][grow,fill]", "[]"));
    add(ComponentFactory.createLabel(TextUtils.titleCase(Utils.translate("WORD COUNT"))), "align right");
    add(projectWordCountLabel(), "wrap");
    add(ComponentFactory.createLabel(SectionLabels.getCapitalChapterText() + " " + Utils.translate("AND")
            + " " + SectionLabels.getScenesText() + " " + TextUtils.titleCase(Utils.translate("WORD COUNT"))), "align right");
    add(chapterWithScenesWordCountLabel(), "wrap");    
    add(ComponentFactory.createLabel(SectionLabels.getCapitalChapterText() + " "
            + TextUtils.titleCase(Utils.translate("WORD COUNT"))), "align right");
    add(chapterWordCountLabel(), "wrap");

    add(ComponentFactory.createLabel(Utils.translate("SENTENCES IN {0}", SectionLabels
            .getCapitalChapterText()) + " and " + SectionLabels.getScenesText()), "align right");
    add(chapterSentenceCountLabel(), "wrap");
    add(ComponentFactory.createLabel(SectionLabels.getCapitalChapterText() + " "
            + Utils.translate("READING AGE (YEARS)")), "align right");
    add(chapterReadingAgeLabel(), "wrap");

    // Same rule as for scenes: the row is shown only when a component was supplied and it has a
    // selection.
    if (textComponent != null && textComponent.getSelectedText() != null) {
      JLabel selected = createToolTipLabel(Utils.translate("WORD COUNT FOR SELECTED {0} TEXT SHOWN IN EDITOR",
              SectionLabels.getCapitalChapterText()));
      selected.setText(TextUtils.formatNumberString(TextUtils.getWordCount(
              textComponent.getSelectedText())) + " ");
      add(ComponentFactory.createLabel(Utils.translate("WORDS IN SELECTED TEXT")), "align right");
      add(selected, "wrap");
    }
  }

  private JLabel sceneWordCountLabel(Element sceneElement) {
    JLabel result = createToolTipLabel(Utils.translate("WORD COUNT FOR CURRENT {0}", SectionLabels.getCapitalSceneText()));
    Scene scene = new Scene(sceneElement);
    result.setText(TextUtils.formatNumberString(scene.getSettingWordCount()) + " ");
    return result;
  }

  /**
   * Counts only the chapter's own description, excluding its scenes.
   */
  private JLabel chapterWordCountLabel() {
    JLabel result = createToolTipLabel(Utils.translate("WORD COUNT FOR CURRENT {0}",
            SectionLabels.getCapitalChapterText()) + " (" + Utils.translate("NO SCENES") + ")");
    result.setText(TextUtils.formatNumberString(
            chapterStats.getDescriptionWordCount()) + " ");
    return result;
  }

  private JLabel chapterWithScenesWordCountLabel() {
    JLabel result = createToolTipLabel(Utils.translate("WORD COUNT FOR CURRENT {0}",
            SectionLabels.getCapitalChapterText()) + " + " + SectionLabels.getScenesText());
    // Sums chapter description words and scene words before formatting; for example, 1200 + 3400
    // gives 4600, which TextUtils then formats.
    result.setText(TextUtils.formatNumberString(chapterStats.getDescriptionWordCount()
            + chapterStats.getSceneWordCount()) + " ");
    return result;
  }

  /**
   * @return label showing the project's word count.
   */
  private JLabel projectWordCountLabel() {
    JLabel result = createToolTipLabel(Utils.translate("WORD COUNT FOR PROJECT"));
    // A fresh counter is built on each call over the project currently held by ProjectHolder, so
    // the figure covers the whole project.
    WordCounter counter = new StoryWordCounter(ProjectHolder.getProject());
    result.setText(TextUtils.formatNumberString(counter.getProjectWordCount()) + " ");
    return result;
  }

  private JLabel sceneReadingAgeLabel(Element sceneElement) {
    JLabel result = createToolTipLabel(Utils.translate("READING AGE FOR CURRENT {0}",
            SectionLabels.getCapitalSceneText()));
    Scene scene = new Scene(sceneElement);
    // Scores the scene's text alone and passes the calculator's result through formatReadingAge.
    result.setText(formatReadingAge(readingAgeCalculator.getGradeWithOffset(
            scene.getText())) + " ");
    return result;
  }

  /**
   * Format the reading age which has a special case for people aged '20'. There
   * is no attempt to work out years beyond '20'.
   * <p>
   * @param age
   * @return formatted value.
   */
  private String formatReadingAge(double age) {
    // Values below 20 print as Java formats a double, so 12.5 gives "12.5" and 12 gives "12.0"; 20
    // and above, such as 23.4, give "20+".
    return age < 20 ? "" + age : "20+";
  }

  private JLabel chapterReadingAgeLabel() {
    JLabel result = createToolTipLabel(Utils.translate("READING AGE FOR CURRENT {0}",
            SectionLabels.getCapitalChapterText() + " + " + SectionLabels.getScenesText()));
    // The chapter text and then each scene's text are appended in order with nothing between them,
    // and the combined string is scored once rather than averaging the ages of the parts.
    StringBuilder text = new StringBuilder(chapterStats.getText());
    List scenes = chapterStats.getScenes();
    for (Object scene : scenes) {
      // The raw list is cast element by element; each entry is expected to be a Scene.
      Scene ss = (Scene) scene;
      text.append(ss.getText());
    }
    result.setText(formatReadingAge(readingAgeCalculator.getGradeWithOffset(text.toString())) + " ");
    return result;
  }

  private JLabel chapterSentenceCountLabel() {
    JLabel result = createToolTipLabel(Utils.translate("SENTENCE COUNT FOR CURRENT {0}",
            SectionLabels.getCapitalChapterText()) + " + " + SectionLabels.getScenesText());
    List scenes = chapterStats.getScenes();
    int count = 0;

    // Sentences are counted per part and summed; for example, a chapter with 10 plus scenes with 4
    // and 6 gives 20.
    count += TextUtils.getSentenceCount(chapterStats.getText());
    for (Object scene : scenes) {
      Scene ss = (Scene) scene;
      count += TextUtils.getSentenceCount(ss.getText());
    }
    result.setText(TextUtils.formatNumberString(count) + " ");
    return result;
  }

  private JLabel sceneSentenceCountLabel(Element sceneElement) {
    JLabel result = createToolTipLabel(Utils.translate("SENTENCE COUNT FOR CURRENT {0}",
            SectionLabels.getCapitalSceneText()));
    Scene ss = new Scene(sceneElement);
    result.setText(TextUtils.formatNumberString(TextUtils.getSentenceCount(ss.getText())) + " ");
    return result;
  }

  /**
   * Value labels start empty and are right-aligned with TRAILING, which follows the component
   * orientation; callers fill in the text.
   */
  private JLabel createToolTipLabel(String toolTip) {
    JLabel jLabel = ComponentFactory.createEmptyLabel();
    jLabel.setToolTipText(toolTip);
    jLabel.setHorizontalAlignment(javax.swing.JLabel.TRAILING);
    return jLabel;
  }

  /**
   * Builds a plain right-aligned JLabel directly rather than through ComponentFactory; the scene
   * rows use it for two captions.
   */
  private JLabel createRightAlignedLabel(String text) {
    JLabel label = new JLabel(text);
    label.setHorizontalAlignment(javax.swing.JLabel.TRAILING);
    return label;
  }  
}
