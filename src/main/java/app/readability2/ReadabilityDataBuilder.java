package app.readability2;

import app.characters.Chapter;
import app.characters.ChapterSet;
import app.characters.ItemNode;
import app.characters.Scene;
import app.readability.FleschKincaidFormula;
import app.readability.ReadabilityFormula;
import app.text.MarkupText;
import ui.colors.UiColors;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds readability data for chapters and scenes. The {@link #buildChapterEntries}
 * method takes a chapter and gathers up all the scenes within the chapter to
 * calculate a reading score. The {@link #buildSceneEntries(app.characters.ItemNode)}
 * just calculates a reading score for each scene.
 *
 */
public class ReadabilityDataBuilder implements ReadabilityDataSource {

    /**
     * One formula instance is reused for every chapter and scene, so all bars share the same
     * scale.
     */
    private final ReadabilityFormula formula = new FleschKincaidFormula();

    /**
     * Computes a numeric readability level for a given text.
     *
     * @return readability an estimated reading score
     */
    private double computeReadability(String text) {
        //  compute the readability score for this text
        double result = 5.5 + formula.computeScore(MarkupText.stripMarkup(text));

        //  ...and round down to one decimal place
        result = (long) (result * 10);
        // Truncation by a long cast rounds toward zero, so 7.87 becomes 7.8 and a negative score
        // such as -1.25 becomes -1.2.
        result = result / 10;

        // The 5.5 offset is added before truncation, so a raw formula score of 2.37 gives 7.8.
        return result;
    }

    /**
     * Gets the text for the chapter, made of the chapter title and the
     * chapter description.
     *
     * @param chapter the chapter
     * @return the markup stripped text of this chapter
     */
    private String chapterText(Chapter chapter) {
        // The trailing space keeps this text from running into text appended after it.
        return MarkupText.stripMarkup(chapter.getTitle() + " " + chapter.getDescription() + " ");
    }

    /**
     * Gets the compiled text for a scene, including the sceneTitle and the scene
     * description, stripped of all markup.
     *
     * @param scene the scene
     * @return the complete stripped text
     */
    private String sceneText(Scene scene) {
        // The trailing space separates this scene from the next when scene texts are concatenated
        // into a chapter.
        return MarkupText.stripMarkup(scene.getTitle() + " " + scene.getDescription() + " ");
    }

    @Override
    public List<ReadabilityEntry> buildChapterEntries(ItemNode projectData) {
        // Chapters are visited from last to first, so the first entry belongs to the last chapter.
        List<ReadabilityEntry> result = new ArrayList<>();
        ChapterSet chaps = projectData.getProject().getChapterSet();
        // The one-based counter i is the chapter number shown in the bar name.
        for (int i = chaps.size(); i > 0; i--) {
            Chapter chap = (Chapter) chaps.getItem(i - 1);
            StringBuffer text = new StringBuffer();
            // add the text from all the scenes in the chapter
            for (int j = chap.getSceneCount(); j > 0; j--) {
                // Scenes are appended last to first, then the chapter's own title and description
                // are appended after them.
                text.append(sceneText(chap.getScene(j - 1)));
            }
            ReadabilityEntry re = new SimpleReadabilityEntry();
            // add text from the chapter itself
            text.append(chapterText(chap));
            re.setReadability(computeReadability(text.toString()));
            // The score is set before the name because the name embeds it in brackets.
            re.setName("Chapter " + i + " " + chap.getTitle() + " [" + re.getReadability() + "]");
            re.setColor(UiColors.bgCool);
            result.add(re);
        }

        return result;
    }

    @Override
    public List<ReadabilityEntry> buildSceneEntries(ItemNode projectData) {
        List<ReadabilityEntry> result = new ArrayList<>();
        ChapterSet chaps = projectData.getProject().getChapterSet();
        // Entries come out last chapter first and, within each chapter, last scene first; j is the
        // one-based scene number.
        for (int i = chaps.size(); i > 0; i--) {
            Chapter chap = (Chapter) chaps.getItem(i - 1);
            for (int j = chap.getSceneCount(); j > 0; j--) {
                ReadabilityEntry re = new SimpleReadabilityEntry();
                re.setReadability(computeReadability(sceneText(chap.getScene(j - 1))));
                // The name carries both chapter and scene numbers, so identical scene titles still
                // give distinct names.
                re.setName("Chapter " + i + " Scene  " + j + " " + chap.getScene(j - 1).getTitle() + " [" + re.getReadability() + "]");
                re.setColor(UiColors.textGray);
                result.add(re);
            }
        }
        return result;
    }

}
