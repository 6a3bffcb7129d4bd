package story.section;

import com.aspose.words.Document;

import file.FileUtils;

import java.util.ArrayList;
import java.util.List;

import message.Messages;

/**
 * Base class for retrieving text from a document file
 * 
 * 
 */
public abstract class SectionTextReader {

    protected SectionVisitor visitor;

    // Must override
    abstract void reset();

    /**
     * Get the text from the document
     * 
     * @param fileName
     *            The fully qualified document file name, if null an empty
     *            string is returned
     * @return The document text
     */
    public String extractText(String fileName) {
        // Returns an empty string on a missing file or a read error, after showing an error
        // message.
        String result = "";
        if (!FileUtils.exists(fileName)) {
            this.showMissingFile(fileName);
        } else {
            try {
                // The visitor is reset before each parse so text from an earlier file does not
                // carry over.
                this.visitor.reset();
                new Document(fileName).accept(this.visitor);
                result = this.visitor.joinedText();
            } catch (Exception ex) {
                Messages.showError("Cannot get text from '" + fileName + "'\n"
                        + ex);
            }
        }
        return result;
    }

    private void showMissingFile(String fileName) {
        Messages.showError("File '" + fileName + "'' does not exist");
    }

    /**
     * Get the text, broken into a series of sections to make it easier to
     * import
     * 
     * @param fileName
     *            The fully qualified document file name
     * @return The sections
     */
    public List<Section> readSections(String fileName) {
        List<Section> result = new ArrayList<>();
        try {
            this.visitor.reset();
            // The highest possible start section is passed before parsing.
            this.visitor.setStartSection(Integer.MAX_VALUE);
            new Document(fileName).accept(this.visitor);
            result = this.visitor.getSections();
        } catch (Exception ex) {
            Messages.showError("Cannot get sections from '" + fileName + "'\n"
                    + ex);
        }
        return result;
    }
}
