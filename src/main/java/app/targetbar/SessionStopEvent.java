package app.targetbar;

/**
 * Published to stop and reset the writing timer.
 */
public class SessionStopEvent {

}
