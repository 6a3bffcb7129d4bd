package targets;

import file.FileUtils;

import java.util.ArrayList;
import java.util.List;

import utils.TextFileReader;

/**
 * Loads records to show writing results.
 */
public class TargetRecordLoader implements TargetsSource {
    
    /**
     * The results file is created before the importer runs, so the importer always finds a file to
     * measure and copy over.
     */
    public TargetRecordLoader() {
        TargetResultsFile saver = new TargetResultsFile();
        if (! saver.fileExists()) {
            saver.createFile();
        }
        new Win5Importer();
    }

    /**
     * Loads records to show daily results.
     * @param resultsPath Path of the results file.
     * @return List of TargetRecords with daily totals.
     */
    @Override
    public List<TargetRecord> loadDailyTotals(String resultsPath) {
        // Records merge in file order, and each total keeps the date and time of the first line in
        // its day.
        List<TargetRecord> result = new ArrayList<>();
        List<String> lines = TextFileReader.readLines(resultsPath);
        TargetRecord item;
        for (String line : lines) {
            if (isRecordLine(line)) {
                item = new ParsedTargetRecord(line);
                // A fresh record is added rather than item, so item is only read when merging.
                if (containsSameDay(result, item)) {
                    mergeByDay(result, item);
                } else {
                    result.add(new ParsedTargetRecord(line));
                }
            }
        }
        return result;
    }

    /**
     * Loads records to show monthly results.
     * @param resultsPath Path of the results file.
     * @return List of TargetRecords with monthly totals.
     */
    @Override
    public List<TargetRecord> loadMonthlyTotals(String resultsPath) {
        // Asserts run only with -ea; without it a missing file goes straight to TextFileReader.
        assert FileUtils.exists(resultsPath);
        List<TargetRecord> result = new ArrayList<>();
        List<String> lines = TextFileReader.readLines(resultsPath);
        TargetRecord item;
        for (String line : lines) {
            if (isRecordLine(line)) {
                item = new ParsedTargetRecord(line);
                if (containsSameMonth(result, item)) {
                    mergeByMonth(result, item);
                } else {
                    result.add(new ParsedTargetRecord(line));
                }
            }
        }
        return result;
    }

    /**
     * Adds a target record item to the daily record with the same year and day.
     * @param list List of daily records.
     * @param item Record to add.
     */
    private void mergeByDay(List<TargetRecord> list, TargetRecord item) {
        for (TargetRecord current : list) {
            // The year is compared as well, because day of year repeats every year.
            if (item.getDateTime().getYear() == current.getDateTime().getYear()) {
                if (item.getDateTime().getDayOfYear() == current.getDateTime().getDayOfYear()) {
                    current.setWordsWritten(current.getWordsWritten() + item.getWordsWritten());
                    current.setMinutesWriting(current.getMinutesWriting() + item.getMinutesWriting());
                    return;
                }
            }
        }
    }

    /**
     * Adds a target record item to the monthly record with the same year and month.
     * @param list List of monthly records.
     * @param item Record to add.
     */
    private void mergeByMonth(List<TargetRecord> list, TargetRecord item) {
        for (TargetRecord current : list) {
            if (item.getDateTime().getYear() == current.getDateTime().getYear()) {
                if (item.getDateTime().getMonth() == current.getDateTime().getMonth()) {
                    current.setWordsWritten(current.getWordsWritten() + item.getWordsWritten());
                    current.setMinutesWriting(current.getMinutesWriting() + item.getMinutesWriting());
                    return;
                }
            }
        }
    }    

    /**
     * Adds a target record item to the yearly record with the same year.
     * @param list List of yearly records.
     * @param item Record to add.
     */
    private void mergeByYear(List<TargetRecord> list, TargetRecord item) {
        for (TargetRecord current : list) {
            if (item.getDateTime().getYear() == current.getDateTime().getYear()) {
                current.setWordsWritten(current.getWordsWritten() + item.getWordsWritten());
                current.setMinutesWriting(current.getMinutesWriting() + item.getMinutesWriting());
                return;
            }
        }
    }

    /**
     * Tests if a list contains a record with same year and day as item.
     * @return true if yes, false if no.
     */
    private boolean containsSameDay(List<TargetRecord> list, TargetRecord item) {
        return list.stream().anyMatch((current) -> (
                (item.getDateTime().getYear() == current.getDateTime().getYear())
                    && (item.getDateTime().getDayOfYear() == current.getDateTime().getDayOfYear())));
    }

    /**
     * Tests if a list contains a record with same year and month as item.
     * @return true if yes, false if no.
     */
    private boolean containsSameMonth(List<TargetRecord> list, TargetRecord item) {
        return list.stream().anyMatch((current) -> (
                (item.getDateTime().getYear() == current.getDateTime().getYear())
                    && (item.getDateTime().getMonth() == current.getDateTime().getMonth())));
    }

    /**
     * Tests if a list contains a record with same year as item.
     * @return true if yes, false if no.
     */
    private boolean containsSameYear(List<TargetRecord> list, TargetRecord item) {
        return list.stream().anyMatch((current) -> (
                item.getDateTime().getYear() == current.getDateTime().getYear()));
    }

    /**
     * Determines if a String represents a writing targets record.
     * <p>
     * Data records are in the form YYYY-MM-DD HH:MM:SS, nnnnnnn, mmmmmm
     * e.g. 
     * 2015-10-22 08:34:48,179,51
     * @param line String to test
     * @return true if line is a data record false if not
     */
    public boolean isRecordLine(String line) {
        if ((line == null) || (line.length() == 0)) {
            return false;
        } else if (line.startsWith("Date")) {
            return false;
        } else if (line.length() < 22) {
            return false;
        } else if (! line.substring(4, 5).equals("-")) {
            return false;
        } else if (! line.substring(7, 8).equals("-")) {
            return false;
        } else if (! Character.isSpaceChar(line.charAt(10))) {
            return false;
        }
        // By this point the check has already passed, so this always returns true.
        return Character.isSpaceChar(line.charAt(10));
    }    

    /**
     * Loads records to show yearly results.
     * @param resultsPath Path of the results file.
     * @return List of TargetRecords with yearly totals.
     */
    @Override
    public List<TargetRecord> loadYearlyTotals(String resultsPath) {
        // A yearly total keeps the date and time of the first record in its year.
        assert FileUtils.exists(resultsPath);
        List<TargetRecord> result = new ArrayList<>();
        List<String> lines = TextFileReader.readLines(resultsPath);
        TargetRecord item;
        for (String line : lines) {
            if (isRecordLine(line)) {
                item = new ParsedTargetRecord(line);
                if (containsSameYear(result, item)) {
                    mergeByYear(result, item);
                } else {
                    result.add(new ParsedTargetRecord(line));
                }
            }
        }
        return result;
    }
}
