package targets;

/**
 * Published each time a word has been typed, so the target panels update their counts and timers.
 */
public class WordWrittenEvent {
}
