package editor.action;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

import org.w3c.dom.Element;

import app.synonyms.SynonymLookup;
import app.synonyms.SynonymPopup;
import wordnet.ui.AntonymPopup;
import wordnet.ui.WordLookup;

/**
 * Looks up the selected word of the editor, or the word at the caret, in the WordNet thesaurus:
 * its synonyms and its antonyms. The proofing menu reads the lists; the action shows them in a
 * popup at the caret, where a double click replaces the word.
 */
public class ThesaurusAction extends TextAction {

    /**
     * Passed as the first argument of both popups; the tools menu's own lists use 4.
     */
    private static final int VISIBLE_WORDS = 8;

    /**
     * Not final: it is replaced by the event's source or by the last focused text component.
     */
    private JTextComponent textPane;
    private Element element;

    public ThesaurusAction(JTextPane textPane) {
        super("thesaurus");
        this.textPane = textPane;
    }

    /**
     * @param element the element being edited, passed on with a replacement
     */
    public void setElement(Element element) {
        this.element = element;
    }

    /**
     * @return the word looked up for synonyms: the selected word, or the word at the caret
     */
    public String getThesaurusSource() {
        return getWord();
    }

    /**
     * @return the synonyms of the word (of its stem when the word has none), sorted
     */
    public List<String> getThesaurusWords() {
        // An empty word gives a new empty list and no lookup is made.
        String word = getWord();
        if (word.isEmpty()) {
            return new ArrayList<>();
        }
        return new SynonymLookup().findSynonyms(word);
    }

    /**
     * @return the word looked up for antonyms: the selected word, or the word at the caret
     */
    public String getDictionarySource() {
        return getWord();
    }

    /**
     * @return the antonyms of the word (of its stem when the word has none), sorted
     */
    public List<String> getDictionaryWords() {
        String word = getWord();
        if (word.isEmpty()) {
            return new ArrayList<>();
        }
        return new WordLookup().lookup(word);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e != null && e.getSource() instanceof JTextComponent) {
            textPane = (JTextComponent) e.getSource();
        } else if (!textPane.isShowing() && getFocusedComponent() != null) {
            // From the main menu: the editor in use is the text component focused last
            textPane = getFocusedComponent();
        }
        String word = getWord();
        // Nothing shows for an empty word or for a pane that is not on screen, since a popup
        // cannot be shown on a component that is not showing.
        if (word.isEmpty() || !textPane.isShowing()) {
            return;
        }
        SynonymPopup synonyms = new SynonymPopup(VISIBLE_WORDS, word);
        synonyms.setList(getThesaurusWords());
        synonyms.setElement(element);
        AntonymPopup antonyms = new AntonymPopup(VISIBLE_WORDS, word);
        List<String> antonymList = getDictionaryWords();
        antonyms.setList(antonymList);
        antonyms.setElement(element);
        // The antonym list is hidden when it is empty; the synonym list shows even when it is
        // empty.
        antonyms.setVisible(!antonymList.isEmpty());

        JPopupMenu popup = new JPopupMenu();
        popup.add(synonyms);
        popup.add(antonyms);
        Rectangle place = caretRectangle();
        // The popup goes just below the caret line: the caret's top plus its height.
        popup.show(textPane, place.x, place.y + place.height);
    }

    private Rectangle caretRectangle() {
        try {
            Rectangle2D view = textPane.modelToView2D(textPane.getCaretPosition());
            // This can be null before the pane has a size; the popup then goes to the pane's
            // corner.
            if (view != null) {
                return view.getBounds();
            }
        } catch (BadLocationException ex) {
            // the caret is always in the document; fall back to the corner
        }
        return new Rectangle(0, 0, 0, 0);
    }

    /**
     * @return the selected text if it is one word, else the word around the caret; "" if none
     */
    private String getWord() {
        if (textPane == null) {
            return "";
        }
        String selected = textPane.getSelectedText();
        // A selection of only blank space counts as none, and the word at the caret is used.
        if (selected != null && !selected.trim().isEmpty()) {
            return trimToWord(selected.trim());
        }
        Document document = textPane.getDocument();
        String text;
        try {
            text = document.getText(0, document.getLength());
        } catch (BadLocationException ex) {
            return "";
        }
        // Clamped so the scan never reads past the end of the text.
        int caret = Math.min(textPane.getCaretPosition(), text.length());
        int start = caret;
        // Scans outward over letters, digits, apostrophes and hyphens; for "it's well-known" with
        // the caret after "we", the result is "well-known". A caret between two spaces gives "".
        while (start > 0 && isWordChar(text.charAt(start - 1))) {
            start--;
        }
        int end = caret;
        while (end < text.length() && isWordChar(text.charAt(end))) {
            end++;
        }
        return trimToWord(text.substring(start, end));
    }

    /**
     * @return the text without apostrophes or hyphens at either end
     */
    private static String trimToWord(String text) {
        int start = 0;
        int end = text.length();
        // Any character that is not a letter or digit is stripped from the ends: "'don't'" becomes
        // "don't", and "--" becomes "".
        while (start < end && !Character.isLetterOrDigit(text.charAt(start))) {
            start++;
        }
        while (end > start && !Character.isLetterOrDigit(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(start, end);
    }

    private static boolean isWordChar(char c) {
        // U+2019 is the typographic apostrophe, so "don’t" stays one word.
        return Character.isLetterOrDigit(c) || c == '\'' || c == '\u2019' || c == '-';
    }
}
