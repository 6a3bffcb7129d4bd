/*
 * Builds a panel for typing a search and a replacement, choosing match-case and whole-word
 * options, and replacing every match across the project's story. The combo boxes, check boxes and
 * button all feed one StoryReplacer: the history listeners push the chosen texts into it, and
 * option clicks call syncOptions. Confirming Replace All offers a save, runs the replacer over the
 * story, refreshes the project when anything changed and reports the count to observers. The find
 * and replace histories are static, so every panel shares them.
 */
package app.search;

import app.characters.ItemNode;
import app.characters.StoryBase;

import app.events.TreeRefreshEvent;
import app.observer.Observer;
import app.observer.ObserverList;
import controls.OptionCheckBox;
import app.export.fonts.ComponentFactory;
import miletec.ProjectSaveGuard;

import dialogs.Dialogs;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import language.Utils;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;

/**
 * Story-wide find and replace.
 */
public class FindReplacePanel extends javax.swing.JPanel {

    public static final int MAX_HISTORY_WIDTH = 30;
    private final ItemNode projectData;
    /**
     * Created in initLogic; setTarget, setReplacementText and syncOptions all write into it, so it
     * must exist before they run.
     */
    private StoryReplacer replacer = null;
    private ObserverList observerHandler = null;
    private String target = null;
    private String replacement = null;
    /**
     * Static and shared by all panels; both are created together the first time a panel is built.
     */
    private static SearchHistory findHistory = null;
    private static SearchHistory replaceHistory = null;
    // Components
    private JButton replaceAllButton;
    private JComboBox findBox;
    private JComboBox replaceBox;
    private OptionCheckBox matchCaseCheck;
    private OptionCheckBox wholeWordsCheck;

    /**
     * Creates the panel for the given project.
     */
    public FindReplacePanel(ItemNode pd) {
        projectData = pd;
        // Order matters: layout and logic read the components created here, and initLogic needs
        // them to build the replacer.
        initComponents();
        layoutComponents();
        initLogic();
    }

    private void initComponents() {

        findBox = ComponentFactory.createComboBoxInstance();
        matchCaseCheck = ComponentFactory.createCheckBox(Utils.translate("MATCH CASE"));
        wholeWordsCheck = ComponentFactory.createCheckBox(Utils.translate("WHOLE WORDS"));
        replaceBox = ComponentFactory.createComboBoxInstance();
        replaceAllButton = ComponentFactory.createTextButton(Utils.translate("REPLACE ALL"));

        findBox.setEditable(true);
        // Starts empty; populateHistory swaps in a model filled from the history.
        findBox.setModel(new DefaultComboBoxModel<>(new String[]{}));
        matchCaseCheck.addActionListener(evt -> syncOptions());
        wholeWordsCheck.setText(Utils.translate("MATCH WHOLE WORDS"));
        wholeWordsCheck.addActionListener(evt -> {
            syncOptions();
        });
        replaceBox.setEditable(true);
        replaceBox.setModel(new DefaultComboBoxModel<>(new String[]{}));
        // The StoryBase event is published after the dialog closes, whether or not the user
        // confirmed.
        replaceAllButton.addActionListener(evt -> {
            confirmAndReplaceAll();
            EventBus.publish(new StoryBase());
        });
    }

    private void layoutComponents() {

        // Four columns: labels, two growing columns at least 60 wide shared by the combo boxes,
        // and a fill column holding the button; three rows.
        setLayout(new MigLayout("", "[][:60:,grow,fill][:60:,grow,fill][:60:,fill]", "[][][]"));

        add(ComponentFactory.createLabel(Utils.translate("FIND")), "align right");
        add(findBox, "span 2, wrap");
        add(matchCaseCheck, "skip 1");
        add(wholeWordsCheck, "wrap");
        add(ComponentFactory.createLabel(Utils.translate("REPLACE")), "align right");
        add(replaceBox, "span 2");
        add(replaceAllButton, "wrap");
    }

    private void initLogic() {
        // The observer list is set first because setTarget below notifies it.
        setObserverHandler(new ObserverList());

        if (findHistory == null) {
            findHistory = new SearchHistory();
            replaceHistory = new SearchHistory();
        }

        populateHistory();

        // An empty history leaves no selection, giving an empty target and replacement.
        target = findBox.getSelectedItem() == null ? "" : (String) findBox.getSelectedItem();
        replacement = replaceBox.getSelectedItem() == null ? "" : (String) replaceBox.getSelectedItem();
        replacer = new StoryReplacer(target,
                replacement,
                matchCaseCheck.isSelected(),
                wholeWordsCheck.isSelected());

        
        // force targets to default
        setTarget(target);
        setReplacementText(replacement);

        // Listeners are added only after the models are filled and the initial texts are set, so
        // setup records no history entries and does not re-enter setTarget.
        addHistoryListeners();
        registerOptions();
        // Copies the check boxes' state into the replacer after registerOptions has configured
        // them.
        syncOptions();
    }

    private void registerOptions() {
        matchCaseCheck.setup("SEARCH_CASE_SENSITIVE", Utils.translate("CASE SENSITIVE"), false);
        wholeWordsCheck.setup("SEARCH_MATCH_WHOLE_WORDS", Utils.translate("WHOLE WORDS"), false);
    }

    protected void refreshOptions() {
        matchCaseCheck.refresh();
        wholeWordsCheck.refresh();
    }

    /**
     * Rebuilds both combo models from the shared histories, newest entry first, so a panel also
     * shows entries added through other panels.
     */
    private void populateHistory() {
        DefaultComboBoxModel model = new DefaultComboBoxModel<>();
        List<String> entries = findHistory.getEntries();
        for (String entry : entries) {
            // History entries are kept whole, so picking one searches for the full text.
            model.addElement(entry);
        }
        findBox.removeAllItems();
        findBox.setModel(model);

        model = new DefaultComboBoxModel<>();
        entries = replaceHistory.getEntries();
        for (String entry : entries) {
            model.addElement(entry);
        }
        replaceBox.removeAllItems();
        replaceBox.setModel(model);
    }

    private void addHistoryListeners() {
        findBox.addActionListener((ActionEvent e) -> {
            String text = (String) findBox.getSelectedItem();
            if (text != null && !text.isEmpty()) {
                findHistory.addEntry(text);
                setTarget(text);
            }
        });
        // Unlike the find box, an empty replacement is accepted so matches can be replaced with
        // nothing; SearchHistory itself ignores the empty entry.
        replaceBox.addActionListener((ActionEvent e) -> {
            String text = (String) replaceBox.getSelectedItem();
            if (text != null) {
                replaceHistory.addEntry(text);
                setReplacementText(text);
            }
        });
    }

    /**
     * A null target is stored as a single space in the field, while observers and the replacer
     * receive the argument unchanged.
     */
    private void setTarget(String target) {
        this.target = target == null ? " " : target;
        getObserverHandler().notifyObservers(target);
        replacer.setTargetText(target);
    }

    private void setReplacementText(String replacement) {
        // Observers get a translated message naming the current target and replacement rather than
        // the raw text.
        this.replacement = replacement == null ? "" : replacement;
        getObserverHandler().notifyObservers(describeReplacement());
        replacer.setReplacement(this.replacement);
    }

    private String describeReplacement() {
        return Utils.translate("REPLACING {0} WITH {1}", 
                target, 
                replacement);
    }

    private void syncOptions() {
        replacer.setMatchCase(matchCaseCheck.isSelected());
        replacer.setWholeWords(wholeWordsCheck.isSelected());
    }

    /**
     * Only the yes answer proceeds; the save offer comes before any change, and the wait cursor is
     * restored in finally even if replacing throws.
     */
    private void confirmAndReplaceAll() {
        int option = Dialogs.yesNoDialog(
                Utils.translate("REPLACE EVERY {0} WITH {1}", target, replacement) +
                        "\n" + Utils.translate("THIS CANNOT BE UNDONE AND MAKE TAKE A WHILE"), 
                Utils.translate("REPLACE ALL"));
        if (option == JOptionPane.YES_OPTION) {
            // offer a save
            new ProjectSaveGuard().offerSave(projectData);
            // Replace all
            requestFocus();
            Cursor oldCursor = getCursor();
            try {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                assert (replacer != null);
                performReplaceAll();
            } finally {
                setCursor(oldCursor);
            }
        }
    }

    private void performReplaceAll() {
        int count = replacer.replaceInStory(projectData.getStory());
        // The project is reset from the root and the tree refreshed only when at least one match
        // was replaced.
        if (count > 0) {
            // Only runs when something changed; the project is reset from projectData's root.
            app.project.store.ProjectHolder.setProject(projectData.getRootElement());
            EventBus.publish(new TreeRefreshEvent());
        }
        // Observers get a summary even for zero matches; a count of 1 picks the singular word,
        // while 0 or 3 pick the plural.
        getObserverHandler().notifyObservers(
                Utils.translate("REPLACED {0} WITH {1} {2}{3}", 
                        target,
                        replacement,
                        count, 
                        count == 1 ? " " + Utils.translate("TIME") +"." : " " + Utils.translate("TIMES") + "."));
    }

    /**
     * Re-sending the selected find text lets the new observer and the existing ones see the
     * current target at once.
     */
    public void observeChanges(Observer boi) {
        getObserverHandler().addObserver(boi);
        setTarget((String) findBox.getSelectedItem());
    }

    JButton getReplaceAllButton() {
        return replaceAllButton;
    }

    public ObserverList getObserverHandler() {
        return observerHandler;
    }

    public void setObserverHandler(ObserverList observerHandler) {
        this.observerHandler = observerHandler;
    }
}
