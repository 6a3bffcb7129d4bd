package app.observer;

/**
 * Simple interface to receive messages through an ObserverList.
 */
public interface Observer {
    /**
     * Gets the message passed to ObserverList.notifyObservers.
     */
    public void update(Object arg);
}
