/*
 * Holds a help entry's key, title and tool tip, which the constructor sets and the setters can
 * change later.
 */
package menu;

/**
 * Help entry
 *
 */
public class HelpEntry {

    private String key;
    private String title;
    private String toolTip;

    /**
     * Constructor
     *
     * @param key key identifier
     * @param title title
     * @param toolTip tool tip
     */
    public HelpEntry(String key, String title, String toolTip) {
        // The setters are final, so calling them from the constructor cannot run an override in a
        // subclass.
        setKey(key);
        setTitle(title);
        setToolTip(toolTip);
    }

    public String getKey() {
        return key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public String getToolTip() {
        return toolTip;
    }

    public final void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

}
