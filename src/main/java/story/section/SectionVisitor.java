/*
 * Walks an Aspose Words document and splits its body text into a list of Section objects, each
 * with a title and the text that follows it. reset must run before any visit: it seeds the list
 * with one untitled section and clears the text buffer, so text before the first detected section
 * start has a place to go. Runs append to the shared buffer, subclasses use isSectionStart at
 * paragraph boundaries to close the current section, and visitBodyEnd stores the remaining buffer
 * into the last section. Headers and footers are skipped.
 */
package story.section;

import com.aspose.words.Body;
import com.aspose.words.DocumentVisitor;
import com.aspose.words.FieldEnd;
import com.aspose.words.FieldSeparator;
import com.aspose.words.FieldStart;
import com.aspose.words.HeaderFooter;
import com.aspose.words.Paragraph;
import com.aspose.words.Run;
import com.aspose.words.RunCollection;
import com.aspose.words.Underline;
import com.aspose.words.VisitorAction;

import app.export.format.ExportUtils;

import java.util.ArrayList;
import java.util.List;

import app.settings3.SettingKey;

import utils.Args;

/**
 * Base class section visitor to handle both text only and html generation
 * 
 * 
 */
public class SectionVisitor extends DocumentVisitor {

    private StringBuilder textBuffer;
    /**
     * Accepted range is 1 to Integer.MAX_VALUE; SectionTextReader.readSections sets the upper
     * bound before visiting.
     */
    protected int startSection = 1;
    protected List<Section> sections;

    public void setStartSection(int section) {
        Args.checkInRange(section, 1, Integer.MAX_VALUE);
        this.startSection = section;
    }

    /**
     * Until this runs, sections and the buffer are null and every visit method would fail. The
     * starting empty section means currentSection always has an element to return.
     */
    protected void reset() {
        ExportUtils.initLicense();
        this.sections = new ArrayList<>();
        this.sections.add(new Section("", ""));
        this.resetBuffer();
    }

    /**
     * Returning CONTINUE lets traversal go on into the field's runs, so both the field code text,
     * such as a HYPERLINK instruction, and the field result reach visitRun.
     */
    @Override
    public int visitFieldStart(FieldStart fieldStart) throws Exception {
        return VisitorAction.CONTINUE;
    }

    @Override
    public int visitFieldSeparator(FieldSeparator fieldSeparator)
            throws Exception {
        return VisitorAction.CONTINUE;
    }

    @Override
    public int visitFieldEnd(FieldEnd fieldEnd) throws Exception {
        return VisitorAction.CONTINUE;
    }

    public Section currentSection() {
        return this.sections.get(this.sections.size() - 1);
    }

    public void resetBuffer() {
        this.textBuffer = new StringBuilder(100);
    }

    public String bufferText() {
        return this.textBuffer.toString();
    }

    /**
     * Empty titles and whitespace-only texts are left out, and each kept part ends with a newline;
     * e.g. sections ("", "intro") and ("Ch 1", "text") give "intro\nCh 1\ntext\n".
     */
    public String joinedText() {
        StringBuilder builder = new StringBuilder(100);
        for (Section section : this.sections) {
            if (section.getTitle().length() > 0) {
                builder.append(section.getTitle()).append('\n');
            }
            if (section.getText().trim().length() > 0) {
                builder.append(section.getText()).append('\n');
            }
        }
        return builder.toString();
    }

    /**
     * Every piece of text goes through SectionImporter.normalizeSectionText, including the markup
     * that subclasses append.
     */
    protected void appendText(String aText) {
        String text = SectionImporter.normalizeSectionText(aText);
        this.textBuffer.append(text);
    }

    /**
     * Plain-text version; HtmlSectionVisitor overrides it to wrap the text in formatting tags.
     */
    @Override
    public int visitRun(Run run) throws Exception {
        this.appendText(run.getText());
        return VisitorAction.CONTINUE;
    }

    /**
     * Blank paragraphs are never section starts. Otherwise the checks run in a fixed order and
     * stop at the first match: heading style, first run in a Heading style (both under the heading
     * setting), all bold, all underlined, then the chapter and scene break texts, which apply
     * whatever the settings are.
     */
    public boolean isSectionStart(Paragraph paragraph) {
        String text = this.paragraphText(paragraph);
        if (text.length() <= 0) {
            return false;
        }
        boolean result = false;
        if (SettingKey.IMPORT_HEADING_IS_SECTION_START
                .getBoolean()
                && paragraph.getParagraphFormat().isHeading()) {
            result = true;
        }
        if (!result
                && SettingKey.IMPORT_HEADING_IS_SECTION_START
                        .getBoolean()) {
            result = this.startsWithHeading(paragraph);
        }
        if (!result
                && SettingKey.IMPORT_BOLD_IS_SECTION_START
                        .getBoolean()) {
            result = this.isBoldSection(paragraph);
        }
        if (!result
                && SettingKey.IMPORT_UNDERLINE_IS_SECTION_START
                        .getBoolean()) {
            result = this.isUnderlineSection(paragraph);
        }
        if (!result) {
            result = this.matchesBreak(text, this.chapterBreakText());
        }
        if (!result) {
            result = this.matchesBreak(text, this.sceneBreakText());
        }
        return result;
    }

    private String sceneBreakText() {
        return SettingKey.IMPORT_SCENE_BREAK_TEXT.getString()
                .trim();
    }

    private String chapterBreakText() {
        return SettingKey.IMPORT_CHAPTER_BREAK_TEXT.getString()
                .trim();
    }

    private String paragraphText(Paragraph paragraph) {
        return paragraph.getText().trim();
    }

    public List<Section> getSections() {
        return this.sections;
    }

    @Override
    public int visitBodyStart(Body body) throws Exception {
        return VisitorAction.CONTINUE;
    }

    /**
     * The buffer is not cleared here, so it holds everything appended since the last resetBuffer.
     */
    @Override
    public int visitBodyEnd(Body body) throws Exception {
        this.currentSection().setText(this.textBuffer.toString());
        return VisitorAction.CONTINUE;
    }

    /**
     * SKIP_THIS_NODE keeps header and footer text out of every section.
     */
    @Override
    public int visitHeaderFooterStart(HeaderFooter headerFooter)
            throws Exception {
        return VisitorAction.SKIP_THIS_NODE;
    }

    /**
     * Only the first run is checked; the paragraph counts when that run has non-blank text and its
     * font style name contains "Heading".
     */
    private boolean startsWithHeading(Paragraph paragraph) {
        boolean result = false;
        RunCollection runs = paragraph.getRuns();
        Run firstRun = runs.get(0);
        if (firstRun != null
                && firstRun.getText().trim().length() > 0
                && firstRun.getFont().getStyleName().contains("Heading")) {
            result = true;
        }
        return result;
    }

    /**
     * A paragraph of 1 to 200 trimmed characters qualifies when no non-blank run has
     * Underline.NONE; whitespace-only runs are ignored. A 250-character underlined paragraph, or
     * one with a single plain word, does not qualify.
     */
    private boolean isUnderlineSection(Paragraph paragraph) {
        boolean result = false;
        final int MAX_TEXT = 200;
        RunCollection runs = paragraph.getRuns();
        if (paragraph.getText().trim().length() > 0
                && paragraph.getText().trim().length() <= MAX_TEXT) {
            result = true;
            for (Run run : runs) {
                if (run.getText().trim().length() > 0
                        && run.getFont().getUnderline() == Underline.NONE) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Same rule as isUnderlineSection but for bold: "Chapter One" with both words bold qualifies,
     * while a bold label followed by plain text does not.
     */
    private boolean isBoldSection(Paragraph paragraph) {
        boolean result = false;
        final int MAX_TEXT = 200;
        RunCollection runs = paragraph.getRuns();
        if (paragraph.getText().trim().length() > 0
                && paragraph.getText().trim().length() <= MAX_TEXT) {
            result = true;
            for (Run run : runs) {
                if (run.getText().trim().length() > 0
                        && !run.getFont().getBold()) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Compares the trimmed texts ignoring case, so a paragraph "  *** " matches a break setting of
     * "***"; a null or blank paragraph text never matches.
     */
    protected boolean matchesBreak(String aText, String sectionBreak) {
        boolean result = false;
        if (aText != null && aText.trim().length() > 0 && sectionBreak != null) {
            String text = aText.trim();
            if (text.equalsIgnoreCase(sectionBreak.trim())) {
                result = true;
            }
        }
        return result;
    }
}
