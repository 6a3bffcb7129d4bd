package app.critique;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.events3.ElementEvent;
import app.settings3.SettingKey;
import app.xml.NodeName;
import dialogs.DialogScreen;
import message.Messages;
import repeat.Phrase;
import xmlutils.XmlUtils;

/**
 * Action that critiques the element being edited in a dialog of its own. The element follows the
 * element events on the event bus. This class runs every critique of the Critique menu that needs
 * no word list (repeated words, padding and repeated phrases) and lists all the results; the
 * subclasses run one critique each.
 */
public class ElementDialogAction extends AbstractAction implements EventSubscriber {

    /**
     * Follows the element events; it stays null until an element is set or published.
     */
    private Element element;
    private final String critiqueName;
    private final DialogScreen dialogScreen;

    public ElementDialogAction() {
        // With no critique name the general titles "Critique of '...'" and "No problems found in
        // '...'" are used.
        this(null, DialogScreen.CritiqueDialog);
    }

    /**
     * For a subclass that runs one critique.
     *
     * @param critiqueName name of the critique, e.g. "Repeated words", giving the dialog title
     *            "Repeated words in '<element title>'" and, in lower case, the message shown when
     *            nothing is found.
     * @param dialogScreen the screen that gives the dialog its stored size, help page and icon.
     */
    protected ElementDialogAction(String critiqueName, DialogScreen dialogScreen) {
        this.critiqueName = critiqueName;
        this.dialogScreen = dialogScreen;
        // The element shown when the action is built, if any, until the next element event.
        element = ElementEvent.getCurrentElement();
        // Subscribed for the action's whole life, so the element keeps following the editor even
        // while no dialog is open.
        EventBus.subscribe(ElementEvent.class, this);
    }

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }

    /**
     * For actionPerformed() of this class and its subclasses.
     *
     * @throws IllegalStateException if no element has been set.
     */
    protected void checkElementSet() throws IllegalStateException {
        if (element == null) {
            throw new IllegalStateException("Call setElement() first.");
        }
    }

    public String getDialogTitle() {
        // For example, with no critique name and the title "Opening", this gives "Critique of
        // 'Opening'".
        return (critiqueName == null ? "Critique of '" : critiqueName + " in '") + getElementTitle() + "'";
    }

    protected DialogScreen getDialogScreen() {
        return dialogScreen;
    }

    private String getElementTitle() {
        return XmlUtils.getText(getElement(), NodeName.title.getNodeName());
    }

    /**
     * @param text plain text of the element.
     * @return the words and phrases to report, in text order.
     */
    protected List<Phrase> findMatches(String text) {
        List<Phrase> result = new ArrayList<>();
        // The window is the pattern setting, read on every run, as for the repeated words action.
        result.addAll(PhraseFinder.findRepeatedWords(text, SettingKey.PATTERN_MAXIMUM_WORDS.getInt()));
        result.addAll(PhraseFinder.findPadding(text));
        // Phrases of two to four words, the same lengths as the three phrase items of the menu.
        for (int length = 2; length <= 4; length++) {
            result.addAll(PhraseFinder.findRepeatedPhrases(text, length));
        }
        // Each finder returns its own results in order, so the merged list is sorted again;
        // results at the same offset keep the order they were added in, as List.sort is stable.
        PhraseFinder.sortByLocation(result);
        return result;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Fails before any dialog is built when no element has been set.
        checkElementSet();
        // The dialog runs findMatches while it is built, so the count is known before it is shown.
        PhraseDialog dialog = new PhraseDialog(this);
        // With nothing found a message is shown instead of an empty dialog.
        if (dialog.getMatchCount() > 0) {
            dialog.setVisible(true);
        } else {
            Messages.showInformation("No " + (critiqueName == null ? "problems" : critiqueName.toLowerCase())
                    + " found in '" + getElementTitle() + "'");
        }
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof ElementEvent) {
            Element newElement = ((ElementEvent) event).getElement();
            // An event with no element keeps the last element, so the action always has one to
            // critique once any was set.
            if (newElement != null) {
                setElement(newElement);
            }
        }
    }
}
