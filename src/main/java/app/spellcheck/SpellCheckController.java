package app.spellcheck;

import com.wintertree.ssce.LexiconUpdateException;
import com.wintertree.ssce.MemTextLexicon;
import com.wintertree.ssce.PropSpellingSession;
import com.wintertree.util.UniCharacter;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.TextUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.Highlighter.HighlightPainter;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyledDocument;

import app.SpellCheckSettings;
import app.SpellEngine;
import app.spelling.SpellingWord;
import app.spelling.WordSplitter;
import app.ui.ColorEvent;

import logging.Logger;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.openide.util.Exceptions;

import text.TextUtils;

/**
 * Keeps spell check marks on a Swing text component in step with edits, caret moves, scrolling and
 * settings events. The busy flag stops the handlers re-entering each other while one of them is
 * updating the document or the marks.
 */
public final class SpellCheckController implements
        CaretListener, DocumentListener, EventSubscriber {

    private boolean busy;
    private JTextComponent component;
    private int caretPosition;
    private final List<WordHighlight> misspelledWords;
    private Highlighter.HighlightPainter highlightPainter;
    /**
     * Static, so every controller shares the session and engine that were set last; a second
     * controller replaces the session of the first.
     */
    private static PropSpellingSession spellSession;

    /**
     * @return the spellSession
     */
    protected static PropSpellingSession getSpellSession() {
        return spellSession;
    }

    /**
     * @param aSpellSession the spellSession to set
     */
    protected static void setSpellSession(PropSpellingSession aSpellSession) {
        SpellCheckController.spellSession = aSpellSession;
    }

    private MemTextLexicon userLexicon;
    private final SpellCheckSettings prefs;
    private static SpellEngine engine = null;
    private final ScrollRangeListener scrollTracker;

    public SpellCheckController(
            JTextPane textPane,
            JScrollPane scrollPane,
            SpellEngine spellEngine) {
        super();
        prefs = new SpellCheckerConfig();
        misspelledWords = new ArrayList<>();

        // Must run before the painter is created and before the listeners are installed, since
        // checking needs the session.
        setEngine(spellEngine);
        setComponent(textPane);
        scrollTracker = new ScrollRangeListener(textPane, scrollPane);
        // Scrolling rechecks only the newly visible text, so the whole document is never scanned
        // at once.
        scrollPane.getVerticalScrollBar().addAdjustmentListener(scrollTracker);
        // Create the default painter
        setHighlightPainter(null);
        subscribeEvents();
        installListeners();
    }

    public void setComponent(JTextComponent textComponent) {
        this.component = textComponent;
        setCaretPosition(component.getCaret().getDot());
    }

    /**
     * Sets the highlighter for misspelled text. A null painter selects the
     * default painter.
     *
     * @param painter
     */
    public void setHighlightPainter(HighlightPainter painter) {
        if (painter != null) {
            this.highlightPainter = painter;
        } else {
            // The default painter reads its colour from the prefs, so a colour change can later be
            // pushed into it through the cast in onEvent.
            this.highlightPainter = new BackgroundSpellPainter(prefs);
        }
    }

    public void setEngine(SpellEngine spellEngine) {
        engine = spellEngine;
        setSpellSession(engine.createSession());
        // When createSession returns null, the user lexicon is left as it was and the Add menu
        // entry is not offered.
        if (getSpellSession() != null) {
            setUserLexicon(getSpellSession().getTempLexicon());
        }
    }

    private void installListeners() {
        addListeners();
    }

    private void subscribeEvents() {
        EventBus.subscribe(SpellSettingsEvent.class, this);
        EventBus.subscribe(ColorEvent.class, this);
        EventBus.subscribe(SpellMarker.class, this);
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof SpellSettingsEvent) {
            // The engine is closed before any recheck, so the work below runs with whatever the
            // engine does once closed.
            engine.close();
            String word = ((SpellSettingsEvent) event).getWord();
            // A non-empty word rechecks only that word's occurrences. An empty word drops every
            // mark and rechecks the visible range.
            if (word.length() > 0) {
                recheckOccurrences(word);
            } else {
                SwingUtilities.updateComponentTreeUI(getComponent());
                misspelledWords.clear();
                refreshHighlights();
            }
        } else if (event instanceof ColorEvent) {
            if (((ColorEvent) event).getItemName().equals("SPELL_CHECK_HIGHLIGHT_COLOR")
                    && getHighlightPainter() != null) {
                Color color = ((ColorEvent) event).getColor();
                ((BackgroundSpellPainter) getHighlightPainter()).
                        setHighlightColor(color);
                try {
                    prefs.setProperty("SPELL_CHECK_HIGHLIGHT_COLOR",
                            prefs.colorToHex(color));
                    refreshHighlights();
                } catch (IOException ex) {
                    Messages.showError("Failed to set spell check spell checker highlight color()\n"
                            + ex);
                }
            }
        } else if (event instanceof SpellMarker) {
            SwingUtilities.updateComponentTreeUI(getComponent());
            misspelledWords.clear();
            refreshHighlights();
        }
    }

    /**
     * When the offset falls inside an existing mark, that mark is resized instead of a second one
     * being added, so marks never overlap at a start offset. For example, a mark at 10 of length 4
     * that is hit again at 12 with a 6-letter word becomes length 6, still starting at 10.
     */
    public void recordMisspelling(String word, int offset) throws BadLocationException {
        for (WordHighlight highlight : misspelledWords) {
            if (offset >= highlight.getOffset()
                    && offset < highlight.getOffset()
                    + highlight.getWordLength()) {
                highlight.setWordLength(word.length());
                return;
            }
        }
        WordHighlight highlight = new WordHighlight(getComponent(), getHighlightPainter(),
                word, offset);
        misspelledWords.add(highlight);
    }

    @Override
    public void caretUpdate(CaretEvent ev) {
        if (isBusy()) {
            return;
        }
        if (!isBackgroundCheckEnabled()) {
            return;
        }
        setBusy(true);

        int dotPosition = ev.getDot();

        // Events that leave the dot where it was, such as selection-only changes, are ignored, and
        // the busy flag is released on the way out.
        if (dotPosition == getCaretPosition()) {
            setBusy(false);
            return; // Nothing to do
        }

        // The caret has moved
        boolean recheckWord = false;
        StringBuffer word = new StringBuffer(1024);
        // Looks at the word under the old caret position. It is rechecked once the caret leaves
        // it, so a word is not flagged while it is still being typed.
        int wordStartPos = findWordStart(getComponent(), getCaretPosition(), word);
        if (wordStartPos >= 0) {
            // Recheck the word once the caret has left it
            if (dotPosition < wordStartPos || dotPosition > wordStartPos + word.length()) {
                recheckWord = true;
            }
        }

        // This case covers typing a separator: the caret moved one step right, and the old
        // position had a word char before it and a non-word char at it. The length test makes sure
        // both characters at old-1 and old can be read.
        if (isAdjacentCaret(dotPosition, getCaretPosition())
                && getCaretPosition() > 0
                && getComponent().getDocument().getLength() >= getCaretPosition() + 2) {
            String text = null;
            try {
                // Get the characters either side of the previous caret position
                text = getComponent().getDocument().getText(getCaretPosition() - 1, 2);
            } catch (BadLocationException ex) {
                Messages.showError("Error updating caret\n\n" + ex);
            }
            if (text != null
                    && isWordChar(text.charAt(0))
                    && !isWordChar(text.charAt(1))) {
                // Check if a word has been finished
                wordStartPos = findWordStart(getComponent(), getCaretPosition() - 1, word);
                recheckWord = true;
            }
        }

        if (recheckWord) {
            checkWord(word.toString(), wordStartPos);
        }

        // The new dot is stored even when nothing was rechecked, so the next event compares
        // against it.
        setCaretPosition(dotPosition);
        setBusy(false);
    }

    private boolean isAdjacentCaret(int dotPosition, int caretPosition) {
        return dotPosition == caretPosition + 1;
    }

    // Attribute changes are ignored
    @Override
    public void changedUpdate(DocumentEvent event) {
    }
    private final StringBuffer wordBuffer = new StringBuffer(1024);

    /**
     * Add or refresh the spell check state of the word.
     *
     * @param rawWord the word as found in the text
     * @param offset the start of the word in the document
     */
    public void checkWord(String rawWord, int offset) {
        String word = engine.getCorrectedWord(rawWord);
        int result = getSpellSession().check(word, wordBuffer);
        // Bit 1 is folded into bit 2, so the test below needs only bits 2 and 0x10.
        if ((result & 1) != 0) {
            // Handle flag 1 the same way as flag 2
            result &= ~1;
            result |= 2;
        }
        if ((result & 0x10) != 0
                || (result & 2) != 0) {
            // Mark the word unless it is the plural of a known word
            try {
                if (!isPluralOfKnownWord(word)) {
                    recordMisspelling(word, offset);
                }
            } catch (BadLocationException e) {
                Messages.showError("Error while checking word '"
                        + word + "' " + e);
            }
        } else if (result == 0
                && hasMisspellingIn(offset, offset + word.length())) {
            // The word is correct now; remove any existing mark
            removeMisspelledAt(offset);
        }
    }

    /**
     * This is a simple trailing-s test. For example, "cats" counts as a plural when the session
     * accepts "cat"; a single "s" becomes the empty string and is checked as such.
     */
    private boolean isPluralOfKnownWord(String word) {
        boolean result = false;
        if (word.endsWith("s") || word.endsWith("S")) {
            String possibleSingle = word.substring(0, word.length() - 1);
            if (getSpellSession().check(possibleSingle) == 0) {
                result = true;
            }
        }
        return result;
    }

    public JPopupMenu createContextMenu(int x, int y,
            String ignoreAllLabel, String addLabel, String noSuggestionsLabel) {
        // Returns null when the point is not over a word character, so callers must expect no
        // menu.
        if (!isWordUnderPoint(x, y)) {
            return null;
        }
        JPopupMenu menu = new JPopupMenu();
        populateMenu(menu, x, y, ignoreAllLabel, addLabel, noSuggestionsLabel);
        return menu;
    }

    public void populateMenu(JPopupMenu menu, int x, int y,
            String ignoreAllLabel, String addLabel, String noSuggestionsLabel) {
        TextUI ui = getComponent().getUI();
        Point pt = new Point(x, y);
        // Get the offset in the document
        int offset = ui.viewToModel(getComponent(), pt);
        StringBuffer word = new StringBuffer(1024);
        int wordStartPos = findWordStart(getComponent(), offset, word);
        if (wordStartPos < 0) {
            return;
        }

        List<String> suggestionsList = engine.getSuggestions(word.toString());
        if (suggestionsList.size() > 0) {
            for (String s : suggestionsList) {
                // Each item's label is the suggestion, and ReplaceWordAction reads it back as the
                // action command.
                menu.add(new ReplaceWordAction(s, wordStartPos, word.length()));
            }
            menu.addSeparator();
        } else if (noSuggestionsLabel != null) {
            JMenuItem item = new JMenuItem(noSuggestionsLabel);
            item.setEnabled(false);
            menu.add(item);
            menu.addSeparator();
        }
        if (ignoreAllLabel != null) {
            menu.add(new IgnoreWordAction(ignoreAllLabel, word.toString()));
        }
        if (addLabel != null && getUserLexicon() != null) {
            menu.add(new AddWordAction(addLabel + " \""
                    + word.toString() + "\"", word.toString()));
        }
    }

    @Override
    public void insertUpdate(final DocumentEvent ev) {
        if (isBusy()) {
            return;
        }
        if (!isBackgroundCheckEnabled()) {
            return;
        }

        // The work is deferred because a document listener must not change marks while the
        // document is still notifying listeners. The busy flag is not held until then, so edits
        // made in between are checked too.
        EventQueue.invokeLater(() -> {
            if (ev.getLength() <= 1) {
                recheckAround(ev.getOffset());
            } else {
                // Multiple characters inserted:
                // clear all highlights and recheck the visible range
                misspelledWords.forEach(WordHighlight::removeHighlight);
                misspelledWords.clear();
                refreshHighlights();
            }
        });
    }

    protected void recheckRange(int offset, int length) {
        if (!isBackgroundCheckEnabled()) {
            return;
        }
        String firstWord = getWordAt(getComponent(), offset);
        int firstWordStartPos = getWordStart(getComponent(), offset);
        // The last character of the range is offset+length-1, so the range's end is exclusive.
        String lastWord = getWordAt(getComponent(), offset + length - 1);
        int lastWordStartPos = getWordStart(getComponent(), offset + length - 1);
        int start = offset, end = offset + length;
        if (firstWordStartPos > start) {
            start = firstWordStartPos;
        }
        if (lastWordStartPos >= 0) {
            end = lastWordStartPos + lastWord.length();
        }
        // Just check a single word and return.
        if (lastWordStartPos >= 0 && firstWordStartPos == lastWordStartPos) {
            checkWord(firstWord, firstWordStartPos);
            return;
        }

        try {
            // If the caret is at the end of the document input could include position+1
            if (offset >= 0 && offset <= getComponent().getDocument().getLength()) {
                String text = getComponent().getDocument().getText(start, end - start);
                checkText(text, start);
            }
        } catch (BadLocationException e) {
            Logger.logMessage("Background spell check. "
                    + "Insert text error from " + start + " to " + end + "\n" + e);
        }
    }

    private void checkText(String text, int offset) {
        WordSplitter splitter = new WordSplitter();
        List<SpellingWord> words = splitter.splitWords(text);
        for (SpellingWord word : words) {
            checkWord(word.getText(), offset + word.getPosition());
        }
    }

    private void recheckAround(int characterPosition) {
        int previousCharacterPosition = characterPosition - 1;
        StringBuffer word = new StringBuffer(1024);
        boolean recheckWord = false;
        // Assume that characterPositon/offset is the start of a word
        int wordPos = characterPosition;
        // A zero char, which getCharAt returns out of range, counts as a non-word char, so the
        // ends of the document fall into the else branch.
        if (isWordChar(getCharAt(characterPosition))) {
            if (hasMisspellingIn(previousCharacterPosition, characterPosition)) {
                // A new character has been added to a misspelled word.
                // Recheck it.
                recheckWord = true;
            } else if (!hasMisspellingAt(characterPosition)) {
                // A character inserted just before a misspelled word:
                // move the start of its highlight and recheck it
                WordHighlight misspelledWord = findMisspelledAt(characterPosition + 1);
                if (misspelledWord != null) {
                    recheckWord = true;
                    try {
                        misspelledWord.setOffset(characterPosition);
                    } catch (BadLocationException e) {
                        Messages.showError("Error while setting offset to "
                                + characterPosition
                                + "\n\n" + e);
                    }
                }
            }
        } else if (isWordChar(getCharAt(previousCharacterPosition))) {
            // Word has been finished
            wordPos = previousCharacterPosition;
            recheckWord = true;
            // Check if a new word is starting
            if (isWordChar(getCharAt(characterPosition + 1))) {
                int wordStartPos = findWordStart(getComponent(), characterPosition + 1, word);
                checkWord(word.toString(), wordStartPos);
            }
        }

        if (recheckWord) {
            int wordStartPos = findWordStart(getComponent(), wordPos, word);
            checkWord(word.toString(), wordStartPos);
        }

    }

    private char getCharAt(int position) {
        char result = 0;
        try {
            // Position 0 is never read, so a character there always reads as 0, which is not a
            // word char.
            if (position > 0) {
                result = getComponent().getDocument().getText(position, 1).charAt(0);
            }
        } catch (BadLocationException e) {
            Logger.logMessage("Problem getting location.\n" + e, Logger.ERROR);
        }
        return result;
    }

    public boolean isMisspelledAt(Point pt) {
        TextUI ui = getComponent().getUI();
        int offset = ui.viewToModel(getComponent(), pt);
        return hasMisspellingAt(offset);
    }

    // Recheck the visible range
    private void refreshHighlights() {
        scrollTracker.recheckVisible();
    }

    public void removeMisspelledWord(String word) {
        for (WordHighlight highlight : misspelledWords) {
            if (highlight.getWordText().equals(word)) {
                highlight.removeHighlight();
                // Only the first match is removed. The break is needed because removing while
                // iterating a for-each would otherwise throw a ConcurrentModificationException.
                misspelledWords.remove(highlight);
                break;
            }
        }
    }

    public void removeMisspelledAt(int offset) {
        for (WordHighlight highlight : misspelledWords) {
            if (offset >= highlight.getOffset()
                    && offset < highlight.getOffset()
                    + highlight.getWordLength()) {
                highlight.removeHighlight();
                misspelledWords.remove(highlight);
                break;
            }
        }
    }

    @Override
    public void removeUpdate(DocumentEvent ev) {
        if (isBusy()) {
            return;
        }
        setBusy(true);

        int cp = ev.getOffset();
        boolean recheckWord = false;
        // Assume it's the start of a word for now
        int wordPos = cp;
        // A character has been removed from a misspelled word.
        // It might now be correct. Recheck.
        if (hasMisspellingAt(cp)) {
            // The offset is the start of the word.
            recheckWord = true;
        }

        // The preceding character belongs to a misspelled word
        if (cp > 0 && hasMisspellingAt(cp - 1)) {
            wordPos = cp - 1;
            recheckWord = true;
        }

        if (recheckWord) {
            StringBuffer word = new StringBuffer(1024);
            int wordStartPos = findWordStart(getComponent(), wordPos, word);
            checkWord(word.toString(), wordStartPos);
        }

        setBusy(false);
    }

    public void addListeners() {
        getComponent().getDocument().addDocumentListener(this);
        getComponent().addCaretListener(this);
    }

    public void setUserLexicon(MemTextLexicon lexicon) {
        userLexicon = lexicon;
    }

    public void removeListeners() {
        getComponent().getDocument().removeDocumentListener(this);
        getComponent().removeCaretListener(this);
    }

    private WordHighlight findMisspelledWordIn(int start, int end) {
        for (WordHighlight highlight : misspelledWords) {
            int o = highlight.getOffset();
            int len = highlight.getWordLength();
            // Ranges are treated as inclusive of end. For example, a mark at 5 of length 3 covers
            // 5 to 7 and matches any query that touches 5 to 7, including start=end=7.
            if ((start >= o && start < o + len)
                    || (end >= o && end < o + len)
                    || (o >= start && o <= end)
                    || (o + len - 1 >= start && o + len - 1 <= end)) {
                return highlight;
            }
        }
        return null;
    }

    private WordHighlight findMisspelledAt(int offset) {
        return findMisspelledWordIn(offset, offset);
    }

    protected String getWordAt(JTextComponent textComponent, int offset) {
        String result = "";
        if (offset < 0 || offset >= textComponent.getDocument().getLength()) {
            return result;
        }

        StringBuffer word = new StringBuffer(1024);
        // Reads at most 100 characters on each side of the offset instead of the whole document. A
        // longer word is cut at the edge of this window.
        final int maxWordLen = 100;
        int chunkStart = Math.max(0, offset - maxWordLen);
        int chunkLen = Math.min(textComponent.getDocument().getLength() - chunkStart, maxWordLen * 2);
        String chunk;
        try {
            chunk = textComponent.getDocument().getText(chunkStart, chunkLen);
        } catch (BadLocationException e) {
            Messages.showError("Error in getWordAtOffset()\n\n" + e);
            return result;
        }

        int relOffset = offset - chunkStart;
        // Return an empty string if not on a word
        if (!isWordChar(chunk.charAt(relOffset))) {
            return "";
        }

        int start = relOffset;
        // Move to the start of the word
        while (start > 0 && isWordChar(chunk.charAt(start))) {
            --start;
        }

        while (start < chunk.length()
                && !UniCharacter.isLetterOrDigit(chunk.charAt(start))) {
            ++start;
        }
        boolean isInitialism = false;
        // A dotted word is treated as an initialism only when no run of letters or digits is
        // longer than 2. For example, "U.S.A." keeps its trailing period, while "etc." loses it.
        if (collectWord(start, chunk, word)) {
            // Check for an initialism like U.S.A
            int nWordChars = 0;
            isInitialism = true; // Assume true while finding chars

            for (int i = 0; i < word.length(); ++i) {
                if (UniCharacter.isLetterOrDigit(word.charAt(i))) {
                    ++nWordChars;
                    if (nWordChars > 2) {
                        // Stop checking at 3 chars
                        isInitialism = false;
                        break;
                    }
                } else {
                    nWordChars = 0;
                }
            }
        }

        boolean wordChanged = true;
        while (wordChanged && word.length() > 0) {
            char lastChar = word.charAt(word.length() - 1);
            wordChanged = false;

            // A trailing apostrophe is kept after s, as in "dogs'"; otherwise it is stripped. The
            // loop repeats because stripping one char can expose another.
            if (UniCharacter.isApostrophe(lastChar)) {
                if (word.length() > 1
                        && Character.toLowerCase(word.charAt(word.length() - 2)) != 's') {
                    // Remove the apostrophe if it's not pluralising
                    word.setLength(word.length() - 1);
                    wordChanged = true;
                }
            }
            if (lastChar == '.' && !isInitialism) {
                // Remove a trailing period
                word.setLength(word.length() - 1);
                wordChanged = true;
            }
        }

        result = word.toString();
        return result;
    }

    protected int getWordStart(JTextComponent textComponent, int offset) {
        int result = -1;
        if (offset < 0 || offset >= textComponent.getDocument().getLength()) {
            return result;
        }
        // Reads the whole document on each call, unlike the 200-char window used by findWordStart.
        String text = getAllText(textComponent);

        // Return -1 if not on a word
        if (!isWordChar(text.charAt(offset))) {
            return -1;
        }

        int start = offset;
        // Move to the start of the word
        while (start >= 0 && isWordChar(text.charAt(start))) {
            result = start;
            --start;
        }
        return result;
    }

    private String getAllText(JTextComponent textComponent) {
        String result = "";
        try {
            result = textComponent.getDocument().getText(0, textComponent.getDocument().getLength());
        } catch (BadLocationException ex) {
            Messages.showError("Error getting all text\n\n" + ex);
        }
        return result;
    }

    /**
     * Finds the start of the word at the given offset and fills word with the
     * word's characters.
     *
     * @param textComponent The Swing text component.
     * @param offset The offset of a suspected word.
     * @param word A StringBuffer to be filled with the word's characters if one
     * is found.
     *
     * @return Returns the start position of the word if one was found, else -1.
     */
    protected int findWordStart(JTextComponent textComponent, int offset,
            /* out */ StringBuffer word) {
        if (offset < 0 || offset >= textComponent.getDocument().getLength()) {
            return -1;
        }

        final int maxWordLen = 100;
        int chunkStart = Math.max(0, offset - maxWordLen);
        int chunkLen = Math.min(textComponent.getDocument().getLength() - chunkStart, maxWordLen * 2);
        String chunk;
        try {
            chunk = textComponent.getText(chunkStart, chunkLen);
        } catch (BadLocationException e) {
            Messages.showError("Error in findMisspelledWord()\n\n" + e);
            return -1;
        }

        word.setLength(0);
        int relOffset = offset - chunkStart;
        // Return -1 if not on a word
        if (!isWordChar(chunk.charAt(relOffset))) {
            return -1;
        }

        int start = relOffset;
        // Move to the start of the word
        while (start > 0 && isWordChar(chunk.charAt(start))) {
            --start;
        }
        while (start < chunk.length()
                && !UniCharacter.isLetterOrDigit(chunk.charAt(start))) {
            ++start;
        }

        boolean isInitialism = false;
        if (collectWord(start, chunk, word)) {
            // Check for an initialism like U.S.A
            int nWordChars = 0;
            isInitialism = true; // Assume true while finding chars
            for (int i = 0; i < word.length(); ++i) {
                if (UniCharacter.isLetterOrDigit(word.charAt(i))) {
                    ++nWordChars;
                    if (nWordChars > 2) {
                        // Stop checking at 3 chars
                        isInitialism = false;
                        break;
                    }
                } else {
                    nWordChars = 0;
                }
            }
        }

        boolean wordChanged = true;
        while (wordChanged && word.length() > 0) {
            char lastChar = word.charAt(word.length() - 1);
            wordChanged = false;

            if (UniCharacter.isApostrophe(lastChar)) {
                if (word.length() > 1
                        && Character.toLowerCase(word.charAt(word.length() - 2)) != 's') {
                    // Remove the apostrophe if it's not pluralising
                    word.setLength(word.length() - 1);
                    wordChanged = true;
                }
            }
            if (lastChar == '.' && !isInitialism) {
                // Remove a trailing period
                word.setLength(word.length() - 1);
                wordChanged = true;
            }
        }
        // The result is relative to the document, but it is the position after any leading
        // punctuation was skipped, so it may lie beyond offset's word start when punctuation
        // precedes the word.
        return start + chunkStart;
    }

    /**
     * Appends word chars from text starting at start. Stops at the first
     * non-word char and returns true if the word contains embedded periods.
     *
     * @param start The start of the word.
     * @param text The text to search.
     * @param word A StringBuffer which will be appended with characters.
     *
     * @return Returns true if the word contains embedded periods.
     */
    private boolean collectWord(int start, String text, StringBuffer word) {
        boolean containsEmbeddedPeriods = false;
        for (int i = start; i < text.length()
                && isWordChar(text.charAt(i)); ++i) {
            char c = text.charAt(i);
            word.append(c); // Word punctuation testing is done later
            // A period counts as embedded only when it has a letter or digit on both sides, so
            // "U.S" is embedded but "end." is not.
            if (c == '.' && i > 0 && UniCharacter.isLetterOrDigit(text.charAt(i - 1))
                    && i < text.length() - 1
                    && UniCharacter.isLetterOrDigit(text.charAt(i + 1))) {
                containsEmbeddedPeriods = true;
            }
        }
        return containsEmbeddedPeriods;
    }

    protected boolean hasMisspellingIn(int start, int end) {
        return (findMisspelledWordIn(start, end) != null);
    }

    protected boolean hasMisspellingAt(int offset) {
        return hasMisspellingIn(offset, offset);
    }

    /**
     * Tests if a word is under the point, ie the mouse cursor is over a word.
     *
     * @param x The x coordinate in the component.
     * @param y The y coordinate in the component.
     *
     * @return Returns true if the point is on a word, whether the word is
     * misspelled or not.
     */
    protected boolean isWordUnderPoint(int x, int y) {
        TextUI ui = getComponent().getUI();
        Point pt = new Point(x, y);
        // Get the offset in the document
        int offset = ui.viewToModel(getComponent(), pt);
        String text = null;
        try {
            // viewToModel can return the document length or -1, and then getText throws; the
            // result stays null and counts as not a word.
            text = getComponent().getText(offset, 1);
        } catch (BadLocationException e) {
            Logger.logMessage("Cannot get text for background spell check."
                    + "\n\n" + e);
        }
        // Check if there is a word char at the position
        return !(text == null || text.length() == 0)
                && isWordChar(text.charAt(0));
    }

    /**
     * Tests if the char c is a word char. Hyphen will be treated as a word char
     * depending on an option of the spelling session, and lastly apostrophe
     * including Unicode is included. A period is treated as a word char.
     *
     * @param c A char.
     *
     * @return Returns true if c is a word char.
     */
    protected boolean isWordChar(char c) {
        // Hyphens are word chars only while session option 4096 is off.
        if (UniCharacter.isHyphen(c)
                && !getSpellSession().getOption(4096)) {
            return true;
        }
        return UniCharacter.isLetterOrDigit(c)
                || UniCharacter.isApostrophe(c)
                || c == '.';
    }

    protected void recheckOccurrences(String word) {
        String text = getAllText(getComponent());
        StringBuffer tmpWord = new StringBuffer(1024);
        // A plain substring search, so matches inside longer words are rechecked as those longer
        // words.
        for (int i = text.indexOf(word);
                i >= 0; i = text.indexOf(word, i + word.length())) {
            int wordStartPos = findWordStart(getComponent(), i, tmpWord);
            checkWord(tmpWord.toString(), wordStartPos);
        }
    }

    private boolean isBackgroundCheckEnabled() {
        boolean result = false;
        try {
            // Background checking is off when the prefs cannot be read.
            result = prefs.isDictionaryAvailable("CHECK_IN_BACKGROUND_OPT");
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
        return result;
    }

    class ReplaceWordAction extends AbstractAction {

        private final int wordLength;
        private final int wordOffset;

        public ReplaceWordAction(String word, int offset, int len) {
            super(word);
            wordOffset = offset;
            wordLength = len;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                // Read before the removal so that the case of the first letter can be carried over
                // to the replacement.
                String oldStart
                        = getComponent().getText(wordOffset, 1);
                removeMisspelledAt(wordOffset);
                AttributeSet attrs = null;
                if (getComponent().getDocument()
                        instanceof StyledDocument) {
                    // Keeps the character attributes of the original word for the inserted text on
                    // styled documents.
                    Element el =
                            ((StyledDocument) getComponent().getDocument())
                            .getCharacterElement(wordOffset);
                    attrs = el.getAttributes();
                }
                String newWord = e.getActionCommand();
                if (TextUtils.startsUpperCase(oldStart)) {
                    newWord = TextUtils.upperCaseStart(newWord);
                }
                getComponent().getDocument().
                        remove(wordOffset, wordLength);
                getComponent().getDocument().insertString(wordOffset, newWord,
                        attrs);
            } catch (BadLocationException ex) {
                Messages.showError("Error in ReplaceWord\n\n" + ex);
            }
        }
    }

    class IgnoreWordAction extends AbstractAction {

        private final String word;

        public IgnoreWordAction(String label, String word) {
            super(label);
            this.word = word;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                // The ignored word goes into the session's temporary lexicon. The published event
                // has an empty word, so every controller clears its marks and rechecks what is
                // visible.
                getSpellSession().getTempLexicon().addWord(word);
            } catch (Exception ex) {
                Messages.showError("Can't add " + word + ": " + ex);
            }
            recheckOccurrences(word);
            EventBus.publish(new SpellSettingsEvent());
        }
    }

    /**
     * Adds a word to the user dictionary and publishes a SpellSettingsEvent.
     */
    class AddWordAction extends AbstractAction {

        private final String word;

        public AddWordAction(String label, String word) {
            super(label);
            this.word = word;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                // The error is shown but execution goes on, so a null lexicon throws a
                // NullPointerException at addWord.
                if (getUserLexicon() == null) {
                    Messages.showError("No user dictionary");
                }
                engine.ignoreWord(word);
                getUserLexicon().addWord(word);

                // Remove the word from the misspelled list and highlight
                removeMisspelledWord(word);
                recheckOccurrences(word);
                EventBus.publish(new SpellSettingsEvent());
            } catch (LexiconUpdateException ex) {
                Messages.showError("Problem adding '" + word
                        + "' to user dictionary\n\n" + ex);
            }
        }
    }

    protected boolean isBusy() {
        return busy;
    }

    protected void setBusy(boolean isBusy) {
        this.busy = isBusy;
    }

    protected JTextComponent getComponent() {
        return component;
    }

    protected int getCaretPosition() {
        return caretPosition;
    }

    protected void setCaretPosition(int caretPos) {
        this.caretPosition = caretPos;
    }

    protected HighlightPainter getHighlightPainter() {
        return highlightPainter;
    }

    protected MemTextLexicon getUserLexicon() {
        return userLexicon;
    }

    class ScrollRangeListener extends VisibleRangeTracker {

        public ScrollRangeListener(JTextPane textPane, JScrollPane scrollPane) {
            super(textPane, scrollPane);
        }

        @Override
        public void adjustmentValueChanged(AdjustmentEvent evt) {
            // Waits until a drag of the scroll bar ends, so text is not checked on every pixel of
            // movement.
            if (evt.getValueIsAdjusting()) {
                return;
            }
            if (getVisibleStart() >= 0 && getVisibleEnd() > 0) {
                recheckRange(getVisibleStart(), getVisibleEnd() - getVisibleStart());
            }
        }

        private void recheckSpan(int start, int length) {
            if (start >= 0 && length > 0) {
                recheckRange(start, length);
            }
        }

        private void recheckVisible() {
            int start = getVisibleStart();
            int end = getVisibleEnd();
            if (start >= 0 && end > start) {
                recheckSpan(start, end - start);
            }
        }
    }
}
