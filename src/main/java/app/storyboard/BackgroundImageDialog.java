/*
 * Shows a single-selection list of the .jpg and .png file names in the background folder, followed
 * by a translated no-background entry. Picking an entry stores its text in the storyboard
 * background setting and publishes a refresh event. The constructor builds the list before it
 * places the scroll pane in a MiG layout, so attachToHost relies on initLayout having already
 * created scrollPane.
 */
package app.storyboard;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import language.Utils;

import org.bushe.swing.event.EventBus;

import app.export.fonts.ComponentFactory;
import app.recent.FileListing;
import app.recent.ProjectFileSaver;
import app.settings3.SettingKey;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

/**
 * Lets the user select the storyboard background image.
 */
public class BackgroundImageDialog extends DialogPanel {

    // list of image names
    private JList imageList = null;


    // resizing scroll pane
    private JScrollPane scrollPane = null;

    
    /**
     * Initializes dialog.
     */
    public BackgroundImageDialog() {
        // hideCancelButton runs before initLayout, so at that point the list and scroll pane are still
        // null.
        super("Select a Background Image",
                DialogScreen.StoryBoardBackgroundDialog);
        hideCancelButton();
        initLayout();
        attachToHost();
    }


    private void initLayout() {
        imageList = ComponentFactory.createPlainList();
        imageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scrollPane = ComponentFactory.createScrollPane();
        scrollPane.setViewportView(imageList);
        addSelectionListener();
        List<String> list = loadImageNames();
        populateList(imageList, list);
    }


    private void attachToHost() {
        setLayout(
                ComponentFactory.createMigLayout("", "[grow,fill]",
                        "[grow,fill][]"));
        // The scroll pane takes the first, growing row from the row constraints, and wrap ends
        // that row, leaving the second row empty.
        add(scrollPane, "wrap");
    }


    private void addSelectionListener() {
        imageList.addListSelectionListener(evt -> {
            // Only the final event of a selection change is acted on, so a drag across several
            // entries stores one value rather than each one it passes.
            if (!evt.getValueIsAdjusting()) {
                JList list = (JList) evt.getSource();
                selectBackground((String) list.getSelectedValue()); 
            }
        });
    }


    private void populateList(final JList jList, final List<String> matches) {
        DefaultListModel model = new DefaultListModel<String>();
            for (String match : matches) {
                model.addElement(match);
            }

        jList.setModel(model);
    }


    @SuppressWarnings("boxing")
    private List<String> loadImageNames() throws SecurityException {
        List<String> result = new ArrayList<>();
        
        FileListing handler = new ProjectFileSaver();
        // The path is relative to the working directory. All .jpg names are listed before all .png
        // names.
        handler.setDirectory(".//background");
        
        result.addAll(handler.listFiles(".jpg"));
        result.addAll(handler.listFiles(".png"));
        // This entry is always appended last, so the list is never empty, even with no images.
        // Selecting it stores the translated text itself as the setting value.
        result.add(Utils.translate("NO BACKGROUND IMAGE"));

        return result;
    }


    public void selectBackground(String selected) {
        SettingKey.STORY_BOARD_BACKGROUND_IMAGE_FILE.setString(selected);
        // Publishes RefreshBackgroundEvent so the board redraws with the new image.
        EventBus.publish(new RefreshBackgroundEvent());
    }
    
}
