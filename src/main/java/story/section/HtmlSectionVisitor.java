package story.section;

import com.aspose.words.Font;
import com.aspose.words.Paragraph;
import com.aspose.words.ParagraphAlignment;
import com.aspose.words.ParagraphFormat;
import com.aspose.words.Run;
import com.aspose.words.VisitorAction;

import html.HtmlTags;

import java.util.StringTokenizer;

import app.text.MarkupText;

import utils.CommonColorUtils;

public class HtmlSectionVisitor extends SectionVisitor {

    public HtmlSectionVisitor() {
        this.reset();
    }

    @Override
    public int visitParagraphStart(Paragraph paragraph) throws Exception {
        if (this.isSectionStart(paragraph)) {
            this.currentSection().setText(this.bufferText());
            this.resetBuffer();
            this.sections.add(new Section("", ""));
        } else {
            ParagraphFormat format = paragraph.getParagraphFormat();
            if (format.getAlignment() == ParagraphAlignment.CENTER) {
                this.appendText("<div align=\"center\">");
            } else if (format.getAlignment() == ParagraphAlignment.RIGHT) {
                this.appendText("<div align=\"right\">");
            } else if (format.getAlignment() == ParagraphAlignment.JUSTIFY) {
                this.appendText("<div align=\"justify\">");
            }
        }
        return VisitorAction.CONTINUE;
    }

    @Override
    public int visitParagraphEnd(Paragraph paragraph) throws Exception {
        paragraph.getText();
        if (this.isSectionStart(paragraph)) {
            this.resetBuffer();
            this.setSectionTitle(paragraph);
        } else {
            ParagraphFormat format = paragraph.getParagraphFormat();
            if (format.getAlignment() == ParagraphAlignment.CENTER) {
                this.appendText("</div>");
            } else if (format.getAlignment() == ParagraphAlignment.RIGHT) {
                this.appendText("</div>");
            } else if (format.getAlignment() == ParagraphAlignment.JUSTIFY) {
                this.appendText("</div>");
            }
            this.appendText("\n");
        }
        return VisitorAction.CONTINUE;
    }

    /**
     * Get the title, set the section title to the first line and then add the
     * remaining lines to the new section text
     * 
     * @param paragraph
     *            The paragraph containing the title
     * @throws Exception
     *             On failure
     */
    private void setSectionTitle(Paragraph paragraph) throws Exception {
        String text = this.paragraphPlainText(paragraph);
        if (text.contains("\n")) {
            StringTokenizer strtok = new StringTokenizer(text, "\n");
            boolean addedTitle = false;
            while (strtok.hasMoreTokens()) {
                String token = strtok.nextToken();
                if (!addedTitle) {
                    String title = MarkupText.stripFormattingTags(token);
                    this.currentSection().setTitle(title);
                    addedTitle = true;
                } else {
                    this.appendText(token + "\n");
                }
            }
        } else {
            this.currentSection().setTitle(
                    MarkupText.stripFormattingTags(this
                            .paragraphPlainText(paragraph)));
        }
    }

    private boolean inLink = false;

    @Override
    public int visitRun(Run run) throws Exception {
        if (hasHighlight(run)) {
            this.appendText("<span style=\"background-color:#"
                    + CommonColorUtils.getHexColor(run.getFont()
                            .getHighlightColor()) + "\">");
        }
        if (hasColor(run)) {
            this.appendText("<span style=\"color:#"
                    + CommonColorUtils.getHexColor(run.getFont()
                            .getColor()) + "\">");
        }
        if (run.getFont().getBold()) {
            this.appendText("<B>");
        }
        if (run.getFont().getItalic()) {
            this.appendText("<I>");
        }
        if (run.getFont().getUnderline() > 0) {
            this.appendText("<U>");
        }
        if (run.getFont().getStrikeThrough()) {
            this.appendText("<STRIKE>");
        }
        if (run.getFont().getSubscript()) {
            this.appendText(HtmlTags.SUBSCRIPT_START);
        }
        if (run.getFont().getSuperscript()) {
            this.appendText(HtmlTags.SUPERSCRIPT_START);
        }
        this.appendRunText(run);
        if (run.getFont().getSuperscript()) {
            this.appendText(HtmlTags.SUPERSCRIPT_END);
        }
        if (run.getFont().getSubscript()) {
            this.appendText(HtmlTags.SUBSCRIPT_END);
        }
        if (run.getFont().getStrikeThrough()) {
            this.appendText("</STRIKE>");
        }
        if (run.getFont().getUnderline() > 0) {
            this.appendText("</U>");
        }
        if (run.getFont().getItalic()) {
            this.appendText("</I>");
        }
        if (run.getFont().getBold()) {
            this.appendText("</B>");
        }
        if (hasColor(run)) {
            this.appendText("</span>");
        }
        if (hasHighlight(run)) {
            this.appendText("</span>");
        }
        return VisitorAction.CONTINUE;
    }

    private boolean hasHighlight(Run run) {
        boolean result = false;
        Font font = run.getFont();
        if (font.getHighlightColor().getRGB() != 0
                && font.getHighlightColor().getRGB() != 16777215) {
            result = true;
        }
        return result;
    }

    private boolean hasColor(Run run) {
        boolean result = false;
        Font font = run.getFont();
        if (font.getColor().getRGB() != 0
                && font.getColor().getRGB() != 16777215) {
            result = true;
        }
        return result;
    }

    private void appendRunText(Run run) throws Exception {
        if (this.inLink) {
            this.appendText(this.runText(run));
            this.appendText("</A>");
            this.inLink = false;
        } else {
            this.inLink = this.isHyperlink(this.runText(run));
            if (this.inLink) {
                this.appendText("<A href=");
                this.appendText(this.extractUrl(this.runText(run)));
                this.appendText(">");
            } else {
                String text = this.runText(run);
                StringBuilder builder = new StringBuilder(100);
                for (int i = 0; i < text.length(); i++) {
                    if (text.charAt(i) == '\u000B') {
                        builder.append('\n');
                    } else if (text.charAt(i) == '<') {
                        builder.append("&lt;");
                    } else if (text.charAt(i) == '>') {
                        builder.append("&gt;");
                    } else {
                        builder.append(text.charAt(i));
                    }
                }
                this.appendText(builder.toString());
            }
        }
    }

    private String paragraphPlainText(Paragraph paragraph) {
        return SectionImporter.normalizeSectionText(paragraph
                .getText());
    }

    private String runText(Run run) {
        return SectionImporter.normalizeSectionText(run.getText());
    }

    private String extractUrl(String aText) {
        String text = aText;
        if (this.isHyperlink(text)) {
            text = text.replace("HYPERLINK", "");
        }
        return text;
    }

    private boolean isHyperlink(String text) {
        boolean result = false;
        if (text.contains("HYPERLINK") && text.contains("htt")) {
            result = true;
        }
        return result;
    }
}
