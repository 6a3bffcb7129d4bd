/*
 * Writes one chapter into a shared Word document builder, then hands each of its scenes to a
 * separate scene writer. setRootElement must run first: it checks that the element is a chapter
 * and builds the Chapter model that writeBody reads. writeBody uses the export settings to decide
 * whether the chapter has anything to print. If it does, it opens a section, writes the optional
 * heading, description, header, footer and separator, and adds a break; the scenes are written in
 * every case. The chapter count and index set by the caller decide which scene is flagged as the
 * last item of the whole export.
 */
package export.chapter;

import export.ExportSettings;
import app.export.ElementFilterBase;
import app.export.format.WordDocumentBuilder;
import app.export.style.PageNumberSettings;
import app.document.element.SectionLabels;
import app.characters.Chapter;
import app.characters.Scene;
import org.w3c.dom.Element;
import utils.StoryXml;
import xmlutils.XmlUtils;

public class ChapterExport extends ElementFilterBase {
    private Chapter chapter;
    /**
     * Defaults of one chapter at index zero make a chapter exported on its own count as the final
     * chapter, so its last scene is flagged as the last item.
     */
    private int chapterCount = 1;
    private int chapterIndex = 0;

    @Override
    public void writeBody(WordDocumentBuilder builder) {
        builder.applyStyles();

        // The chapter is only set by setRootElement, so this guards against writing before that
        // call.
        if (getChapter() == null)
            throw new IllegalStateException("Cannot export null Chapter. Make sure setElement() is called before exporting.");

        if (hasExportableContent()) {
            if (getShowHeaders()) {
                startNewSection(builder);

                // Paginated formats get first-page headers, and numbering restarts at 1 in the
                // newly opened section.
                if (getDocumentFormat().isPaginated()) {
                    applyFirstPageHeaders(builder);
                    restartPageNumbering(builder.getCurrentSection(), 1);
                }
            }

            // Without headers the current section is told not to restart page numbers, so
            // numbering carries on from the previous section.
            if (!getShowHeaders()) {
                stopPageNumberRestart(builder.getCurrentSection());
            }
            resetBuilderState(builder);

            // export title line
            if (
                (   ExportSettings.isChaptersTitleOutput() ||
                    ExportSettings.isChaptersNumbersOutput())
                    && !buildChapterTitle().trim().isEmpty()) {

                // Example: with numbers and titles enabled, chapter index 2 and title Arrival give
                // "3 Arrival", prefixed by the chapter label when name output is on. A label alone
                // does not trigger the heading.
                writeHeadingBelow(builder, buildChapterTitle());
            }

            builder.setLineSpacing(ExportSettings.getBookLineSpacing());
            if (ExportSettings.isChaptersTextOutput()) {
                builder.setLineSpacing(ExportSettings.getBookLineSpacing());
                // The description goes through tidyHtml before it is written as body text.
                writeLine(builder, tidyHtml(getChapter().getDescription()));  // Chapter text
            }
            addHeaderFooter(
                    builder,
                    chapter.getTitle(),
                    new PageNumberSettings("OUTPUT/CHAPTERS_SCENES/NUMBER_STYLE/").getStyleKey());

        }

        // Only a chapter with content gets a separator and a following break; an empty chapter
        // goes straight to its scenes.
        if (hasExportableContent()) {
            if (!getShowFooters()) {
                // The separator is written only when footers are hidden.
                exportBreakText(builder);
            }

            // With the each-chapter setting on, a new section always follows; otherwise
            // startSectionOrBreak chooses.
            if (isNumberingEnabled()) {
                startNewSection(builder);
            } else {
                startSectionOrBreak(builder);
            }
        }

        // Export Scenes for current Chapter
        exportScenes(builder);
    }

    /**
     * Excluded scenes are skipped unless previewMode is set. Indexes passed to the scene builder still
     * count skipped scenes.
     */
    private void exportScenes(WordDocumentBuilder builder) {
        // Indexes run over all scenes, including excluded ones, so a skipped scene still uses up
        // its position.
        for (int index = 0; index < getChapter().getScenes().size(); index++) {
            Element sceneElement = getChapter().getScenes().get(index).getElement();
            if (previewMode || XmlUtils.include(sceneElement)) {
                Scene scene = getChapter().getScenes().get(index);
                document.scene.Scene itemBuilder = new document.scene.Scene();
                // The count is the full scene list size, not the number of scenes actually
                // written.
                itemBuilder.setCount(getChapter().getScenes().size());
                itemBuilder.setIndex(index);
                itemBuilder.setDocumentFormat(getDocumentFormat());
                itemBuilder.setChapterCount(chapterCount);
                itemBuilder.setChapterIndex(chapterIndex);
                itemBuilder.setRootElement(scene.getElement());
                // Example: with 3 scenes, chapterCount 2 and chapterIndex 1, only index 2 gives 3
                // == 3 and 2 == 2, so only that scene is the last item.
                itemBuilder.setLastItem(index + 1 ==
                        getChapter().getScenes().size() &&
                        chapterIndex + 1 == chapterCount);

                builder.setLineSpacing(ExportSettings.getBookLineSpacing());
                itemBuilder.writeBody(builder);
            }
        }
    }
    /**
     * Add the centred separator text after the Chapter, if enabled in settings.
     */
    private void exportBreakText(WordDocumentBuilder builder) {
        // Add continuous marker DIV
        if (ExportSettings.isChaptersSeparatorsShown()) {
            String breakText = ExportSettings.getChaptersSeparatorsText();
            // Blank or whitespace-only separator text writes nothing, not even the empty lines.
            if (breakText.trim().length() > 0) {
                builder.applyNormalStyle();
                builder.writeln("");
                builder.insertHtml("<DIV ALIGN=CENTER>" + breakText + "</DIV>");
                builder.writeln("");
            }
        }
    }
    /**
     * Build Chapter Title using optional name, number and title if enabled in settings.
     *
     * @return Chapter title string (can be blank)
     */
    private String buildChapterTitle() {
        // Each enabled part except the title is followed by a space, so the result may end in a
        // space; callers trim it only when testing for blank.
        String title = "";
        if (ExportSettings.isChapterItemNameOutput())
            title += SectionLabels.getCapitalChapterText() + " ";
        if (ExportSettings.isChaptersNumbersOutput())
            title += (1 + getChapter().getIndex()) + " ";
        if (ExportSettings.isChaptersTitleOutput())
            title += getChapter().getTitle();
        return title;
    }

    private boolean isNumberingEnabled() {
        return ExportSettings.isChaptersEachOutput();
    }
    private Chapter getChapter() {
        return chapter;
    }

    private void setChapter(Chapter item) {
        chapter = item;
    }

    /**
     * Number or label output makes the chapter exportable on its own; the title and description
     * count only when they are non-blank.
     */
    private boolean hasExportableContent() {
        boolean result = false;

        if (ExportSettings.isChaptersNumbersOutput())
            result = true;
        if (ExportSettings.isChapterItemNameOutput())
            result = true;
        if (ExportSettings.isChaptersTitleOutput() && buildChapterTitle().trim().length() > 0)
            result = true;
        if (ExportSettings.isChaptersTextOutput() && chapter.getDescription().trim().length() > 0)
            result = true;

        return result;
    }

    @Override
    public void setRootElement(Element element) {
        // The element is checked before any state changes, so a rejected element leaves the
        // previous chapter in place.
        if (!StoryXml.isChapter(element))
            throw new IllegalArgumentException("Cannot build Chapter with supplied element.");

        super.setRootElement(element);
        setChapter(new Chapter(element));
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }
}
