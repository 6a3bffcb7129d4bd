package app.outline;

/**
 * How to save updated text back to Overview.
 */
public enum InsertMode {
    /**
     * Chosen when the dialog gives no change; the action then returns without editing.
     */
    DO_NOTHING,
    REPLACE,
    ADD_AT_START,
    ADD_AT_END
}
