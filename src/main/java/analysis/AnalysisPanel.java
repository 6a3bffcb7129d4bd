/*
 * Shows four word lists for a story: all words, words A-Z, adjectives and adverbs, each built from
 * the word frequencies of the story text. The constructor creates and fills the lists before
 * laying them out. A checkbox bound to a setting switches removal of common words, and each click
 * refills every list. Filling classifies each frequency entry with a word type lookup, then sorts
 * the surviving entries in place for the A-Z list.
 */
package analysis;

import app.main.MainWindow;

import app.characters.ItemNode;

import file.FileUtils;

import frequency.WordFrequency;
import frequency.WordFrequencyHandler;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;

import language.Utils;
import controls.OptionCheckBox;
import app.export.fonts.ComponentFactory;
import app.settings3.SettingKey;

public class AnalysisPanel extends JPanel {

    private final ItemNode storyData;
    private JList frequencyList;
    private JList alphabeticalList;
    private JList adjectiveList;
    private JList adverbList;
    private OptionCheckBox commonWordsBox;
    private WordFrequencyHandler frequencyHandler;
    /**
     * Story text, read on the first refresh and reused afterwards, so toggling the checkbox
     * recounts the same text rather than rereading the story.
     */
    private String text = null;

    public AnalysisPanel(ItemNode storyData) {
        this.storyData = storyData;
        createLists();
        layoutPanel();
    }

    private void createLists() {
        frequencyList = ComponentFactory.createPlainList();
        alphabeticalList = ComponentFactory.createPlainList();
        adjectiveList = ComponentFactory.createPlainList();
        adverbList = ComponentFactory.createPlainList();
        commonWordsBox = ComponentFactory.createCheckBox(Utils.translate("FILTER OUT THE MOST COMMON ENGLISH WORDS"));
        commonWordsBox.initialise();
        commonWordsBox.bindSetting(SettingKey.IGNORE_COMMON_WORDS);

        frequencyHandler = new WordFrequencyHandler();
        commonWordsBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Stores the new checkbox state in its setting, then rebuilds all four lists using
                // that state.
                commonWordsBox.saveSetting();
                refreshLists();
            }
        });
        // Initial fill runs before layoutPanel, so each list already has a model when it is added.
        refreshLists();
    }

    private void layoutPanel() {
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill][grow,fill]", "[][grow,fill][][grow,fill][][]"));
        add(ComponentFactory.createLabel(Utils.translate("ADJECTIVES ORDERED BY FREQUENCY")));
        add(ComponentFactory.createLabel(Utils.translate("ADVERBS ORDERED BY FREQUENCY")), "wrap");

        add(ComponentFactory.createScrollPaneForList(adjectiveList));
        add(ComponentFactory.createScrollPaneForList(adverbList), "wrap");

        add(ComponentFactory.createLabel(Utils.translate("WORDS ORDERED BY FREQUENCY")));
        add(ComponentFactory.createLabel(Utils.translate("WORDS ORDERED A-Z")), "wrap");
        add(ComponentFactory.createScrollPaneForList(frequencyList));
        add(ComponentFactory.createScrollPaneForList(alphabeticalList), "wrap");
        add(commonWordsBox, "span 2,wrap");
        add(ComponentFactory.createEmptyLabel(), "wrap");
    }

    private void refreshLists() {
        // Both the main frame and this panel show a wait cursor while counting; their previous
        // cursors are restored at the end.
        Cursor mainCursor = MainWindow.getMainFrame().getCursor();
        MainWindow.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        Cursor cursor = getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (text == null) {
            text = storyData.getText();
        }
        List<WordFrequency> list = frequencyHandler.getFrequencies(text);
        DefaultListModel modelFrequency = new DefaultListModel();
        DefaultListModel modelAdjectives = new DefaultListModel();
        DefaultListModel modelAdverbs = new DefaultListModel();
        WordTypeHandler typeHandler = new WordTypeHandler("thesaurus" + FileUtils.getFileSeparator());
        // Walks from the last entry to the first, so removing the current entry shifts only
        // entries already visited. Inserting at index 0 keeps each model in the handler's order:
        // for entries [a, b, c] the visits are c, b, a and the model ends up [a, b, c].
        for (int i = list.size(); i > 0; i--) {
            WordFrequency wf = list.get(i - 1);
            // Entries with null or empty text, or whose text does not start with a letter, are
            // dropped from the list and appear in no model.
            if (wf.getText() != null && wf.getText().length() > 0 && Character.isLetter(wf.getText().charAt(0))) {
                String lcText = wf.getText().toLowerCase();
                // Common words are dropped only while the box is ticked; otherwise they stay in
                // every list they qualify for.
                if (typeHandler.isCommon(lcText) && commonWordsBox.isSelected()) {
                    list.remove(wf);
                } else {
                    modelFrequency.add(0, wf);
                    // A word can land in both the adjective and adverb models, since the two
                    // checks are independent.
                    if (typeHandler.isAdjective(lcText)) {
                        modelAdjectives.add(0, wf);
                    }
                    if (typeHandler.isAdverb(lcText)) {
                        modelAdverbs.add(0, wf);
                    }
                }
            } else {
                list.remove(wf);
            }
        }
        frequencyList.setModel(modelFrequency);

        // subList over the whole range is a view, so sorting it reorders the handler's list
        // itself. This happens after the frequency model is built, so that model keeps the earlier
        // order.
        List<WordFrequency> listAZ = list.subList(0, list.size());
        Collections.sort(listAZ, new Comparator() {
            public int compareText(WordFrequency o1, WordFrequency o2) {
                // Case-insensitive A-Z order; getText is not null here because entries with null
                // text were removed above.
                return o1.getText().toLowerCase().compareTo(o2.getText().toLowerCase());
            }

            @Override
            public int compare(Object o, Object o1) {
                return compareText((WordFrequency) o, (WordFrequency) o1);
            }
        });

        DefaultListModel modelAZ = new DefaultListModel();
        for (WordFrequency wf : listAZ) {
            modelAZ.addElement(wf);
        }
        alphabeticalList.setModel(modelAZ);

        adjectiveList.setModel(modelAdjectives);
        adverbList.setModel(modelAdverbs);
        MainWindow.getMainFrame().setCursor(mainCursor);
        setCursor(cursor);
    }
}
