package app.search;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

import org.bushe.swing.event.EventBus;

import app.editor.holders.TextComponentHolder;

/**
 This action publishes the text component it acts on
 to the event bus, preferring the component that is the
 source of the event.
 */
public class PublishFindAction extends AbstractAction {

  private JTextComponent textComponent;

  public PublishFindAction(JTextComponent component) {
    textComponent = component;
    setEnabled(true);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The event source replaces the stored component, and it remains in use for later events that
    // have a different source.
    if (e.getSource() instanceof JTextComponent) {
      textComponent = (JTextComponent) e.getSource();
    }

    // The component may still be the null value passed to the constructor.
    EventBus.publish(new TextComponentHolder(textComponent));
  }
}
