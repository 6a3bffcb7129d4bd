/*
 * Contract for publishing event objects and subscribing listeners by event class.
 */
package app.event;

import org.bushe.swing.event.EventSubscriber;

public interface EventBusService {
    public void publish(Object eventToPublish);
    public boolean subscribe(Class eventClassToListenFor, EventSubscriber subscriber);
}
