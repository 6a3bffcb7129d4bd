package app.stats;

/**
 * Classes that implement this interface generate word statistics for a
 * writing project.
 *
 */
public interface WordCounter {

  /**
   * @return the word count if scene and chapter descriptions.
   */
  public long getProjectWordCount();

  /**
   * @return the sentence count of scene and chapter descriptions.
   */
  public long getProjectSentenceCount();

  /**
   * All counts are long, so project totals beyond Integer.MAX_VALUE stay exact.
   */
  public long getProjectCharacterCount();

  public long getProjectParagraphCount();

  /**
   * @return the word count of all chapter descriptions.
   */
  public long getChapterWordCount();

  /**
   * @return the sentence count of all chapter descriptions.
   */
  public long getChapterSentenceCount();

  /**
   * The undocumented getters split their counts by chapter, scene and project, matching the
   * documented word and sentence methods.
   */
  public long getChapterCharacterCount();

  /**
   * @return the word count of all scene descriptions.
   */
  public long getSceneWordCount();

  /**
   * @return the sentence count of all scene descriptions.
   */
  public long getSceneSentenceCount();

  public long getSceneCharacterCount();

  public long getSceneParagraphCount();

  public long getChapterParagraphCount();

  /**
   * @return the number of 'pages' in the chapter.
   */
  public long getChapterPageCount();

  /**
   * @return the number of 'pages' in the story.
   */
  public long getProjectPageCount();
}
