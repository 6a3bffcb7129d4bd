/*
 * Returns the current directory by delegating straight to FileUtils.
 */
package fs;

import file.FileUtils;

/**
 * Wrapper around FileUtils
 */
public class WorkingDirectory {
    public String getCurrentDirectory() {
        return FileUtils.getCurrentDirectory();
    }

}
