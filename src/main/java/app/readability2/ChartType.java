package app.readability2;

/**
 * The kinds of readability chart. The ordinal of the last chart type viewed
 * is kept in the persistent settings, so when the user opens the readability
 * chart dialog they see whatever they saw the last time.
 */
enum ChartType {
    /**
     * The position of these constants matters because the settings store the ordinal; reordering
     * changes what a saved value means.
     */
    CHAPTERS_AND_SCENES,
    CHAPTERS,
    SCENES
}
