/*
 * Keeps a CSV log of writing sessions in the working directory. A header line is written once when
 * the file is made. Each save appends a line of timestamp, words and minutes in the form the
 * targets loader parses. Callers pass counts to write or saveRecord, which store them in the two
 * fields through the setters and then append, so the fields hold the last values saved.
 */
package targets;

import features.FeatureFlags;

import file.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import message.Messages;

/**
 * Saves writing targets data to a .csv file.
 * <p>
 * The .csv file has the format:
 * <pre>
 * Date and Time (YYYY-MM-DD HH:MM:SS),Words Written,Writing Time(minutes)
 * 2014-12-28 08:30:00,500,45
 * </pre>
 */
public final class TargetResultsFile {

    private long wordsWritten = 0;

    private long writingTime = 0;

    /** Initializes a new instance of TargetResultsFile. */
    public TargetResultsFile() {
        // Creation here depends on the targets feature flag; when it is off, the constructor
        // leaves a missing file absent.
        if (FeatureFlags.isTargetsEnabled() && (! fileExists())) {
            createFile();
        }
    }

    public String getFilePath() {
        return "./target_results.csv";
    }

    public boolean fileExists() {
        return FileUtils.exists(getFilePath());
    }

    public void createFile() {
        File file = new File(getFilePath());
        if (! file.exists()) {
            FileWriter fw = null;
            try {
                if (file.createNewFile()) {
                    fw = new FileWriter(file);
                    // The header starts with Date, which the loader's record test rejects, so it
                    // is never parsed as data.
                    fw.write(
                    "Date and Time (YYYY-MM-DD HH:MM:SS), Words Written, Writing Time(minutes)\n");
                } else {
                    Messages.showError("File " + getFilePath() + " already exists");
                }
            } catch (IOException ex) {
                Messages.showError("Problem creating file " + getFilePath() + "\n" + ex);
            } finally {
                if (fw != null) {
                    try {
                        fw.close();
                    } catch (IOException ex) {
                        Messages.showError("Problem closing file " + getFilePath() + "\n" + ex);
                    }
                }
            }
        }
    }

    public String currentTimestamp() {
        Calendar c = new GregorianCalendar();
        c.setTime(new Date());
        // tF and tT give the ISO date and 24-hour time, e.g. 2015-10-22 08:34:48, with the space
        // at index 10 that ParsedTargetRecord expects.
        return String.format("%1tF %2tT", c, c).trim();
    }

    /**
     * @return the wordsWritten
     */
    public long getWordsWritten() {
        return wordsWritten;
    }

    /**
     * @return the writingTime
     */
    public long getWritingTime() {
        return writingTime;
    }

    /**
     * @param wordsWritten the wordsWritten to set
     */
    public void setWordsWritten(long wordsWritten) {
        // Negative word counts are clamped to 0, whereas negative minutes in setWritingTime throw
        // instead.
        this.wordsWritten = (wordsWritten >= 0)
            ? wordsWritten : 0;
    }

    /**
     * @param writingTime the writingTime to set
     */
    public void setWritingTime(long writingTime) {
        if (writingTime < 0) {
            throw new IllegalArgumentException(
                "Writing time in minutes cannot be negative");
        }
        this.writingTime = writingTime;
    }

    /**
     * Appends a record of the words written and the writing time in minutes.
     */
    public void write(long words, long minutes) {
        // If setWritingTime throws, the word count is already stored but no line is appended.
        setWordsWritten(words);
        setWritingTime(minutes);
        appendRecord();
    }

    public void appendRecord() {
        FileWriter fw = null;
        try {
            // Opens in append mode, so the header and earlier records are kept.
            fw = new FileWriter(getFilePath(), true);
            fw.write(
                currentTimestamp() + "," 
                + getWordsWritten() + "," 
                + getWritingTime() + "\n"
            );
        } catch (IOException ex) {
            Messages.showError(
                "Problem creating file " + getFilePath() + " " + ex);
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException ex) {
                    Messages.showError(
                        "Problem closing file " + getFilePath() + " " + ex);
                }
            }
        }
    }

    public void saveRecord(long wordsWritten, long timeInMinutes) {
        setWordsWritten(wordsWritten);
        setWritingTime(timeInMinutes);
        appendRecord();
    }
}
