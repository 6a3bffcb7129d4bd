/*
 * Lets the user type a query, runs it through SearchIndex and lists the matching HelpItems.
 * Selecting one adds its path to an MruList, then either publishes a HelpFileEvent or asks
 * HelpManager to show it, and hides the parent dialog. The last query that found matches is saved
 * in a setting and put back into the field when the panel is built. The parent is expected to be a
 * HelpDialog, which sets publishMode through setPublishMode.
 */
package help2;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.help.HelpManager;
import app.settings3.SettingKey;
import app.ui.ImageUtils;
import listeners.AncestorListenerAdapter;
import app.recent.MruList;
import app.export.fonts.ComponentFactory;
import message.Messages;

import org.bushe.swing.event.EventBus;

/**
 * Panel for searching the help files and listing the matches.
 */
@SuppressWarnings("serial")
public class SearchPanel extends JPanel {

    private JTextField searchField;					//	search criteria
    private JList resultList;						//	list of files
    private JButton searchButton;
    private SearchIndex searchIndex;
    /**
     * When true, chosen pages go out as HelpFileEvents on the EventBus instead of opening through
     * HelpManager.
     */
    private boolean publishMode;

    public SearchPanel() {
        initComponents();
        layoutComponents();
    }

    private void initComponents() {
        searchField = ComponentFactory.createTextFieldWithTip("", "Enter search here. E.g. 'Story Board'");

        searchButton = ComponentFactory.createIconButtonWithTip(ImageUtils.getIcon("Search"), "Search", "Click to find help");

        searchButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                performSearch();
            }
        });

        resultList = ComponentFactory.createTitledList("Help Files [click to view]");
        resultList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                // Acts only once the selection settles, so one click opens one page rather than
                // one per intermediate change.
                if (!evt.getValueIsAdjusting()) {
                    onResultSelected();
                }
            }
        });

        searchIndex = new SearchIndex();

        addAncestorListener(new AncestorListenerAdapter() {
            @Override
            public void ancestorAdded(AncestorEvent event) {
                // Gives the search field focus whenever the panel gains an ancestor, so typing can
                // start at once.
                searchField.requestFocus(true);
            }
        });

        searchField.setText(SettingKey.CURRENT_HELP_TARGET.getString() );
    }

    private void onResultSelected() {
        int index = resultList.getSelectedIndex();
        // The index is -1 when nothing is selected, for example after showResults installs a new
        // model and the selection is cleared.
        if (index >= 0) {
            HelpItem item = (HelpItem) resultList.getModel().getElementAt(index);
            openHelpItem(item);
        }
    }

    private void openHelpItem(HelpItem item) {
        assert (item != null);

        // An MruList on the help-history key receives this page's path and is written back to
        // storage before the page is shown.
        MruList history = new MruList(SettingKey.HELP_HISTORY_LOCATION.getRegistryKey(), 10);
        history.addEntry(item.getHelpPath());
        history.putIntoStorage();

        if (publishMode) {
            EventBus.publish(new HelpFileEvent(item.getHelpPath()));
        } else {
            HelpManager.getInstance().showHelp(item.getHelpPath());
        }

        getParent().setVisible(false);  // Hide the dialog
    }

    private void performSearch() {
        String searchPattern = searchField.getText();

        // Blank or whitespace-only text never reaches the index. The query is saved as the current
        // help target only when it yields at least one match, so the field reopens with the last
        // query that found something.
        if (searchPattern.trim().length() > 0) {
            try {
                List<HelpItem> matches = searchIndex.search(searchPattern, 50);
                if (matches.isEmpty()) {
                    showSearchError("Cannot find help for '" + searchPattern + "'");
                } else {
                    SettingKey.CURRENT_HELP_TARGET.setString(searchPattern);
                    showResults(matches);
                }
            } catch (IOException ex) {
                showSearchError("Cannot search for '" + searchPattern + "'\n" + ex);
            }
        } else {
            showSearchError("Please enter valid search text");
        }
    }

    private void showSearchError(String text) {
        // The parent is cast to HelpDialog, so this panel must sit directly inside one for errors
        // to be shown.
        HelpDialog helpDialog = (HelpDialog) getParent();
        Messages.showError((Frame) helpDialog.getHost().getOwner(), text);
    }

    private void layoutComponents() {
        //	Layout using mig layout
        setLayout(ComponentFactory.createMigLayout("", "[][grow,fill][]", "[][grow,fill]"));

        add(ComponentFactory.createRightLabel("Search For:"));
        add(searchField);
        add(searchButton, "wrap");

        JScrollPane scroll = ComponentFactory.createScrollPaneForList(resultList);

        // The scroll pane spans the remaining columns and rows, so the list fills the growing
        // second row below the search controls.
        add(scroll, "w 200:3500:,spanx, spany, wrap");
    }

    private void showResults(List<HelpItem> matches) {
        DefaultListModel model = (DefaultListModel) ComponentFactory.createListModel();

        for (HelpItem item : matches) {
            model.addElement(item);
        }

        resultList.setModel(model);
    }

    JButton getSearchButton() {
        return searchButton;
    }

    void setPublishMode(boolean b) {
        publishMode = b;
    }

}
