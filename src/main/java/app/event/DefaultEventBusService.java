/*
 * Forwards publishing and subscription to the static EventBus, so callers can work through the
 * EventBusService interface.
 */
package app.event;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

public class DefaultEventBusService implements EventBusService {

    @Override
    public void publish(Object object) {
        EventBus.publish(object);
    }

    @Override
    public boolean subscribe(Class eventClass, EventSubscriber subscriber) {
        // Returns the bus's own subscribe result unchanged.
        return EventBus.subscribe(eventClass, subscriber);
    }
}
