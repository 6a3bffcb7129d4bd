/*
 * How loaded template text is merged into existing summary text; DO_NOTHING keeps it.
 */
package summary;

public enum UpdateChoice {

    DO_NOTHING,
    REPLACE, 
    ADD_AT_START, 
    ADD_AT_END;
    
}
