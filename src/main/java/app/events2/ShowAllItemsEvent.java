package app.events2;

/**
 * Published to switch the storyline editor to showing every storyline.
 */
public class ShowAllItemsEvent {
}
