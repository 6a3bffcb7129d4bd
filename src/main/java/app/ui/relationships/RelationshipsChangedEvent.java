/*
 * Marker event published on the EventBus when character visibility changes.
 */
package app.ui.relationships;

public class RelationshipsChangedEvent {
		
	public RelationshipsChangedEvent() {
		
	}
}
