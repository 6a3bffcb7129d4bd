/*
 * Writes a standalone cover page from the project data given to the constructor rather than from
 * an XML root element, which setRootElement ignores. writeBody opens a new section and writes an
 * optional word count line. It then writes the name, address and contact lines that their settings
 * allow, followed by a centred block with the story title and a "by" line. The cover picture path
 * is read from the story overview element. The picture is placed above the title, above the author
 * line or below it according to the settings, in each case only when the file exists.
 */
package export.coverpage;

import com.aspose.words.DocumentBuilder;
import com.aspose.words.ParagraphAlignment;
import app.export.ElementFilterBase;
import app.export.format.WordDocumentBuilder;
import file.FileUtils;
import language.Utils;
import app.characters.ItemNode;
import app.characters.Story;
import org.w3c.dom.Element;
import app.settings3.SettingKey;
import text.TextUtils;
import utils.StoryXml;
import app.stats.StoryWordCounter;
import app.stats.WordCounter;
import app.xml.NodeName;
import xmlutils.XmlUtils;

public class CoverPageExport extends ElementFilterBase {
    private final ItemNode projectData;

    public CoverPageExport(ItemNode projectData) {
        this.projectData = projectData;
    }

    /**
     * Writes the prefix plus the text as one line only when the flag is set and the text is
     * non-blank, so a label never appears alone.
     */
    private void writeOptionalLine(DocumentBuilder documentBuilder, String prefix, String aText, boolean useThis) {
        if (useThis) {
            String text = aText;
            if(!text.trim().isEmpty()) {
                text = prefix + text;
                documentBuilder.writeln(text);
            }
        }
    }

    private void writeWordCount(DocumentBuilder documentBuilder, Story story) {
        WordCounter wordCounter = new StoryWordCounter(story);
        long wordCount = wordCounter.getProjectWordCount();

        String wordCountText = Utils.translate("WORD COUNT") + ": ";
        // The settings are tried in order and the first true one wins; if none is set, the line
        // holds only the label.
        if (SettingKey.COVER_WORD_COUNT_EXACT.getBoolean()) {
            wordCountText += TextUtils.formatNumberString(wordCount);
        }
        else if (SettingKey.COVER_WORD_COUNT_ROUND_10.getBoolean()) {
            // Rounds to the nearest ten, with halves going up: 1234 gives (5 + 1234) / 10 = 123,
            // printed as ~1230.
            wordCountText += "~" + TextUtils.formatNumberString(10 * ((5 + wordCount) / 10));
        }
        else if (SettingKey.COVER_WORD_COUNT_ROUND_100.getBoolean()) {
            // Same rounding to hundreds: 1234 gives (50 + 1234) / 100 = 12, printed as ~1200.
            wordCountText += "~" + TextUtils.formatNumberString(100 * ((50 + wordCount) / 100));
        }
        else if(SettingKey.COVER_WORD_COUNT_ROUND_1000.getBoolean()) {
            // Same rounding to thousands: 1234 gives ~1000, while 1500 gives (500 + 1500) / 1000 =
            // 2, printed as ~2000.
            wordCountText += "~" +  TextUtils.formatNumberString(1000 * ((500 + wordCount) / 1000));
        }

        // Right alignment here overrides the centring set by the caller, which restores left
        // alignment afterwards.
        documentBuilder.getParagraphFormat().setAlignment(ParagraphAlignment.RIGHT);
        documentBuilder.writeln(wordCountText);
    }

    private String getCoverPicturePath() {
        Element overview = StoryXml.getOverviewElement();
        // Without an overview element there is no picture path to read.
        if(overview == null)
            return "";
        else
            return XmlUtils.getText(overview, NodeName.fileName.getNodeName());
    }

    private boolean hasCoverPicture() {
        // Each check reads the path from the XML again and tests that the file exists.
        return FileUtils.exists(getCoverPicturePath());
    }

    private boolean shouldShowPictureAboveTitle() {
        return SettingKey.COVER_PICTURE_ABOVE_TITLE.getBoolean() && hasCoverPicture();
    }

    private boolean shouldShowPictureAboveAuthor() {
        return SettingKey.COVER_PICTURE_ABOVE_AUTHOR.getBoolean() && hasCoverPicture();
    }

    private boolean shouldShowPictureBelowAuthor() {
        return SettingKey.COVER_PICTURE_BELOW_AUTHOR.getBoolean() && hasCoverPicture();
    }

    private void writeCoverPicture(WordDocumentBuilder builder) {
        // Spacer lines before and after keep the picture apart from the surrounding text.
        builder.writeln(" ");
        insertImage(builder, getCoverPicturePath());
        builder.writeln(" ");
    }

    @Override
    public void writeBody(WordDocumentBuilder documentBuilder) {
        if (documentBuilder == null)
            throw new IllegalArgumentException("Cannot add cover page to a null DocumentBuilder");

        showExportSetup();
        startNewSection(documentBuilder);
        resetBuilderState(documentBuilder);

        documentBuilder.applyNormalStyle();
        documentBuilder.writeln();
        documentBuilder.writeln();
        documentBuilder.writeln();

        // The word count line is skipped when the no-count setting is on.
        if (!SettingKey.COVER_WORD_COUNT_NONE.getBoolean()) {
            documentBuilder.getParagraphFormat().setAlignment(ParagraphAlignment.CENTER);
            writeWordCount(documentBuilder, projectData.getStory());
            documentBuilder.getParagraphFormat().setAlignment(ParagraphAlignment.LEFT);
        }

        writeOptionalLine(documentBuilder, "", SettingKey.COVER_NAME.getString(), SettingKey.COVER_NAME_SHOW.getBoolean());
        writeOptionalLine(documentBuilder, "", SettingKey.COVER_ADDRESS1.getString(), SettingKey.COVER_ADDRESS1_SHOW.getBoolean());
        writeOptionalLine(documentBuilder, "", SettingKey.COVER_ADDRESS2.getString(), SettingKey.COVER_ADDRESS2_SHOW.getBoolean());
        writeOptionalLine(documentBuilder, "", SettingKey.COVER_ADDRESS3.getString(), SettingKey.COVER_ADDRESS3_SHOW.getBoolean());
        writeOptionalLine(documentBuilder, "", SettingKey.COVER_ADDRESS4.getString(), SettingKey.COVER_ADDRESS4_SHOW.getBoolean());
        writeOptionalLine(documentBuilder, "", SettingKey.COVER_ADDRESS5.getString(), SettingKey.COVER_ADDRESS5_SHOW.getBoolean());

        writeOptionalLine(documentBuilder, Utils.translate("PEN NAME") + ": ", SettingKey.COVER_PEN_NAME.getString(), SettingKey.COVER_PEN_NAME_SHOW.getBoolean());
        writeOptionalLine(documentBuilder, Utils.translate("EMAIL") + ": ", SettingKey.COVER_EMAIL.getString(), SettingKey.COVER_EMAIL_SHOW.getBoolean());
        writeOptionalLine(documentBuilder, Utils.translate("PHONE") + ": ", SettingKey.COVER_PHONE.getString(), SettingKey.COVER_PHONE_SHOW.getBoolean());

        documentBuilder.writeln();
        documentBuilder.writeln();
        documentBuilder.writeln();
        documentBuilder.writeln();
        documentBuilder.writeln();

        // Everything from here to the end is centred: the title, the pictures and the author line.
        documentBuilder.getParagraphFormat().setAlignment(ParagraphAlignment.CENTER);

        if(shouldShowPictureAboveTitle()) {
            writeCoverPicture(documentBuilder);
        }

        documentBuilder.writeln(projectData.getStory().getTitle());
        documentBuilder.writeln();

        if(shouldShowPictureAboveAuthor()) {
            writeCoverPicture(documentBuilder);
        }

        String name = "";
        // The pen name is used only when its show flag is set and it is non-blank; otherwise the
        // name setting is used, whether or not its own show flag is set.
        if(SettingKey.COVER_PEN_NAME_SHOW.getBoolean()) {
            name = SettingKey.COVER_PEN_NAME.getString();
        }
        if(name.trim().isEmpty()) {
            name = SettingKey.COVER_NAME.getString();
        }
        if(!name.trim().isEmpty()) {
            // The chosen name is filled into the placeholder of the translated pattern.
            name = Utils.translate("BY {0}", name);
            documentBuilder.writeln(name);
        }

        if(shouldShowPictureBelowAuthor()) {
            writeCoverPicture(documentBuilder);
        }
    }

    @Override
    public void setRootElement(Element element) {
        // Project export. So ignore
    }
}
