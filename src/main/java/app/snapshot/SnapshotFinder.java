package app.snapshot;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds snapshot files that sit in the same directory as a story file and share its name as a
 * prefix.
 */
public class SnapshotFinder {

    private final String fileName;

    /**
     * Constructor.
     *
     * @param fileName the name of the file whose snapshots are to be retrieved
     */
    public SnapshotFinder(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Return a List of Strings for all backed up files for the given file.
     *
     * @return a List of Strings with the given file name and new increasing
     * numbers.
     */
    public List<String> listSnapshots() {
        List<String> result = new ArrayList<String>();
        // Making the path absolute gives a bare file name a parent directory, so the search covers
        // the working directory.
        File current = new File(this.fileName).getAbsoluteFile();
        File dir = current.getParentFile();

        // An empty list is returned when there is no parent directory or it cannot be listed.
        if (null == dir) {
            return result;
        }

        String[] files = dir.list();
        if (null == files) {
            return result;
        }

        // Snapshots are named after the story file, followed by a dot and a number
        String prefix = current.getName() + ".";

        // We'll have to assume that the order returned is not guaranteed
        for (String file : files) {
            // Any name starting with the story name and a dot matches, including snapshots with an
            // extension after the number.
            if (file.startsWith(prefix)) {
                result.add(new File(dir, file).getPath());
            }
        }

        return result;
    }

    /**
     * Returns 0 when no snapshot carries a number; names whose remainder holds no digits are
     * skipped.
     */
    public int findHighestNumber() {
        int highest = 0;
        String prefix = new File(this.fileName).getName() + ".";

        for (String file : listSnapshots()) {
            try {
                // Keep only the digits that follow the story file name
                int number = Integer.parseInt(new File(file).getName().substring(prefix.length()).replaceAll("\\D", ""));
                if (number > highest) {
                    highest = number;
                }
            } catch (NumberFormatException e) {
                // Not a numbered snapshot
            }
        }

        return highest;
    }
}
