package app.characters;

/**
 * Holds a project path as given, without checking that it exists.
 */
public class ProjectFile {

    private String projectFileName;

    /**
     * CONSTRUCTOR.
     * @param fileNamePath e.g. C:\stories\project.xml
     */
    public ProjectFile(String fileNamePath) {
        this.projectFileName = fileNamePath;
    }

    /**
     * Normalize the file path by replacing backslashes with forward
     * slashes and use that return value.
     *
     * @return the normalized file path using forward slashes
     */
    public String getNormalizedPath() {
        return projectFileName.replace("\\", "/");
    }
}
