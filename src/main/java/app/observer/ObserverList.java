package app.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple structure to notify a list of observers of messages.
 */
public class ObserverList {
    private final List<Observer> observers = new ArrayList<>();

    /**
     * Add an observer to notify when messages are passed.
     * 
     * @param observer
     *            The observer being added.
     */
    public void addObserver(Observer observer) {
        // Null is refused here so notifyObservers never calls update on null.
        if (observer == null) {
            throw new IllegalArgumentException(
                    "Cannot add null BasicObserver");
        }
        // Adding the same observer twice has no effect; each is notified once per message.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * Pass a message to every observer.
     * 
     * @param arg The message being passed.
     */
    public void notifyObservers(Object arg) {
        // Observers are notified in the order they were added.
        for (Observer observer : observers) {
            observer.update(arg);
        }
    }
}
