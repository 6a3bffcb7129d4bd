package editor.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import app.editor2.FullScreenEditorDialog;
import app.events3.ElementChangedEvent;
import app.events3.ElementEvent;
import app.main.MainWindow;
import app.settings3.SettingKey;
import utils.StoryXml;

/**
 * Opens the element being edited in the full screen editor. The main window is hidden while the
 * dialog is open; the dialog writes its text back into the element when it closes.
 */
public class FullScreenEditorAction extends AbstractAction {

    public FullScreenEditorAction() {
        super("full-screen-editor");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The element last announced on the event bus is the one shown in the editor.
        Element element = ElementEvent.getCurrentElement();
        // With no element in the editor, nothing opens and the main window stays shown.
        if (element != null) {
            JFrame frame = MainWindow.getMainFrame();
            FullScreenEditorDialog editor = new FullScreenEditorDialog(StoryXml.getTitle(element),
                    SettingKey.FULL_SCREEN_EDITOR.getRegistryKey(), frame);
            editor.loadElement(element);
            // The main window is hidden before the modal dialog shows, and shown again only after
            // the dialog returns.
            frame.setVisible(false);
            // Modal, so this returns once the dialog has closed and saved its fields.
            editor.setVisible(true);
            frame.setVisible(true);
            // Published after the main window is back, so listeners reload the text the dialog
            // wrote into the element.
            EventBus.publish(new ElementChangedEvent(element));
        }
    }
}
