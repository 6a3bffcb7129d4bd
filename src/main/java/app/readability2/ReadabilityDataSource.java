package app.readability2;

import app.characters.ItemNode;

import java.util.List;

/**
 * This interface defines the type of data passed to the {@link ReadabilityChartPanel}.
 *
 */
public interface ReadabilityDataSource {
    /**
     * Construct the list of readability chartEntries for a set of chapters and
     * the scenes contained within them.
     *
     * @param projectData the project data model
     * @return a list of chartEntries by chapter
     */
    List<ReadabilityEntry> buildChapterEntries(ItemNode projectData);

    /**
     * Construct the list of readability chartEntries for a list of scenes by
     * chapter.
     *
     * @param projectData the project data model
     * @return a list of chartEntries
     */
    List<ReadabilityEntry> buildSceneEntries(ItemNode projectData);
}
