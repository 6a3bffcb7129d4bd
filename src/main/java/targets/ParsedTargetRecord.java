/*
 * Turns one results-file line such as 2015-10-22 08:34:48,179,51 into a session record. The
 * date-time is the text before the first comma, words written lie between the first and last
 * commas, and minutes follow the last comma. The loaders build one record per data line and then
 * grow daily, monthly or yearly totals through the setters.
 */
package targets;

import java.time.LocalDateTime;

import message.Messages;

/**
 * Represents a writing session specified by a line from a results file.
 */
public final class ParsedTargetRecord implements TargetRecord {

    LocalDateTime dateTime;

    int wordsWritten;

    int minutesWriting;

    ParsedTargetRecord(String line) {
        parseLine(line);
    }

    ParsedTargetRecord() {
    }

    public void parseLine(String line) {
        assert (line != null) && (line.length() > 10);
        // Replaces the space at index 10 with T to make ISO text for LocalDateTime.parse; the
        // length stays the same, so the comma position found here is also valid in line.
        String dateTimeText = line.substring(0, 10) + 'T' + line.substring(11);
        int p1 = dateTimeText.indexOf(',');
        assert p1 > 0;
        dateTimeText = dateTimeText.substring(0, p1);
        dateTime = LocalDateTime.parse(dateTimeText);
        int p2 = line.lastIndexOf(',');
        assert p2 > p1 + 1;
        String wordsWrittenText = line.substring(p1 + 1, p2);
        try {
            wordsWritten = Integer.parseInt(wordsWrittenText);
        } catch (NumberFormatException nfe) {
            // A bad number is reported and skipped, leaving the field at its prior value (0 for a
            // new record); a malformed date instead throws from LocalDateTime.parse.
            Messages.showError(
                "Cannot get words written from ", line + ' ' + nfe);
        }
        String minutesWritingText = line.substring(p2 + 1);
        try {
            minutesWriting = Integer.parseInt(minutesWritingText);
        } catch (NumberFormatException nfe) {
            Messages.showError(
                "Cannot get minutes writing from ", line + ' ' + nfe);
        }
    }

    @Override
    public LocalDateTime getDateTime() {
        return dateTime;
    }

    @Override
    public int getWordsWritten() {
        return wordsWritten;
    }

    @Override
    public int getMinutesWriting() {
        return minutesWriting;
    }

    @Override
    public void setWordsWritten(int wordsWritten) {
        this.wordsWritten = wordsWritten;
    }

    @Override
    public void setMinutesWriting(int minutesWriting) {
        this.minutesWriting = minutesWriting;
    }
}
