package prompts;

import app.resources.AppPaths;
import file.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.List;

import message.Messages;

/**
 * Locates prompt set files on disk and derives names from their file names.
 */
public class PromptSetLocator {
    /**
     * Starts at the application's prompts folder; setDirectory replaces it only with an existing
     * directory.
     */
    private String baseDirectory = AppPaths.getPromptsFolder();
    private String nameTemplate = null;

    /**
     * Lists all prompts in the designated directory.
     *
     * @return a list of prompt resource file names
     */
    public List<String> listPromptSets() {
        return listFiles(nameTemplate);
    }

    /**
     * Gets a code based on the long form name.
     *
     * @param fileName long form name
     * @return short form code
     */
    String extractPromptCode(final String fileName) {
        // Empty when the name has fewer than three dots in usable positions.
        String result = "";

        int last = fileName.lastIndexOf('.');
        if (last > 0) {
            // Searching before last - 1 skips the character just ahead of the final dot, so a
            // one-character segment there is not found.
            int end = fileName.substring(0, last - 1).lastIndexOf('.');
            if (end > 0) {
                int start = fileName.substring(0, end - 1).lastIndexOf('.');
                if (start > 0 && start < end) {
                    // Returns the text between the third-last and second-last dots, e.g.
                    // "Story.en.txt.xml" gives "en".
                    result = fileName.substring(start + 1, end);
                }
            }
        }

        return result;
    }

    List<String> listFiles(final String nameTemplate) {
        return listMatchingFiles(nameTemplate, baseDirectory);
    }

    List<String> listMatchingFiles(final String nameTemplate, final String directory) {
        // Side effect: both the template and the base directory persist on this instance for later
        // calls.
        setNameTemplate(nameTemplate);
        setDirectory(directory);

        File dir = new File(directory);

        // final variables to allow access from anonymous class
        final String pattern = (this.nameTemplate == null ? "" : this.nameTemplate)
                + AppPaths.getPromptsFileName();

        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(pattern);
            }
        };

        // File.list returns null when the directory cannot be read; that case gives an empty list.
        String[] matches = dir.list(filter);
        if (matches == null) {
            matches = new String[0];
        }

        // The list is fixed-size and backed by the array, so add and remove throw.
        return Arrays.asList(matches);
    }

    /**
     * Extracts a display name from the file name.
     *
     * @param fileName filename of the prompt set on disk
     * @return a string to display to the user
     */
    public String getDisplayName(final String fileName) {
        String result = parseDisplayName(fileName);
        // Underscores are already replaced in parseDisplayName; this second pass changes nothing
        // further.
        result = result.replace("_", " ");

        return result;
    }

    private String parseDisplayName(final String fileName) {
        String result = "";

        int position = fileName.lastIndexOf('.');
        if (position > 0) {
            position = fileName.substring(0, position - 1).lastIndexOf('.');
            if (position > 0) {
                position = fileName.substring(0, position - 1).lastIndexOf('.');

                if (position > 0) {
                    // Strips any leading path, trying '/' first and then '\\'.
                    int start = fileName.lastIndexOf('/');
                    if (start < 0) {
                        start = fileName.lastIndexOf('\\');
                    }
                    // Keeps everything before the third-last dot, e.g. "dir/My_Set.en.txt.xml"
                    // gives "My_Set" (then "My Set").
                    result = fileName.substring(start + 1, position);
                }
            }
        }

        result = result.replace("_", " ");

        return result;
    }

    public void setDirectory(String directory) {
        // An invalid directory is reported to the user and the previous base directory is kept.
        if (FileUtils.exists(directory) && FileUtils.isDirectory(directory)) {
            baseDirectory = directory;
        } else {
            Messages.showError("Cannot select directory '" + directory + "'");
        }
    }

    public void setNameTemplate(final String nameTemplate) {
        this.nameTemplate = nameTemplate;
    }
}
