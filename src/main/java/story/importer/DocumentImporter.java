/*
 * Imports a word-processing file into a list of Section objects whose text is HTML. readParagraphs
 * loads the file with Aspose Words and uses ParagraphCollector to gather paragraphs in visiting
 * order. parseSections then walks that list once. It starts a new section at each recognised
 * heading or scene-break marker, drops chapter-break markers, and retitles on paragraphs that
 * isSectionStart accepts. Every other paragraph is converted to HTML and appended to the current
 * section. Paragraph HTML is built run by run: formattedRunToHtml wraps the output of
 * linkRunToHtml in formatting tags. Several SettingKey values control which paragraphs start
 * sections, the break marker texts and the leading indentation.
 */
package story.importer;

import story.section.Section;
import story.section.SectionIdentifier;

import html.HtmlTags;

import app.settings3.SettingKey;

import com.aspose.words.Body;
import com.aspose.words.Document;
import com.aspose.words.DocumentVisitor;
import com.aspose.words.FieldEnd;
import com.aspose.words.FieldSeparator;
import com.aspose.words.FieldStart;
import com.aspose.words.Font;
import com.aspose.words.HeaderFooter;
import com.aspose.words.Paragraph;
import com.aspose.words.ParagraphAlignment;
import com.aspose.words.ParagraphFormat;
import com.aspose.words.Run;
import com.aspose.words.RunCollection;
import com.aspose.words.Underline;

import java.util.ArrayList;
import java.util.List;

import message.Messages;

import utils.CommonColorUtils;

/**
 * Turns a word-processing document into a list of Section objects whose text is HTML. Not
 * thread-safe: inHyperlink carries state between runs of one paragraph.
 */
public class DocumentImporter
{
    /**
     * Set after a run holding a HYPERLINK field code opens an anchor, so that the next run emits
     * the link text and closes the anchor.
     */
    private boolean inHyperlink = false;

    public List<Section> parseSections(String fileName)
    {
        List<Section> result = new ArrayList<>();
        List<Paragraph> paragraphs = readParagraphs(fileName);
        // Body text that comes before the first heading or scene break collects in this initial
        // section, which is never added to result.
        Section section = new Section();
        // Holds the HTML of the current section only; each branch that starts a new section also
        // replaces this builder.
        StringBuilder sectionText = new StringBuilder(4096);
        for (Paragraph paragraph : paragraphs)
        {
            // Resetting here stops an anchor left open in one paragraph from consuming the first
            // run of the next paragraph.
            inHyperlink = false;
            String text = paragraph.getText();
            // The checks run in this order, so a paragraph that is both a known section heading
            // and a break marker is handled as a heading.
            if (isChapterHeading(text))
            {
                section = new Section();
                section.setTitle(text);
                section.setType(detectSectionType(text));
                section.setText("Created by importer");
                sectionText = new StringBuilder(4096);
                result.add(section);
            }
            else if (isChapterBreak(text))
            {
                // skip it
            }
            else if (isSceneBreak(text))
            {
                section = new Section();
                section.setType(SectionType.Scene);
                section.setTitle("Untitled Scene");
                sectionText = new StringBuilder(4096);
                result.add(section);
            }
            else if (isSectionStart(paragraph))
            {
                String shortTitle = stripSectionPrefix(text.trim());
                if (section.getType().equals(SectionType.Chapter))
                    section.setTitle(shortTitle);
                if (section.getType().equals(SectionType.Scene))
                {
                    // A heading on a scene that already has text starts a fresh scene. A scene
                    // that is still empty is reused and only gets a new title.
                    if (!section.getText().trim().isEmpty())
                    {
                        section = new Section();
                        section.setType(SectionType.Scene);
                        sectionText = new StringBuilder(4096);
                        result.add(section);
                    }
                }
                // Unless the paragraph is the scene-break marker, the title becomes the full
                // trimmed text, replacing the short title set above.
                if (!text.trim().equals(sceneBreakText()))
                    section.setTitle(text.trim());
            }
            else
            {
                ParagraphFormat format = paragraph.getParagraphFormat();
                // Only centre, right and justify alignment get a wrapping div; left and any other
                // alignment add no wrapper.
                switch (format.getAlignment())
                {
                    case ParagraphAlignment.CENTER:
                        sectionText.append("<div align=\"center\">");
                        break;
                    case ParagraphAlignment.RIGHT:
                        sectionText.append("<div align=\"right\">");
                        break;
                    case ParagraphAlignment.JUSTIFY:
                        sectionText.append("<div align=\"justify\">");
                        break;
                    default:
                }
                String pText = paragraphToHtml(paragraph) + "\n";
                // The indent goes inside the alignment div because the div was appended first. For
                // example, a count of 3 and the left-aligned text Hi give &nbsp;&nbsp;&nbsp;Hi
                // followed by a newline.
                if (pText.trim().length() > 0)
                {
                    if (!pText.contains("<div align=\"center\">") && !pText.contains("<div align=\"right\">"))
                    {
                        if (!SettingKey.IMPORT_KEEP_START_SPACES.getBoolean())
                            pText = leadingSpaces() + pText;
                    }
                }
                sectionText.append(pText);
                // Closes the div for exactly the three alignments that opened one above.
                switch (format.getAlignment())
                {
                    case ParagraphAlignment.CENTER:
                    case ParagraphAlignment.RIGHT:
                    case ParagraphAlignment.JUSTIFY:
                        sectionText.append("</div>");
                        break;
                    default:
                }
            }
            // Runs after every paragraph, so the current section always holds all of the HTML
            // accumulated for it so far.
            section.setText(sectionText.toString());
        }
        return result;
    }

    /**
     * Alternates per run: a HYPERLINK field-code run emits only the opening tag. The following run
     * emits its own escaped text followed by the closing tag.
     */
    private String linkRunToHtml(Run run)
    {
        StringBuilder result = new StringBuilder(4096);
        if (inHyperlink)
        {
            result.append(escapeHtml(run.getText()));
            result.append("</A>"); // end anchor
            inHyperlink = false;
        }
        else
        {
            // A run counts as a link only if it contains both HYPERLINK and htt, matched
            // case-sensitively.
            inHyperlink = isHyperlinkText(run.getText());
            if (inHyperlink)
            {
                result.append("<A href=\"");
                result.append(hrefValue(extractLinkUrl(run.getText())));
                result.append("\">");
            }
            else
            {
                try
                {
                    result.append(escapeHtml(run.getText()));
                }
                catch (Exception ex)
                {
                    // When reading fails, the error is shown and the run adds nothing to the
                    // paragraph.
                    Messages.showError("Cannot get text from run\n\n" + ex);
                }
            }
        }
        return result.toString();
    }

    /**
     * Takes the link target from the field-code remainder. Quoted text runs up to the next quote,
     * or to the end if no closing quote exists: "x y" \o z gives x y. Unquoted text gives its
     * first whitespace-separated token: abc \l def gives abc. The result is escaped for use inside
     * the double-quoted href.
     */
    private String hrefValue(String url)
    {
        String value = url;
        if (value.startsWith("\""))
        {
            int end = value.indexOf('"', 1);
            value = end > 0 ? value.substring(1, end) : value.substring(1);
        }
        else
        {
            String[] parts = value.split("\\s+", 2);
            value = parts.length > 0 ? parts[0] : value;
        }
        return escapeHtml(value);
    }

    /**
     * Null gives an empty string. The five characters HTML uses for markup and attribute
     * delimiters are replaced: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
     */
    private String escapeHtml(String text)
    {
        if (text == null)
            return "";
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&':
                    escaped.append("&amp;");
                    break;
                case '<':
                    escaped.append("&lt;");
                    break;
                case '>':
                    escaped.append("&gt;");
                    break;
                case '"':
                    escaped.append("&quot;");
                    break;
                case '\'':
                    escaped.append("&#39;");
                    break;
                default:
                    escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Removes every HYPERLINK occurrence and trims what remains. For example, HYPERLINK "x"
     * becomes "x" with its quotes kept for hrefValue.
     */
    private String extractLinkUrl(String text)
    {
        String result = text;
        if (isHyperlinkText(result))
            result = result.replace("HYPERLINK", "");
        result = result.trim();
        return result;
    }

    private boolean isHyperlinkText(String text)
    {
        boolean result = false;
        if (text.contains("HYPERLINK") && text.contains("htt"))
            result = true;
        return result;
    }

    /**
     * One &nbsp; per configured space; a count of 3 gives three entities, zero or negative gives
     * "".
     */
    private String leadingSpaces()
    {
        StringBuilder result = new StringBuilder();
        int spaces = SettingKey.IMPORT_START_SPACE_COUNT.getInt();
        for (int i = 0; i < spaces; i++)
            result.append("&nbsp;");
        return result.toString();
    }

    private SectionType detectSectionType(String text)
    {
        return (new SectionIdentifier()).getSectionType(text);
    }

    /**
     * Passes the raw, untrimmed paragraph text to SectionIdentifier.isKnownSectionType and returns
     * its answer.
     */
    public boolean isChapterHeading(String text)
    {
        return (new SectionIdentifier()).isKnownSectionType(text);
    }

    /**
     * If loading or visiting fails, the error is shown and an empty list is returned, so
     * parseSections then yields no sections.
     */
    public List<Paragraph> readParagraphs(String fileName)
    {
        List<Paragraph> result = new ArrayList<>();
        try
        {
            Document doc = new Document(fileName);
            ParagraphCollector collector = new ParagraphCollector();
            doc.accept(collector);            
            result = collector.getParagraphs();
        }
        catch (Exception ex)
        {
            Messages.showError("Problem getting paragraphs from '" + 
                    fileName + '\n' + ex);
        }
        return result;
    }

    public boolean isChapterBreak(String text)
    {
        boolean result = false;
        String trimmed = text.trim();
        if (matchesSectionBreak(trimmed, chapterBreakText()))
            result = true;
        return result;
    }

    public boolean isSceneBreak(String text)
    {
        boolean result = false;
        String trimmed = text.trim();
        if (matchesSectionBreak(trimmed, sceneBreakText()))
            result = true;
        return result;
    }

    private String sceneBreakText()
    {
        return SettingKey.IMPORT_SCENE_BREAK_TEXT.getString().trim();
    }

    private String chapterBreakText()
    {
        return SettingKey.IMPORT_CHAPTER_BREAK_TEXT.getString().trim();
    }

    /**
     * Compares trimmed values case-insensitively. Null or blank text never matches, and neither
     * does a null break setting.
     */
    protected boolean matchesSectionBreak(String text, String sectionBreak)
    {
        boolean result = false;
        if (text != null && text.trim().length() > 0 && sectionBreak != null)
        {
            String trimmed = text.trim();
            if (trimmed.equalsIgnoreCase(sectionBreak.trim()))
                result = true;
        }
        return result;
    }

    /**
     * Tries each enabled rule in turn: heading paragraph format, heading style, all-bold title,
     * all-underlined title, then the break marker texts. Blank paragraphs are rejected first.
     */
    private boolean isSectionStart(Paragraph paragraph)
    {
        String text = getTrimmedText(paragraph);
        if (text.length() <= 0)
            return false;
        
        boolean result = false;

        if (SettingKey.IMPORT_HEADING_IS_SECTION_START.getBoolean())
        {
            if (paragraph.getParagraphFormat().isHeading())
                result = true;
        }

        if (!result && SettingKey.IMPORT_HEADING_IS_SECTION_START.getBoolean())
            result = hasHeadingStyle(paragraph);

        if (!result && SettingKey.IMPORT_BOLD_IS_SECTION_START.getBoolean())
            result = isBoldTitle(paragraph);

        if (!result && SettingKey.IMPORT_UNDERLINE_IS_SECTION_START.getBoolean())
        {
            result = isUnderlinedTitle(paragraph);
        }

        if (!result)
            result = matchesSectionBreak(text, chapterBreakText());

        if (!result)
            result = matchesSectionBreak(text, sceneBreakText());

        return result;
    }

    private String paragraphToHtml(Paragraph paragraph)
    {
        StringBuilder builder = new StringBuilder(4096);
        RunCollection runs = paragraph.getRuns();
        for (Run run : runs)
        {
            try
            {
                builder.append(formattedRunToHtml(run));
            }
            catch (Exception ex)
            {
                Messages.showError("Problem getting text\n\n" + ex);
            }
        }
        return builder.toString();
    }

    /**
     * Tags open in a fixed order and close in reverse, so the nesting stays well formed. For
     * example, a bold italic run Hi gives <B><I>Hi</I></B>. Any non-zero underline value counts as
     * underlined.
     */
    private String formattedRunToHtml(Run run) throws Exception
    {
        StringBuilder builder = new StringBuilder(4096);

        if (hasHighlight(run))
            builder.append("<span style=\"background-color:#")
                    .append(CommonColorUtils.getHexColor(run.getFont().getHighlightColor()))
                    .append("\">");

        if (hasTextColor(run))
            builder.append("<span style=\"color:#")
                    .append(CommonColorUtils.getHexColor(run.getFont().getColor()))
                    .append("\">");

        if (run.getFont().getBold())
            builder.append("<B>");

        if (run.getFont().getItalic())
            builder.append("<I>");

        if (run.getFont().getUnderline() > 0)
            builder.append("<U>");

        if (run.getFont().getStrikeThrough())
            builder.append("<STRIKE>");

        if (run.getFont().getSubscript())
            builder.append(HtmlTags.Sub);

        if (run.getFont().getSuperscript())
            builder.append(HtmlTags.Sup);

        builder.append(linkRunToHtml(run));

        if (run.getFont().getSuperscript())
            builder.append(HtmlTags.SupX);

        if (run.getFont().getSubscript())
            builder.append(HtmlTags.SubX);
        
        if (run.getFont().getStrikeThrough())
            builder.append("</STRIKE>");
        
        if (run.getFont().getUnderline() > 0)
            builder.append("</U>");

        if (run.getFont().getItalic())
            builder.append("</I>");

        if (run.getFont().getBold())
            builder.append("</B>");

        if (hasTextColor(run))
            builder.append("</span>");
        
        if (hasHighlight(run))
            builder.append("</span>");
        return builder.toString();
    }

    /**
     * Only highlight RGB values other than 0 and 16777215 produce a background-colour span;
     * hasTextColor applies the same rule to the font colour.
     */
    private boolean hasHighlight(Run run)
    {
        boolean result = false;
        Font font = run.getFont();
        if ((font.getHighlightColor().getRGB() != 0) && (font.getHighlightColor().getRGB() != 16777215))
            result = true;
        return result;
    }

    private boolean hasTextColor(Run run)
    {
        boolean result = false;
        Font font = run.getFont();
        if ((font.getColor().getRGB() != 0) && (font.getColor().getRGB() != 16777215))
            result = true;
        return result;
    }

    /**
     * Only the first run decides the result. Its text must be non-blank and its font style name
     * must contain Heading, matched case-sensitively.
     */
    private boolean hasHeadingStyle(Paragraph paragraph)
    {
        boolean result = false;
        RunCollection runs = paragraph.getRuns();
        Run firstRun = runs.get(0);
        if (firstRun != null)
            if (firstRun.getText().trim().length() > 0)
                if (firstRun.getFont().getStyleName().contains("Heading"))
                    result = true;
        return result;
    }

    /**
     * The trimmed paragraph must be 1 to 200 characters long, and every run with non-blank text
     * must be underlined. Runs holding only whitespace are ignored.
     */
    private boolean isUnderlinedTitle(Paragraph paragraph)
    {
        boolean result = false;
        RunCollection runs = paragraph.getRuns();
        if ((paragraph.getText().trim().length() > 0) &&
                (paragraph.getText().trim().length() <= 200))
        {
            result = true;
            for (Run run : runs)
            {
                if (run.getText().trim().length() > 0)
                {
                    if (run.getFont().getUnderline() == Underline.NONE)
                    {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Uses the same length limit as isUnderlinedTitle. If only One in Part One is bold, the result
     * is false.
     */
    private boolean isBoldTitle(Paragraph paragraph)
    {
        boolean result = false;
        RunCollection runs = paragraph.getRuns();
        if ((paragraph.getText().trim().length() > 0) &&
                (paragraph.getText().trim().length() <= 200))
        {
            result = true;
            for (Run run : runs)
            {
                if (run.getText().trim().length() > 0)
                {
                    if (!run.getFont().getBold())
                    {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    private String getTrimmedText(Paragraph paragraph)
    {
        return paragraph.getText().trim(); 
    }

    /**
     * Removes the first SectionType name, in enum order, that starts the text case-insensitively.
     * The remainder is not trimmed again: chapter 3: End becomes " 3: End".
     */
    private String stripSectionPrefix(String text)
    {
        String result = text.trim();
        for (SectionType section : SectionType.values())
        {
            if (result.toLowerCase().startsWith(section.name().toLowerCase()))
            {
                result = result.substring(section.name().length());
                break;
            }
        }
        return result;
    }

    /**
     * Returning 0 lets the visit continue, and each paragraph is recorded at its end. Returning 1
     * from visitHeaderFooterStart skips header and footer content.
     */
    private static class ParagraphCollector extends DocumentVisitor
    {
        private final List<Paragraph> paragraphs = new ArrayList<>();

        public List<Paragraph> getParagraphs()
        {
            return paragraphs;
        }

        public ParagraphCollector() throws Exception
        {
            super();
        }

        @Override
        public int visitRun(Run run) throws Exception
        {
            return 0;
        }

        @Override
        public int visitFieldStart(FieldStart fieldStart) throws Exception
        {
            return 0;
        }

        @Override
        public int visitFieldSeparator(FieldSeparator fieldSeparator) throws Exception
        {
            return 0;
        }

        @Override
        public int visitFieldEnd(FieldEnd fieldEnd) throws Exception
        {
            return 0;
        }

        @Override
        public int visitParagraphEnd(Paragraph paragraph) throws Exception
        {
            paragraphs.add(paragraph);
            return 0;
        }

        @Override
        public int visitBodyStart(Body body) throws Exception
        {
            return 0;
        }

        @Override
        public int visitBodyEnd(Body body) throws Exception
        {
            return 0;
        }

        @Override
        public int visitHeaderFooterStart(HeaderFooter headerFooter) throws Exception
        {
            return 1;
        }
    }
}
