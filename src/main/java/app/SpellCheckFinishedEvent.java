package app;

/**
 * Event published when a spell check has finished.
 *
 */
public class SpellCheckFinishedEvent {

}
