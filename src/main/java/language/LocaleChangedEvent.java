/*
 * Marker event with no fields; only its type carries meaning.
 */
package language;

public class LocaleChangedEvent {
}
