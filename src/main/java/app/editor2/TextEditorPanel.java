package app.editor2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.undo.UndoManager;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import app.editor.actions.EditorAction;
import app.html.HtmlExporter;
import app.html.HtmlInserter;
import app.settings3.SettingKey;
import app.spellcheck.DefaultSpellEngine;
import app.spellcheck.SpellCheckController;
import app.text.MarkupText;
import editor.action.RedoAction;
import editor.action.UndoAction;
import logging.Logger;

/**
 * The text editor used by every editor panel: a styled text pane in a scroll pane. Text goes in
 * and out as the light HTML markup the project stores (bold, italic, alignment divisions, links);
 * getLabel gives the plain text. The pane has its own undo history, a transfer handler that keeps
 * markup on the local clipboard, tab to space replacement, a popup menu that callers fill through
 * addComponent and, once shown, background spell checking.
 */
public class TextEditorPanel extends EditorView implements EventSubscriber {

    private final EditorTextPane textPane;
    private final JScrollPane scrollPane;
    private final JPopupMenu popupMenu;
    private final UndoManager undoManager;
    private final UndoAction undoAction;
    private final RedoAction redoAction;
    private final AbstractAction copyAction;
    private final AbstractAction pasteAction;
    private SpellCheckController spellChecker = null;
    /**
     * Set on the first addNotify even when the checker fails to start, so starting it is tried
     * only once.
     */
    private boolean spellCheckInstalled = false;
    /**
     * True while the document is being replaced. Listeners of the document can write the text
     * back through the bindings while it is being filled; such calls are ignored, since a document
     * cannot be changed from its own listeners.
     */
    private boolean replacing = false;

    public TextEditorPanel() {
        textPane = new EditorTextPane();
        textPane.setMargin(new java.awt.Insets(5, 5, 5, 5));
        // Font, size and background come from the screen settings, read once when the panel is
        // built.
        applyScreenSettings();

        undoManager = new UndoManager();
        undoAction = new UndoAction(undoManager);
        redoAction = new RedoAction(undoManager, undoAction);
        UndoListener undoListener = new UndoListener(undoManager, undoAction, redoAction);
        textPane.setUndoManager(undoManager);
        textPane.setUndoAction(undoAction);
        textPane.setRedoAction(redoAction);
        textPane.setUndoListener(undoListener);
        // Every edit is recorded, replaceText's too, so a replace can be undone; setText then
        // clears the history.
        getDocument().addUndoableEditListener(undoListener);
        bindUndoKeys();

        ((AbstractDocument) textPane.getDocument()).setDocumentFilter(new TabReplacingFilter());
        textPane.setTransferHandler(new EditorTransferHandler(this));
        // These act on the focused text component through its transfer handler, so copy and paste
        // keep markup here.
        copyAction = new DefaultEditorKit.CopyAction();
        pasteAction = new DefaultEditorKit.PasteAction();

        popupMenu = new JPopupMenu();
        textPane.addMouseListener(new PopupListener());

        scrollPane = new JScrollPane(textPane);
        int increment = SettingKey.DEFAULT_SCROLL_SPEED.getInt();
        // The scroll speed setting is clamped to 1 to 100, so 0 or a negative value still scrolls
        // and 250 gives 100.
        scrollPane.getVerticalScrollBar().setUnitIncrement(Math.max(1, Math.min(100, increment)));
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);

        EventBus.subscribe(WordReplacement.class, this);
    }

    private void applyScreenSettings() {
        textPane.setFont(new Font(SettingKey.SCREEN_FONT_FAMILY.getString(), Font.PLAIN,
                SettingKey.SCREEN_FONT_SIZE.getInt()));
        Color background = SettingKey.SCREEN_BACKGROUND_COLOR.getColor();
        // With no color set, the pane keeps its default background.
        if (background != null) {
            textPane.setBackground(background);
        }
    }

    /**
     * The pane's own input map is searched before the keymap the action set installs, so these
     * keys reach the pane's undo history.
     */
    private void bindUndoKeys() {
        bindKey(EditorAction.undo.getKeyStroke(), "editor-undo", undoAction);
        bindKey(EditorAction.redo.getKeyStroke(), "editor-redo", redoAction);
    }

    private void bindKey(KeyStroke keyStroke, String name, AbstractAction action) {
        // An action with no key stroke gets no binding.
        if (keyStroke != null) {
            textPane.getInputMap().put(keyStroke, name);
            textPane.getActionMap().put(name, action);
        }
    }

    /**
     * Background spell checking starts the first time the panel is shown, so panels built only to
     * convert text (search and replace) never load the dictionaries.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        if (!spellCheckInstalled) {
            spellCheckInstalled = true;
            try {
                spellChecker = new SpellCheckController(textPane, scrollPane, new DefaultSpellEngine());
                textPane.addMouseListener(new SpellCheckMouseListener(spellChecker));
            } catch (RuntimeException ex) {
                Logger.logMessage("Background spell checking is not available: " + ex);
                spellChecker = null;
            }
        }
    }

    @Override
    public JTextPane getTextPane() {
        return textPane;
    }

    @Override
    public DefaultStyledDocument getDocument() {
        return (DefaultStyledDocument) textPane.getStyledDocument();
    }

    /**
     * Adds a menu, menu item or separator to the pane's popup menu.
     */
    @Override
    public void addComponent(JComponent component) {
        popupMenu.add(component);
    }

    public void clearPopupMenu() {
        // Hidden first, so an open popup does not stay on screen empty.
        popupMenu.setVisible(false);
        popupMenu.removeAll();
    }

    /**
     * @return the text without markup.
     */
    @Override
    public String getLabel() {
        try {
            return getDocument().getText(0, getDocument().getLength());
        } catch (BadLocationException ex) {
            Logger.logMessage("Cannot read editor text " + ex);
            // A read failure gives empty text instead of an exception.
            return "";
        }
    }

    /**
     * @return the text with its markup.
     */
    @Override
    public String getText() {
        return new HtmlExporter(textPane).toHtml();
    }

    /**
     * Shows the marked-up text as a fresh document: the undo history starts again and the caret
     * goes to the start. Text equal to what is shown leaves the pane untouched, so writing the text
     * back to its element does not reload the pane.
     */
    @Override
    public void setText(String text) {
        // A call made while replaceText fills the document is dropped; see replacing.
        if (replacing) {
            return;
        }
        // Null is loaded as empty text.
        String newText = text == null ? "" : text;
        // With an empty document the comparison is skipped and the text is always loaded, so even
        // empty text resets the history and caret.
        if (getDocument().getLength() > 0 && newText.equals(getText())) {
            return;
        }
        replaceText(newText);
        // Cleared after the replace, so loading the text cannot itself be undone.
        clearUndoHistory();
        textPane.setCaretPosition(0);
    }

    /**
     * Replaces the whole text with marked-up text; the change can be undone. Listeners of the
     * "text" property are told the new text.
     */
    public void replaceText(String text) {
        if (replacing) {
            return;
        }
        // Set before the first change, so listeners fired by the clear, the insert or the spacing
        // cannot write back.
        replacing = true;
        try {
            DefaultStyledDocument document = getDocument();
            try {
                // A failed clear is only logged; the new text is still inserted at the start.
                document.remove(0, document.getLength());
            } catch (BadLocationException ex) {
                Logger.logMessage("Cannot clear editor text " + ex);
            }
            // Null or empty text leaves the document empty.
            if (text != null && !text.isEmpty()) {
                new HtmlInserter(textPane).insertHtml(text, 0);
            }
            // Runs inside the guard, and over the whole new text, so every paragraph gets the
            // screen spacing.
            applyLineSpacing();
        } finally {
            // Reset in finally, so an exception while inserting cannot leave every later setText
            // ignored.
            replacing = false;
        }
        // Bound beans learn the whole new text once the document is complete; while it was
        // being filled they may have been sent only part of it.
        firePropertyChange("text", null, getText());
    }

    private void applyLineSpacing() {
        float spacing = SettingKey.SCREEN_LINE_SPACING.getFloat();
        // The line spacing attribute is the space added between lines, so 1.0 adds nothing.
        if (spacing > 1.0f) {
            SimpleAttributeSet attributes = new SimpleAttributeSet();
            // For example, a setting of 1.5 adds 0.5, and a setting of 1.0 or less changes
            // nothing.
            StyleConstants.setLineSpacing(attributes, spacing - 1.0f);
            // False merges the spacing with each paragraph's other attributes, such as alignment.
            getDocument().setParagraphAttributes(0, getDocument().getLength(), attributes, false);
        }
    }

    /**
     * @return the selected text with its markup, or "" when nothing is selected.
     */
    public String getSelectedText() {
        int start = textPane.getSelectionStart();
        int end = textPane.getSelectionEnd();
        // A caret with no selection has its start equal to its end.
        if (end <= start) {
            return "";
        }
        return new HtmlExporter(textPane).toHtmlRange(start, end);
    }

    /**
     * @return true while replaceText is filling the document, when its text is still partial
     */
    public boolean isReplacing() {
        return replacing;
    }

    public void clearUndoHistory() {
        undoManager.discardAllEdits();
        // The actions' enabled states are updated to match the emptied history.
        undoAction.updateEnabled();
        redoAction.updateEnabled();
    }

    public UndoAction getUndoAction() {
        return undoAction;
    }

    public RedoAction getRedoAction() {
        return redoAction;
    }

    public void setEditable(boolean editable) {
        textPane.setEditable(editable);
    }

    @Override
    public AbstractAction getCopyAction() {
        return copyAction;
    }

    @Override
    public AbstractAction getPasteAction() {
        return pasteAction;
    }

    /**
     * A word chosen from the thesaurus popups replaces the selected word, or the word at the caret,
     * in the editor on screen.
     */
    @Override
    public void onEvent(Object event) {
        // Every editor panel gets each replacement, so only the one on screen and editable acts on
        // it.
        if (event instanceof WordReplacement && isShowing() && textPane.isEditable()) {
            WordReplacement replacement = (WordReplacement) event;
            replaceWord(replacement.getOldWord(), replacement.getNewWord());
        }
    }

    private void replaceWord(String oldWord, String newWord) {
        // Nothing is done for a missing or empty old word, a missing new word, or no change.
        if (oldWord == null || oldWord.isEmpty() || newWord == null || oldWord.equals(newWord)) {
            return;
        }
        // A selection matches when, with markup and outer spaces removed, it equals the old word
        // ignoring case.
        String selected = MarkupText.stripMarkup(getSelectedText()).trim();
        if (!selected.equalsIgnoreCase(oldWord)) {
            // Otherwise the word around the caret is selected and tried instead.
            selectWordAtCaret();
            selected = MarkupText.stripMarkup(getSelectedText()).trim();
        }
        // If neither matches, the text is left as it is.
        if (selected.equalsIgnoreCase(oldWord)) {
            textPane.replaceSelection(newWord);
        }
    }

    private void selectWordAtCaret() {
        String text = getLabel();
        // The caret is clamped to the plain text length before the word is searched for around it.
        int start = Math.min(textPane.getCaretPosition(), text.length());
        int end = start;
        while (start > 0 && isWordChar(text.charAt(start - 1))) {
            start--;
        }
        // For example, with the caret inside "well-known", both ends move out until the whole
        // hyphenated word is selected.
        while (end < text.length() && isWordChar(text.charAt(end))) {
            end++;
        }
        textPane.select(start, end);
    }

    private boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '\'' || c == '-';
    }

    /**
     * Shows the popup menu on the platform's popup trigger, except over a misspelled word, where
     * the spell checker shows its suggestions instead.
     */
    private class PopupListener extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            // Some platforms fire the popup trigger on press and others on release, so both are
            // checked.
            showPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            showPopup(e);
        }

        private void showPopup(MouseEvent e) {
            // An empty popup menu is never shown.
            if (e.isPopupTrigger() && popupMenu.getComponentCount() > 0) {
                if (spellChecker == null || !spellChecker.isMisspelledAt(e.getPoint())) {
                    popupMenu.show(textPane, e.getX(), e.getY());
                }
            }
        }
    }
}
