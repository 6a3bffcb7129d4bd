package app.targetbar;

/**
 * Published to reset the written word count.
 */
public class ResetWordsEvent {

}
