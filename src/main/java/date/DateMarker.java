package date;

/**
 * Marker interface.
 */
public interface DateMarker {
}
