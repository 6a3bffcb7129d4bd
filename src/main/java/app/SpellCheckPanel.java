/*
 * Steps through the text of a component, or only its selection, and reports each word the engine
 * marks as misspelled together with its context and suggestions. Every button action ends with the
 * same sequence, findNextError, updateWordDisplay and finishIfNoErrors, which read and write the
 * shared fields wordPosition, wordEnd, selectionEnd and currentWord. Offsets refer to the
 * normalized copy held in text; change actions edit the component's Document, re-read text and
 * shift the positions by the length difference. When no checkable error remains, the panel
 * publishes a SpellCheckFinishedEvent, and the first search already runs in the constructor.
 */
package app;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

import language.Utils;

import message.Messages;

import org.bushe.swing.event.EventBus;

import text.TextUtils;

import app.export.fonts.ComponentFactory;
import app.settings3.SettingKey;
import app.spellcheck.SpellSettingsAction;

/**
 * Listens to its own suggestion list, so a picked suggestion fills the replacement field.
 */
public class SpellCheckPanel extends JPanel implements ListSelectionListener {

    private JEditorPane contextPane;
    private JButton ignoreButton;
    private JButton addWordButton;
    private JButton changeButton;
    private JPanel buttonPanel;
    private JPanel centerPanel;
    private JButton ignoreAllButton;
    private JButton changeAllButton;
    private JEditorPane notInDictionaryPane;
    private JTextField replacementField;
    private JList suggestionList;
    private JScrollPane contextScroll;
    private JScrollPane suggestionsScroll;
    private JScrollPane notInDictionaryScroll;
    private JButton settingsButton;
    private SpellEngine engine;
    private JTextComponent textComponent;
    /**
     * The reported misspelling, or empty when none is left; it is set through setCurrentWord,
     * which also trims quotes and moves the positions.
     */
    private String currentWord = "";
    /**
     * Copy of the component text with carriage returns removed and curly quotes straightened;
     * refreshed after each document change.
     */
    private String text;
    /**
     * Exclusive end of the range being checked; each replacement shifts it by the new length minus
     * the old.
     */
    private int selectionEnd;
    /**
     * Becomes true on the first misspelling found and stays true; it decides whether the
     * completion message appears.
     */
    private boolean errorFound;

    private int wordPosition; // used to reconstruct position in textComponent after updating text
    /**
     * Offset where the next search resumes once the current word is done.
     */
    private int wordEnd = 0; // for using with word position
    private List<String> ignoredWords;

    /*
	 * Check spelling only in selected text or whole text if nothing is selected.
     */
    public SpellCheckPanel(SpellEngine engine, JTextComponent component) {
        if (engine == null) {
            throw new IllegalArgumentException("Spell Check Engine is null");
        }
        this.engine = engine;
        if (component == null) {
            throw new IllegalArgumentException("Spell Check Text Component is null");
        }
        setErrorFound(false);
        ignoredWords = new ArrayList<String>(); // ignored specifically for this panel
        this.textComponent = component;
        this.text = getTextContent();
        // The range comes from the selection; a bare caret gives equal ends, so the whole text is
        // checked instead: a caret at 12 gives the range 0 to the text length.
        wordPosition = getSelectionStart(textComponent);
        selectionEnd = getSelectionEnd(component);
        if (selectionEnd == wordPosition) {
            wordPosition = 0;
            selectionEnd = textComponent.getText().length();
        }
        // Components must exist before addListeners, because it runs the first search and fills
        // them.
        initLayout();
        layoutComponents();
        addListeners();
    }

    /*
	 * Start the checking
     */
    private void addListeners() {
        // The search runs here, so if nothing is misspelled the panel finishes and publishes at
        // once, without a message.
        suggestionList.addListSelectionListener(this);
        findNextError();
        updateWordDisplay(getCurrentWord());
        finishIfNoErrors(getCurrentWord());
    }

    private void initLayout() {
        buttonPanel = ComponentFactory.createTooltipPanel();
        ignoreButton = ComponentFactory.createButtonWithTooltip(Utils.translate("IGNORE"), Utils.translate("IGNORE THIS WORD"));
        ignoreAllButton = ComponentFactory.createButtonWithTooltip(
                Utils.translate("IGNORE ALL"), Utils.translate("IGNORE ALL INSTANCES OF THIS WORD"));
        addWordButton = ComponentFactory.createButtonWithTooltip(
                Utils.translate("ADD TO DICTIONARY"), Utils.translate("ADD THIS WORD TO USER DICTIONARY"));
        changeButton = ComponentFactory.createButtonWithTooltip(
                Utils.translate("CHANGE"), Utils.translate("CHANGE WORD"));
        changeAllButton = ComponentFactory.createButtonWithTooltip(
                Utils.translate("CHANGE ALL"), Utils.translate("CHANGE INSTANCES OF THIS WORD"));
        settingsButton = ComponentFactory.createButton(Utils.translate("SETTINGS"), Utils.translate("ADJUST SPELL CHECKER SETTINGS"),
                new SpellSettingsAction());
        centerPanel = ComponentFactory.createTooltipPanel();
        suggestionsScroll = ComponentFactory.createScrollPane();
        suggestionList = ComponentFactory.createTitledList(Utils.translate("SUGGESTED REPLACEMENTS"));
        suggestionList.setModel(ComponentFactory.createListModel()); // initialize model
        suggestionsScroll.setViewportView(suggestionList);
        suggestionsScroll.setPreferredSize(new Dimension(100, 200));
        replacementField = ComponentFactory.createTextFieldWithText(" ");
        contextScroll = ComponentFactory.createTitledScrollPane(Utils.translate("WORD IN CONTEXT"));
        contextPane = ComponentFactory.createEditorPane();
        contextPane.setContentType("text/html");
        contextPane.setEditable(false);
        contextScroll.setPreferredSize(new Dimension(100, 200));
        contextScroll.setViewportView(contextPane);
        notInDictionaryScroll = ComponentFactory.createTitledScrollPane(Utils.translate("NOT IN DICTIONARY"));
        notInDictionaryScroll.setPreferredSize(new Dimension(100, 100));
        notInDictionaryPane = ComponentFactory.createEditorPane();
        notInDictionaryPane.setContentType("text/html");
        notInDictionaryPane.setEditable(false);
        notInDictionaryScroll.setViewportView(notInDictionaryPane);
        ButtonListener formListener = new ButtonListener();
        ignoreButton.addActionListener(formListener);
        ignoreAllButton.addActionListener(formListener);
        addWordButton.addActionListener(formListener);
        changeButton.addActionListener(formListener);
        changeAllButton.addActionListener(formListener);
    }

    private void layoutComponents() {
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill][]", /* column constraints */ "[grow,fill]" /* row constraints */));
        add(centerPanel, "grow 100");

		// center panel
        // set up column and row constraints
        centerPanel.setLayout(ComponentFactory.createMigLayout(
                /* layout constraints */
                ComponentFactory.getZeroInsetsConstraint(),
                /* column constraints */
                "[grow,fill]",
                /* row constraints */
                "[][grow,fill][][grow,fill]"));
        centerPanel.add(notInDictionaryScroll, "wrap");
        centerPanel.add(contextScroll, "h 150,wrap");
        centerPanel.add(ComponentFactory.createLabel(Utils.translate("REPLACEMENT")), "growx 30, split 2, align right");
        centerPanel.add(replacementField, "growx 100, wrap");
        centerPanel.add(suggestionsScroll, "growy 100,wrap");

		// button panel
        buttonPanel.setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[][][][][]"));
        buttonPanel.add(addWordButton, "wrap");
        buttonPanel.add(ignoreButton, "wrap");
        buttonPanel.add(ignoreAllButton, "wrap");
        buttonPanel.add(changeButton, "wrap");
        buttonPanel.add(changeAllButton, "wrap");
        buttonPanel.add(settingsButton, "wrap");
        add(buttonPanel, "growx 50,wrap");
    }

    /*
	 * Starting position or zero if not known.
     */
    private int getSelectionStart(JTextComponent component) {
        // A negative start is treated as 0.
        return (component.getSelectionStart()) >= 0 ? component.getSelectionStart() : 0;
    }

    /*
	 * Ending position or text length if not known.
     */
    private int getSelectionEnd(JTextComponent component) {
        // A negative end falls back to the full text length.
        return (component.getSelectionEnd()) >= 0 ? component.getSelectionEnd() : component.getText().length();
    }

    private int getEndPosition() {
        return selectionEnd;
    }

    private String getTextContent() {
        String text = textComponent.getText();
        // Removing carriage returns shortens the text, while the quote replacement keeps every
        // character in its place.
        text = text.replace("\r", "");
        text = normalizeQuotes(text);
        return text;
    }

    /*
	 * Check if further processing is needed, otherwise report completion.
     */
    private void finishIfNoErrors(String word) {
        // An empty or ignored word means no error is left: the context is cleared, the completion
        // message appears only if an error was found earlier, and the finished event is published
        // in every such case.
        if (!isCheckable(word)) {
            // nothing more to do for panel
            contextPane.setText("");
            if (errorFound) {
                // only show message if errors were found
                Messages.showInformation(Utils.translate("SPELL CHECK COMPLETE"), Utils.translate("NO MORE MISSPELLED WORDS"));
            }
            publishFinished();
        }
    }

    /*
	 * Find next misspelled word or empty string after startWordPosition
     */
    private void findNextError() {
        // A word reported in the previous step is skipped by resuming at wordEnd; with no current
        // word, the search starts at the wordPosition set by the constructor or a replacement.
        if (getCurrentWord().length() > 0) {
            resetPosition();
        }
        String word = "";
        boolean done = false;
        while (!done) {
            word = getNextWord();
            word = normalizeQuotes(word);
            wordEnd = getNextWordEnd();
            if (!word.isEmpty()) {
                // indexOf finds the word's actual offset at or after wordPosition, while wordEnd
                // was computed from the position before this step.
                wordPosition = text.indexOf(word, wordPosition);
            }
            // setCurrentWord trims apostrophes and adjusts wordPosition and wordEnd to match, so
            // this call must follow the indexOf.
            setCurrentWord(word);
            // The loop stops at a checkable word the engine calls misspelled, or when words run
            // out; any other word moves the start to wordEnd.
            if (isCheckable(getCurrentWord()) && engine.isMisspelled(getCurrentWord())) {
                setErrorFound(true);
                done = true;
            } else if (getCurrentWord().isEmpty()) {
                done = true;
            } else {
                wordPosition = wordEnd; // advance start position past current word
            }
            // Reaching the range end clears the word, so a match at or past selectionEnd is not
            // reported.
            if (wordPosition >= getEndPosition()) {
                setCurrentWord("");
                done = true;
            }
        }
    }

    private String trimQuotes(String aWord) {
        String word = aWord;
        // Leading and trailing apostrophes are stripped while at least one character remains,
        // moving the start right and the end left: "'tis'" gives "tis", with wordPosition up by 1
        // and wordEnd down by 1.
        while ((word.length() > 1) && (word.charAt(0) == '\'')) {
            word = word.substring(1);
            wordPosition++;
        }
        while ((word.length() > 1) && (word.endsWith("'"))) {
            word = word.substring(0, word.length() - 1);
            wordEnd--;
        }
        return word;
    }

    private String getNextWord() {
        String word = "";
        // Past the range end no word is read, and that empty result ends the search loops.
        if (wordPosition < getEndPosition()) {
            word = TextUtils.getNextWord(text, wordPosition);
        }
        return word;
    }

    private int getNextWordEnd() {
        int wordEnd = 0;
        if (wordPosition < getEndPosition()) {
            String word = TextUtils.getNextWord(text, wordPosition);
            // The end is the next word's start plus its length plus one: a 5-letter word starting
            // at 10 gives 16, one past the character after it. Outside the range it is 0.
            wordEnd = TextUtils.getNextWordStart(text, wordPosition) + word.length() + 1;
        }
        return wordEnd;
    }

    private void resetPosition() {
        // Used only by findNextError, to move past a word already reported.
        wordPosition = wordEnd;
    }

    /**
     * Present a word in the interface.
     *
     * @param word The word to show. If the word is empty the word buttons are disabled, otherwise they are enabled.
     */
    private void updateWordDisplay(String word) {
        // This plain text is overwritten by the red HTML that buildContextHtml writes for a
        // checkable word.
        notInDictionaryPane.setText(word);
        if (word.isEmpty()) {
            changeButton.setEnabled(false);
            changeAllButton.setEnabled(false);
        } else {
            changeButton.setEnabled(true);
            changeAllButton.setEnabled(true);
        }
        addWordButton.setEnabled(!word.isEmpty());
        ignoreButton.setEnabled(!word.isEmpty());
        ignoreAllButton.setEnabled(!word.isEmpty());
        // Suggestions and context are refreshed only for a checkable word; otherwise the list and
        // replacement field keep their earlier contents.
        if (isCheckable(word)) {
            updateSuggestions(word);
            updateContext(this.text, word, wordPosition);
        }
    }

    private String getReplacementText() {
        return replacementField.getText().trim();
    }

    /**
     * Send spell check finished notification
     */
    private void publishFinished() {
        EventBus.publish(new SpellCheckFinishedEvent());
    }

    /**
     * Update the list of suggestions. First element in list is inserted in the replacement text as a
     * default.
     */
    private void updateSuggestions(String aWord) {
        // Suggestions are listed in the engine's order; the first one, passed through RankedWord,
        // becomes the default replacement, and an empty list leaves the field empty.
        List<String> alternatives = engine.getSuggestions(aWord);
        DefaultListModel model = (DefaultListModel) suggestionList.getModel();
        model.removeAllElements();
        for (int i = 0; i < alternatives.size(); i++) {
            model.add(i, alternatives.get(i));
            if (i == 0) {
                RankedWord rankedWord = new RankedWord(alternatives.get(i));
                replacementField.setText(rankedWord.getWord());
            }
        }
        if (alternatives.size() > 0) {
            RankedWord rankedWord = new RankedWord(alternatives.get(0));
            replacementField.setText(rankedWord.getWord());
        } else {
            replacementField.setText("");
        }
    }

    /*
	 * Show the current word in its context
     */
    private void updateContext(String aDocument, String aWord, int startPosition) {
        contextPane.setText(buildContextHtml(aDocument, startPosition, aWord));
    }

    /**
     * Return true if the word is potentially misspelled
     *
     * @return true if the word can be misspelled, false if there is no word present or it is ignored
     */
    private boolean isCheckable(String aWord) {
        // An empty string or a lone apostrophe is never checkable, and neither is any word on this
        // panel's ignore list.
        boolean valid = true;
        if (aWord.isEmpty() || aWord.equals("'")) {
            valid = false;
        } else {
            if (isIgnored(aWord)) {
                valid = false;
            }
        }
        return valid;
    }

    private boolean isIgnored(String aWord) {
        boolean ignore = false;
        if (ignoredWords.contains(aWord)) {
            ignore = true;
        }
        return ignore;
    }

    /**
     * Create an HTML fragment of the surrounding text with the error word highlighted.
     */
    public String buildContextHtml(String aText, int aStart, String aWord) {
        // An out-of-range start, or a word running past the end of the text, gives an empty
        // context.
        if (aStart < 0 || ((aStart + aWord.length()) > aText.length())) {
            return ("");
        } else {
            // As a side effect, also sets the not-in-dictionary pane to the word in red.
            notInDictionaryPane.setText("<HTML>" + getFontStyle() + "<FONT color=#FF0000>"
                    + aWord
                    + "</FONT></DIV>"
                    + "</HTML>");
            String context;
            if (aText.length() < (aStart + aWord.length())) {
                context = "";
            } else {
                int contextLength = 160;
                int start = 0;
                // The window spans 80 characters before and after the word's start, clipped to the
                // text: a word at 200 in a 230-character text gives the range 120 to 230.
                if (aStart > (contextLength / 2)) {
                    start = aStart - (contextLength / 2);
                }
                int endPosition = Math.min(aStart + (contextLength / 2), aText.length());
                assert start <= endPosition;
                context = aText.substring(start, endPosition);
                // Every occurrence of the word inside the window is highlighted, including those
                // letters inside longer words.
                context = context.replace(aWord, "<FONT bgcolor=#FFFF00>" + aWord + "</FONT>");
                // getFontStyle opens a div that the closing tag here ends.
                context = "<HTML>" + getFontStyle() + context + "</div>" + "</HTML>";
            }
            return context;
        }
    }

    /*
	 * Return the default font style specification
     */
    private String getFontStyle() {
        // Font name and size come from the screen control text settings, and both HTML panes use
        // them.
        int pointSize = SettingKey.SCREEN_FONT_CONTROL_TEXT_SIZE.getInt();
        String fontName = SettingKey.SCREEN_FONT_CONTROL_TEXT_NAME.getString();
        return "<div style='font-family: " + fontName + "; font-size: " + pointSize + ".0pt;'>";
    }

    private void addWordToDictionary(String aWord) {
        // After the engine takes the word, the search continues from just after it.
        engine.addWord(aWord);
        findNextError();
        updateWordDisplay(getCurrentWord());
        finishIfNoErrors(getCurrentWord());
    }

    /**
     * Replace all instances of the old word with the new word.
     */
    private void replaceAll(String aNewWord, String aOldWord, int aPosition) {
        boolean done = false;
        // oldPosition tracks the reported word's offset while earlier replacements change the text
        // length.
        int oldPosition = aPosition;
        // Scanning starts at 0, not at the selection start, so matches before the selection are
        // replaced too, up to selectionEnd.
        wordPosition = 0;
        while (!done) {
            String word = getNextWord();
            if (word.isEmpty()) {
                done = true;
            } else {
                wordPosition = text.indexOf(word, wordPosition);
                wordEnd = wordPosition + word.length();
                // Matching ignores case, so "Teh" and "teh" are both replaced.
                if (word.equalsIgnoreCase(aOldWord)) {
                    replaceWordInDocument(aNewWord, aOldWord, wordPosition);
                    // The document changed, so text is re-read before the next word is read.
                    text = getTextContent();
                    wordEnd = wordPosition + aNewWord.length();
                    // Only matches before the reported word move it: replacing "colour" (6) with
                    // "color" (5) at 10 moves an oldPosition of 50 to 49.
                    if (wordPosition < oldPosition) {
                        oldPosition += aNewWord.length() - aOldWord.length();
                    }
                    // The range end shifts by the same difference for every match.
                    selectionEnd += aNewWord.length() - aOldWord.length();
                }
                wordPosition = wordEnd;
            }
        }

        // Set directly, so no quote trimming happens, and findNextError then resumes at wordEnd,
        // just after the new word.
        currentWord = aNewWord;
        // Afterwards the position is set to the replaced word's place, shifted by earlier
        // replacements.
        wordPosition = oldPosition;
        wordEnd = oldPosition + aNewWord.length();
    }

    /**
     * Replace aOldString with aNewString in the document.
     *
     */
    public void replaceWordInDocument(String aNewWord, String aOldWord, int aPosition) {
        try {
            // The assertion runs only when assertions are enabled.
            assert aPosition >= 0 && aPosition < getEndPosition();
            javax.swing.text.Document doc = textComponent.getDocument();
            // Exactly the old word's length is removed at aPosition before the new word is
            // inserted at the same place.
            doc.remove(aPosition, aOldWord.length());
            String newWord = aNewWord;
            if (TextUtils.startsUpperCase(aOldWord)) {
                newWord = TextUtils.upperCaseStart(newWord);
            }
            doc.insertString(aPosition, newWord, null);
        } catch (javax.swing.text.BadLocationException ex) {
            Messages.showError("Problem replacing word " + ex);
        }
    }

    private void ignoreWord(String word) {
        // The ignore list holds no duplicates and lasts only as long as this panel.
        if (!ignoredWords.contains(word)) {
            ignoredWords.add(word);
        }
        findNextError();
        updateWordDisplay(getCurrentWord());
        finishIfNoErrors(getCurrentWord());
    }

    private void skipWord() {
        // Only this occurrence is passed over; the same word later in the text is reported again.
        findNextError();
        updateWordDisplay(getCurrentWord());
        finishIfNoErrors(getCurrentWord());
    }

    public void valueChanged(ListSelectionEvent e) {
        // Only the final selection event copies the selection, so picking a suggestion by mouse or
        // keyboard fills the replacement field.
        if (!e.getValueIsAdjusting()) {
            replacementField.setText((String) suggestionList.getSelectedValue());
        }
    }

    private class ButtonListener implements ActionListener {

        ButtonListener() {
        }

        /**
         * The settings button has its own action, so it is not handled here.
         */
        public void actionPerformed(ActionEvent evt) {
            if (evt.getSource() == ignoreButton) {
                SpellCheckPanel.this.onIgnoreClick();
            } else if (evt.getSource() == ignoreAllButton) {
                SpellCheckPanel.this.onIgnoreAllClick();
            } else if (evt.getSource() == addWordButton) {
                SpellCheckPanel.this.onAddClick();
            } else if (evt.getSource() == changeButton) {
                SpellCheckPanel.this.onChangeClick();
            } else if (evt.getSource() == changeAllButton) {
                SpellCheckPanel.this.onChangeAllClick();
            }
        }
    }

    public String getCurrentWord() {
        return currentWord;
    }

    public void setCurrentWord(String word) {
        // trimQuotes changes wordPosition and wordEnd as it strips, so passing a quoted word here
        // also moves the positions.
        this.currentWord = trimQuotes(word);
    }

    /*
	 * Ignore all instances of this word for the lifetime of the spell panel
     */
    private void onIgnoreAllClick() {
        ignoreWord(getCurrentWord());
    }

    /*
	 * Ignore this occurrence of the error.
     */
    private void onIgnoreClick() {
        skipWord();
    }

    /*
	 * Add word to dictionary
     */
    private void onAddClick() {
        addWordToDictionary(getCurrentWord());
    }

        /*
     * Change instance of misspelled word and continue.
     */
    private void onChangeClick() {
        String newWord = getReplacementText();
        String oldWord = getCurrentWord();
        // The old word is replaced at the reported position; the shifts that follow keep the
        // positions valid in the edited text.
        replaceWordInDocument(newWord, oldWord, wordPosition);
        // wordEnd and selectionEnd move by the length difference: changing "alot" (4) to "a lot"
        // (5) at 30 moves both by 1, and wordPosition becomes 35.
        this.wordEnd = this.wordEnd + (newWord.length() - oldWord.length());
        selectionEnd += newWord.length() - oldWord.length();
        wordPosition += newWord.length();
        // The current word is now non-empty, so findNextError resumes from wordEnd, past the
        // replacement.
        setCurrentWord(newWord);
        // Re-read after the edit so the next search sees the new text.
        text = getTextContent();
        findNextError();
        updateWordDisplay(getCurrentWord());
        finishIfNoErrors(getCurrentWord());
    }

    /*
	 * Change all instances of misspelled word.
     */
    private void onChangeAllClick() {
        // After replaceAll, the current word is the new one, and findNextError resumes right after
        // it.
        replaceAll(replacementField.getText().trim(), getCurrentWord(), wordPosition);
        findNextError();
        updateWordDisplay(getCurrentWord());
        finishIfNoErrors(getCurrentWord());
    }

    private void setErrorFound(boolean errorFound) {
        this.errorFound = errorFound;
    }

    public boolean containsMisspelling(String aText) {
        // Scans aText by itself without touching the position fields, so it can be called at any
        // time; words on this panel's ignore list do not count.
        boolean result = false;
        int start = 0;
        while (true) {
            String word = TextUtils.getNextWord(aText, start);
            if (word.length() == 0) {
                return result;
            }
            if (isCheckable(word) && engine.isMisspelled(word)) {
                break;
            }
            // The step moves to the end of the word just read.
            start = TextUtils.getNextWordStart(aText, start) + word.length();
        }
        result = true;
        return result;
    }

        /* Prevent paired quote characters from being interpreted
     * as part of a word.
     */
    private String normalizeQuotes(String aText) {
        // Each curly quote becomes one straight character, so offsets stay the same.
        String result = aText.replace('\u2018', '\'');
        result = result.replace('\u2019', '\'');
        result = result.replace('\u201c', '\"');
        result = result.replace('\u201d', '\"');
        return result;
    }

}
