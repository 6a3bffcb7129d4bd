package text.compare;

import app.events3.ElementEvent;
import app.events3.ElementChangedEvent;
import app.tree.StoryTreeRenderer;

import dialogs.DialogScreen;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import utils.StoryXml;

import app.xml.NodeName;

import xmlutils.XmlUtils;

/**
 * An action that opens the compare dialog for the last element announced on the event bus and
 * writes the chosen text back. On OK the dialog text becomes the element's description and an
 * ElementChangedEvent is published.
 */
public class TextCompareTool extends AbstractAction implements EventSubscriber<Object> {

    private Element element;

    public TextCompareTool() {
        // Subscribing in the constructor makes the tool track element events from the moment it is
        // created.
        subscribe();
    }

    private void subscribe() {
        EventBus.subscribe(ElementEvent.class, this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        assert getElement() != null;
        // The old trimmed length is kept so a message can be shown only when the saved text's
        // trimmed length differs. An edit of equal length is still saved, but without the message.
        int oldSize = XmlUtils.getText(getElement(), NodeName.description.getNodeName()).trim().length();

        CompareDialog dialog
                = new CompareDialog(getElement(), DialogScreen.CompareDialog, "Compare Text For '"
                        + new StoryTreeRenderer().getLabel(getElement()) + "'");
        dialog.setVisible(true);
        if (dialog.isOkPressed()) {
            StoryXml.setDescription(getElement(), dialog.getText());
            EventBus.publish(new ElementChangedEvent(getElement()));
            if (oldSize != dialog.getText().trim().length()) {
                Messages.showInformation("Project updated with changes");
            }
        }
    }

    private Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        // A null element is ignored, so the last element received stays the target.
        if (element != null) {
            this.element = element;
        }
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof ElementEvent) {
            setElement(((ElementEvent) event).getElement());
        }
    }
}
