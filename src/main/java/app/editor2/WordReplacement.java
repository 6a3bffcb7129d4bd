package app.editor2;

import org.w3c.dom.Element;

/**
 * Holds a word to be replaced, its replacement and the {@link Element} it belongs to.
 */
public final class WordReplacement {

    /**
     * Old and new words stay mutable, but the owning element is fixed when the object is built.
     */
    private String oldWord;
    private String newWord;
    private final Element element;

    public WordReplacement(Element element, String oldword, String newWord) {
        this.element = element;
        setOldWord(oldword);
        setNewWord(newWord);
    }

    public String getOldWord() {
        return oldWord;
    }

    public void setOldWord(String oldWord) {
        this.oldWord = oldWord;
    }

    public String getNewWord() {
        return newWord;
    }

    public void setNewWord(String newWord) {
        this.newWord = newWord;
    }

    public Element getElement() {
        return element;
    }
}
