package help2;

/**
 * Event-bus message asking listeners to display a help file in publish mode.
 */
public class HelpFileEvent {

    private String filename;

    /**
     * @param filename relative path of the help file
     */
    public HelpFileEvent(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }
    
}
