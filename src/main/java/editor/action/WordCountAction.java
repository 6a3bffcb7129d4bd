package editor.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextPane;

import org.w3c.dom.Element;

import app.characters.ItemNode;
import app.events3.ElementEvent;
import app.stats.ElementDialog;
import app.stats.ElementEditorDialog;
import app.stats.StoryDialog;
import utils.StoryXml;

/**
 * Shows the word count statistics of the element being edited; the text pane lets the dialog add
 * a count of the selected text. With no element edited yet the whole project's count is shown.
 */
public class WordCountAction extends AbstractAction {

    private final JTextPane textPane;
    private final ItemNode projectData;

    /**
     * Either argument may be null; only projectData is checked before it is used.
     */
    public WordCountAction(JTextPane textPane, ItemNode projectData) {
        super("word-count");
        this.textPane = textPane;
        this.projectData = projectData;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The element last announced on the event bus is the one shown in the editor.
        Element element = ElementEvent.getCurrentElement();
        // Chapters and scenes get the chapter/scene statistics; any other element the counts of its text.
        if (element != null && (StoryXml.isChapter(element) || StoryXml.isScene(element))) {
            new ElementDialog(element, textPane).setVisible(true);
        } else if (element != null) {
            // Any other element gets the editor statistics; note that the arguments come in the
            // reverse order from ElementDialog.
            new ElementEditorDialog(textPane, element).setVisible(true);
        } else if (projectData != null) {
            // With no element yet and no project data, the action does nothing.
            new StoryDialog(projectData.getStory()).setVisible(true);
        }
    }
}
