/*
 * Adds one menu item to an event's options menu; choosing it copies the event's title in bold, its
 * date sentence when there is one, and its description into the overview through
 * OverviewInsertAction. The class is both the menu builder and the item's action: buildOptions
 * stores the event element, and actionPerformed later reads that stored element, so the action
 * does nothing until an event has been set.
 */
package app.editor4;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

import app.characters.Event;
import app.document.element.SectionType;
import app.outline.OverviewInsertAction;
import app.panel.options.OptionsMenuBuilder;
import app.ui.ImageUtils;
import utils.StoryXml;

/**
 * Options menu of an event, and its one action: copy the event's title, dates and description
 * into the overview, at the start or end of the overview text or in its place.
 */
public class CopyToOverviewAction extends AbstractAction implements OptionsMenuBuilder {

    /**
     * Shared state between buildOptions and actionPerformed; null until an event element is given.
     */
    private Element element;

    public CopyToOverviewAction() {
        super("Copy to Overview");
    }

    @Override
    public void setElement(Element element) {
        if (!StoryXml.isEvent(element)) {
            throw new IllegalArgumentException("Element should be 'event' but is '" + element.getNodeName() + "'");
        }
        this.element = element;
    }

    @Override
    public JPopupMenu createOptionsMenu() {
        return new JPopupMenu();
    }

    @Override
    public void buildOptions(JComponent menu, Element element) {
        // A null or non-event element is skipped and the earlier element is kept, so setElement's
        // exception cannot arise from here.
        if (element != null && StoryXml.isEvent(element)) {
            setElement(element);
        }
        // The item wraps this action, so choosing it runs actionPerformed.
        JMenuItem item = new JMenuItem(this);
        item.setText("Copy " + SectionType.event.getSentenceCaseName() + " to Overview");
        item.setToolTipText("Add the title, dates and text of this "
                + SectionType.event.getLowerCaseName() + " to the overview");
        item.setIcon(ImageUtils.loadIcon("Overview24"));
        menu.add(item);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (element == null) {
            return;
        }
        Event event = new Event(element);
        List<String> details = new ArrayList<>();
        details.add("<b>" + event.getTitle() + "</b>\n");
        String dates = event.getDateSentence();
        // An event without dates yields two detail entries, title and description, instead of
        // three.
        if (!dates.isEmpty()) {
            details.add(dates + "\n");
        }
        details.add(event.getDescription() + "\n");
        // The insert action receives the same ActionEvent this action received.
        OverviewInsertAction insertAction = new OverviewInsertAction();
        insertAction.setFromDetails(details);
        insertAction.actionPerformed(e);
    }
}
