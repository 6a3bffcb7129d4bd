package app.events3;

/**
 * Empty marker class
 */
public class UnusedMarker {

}
