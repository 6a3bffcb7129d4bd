/*
 * Each time it is constructed (the loader makes one whenever it is built), it checks whether the
 * results file is nearly empty. If so, it explains the targets chart. On Windows or macOS it then
 * offers to seed the file from an older program's results file at a fixed install path. Because
 * the size check runs on every construction, the intro and the question repeat until records make
 * the file grow.
 */
package targets;

import dialogs.Dialogs;

import file.FileUtils;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import message.Messages;

import utils.PlatformUtils;

/**
 * A helper class for importing writing targets data from WriteItNow 5.
 */
public class Win5Importer {
    
    public Win5Importer() {
        TargetResultsFile saver = new TargetResultsFile();
        long fileSize = fileSizeOf(saver.getFilePath());
        // The header alone is 74 bytes and a typical record line is under 30, so a file this small
        // holds few records, if any.
        if (fileSize < 150) { // May just be header row
            Dialogs.okDialog("The writing targets chart shows a record of\n" +
                "how much you have written and your time spent writing.\n"
                + "\nThe amount shown will increase each day you write.");
            boolean win5FileExists = false;
            if (PlatformUtils.isWindows()) {
                if (FileUtils.exists("c:/WriteItNow5/target_results.csv")) {
                    win5FileExists = true;
                }
            } else if (PlatformUtils.isMac()) {
                if (FileUtils.exists("/applications/WriteItNow5/target_results.csv")) {
                    win5FileExists = true;
                }
            }
            // The copy happens only if a file was found and the user answers Yes; the same
            // platform test then picks the source path.
            if (win5FileExists
                    && (Dialogs.yesNoDialog(
                        "You have a writing targets file for WriteItNow 5.\n" + 
                            "\nDo you want to start with this?", 
                        "Start With WriteItNow 5 Writing Targets?"
                    ) ==  JOptionPane.YES_OPTION)) {
                if (PlatformUtils.isWindows()) {
                    try {
                        FileUtils.copyFile(
                            "c:/WriteItNow5/target_results.csv", 
                            saver.getFilePath()
                        );
                    } catch (IOException e) {
                        Messages.showError("Problem copying file " + e);
                    }
                }
                if (PlatformUtils.isMac()) {
                    try {
                        FileUtils.copyFile(
                            "/applications/WriteItNow5/target_results.csv", 
                            saver.getFilePath()
                        );
                    } catch (IOException e) {
                        Messages.showError("Problem copying file " + e);
                    }
                }
            }
        }
    }
    
    long fileSizeOf(String fileName) {
        File f = new File(fileName);
        // File.length gives 0 for a missing file, so a missing results file also counts as nearly
        // empty.
        return f.length();
    }
    
}
