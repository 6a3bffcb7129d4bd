package app.search;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.events3.ElementHolder;

/**
 This action opens the Global Find dialog, which allows
 for finding text below the root element.
 <p>
 The class listens for an event containing an
 ElementHolder to keep track of the root element.

 @see GlobalFindDialog
 */
public class GlobalFindAction extends AbstractAction implements EventSubscriber {

  private Element rootElement;

  /**
   * A null root throws straight away. The root is later replaced by any ElementHolder published on
   * the event bus.
   */
  public GlobalFindAction(Element element) {
    if (element == null) {
      throw new IllegalStateException("Error. Root of story is null!");
    }

    rootElement = element;
    subscribeEvents();
  }

  private void subscribeEvents() {
    // The subscription stays in place for as long as the event bus keeps it, so events keep
    // updating the root after the dialog closes.
    EventBus.subscribe(ElementHolder.class, this);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // A new dialog is built each time, using the latest root.
    GlobalFindDialog find = new GlobalFindDialog(rootElement);
    find.setVisible(true);
  }

  @Override
  public void onEvent(Object event) {
    if (event instanceof ElementHolder) {
      rootElement = ((ElementHolder) event).getElement();
    }
  }
}
