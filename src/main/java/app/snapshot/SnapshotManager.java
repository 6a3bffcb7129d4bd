package app.snapshot;

import app.resources.AppPaths;
import app.settings3.SettingKey;
import file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds snapshot names and reads and writes the snapshot count and auto-save interval settings.
 */
public class SnapshotManager
        implements SnapshotSource {

    /**
     * A blank name after trimming is returned as the empty string rather than rejected; only null
     * throws.
     */
    public String buildBackupName(String fileName) {
        if (null == fileName) {
            throw new IllegalArgumentException("File name is null");
        }


        String storyName = fileName;
        storyName = storyName.trim();
        if (storyName.isEmpty()) {
            return storyName;
        }

        File storyFile = new File(storyName);

        // A name without a directory is placed in the working directory so the snapshot lands next
        // to where the finder searches.
        if (null != (storyFile.getParent())) {
            storyName = storyFile.getParent()
                    + System.getProperty("file.separator")
                    + storyFile.getName();
        } else {
            storyName = System.getProperty("user.dir")
                    + System.getProperty("file.separator")
                    + storyFile.getName();
        }

        // The number comes from the trimmed name, so leading or trailing spaces do not change which
        // snapshots are counted.
        storyName += "." + numberSuffix(fileName.trim());

        // Append the snapshot file extension
        storyName += AppPaths.getSnapshotExtension();

        return storyName;
    }

    /**
     * Pads the next number to eight digits: a highest existing number of 11 gives "00000012";
     * numbers of nine or more digits stay unpadded.
     */
    private String numberSuffix(String fileName) {
        StringBuilder result = new StringBuilder("" + (1 + findHighestSnapshotNumber(fileName)));

        while (result.length() < 8) {
            result.insert(0, "0");
        }

        return result.toString();
    }

    /**
     * Returns the highest backup number present. For instance, if three backups
     * for the same file exist named
     *
     * <ul>
     * <li>filename.00000001,</li>
     * <li>filename.00000003, and</li>
     * <li>filename.00000009</li>
     * </ul>
     *
     * this method returns 9 as that is the highest. Note that if the files with
     * the following names exist instead:
     *
     * <ul>
     * <li>filename.00000001,</li>
     * <li>filename.00000003, and</li>
     * <li>filename.09000000</li>
     * </ul>
     *
     * then this method returns 9000000.
     *
     * @param storyName the name of the file whose backups are examined
     * @return the highest backup number found, or 0 if the name is null or empty.
     */
    private int findHighestSnapshotNumber(String storyName) {
        // Returns the highest number found, not how many snapshots exist.
        if (null != storyName && !storyName.isEmpty()) {
            SnapshotFinder finder = new SnapshotFinder(storyName);
            return finder.findHighestNumber();
        }

        return 0;
    }

    /**
     * Counts every file matching the snapshot prefix, whether or not it carries a number.
     */
    public int countFiles(String storyName) {
        if (null != storyName && !storyName.isEmpty()) {
            SnapshotFinder finder = new SnapshotFinder(storyName);
            return finder.listSnapshots().size();
        }

        return 0;
    }

    /**
     * Returns a list of Strings for the names of all snapshot files that exist for the given story file.
     * @param fileName the name of the story file.
     *
     * @return a list of Strings for the names of all snapshot files that exist for the given file, in reverse order.
     */
    @Override
    public List<String> listSnapshots(String fileName) {
        if (null != fileName && !fileName.trim().isEmpty()) {
            SnapshotFinder sf = new SnapshotFinder(fileName);

            List<String> files = new ArrayList<String>();
            // Inserting at the front reverses the directory order, which itself is not guaranteed
            // to be sorted.
            for (String file : sf.listSnapshots()) {
                files.add(0, file);
            }

            return files;
        }

        throw new IllegalArgumentException("Filename '" + fileName + "' is invalid");
    }

    /**
     * Deletes every snapshot of the file and returns how many deletions succeeded; a blank name
     * throws.
     */
    public int deleteOldFiles(String fileName) {
        if (null != fileName && !fileName.trim().isEmpty()) {
            int result = 0;

            List<String> files = listSnapshots(fileName);
            for (String file : files) {
                if (FileUtils.deleteFile(file)) {
                    result++;
                }
            }

            return result;
        }

        throw new IllegalArgumentException("Filename '" + fileName + "' is invalid");
    }

    /**
     * Zero is accepted; only negative counts are rejected.
     */
    public void setAutoSaveCount(int keep) {
        if (keep < 0) {
            throw new IllegalArgumentException("Number of Snapshots to keep is " + keep);
        }
        SettingKey.AUTO_SAVE_COUNT.setInteger(keep);
    }

    /**
     * Returns the maximum number of snapshots to save 
     * 
     * @return the maximum number of snapshots to save 
     */
    @Override
    public int getMaxSnapshots() {
        return SettingKey.AUTO_SAVE_COUNT.getInt();
    }

    /**
     * Zero is accepted; only negative intervals are rejected.
     */
    public void setAutoSaveInterval(int interval) {
        if (interval < 0) {
            throw new IllegalArgumentException("Auto save interval is " + interval);
        }
        SettingKey.AUTO_SAVE_INTERVAL.setInteger(interval);
    }

    public int getAutoSaveInterval() {
        return SettingKey.AUTO_SAVE_INTERVAL.getInt();
    }
}
