/*
 * Action that merges outline text into the story's Overview description. setFromDetails joins the
 * detail lines; when the action fires, AddToOverviewDialog asks how to merge, and the chosen mode
 * replaces, prepends or appends the text. Events are then published so that views showing the
 * overview reload it.
 */
package app.outline;

import app.characters.BookInfo;
import app.events3.ElementChangedEvent;
import app.events3.ElementSelectedEvent;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import utils.StoryXml;

/**
 * Action that opens an AddToOverviewDialog, then inserts text to the Overview
 * section of a Story.
 */
@SuppressWarnings("serial")
public class OverviewInsertAction extends AbstractAction {
    private String text;

    public OverviewInsertAction() {
    }

    public void setFromDetails(List<String> details) {
        // The lines are joined with no separator, so any breaks come only from text already inside
        // them.
        StringBuffer sb = new StringBuffer("");
        for (String line: details) {
            sb.append(line);
        }
        this.text = sb.toString();
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        InsertMode choice = askInsertMode();
        // A cancelled dialog or the "do nothing" choice returns before any change is made or any
        // event is published.
        if (choice.equals(InsertMode.DO_NOTHING)) {
            // No change chosen.
            return;
        }
        // Change overview section.
        Element element = StoryXml.getOverview(StoryXml.getRootElement());
        BookInfo overview = new BookInfo(element);
        switch (choice) {
        case ADD_AT_END:
            // No separator is added: "Old" plus "a<br />b" becomes "Olda\nb".
            overview.setDescription(overview.getDescription() + replaceBreaks(text));
            break;
        case ADD_AT_START:
            overview.setDescription(replaceBreaks(text) + overview.getDescription());
            break;
        case REPLACE:
            overview.setDescription(replaceBreaks(text));
            break;
        default:
            break;
        }
        // Inform everything we've changed an element.
        EventBus.publish(new ElementChangedEvent(element));
        // Selecting the root and then the overview leaves the overview as the last selection sent
        // to subscribers.
        EventBus.publish(new ElementSelectedEvent(StoryXml.getRootElement()));
        EventBus.publish(new ElementSelectedEvent(element));
    }
    
    private String replaceBreaks(String text) {
        // Only the exact "<br />" form, lowercase with a space and a slash, is turned into "\n".
        return text.replace("<br />", "\n");
    }

    private InsertMode askInsertMode() {
        AddToOverviewDialog dialog = new AddToOverviewDialog();
        dialog.setVisible(true);
        // Stays as "do nothing" unless OK was pressed.
        InsertMode choice = InsertMode.DO_NOTHING;
        // The dialog's mode is read only when isOkPressed is true; otherwise DO_NOTHING is
        // returned.
        if (dialog.isOkPressed()) {
            choice = dialog.getUpdateMode();
        }
        return choice;
    }
}
