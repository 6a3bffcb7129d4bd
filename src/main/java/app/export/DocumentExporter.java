/*
 * Turns the document held by a WordDocumentBuilder into an export file, then edits an e-book
 * archive as text. A caller sets the format with setFormat. exportToFile then settles the target
 * path, optionally through a save dialog, and saves as plain text, HTML, EPUB or through the
 * library's plain save. applyEpubMetaData and addCoverPicture open the archive at the metadata's
 * file path through ZipArchive and rewrite its NCX and OPF entries line by line, using indexOfLine
 * and removeLine to find and drop lines. The fileName field carries the chosen path from
 * exportToFile to publish and into the metadata; subclasses implement configure and call init to
 * start from an empty document.
 */
package app.export;

import com.aspose.words.BuiltInDocumentProperties;
import com.aspose.words.Document;
import com.aspose.words.HtmlSaveOptions;

import date.StoryDate;

import dialogs.Dialogs;

import file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.InvalidPathException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.swing.JOptionPane;

import logging.Logger;

import message.Messages;

import utils.Args;

import app.archive.ZipArchive;
import app.config.FolderSettings;
import app.export.format.ExportFormat;
import app.export.format.ExportUtils;
import app.export.format.WordDocumentBuilder;
import app.export.fonts.ComponentFactory;
import app.export.metadata.BookMetadata;
import app.main.MainWindow;
import app.settings3.SettingKey;

/**
 * Subclasses must implement configure and call init so that the builder holds a new, empty
 * document before content is added.
 */
@SuppressWarnings("ALL")
public abstract class DocumentExporter {

    private String defaultName;
    /**
     * Starts as DOC; setFormat is its only other writer.
     */
    private ExportFormat format = ExportFormat.DOC;
    /**
     * Target path of the export, set by setFileName or exportToFile; publish and applyEpubMetaData
     * read it, so it must be set before they run.
     */
    private String fileName;

    private final WordDocumentBuilder documentBuilder;
    /**
     * Created once per exporter by ComponentFactory; publish uses it to open the written file.
     */
    private ExportUtils exportTarget;
    /**
     * One instance is kept and reused for every HTML save, whereas each EPUB save builds fresh
     * options.
     */
    private final HtmlChunkSaveOptions htmlOptions;

    /**
     * The caller supplies the document builder, which stays for the exporter's whole life; the
     * export target and HTML options are created here.
     */
    public DocumentExporter(WordDocumentBuilder documentBuilder) {
        this.documentBuilder = documentBuilder;
        exportTarget = ComponentFactory.createHtmlBuilder();
        htmlOptions = new HtmlChunkSaveOptions();
    }

    public abstract void configure(DocumentWriterBase options);

    /**
     * aFileName must not be null. Apostrophes are stripped before FileUtils.getValidFileName
     * cleans the name further, so "Tom's Tale" is passed on as "Toms Tale".
     */
    public void setFileName(String aFileName) {

        String name = aFileName;
        name = name.replace("'", "");
        name  = FileUtils.getValidFileName(name);
        FileUtils.isValidFileName(name);
        this.fileName = name;
    }

    /**
     * Rejects null through Args.checkForNull, then checkFormat checks the stored value again and
     * throws IllegalStateException if it is null.
     */
    public void setFormat(ExportFormat format) {
        Args.checkForNull(format, "format not valid");
        this.format = format;
        checkFormat();
    }

    private Document getDocument() {
        return getDocumentBuilder().getDocument();
    }

    /**
     * Returns true only when a save branch finishes without throwing. It returns false when the
     * user cancels the dialog, declines to overwrite, or the save fails. defaultFile always
     * replaces any name set earlier by setFileName.
     */
    public boolean exportToFile(String defaultFile) {

        boolean result = false;
        this.fileName = defaultFile;

        // A null defaultFile fails here, before any dialog opens, because the later steps call
        // methods on fileName.
        if (fileName == null) throw new IllegalStateException("Cannot export. File name is null");

        // When this setting is on, the user confirms or changes the path; otherwise defaultFile is
        // used as given.
        if( SettingKey.OUTPUT_FILENAME.getBoolean()) {

            File f = new File(fileName);

            // open the save dialog
            boolean gotName = false;
            // The loop body either sets gotName or returns, so it runs at most once.
            while (!gotName) {
                FolderSettings fm = new FolderSettings();
                String exportFolder = fm.getExportFolder();

                // The suggested name is the last path part of defaultFile plus the extension: with
                // an extension of ".epub", "/books/MyStory" is suggested as "MyStory.epub".
                String aFileName = FileUtils.getFileName(MainWindow.getMainFrame(),
                        "Export File Name",
                        describeFileType(getFormat().getExtension()),
                        // default to story name
                        f.getName() + getFormat().getExtension(),
                        getFormat().getExtension(), exportFolder, "Export");

                // A null or empty answer means the dialog was cancelled, so the export stops with
                // false.
                if (aFileName != null && aFileName.length() > 0) {
                    fileName = aFileName;
                    fileName = fileName.replace("'", "");
                    // Stores the chosen folder so the next export dialog opens there.
                    fm.setExportFolder(new File(fileName).getParent());
                    gotName = true;
                } else {
                    return false;
                }
            }
        }

        // Runs after the dialog, so a typed name without the extension still gets one.
        fileName = ensureExtension(fileName);

        // On systems whose os.name contains "Mac", no overwrite prompt is shown here.
        if (!System.getProperty("os.name").contains("Mac")) {
            if(FileUtils.exists(fileName)) {
                if (Dialogs.yesNoDialog ("File '" + fileName + "'\nalready exists. Over write it?", "File Exists")!=JOptionPane.YES_OPTION) {
                    return false;
                }
            }
        }

        try {
            switch (getFormat()) {
                case TXT:
                    saveAsText();
                    result = true;
                    break;

                case HTML :
                    // The HTML is saved first; updateHtmlTitle then rereads it from disk to put
                    // the file name into its title tag.
                    getDocument().save(fileName, htmlOptions);
                    updateHtmlTitle(fileName);
                    result = true;
                    break;

                case EPUB :
                    // Each EPUB save gets new EpubSaveOptions instead of the shared htmlOptions.
                    getDocument().save(fileName, new EpubSaveOptions());
                    result = true;
                    break;


                default:
                    // Every other format goes through the library's plain save call on the file
                    // name.
                    getDocument().save(fileName);
                    result = true;
                    break;
            }
        } catch (Exception ex) {
            // Any failure is reported in two messages and leaves result false; this includes a
            // file held open by another program.
            Messages.showError("Cannot create file '" +fileName+ "'\n" + ex);
            Messages.showInformation("If the file '" +fileName+ "'\n\n is open in another program, then please close it before exporting again.");
        }
        return result;
    }

    /**
     * Writes the document's plain text with its break characters normalised. A carriage return and
     * the characters with codes 11 and 12 each become a newline, and code 160 becomes an ordinary
     * space. For example, "A\rB" is written as "A\nB".
     */
    private void saveAsText() throws IOException {

        String text = documentBuilder.getDocument().getText();

        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '\r' ||  ch == 11) {
                sb.append('\n');
            } else if (ch == 12) {
                sb.append('\n');
            } else if (ch == 160) {
                sb.append(" ");
            } else {
                sb.append(ch);
            }
        }
        // Writes to fileName, which exportToFile has already given its extension.
        FileUtils.setText(fileName, sb.toString());
    }

    /**
     * Compares a lower-cased copy of the name with the extension exactly as the format returns it.
     * With ".epub", "Story.EPUB" is left unchanged, while "Story" becomes "Story.epub".
     */
    protected String ensureExtension(String aFileName) {
        String result = aFileName;
        if (!aFileName.toLowerCase().endsWith(getFormat().getExtension())) {
            result += getFormat().getExtension();
        }
        return result;
    }

    /**
     * fileName must be set, because ensureExtension calls a method on it; the extension is added
     * only if missing, then the export target opens the file.
     */
    public void publish() {
        getExportTarget().openFile(ensureExtension(fileName));
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Replaces the builder's document with a new one and removes all its child nodes, so later
     * content starts from an empty document.
     */
    public void resetDocument() {
        getDocumentBuilder().setDocument(ComponentFactory.createDocument());
        getDocument().removeAllChildren();
    }

    private BuiltInDocumentProperties getDocumentProperties() {
        return getDocumentBuilder().getDocument().getBuiltInDocumentProperties();
    }

    /**
     * Fills the document's built-in properties before saving. The title comes from the metadata's
     * file name, the creation time is the current time, and the published date goes into the
     * last-printed property.
     */
    public void applyMetaData(BookMetadata metaData) {

        Args.checkArgument(metaData != null, "metadata is not valid");

        //uses Properties
        getDocumentProperties().setTitle(Objects.requireNonNull(metaData).getFileName());
        getDocumentProperties().setAuthor(metaData.getAuthor());
        getDocumentProperties().setCreatedTime(new Date());

        getDocumentProperties().setLastPrinted(metaData.getPublishedDate().toDate());

        if (getFormat().isEpub()) {

            HtmlSaveOptions saveOptions = new HtmlSaveOptions();
            saveOptions.setEncoding(StandardCharsets.UTF_8);
            saveOptions.setDocumentSplitCriteria(0);
            saveOptions.setExportDocumentProperties(true);
            saveOptions.setPrettyFormat(true);
            saveOptions.setSaveFormat(52);
        }
    }

    /**
     * Only delegates to setFormat, so it validates and stores the format and sets no document
     * property.
     */
    public void applyMetaData(ExportFormat format) {
        setFormat(format);
    }

    private void checkFormat() {
        if (getFormat() == null) {
            throw new IllegalStateException("Cannot use a null DocumentFormat. Call setDocumentFormat() first");
        }
    }

    public ExportFormat getFormat() {
        return format;
    }

    /**
     * Sets the default name, then clears the document; subclasses call this before building
     * content.
     */
    protected void init(String defaultName) {
        setDefaultName(defaultName);
        resetDocument();
    }


    public WordDocumentBuilder getDocumentBuilder() {
        return documentBuilder;
    }

    /**
     * Works on the archive at the metadata's file path after storing this exporter's file name in
     * the metadata. The table-of-contents title is changed only when OUTPUT_TOC_INCLUDE is on; the
     * OPF step is called in every case.
     */
    public void applyEpubMetaData(BookMetadata metaData) {

        Args.checkArgument(metaData != null, "metadata is not valid");

        Objects.requireNonNull(metaData).setFileName(getFileName());

        ZipArchive editMetaData = new ZipArchive();

        if(SettingKey.OUTPUT_TOC_INCLUDE.getBoolean()) {
            addTableOfContentsTitle(editMetaData, metaData);
        }

        writeOpfMetaData(editMetaData, metaData);
    }

    /**
     * Finds the first line containing "<navLabel>", ignoring case. If the next line holds
     * "<text>untitled</text>", it is replaced with "Contents of" plus the escaped title, so a
     * title "A & B" gives "<text>Contents of A &amp; B</text>". Nothing is written back when that
     * text is absent, and a path error while writing is only logged.
     */
    private void addTableOfContentsTitle(ZipArchive editMetaData, BookMetadata metaData) {

        List<String> text = editMetaData.readLines(metaData.getFilePath(), metaData.getNcxPath());
        if (text == null) return;

        int index = indexOfLine(text, "<navLabel>");

        if(index >=0  && text.get(index + 1).contains("<text>untitled</text>")) {

            text.remove(index + 1);
            text.add(index + 1, "<text>Contents of " + escapeXml(metaData.getTitle()) + "</text>");
            try {
                editMetaData.writeLines(metaData.getFilePath(), metaData.getNcxPath(), text);
            } catch (InvalidPathException ipex) {
                Logger.logMessage("Problem writing changed data to epub file\n" + ipex);
            }
        }
    }

    /**
     * Rewrites the OPF metadata lines in place. The first line matching each of the publication
     * event, dc:title and the modification event is dropped. The creation-event line is then
     * replaced by five lines: title, author, creation date, publication date and cover. For
     * example, with the creation line at index 7, the title lands at 7, the cover meta at 11, and
     * the line that followed the old creation line moves to 12.
     */
    private void writeOpfMetaData(ZipArchive editMetaData, BookMetadata metaData) {

        List<String> text = editMetaData.readLines(metaData.getFilePath(), metaData.getOpfPath());
        if (text == null) return;

        //remove unwanted
        removeLine(text, "event=\"publication\"");
        removeLine(text, "dc:title");
        removeLine(text, "event=\"modification\"");

        // The index is taken before the line is removed, so the new lines go exactly where the
        // creation line was; an index of 0 or -1 skips them.
        int index = indexOfLine(text, "event=\"creation\"");
        removeLine (text, "event=\"creation\"");
        if(index>0) {
            //fill replacement attributes
            text.add(index++, "<dc:title>" + escapeXml(metaData.getTitle()) + "</dc:title>");
            text.add(index++, "<dc:creator opf:role=\"aut\">" + escapeXml(metaData.getAuthor()) + "</dc:creator>");
            text.add(index++, "<dc:date opf:event=\"creation\">" + formatDate(metaData.getPublishedDate()) + "</dc:date>");
            text.add(index++, "<dc:date opf:event=\"publication\">" + formatDate(metaData.getPublishedDate()) + "</dc:date>");
            text.add(index++, "<meta name=\"cover\" content=\"" + metaData.getCoverName() + "\"/>");
        }

        //fill optionals
        index = indexOfLine(text, "</metadata>");
        // Optional elements go before "</metadata>". Each add pushes the closing tag down one
        // line, and index++ keeps the elements in the order written here. Values that are blank or
        // only whitespace are skipped.
        if (index > 0) {
            if(metaData.getComments().trim().length() > 0) {
                text.add(index++, "<dc:description>" + escapeXml(metaData.getComments()) + "</dc:description>");
            }

            if(metaData.getAmazonId().trim().length() > 0) {
                text.add(index++, "<dc:identifier opf:scheme=\"AMAZON\">" + escapeXml(metaData.getAmazonId()) + "</dc:identifier>");
            }

            if(metaData.getIsbn().trim().length() > 0) {
                text.add(index++, "<dc:identifier opf:scheme=\"ISBN\">" + escapeXml(metaData.getIsbn()) + "</dc:identifier>");
            }

            if(metaData.getDoi().trim().length() > 0) {
                text.add(index++, "<dc:identifier opf:scheme=\"DOI\">" + escapeXml(metaData.getDoi()) + "</dc:identifier>");
            }

            if(metaData.getPublisher().trim().length() > 0) {
                text.add(index++, "<dc:publisher>" + escapeXml(metaData.getPublisher()) + "</dc:publisher>");
            }

            // A series adds two meta lines, its escaped name and its index, which is written as
            // returned without escaping.
            if(metaData.getSeries().trim().length() > 0) {
                text.add(index++, "<meta content=\"" + escapeXml(metaData.getSeries()) + "\" name=\"calibre:series\"/>");
                text.add(index++, "<meta content=\"" + metaData.getSeriesIndex() + "\" name=\"calibre:series_index\"/>");
            }

            //extra allowed
            for(int i=0; i<5; i++) {
                // Extra values 0 to 4 each become a dc:subject when not blank.
                if(metaData.getExtra(i).trim().length() > 0) {
                    text.add(index++, "<dc:subject>" + escapeXml(metaData.getExtra(i)) + "</dc:subject>");
                }
            }

            // The OPF is written back only when "</metadata>" was found; otherwise the edits are
            // dropped and a message is logged.
            editMetaData.writeLines(metaData.getFilePath(), metaData.getOpfPath(), text);
        } else {
            Logger.logMessage("No metadata when tidying OPF file");
        }
    }

    /**
     * Replaces &, <, > and double quote with entities, ampersand first so the entities added after
     * it are not escaped again. "Tom & <Jerry>" becomes "Tom &amp; &lt;Jerry&gt;". A null value
     * becomes the text "null" through String.valueOf.
     */
    private static String escapeXml(String value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Builds a year-month-day string with month and day padded to two digits. The month is stored
     * from zero and written plus one, so year 2020, month 2, day 5 gives "2020-03-05". A negative
     * year gives an empty string. A negative month, or a day of zero or less, drops that part.
     */
    private String formatDate(StoryDate date) {
        String result = "";

        //create date part
        if (date.getYear() >= 0) {
            result += date.getYear();

            if (date.getMonth() >= 0) {
                result += "-";

                // Month values 0 to 8 print as 1 to 9, so only these need the leading zero.
                if (date.getMonth() < 9) {
                    result += "0";
                }
                result += (1 + date.getMonth());
            }
            if (date.getDay() > 0) {
                result += "-";
                if (date.getDay() < 10) {
                    result += "0";
                }
                result += date.getDay();
            }
         }
        return result;
    }

    /**
     * Returns the index of the first line containing key, ignoring case, or -1 when no line does.
     */
    private int indexOfLine(List<String> lines, String key) {
        int index = -1;
        int count = 0;
        for(String line: lines) {
            if(line.toLowerCase().contains(key.toLowerCase())) {
                index = count;
                break;
            }
            count++;
        }
        return index;
    }

    /**
     * Removes only the first line containing text, ignoring case. The break straight after remove
     * is required, because going on with the for-each loop over a list changed this way throws
     * ConcurrentModificationException.
     */
    private void removeLine(List<String> lines, String text) {
        int index = 0;
        for(String line: lines) {
            if(line.toLowerCase().contains(text.toLowerCase())) {
                lines.remove(index);
                break;
            }
            index++;
        }
    }

    /**
     * Does nothing unless the cover image file exists. The image and the cover page are added to
     * the archive before the OPF is changed to refer to them.
     */
    public void addCoverPicture(BookMetadata metaData) {

        Args.checkArgument(metaData!= null, "Cannot add cover picture when metaData is null");

        if(FileUtils.exists(Objects.requireNonNull(metaData).getCoverFileName())) {

            //add image to OEBPS/Images/*.jpg
            copyCoverImage(metaData);

            //write OEBPS/cover.xhtml
            writeCoverPage(metaData);

            //add to content.opf
            updateManifestAndSpine(metaData);
        }
    }

    /**
     * Creates OEBPS/Images in the archive, then adds the cover file there under its own name.
     */
    private void copyCoverImage(BookMetadata metaData) {
        ZipArchive editMetaData = new ZipArchive();
        editMetaData.createDirectory(metaData.getFilePath(),"OEBPS/Images");
        editMetaData.addFile(metaData.getFilePath(), "OEBPS/Images/", new File(metaData.getCoverFileName()));
    }

    /**
     * Writes cover.xhtml as a temporary file in the working directory, adds it to the archive
     * under OEBPS/, then deletes the local copy. An IOException is shown to the user.
     */
    private void writeCoverPage(BookMetadata metaData) {
        String coverFile = "cover.xhtml";
        ZipArchive editMetaData = new ZipArchive();

        try {
            FileUtils.setText(coverFile, buildCoverHtml(metaData));
            editMetaData.addFile(metaData.getFilePath(), "OEBPS/", new File(coverFile));
            FileUtils.deleteFile(coverFile);
        } catch(IOException ex) {
            Messages.showError("Problem add cover picture\n" + ex);
        }
    }

    /**
     * The image path is relative to OEBPS/, matching where copyCoverImage stores the file:
     * "/pics/front.jpg" gives "Images/front.jpg". The alt text is the escaped title.
     */
    private String buildCoverHtml(BookMetadata metaData) {
        String imageName = "Images/" + new File(metaData.getCoverFileName()).getName();
        String page = "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
        "<head>\n" +
        "<title>Cover</title>\n" +
        "<style type=\"text/css\"> img { max-width: 100%; } </style>\n" +
        "</head>\n" +
        "<body>\n" +
        "<div id=\"cover-image\">\n" +
        "<img src=\"" + imageName + "\"" +
        " alt=\"" + escapeXml(metaData.getTitle()) + "\"/>\n" +
        "</div>\n" +
        "</body>\n" +
        "</html>";
        return page;
    }

    /**
     * Inserts two manifest items after the first line containing "<manifest>": one for cover.xhtml
     * and one for the image, whose id is the image file name. After the first line containing
     * "<spine " it inserts a non-linear itemref to the cover page. A match on the first line
     * (index 0) counts as not found.
     */
    private void updateManifestAndSpine(BookMetadata metaData) {
        ZipArchive editMetaData = new ZipArchive();
        List<String> text = editMetaData.readLines(metaData.getFilePath(), metaData.getOpfPath());
        if (text == null) return;
        String imageName = new File(metaData.getCoverFileName()).getName();

        boolean changed = false;
        int index = indexOfLine(text, "<manifest>");
        if(index > 0 ) {
            //fill after
            index++;

            text.add(index, "                <item id=\"cover\" href=\"cover.xhtml\" media-type=\"application/xhtml+xml\" />");
            index++;
            text.add(index, "                <item id=\"" + new File(metaData.getCoverFileName()).getName() + "\"" +
                    " href=\"Images/" + imageName + "\" media-type=\"image/jpeg\" />");

            changed = true;
        }

        index = indexOfLine(text, "<spine ");
        if(index>0) {
            index++;
            text.add(index, "                <itemref idref=\"cover\" linear=\"no\"/>");
        }

        // The archive is rewritten only if the manifest was found, so a spine insert without a
        // manifest match is dropped. The old OPF entry is deleted before the new lines are
        // written.
        if (changed) {
            editMetaData.deleteEntry(metaData.getFilePath(), metaData.getOpfPath());
            editMetaData.writeLines(metaData.getFilePath(), metaData.getOpfPath(), text);
        }
    }

    protected ExportUtils getExportTarget() {
        return exportTarget;
    }

    public String getDefaultName() {
        return defaultName;
    }

    protected void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    /**
     * Inserts the file name, after removeSuffix, right after "<title>" in every line containing
     * it, compared case-insensitively.
     */
    private void updateHtmlTitle(String fileName) {

        try {
            // Takes only the last path part of fileName and passes it through removeSuffix.
            String title = new File(fileName).getName();
            title = FileUtils.removeSuffix(title);

            List<String> newLines = new ArrayList<>();
            List<String> lines = FileUtils.getLines(fileName, "UTF-8");

            for(String line: lines) {
                if(line.toLowerCase().contains("<title>")) {
                    // The position is found in a lower-cased copy and applied to the original
                    // line. In "  <TITLE></TITLE>" the tag starts at 2, so pos is 9, and a title
                    // "Book" gives "  <TITLE>Book</TITLE>".
                    int pos = line.toLowerCase().indexOf("<title>") + "<title>".length();
                    line = line.substring(0, pos) + title + line.substring(pos);
                }
                newLines.add(line);
            }

            // The whole file is rewritten from the edited lines; an IOException is only reported
            // to the user.
            FileUtils.setText(fileName, newLines);
        } catch (IOException ex) {
            Messages.showError("Problem updating title tag\n\n" + ex);
        }
    }

    /**
     * Builds the label for the save dialog's filter. Tests run in order on the upper-cased
     * extension and the first substring match wins, so ".docx" gets the MS Word label and both
     * ".htm" and ".html" get the Web Browser label.
     */
    private String describeFileType(String extension) {
        String result;
        if(extension.toUpperCase().contains("DOC")) {
            result = "MS Word (" +extension + ") files";
        } else if(extension.toUpperCase().contains("PDF")) {
            result = "Adobe Acrobat (" +extension + ") files";
        } else if(extension.toUpperCase().contains("EPUB")) {
            result = "Ebook (" +extension + ") files";
        } else if(extension.toUpperCase().contains("RTF")) {
            result = "Word Processor (" +extension + ") files";
        } else if(extension.toUpperCase().contains("HTM")) {
            result = "Web Browser (" +extension + ") files";
        } else if(extension.toUpperCase().contains("TXT")) {
            result = "Text (" +extension + ") files";
        } else {
            result = "Files with extension " +extension;
        }
        return result;
    }
}
