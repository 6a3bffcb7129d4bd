package app;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A word that has been ranked.
 */
public class RankedWord implements Serializable, Comparator {

    protected final static long serialVersionUID = 42L;
    private String word;
    private int rank;

    /**
     * Create an empty RankedWord that needs
     * it's properties set.
     */
    public RankedWord() {
    }

    /**
     * Sets the word value and creates a default
     * ranking.
     * @param word the words text.
     */
    public RankedWord(String word) {
        this.word = word;
        // A new word always starts at rank zero. Nothing shown here changes the rank afterwards.
        rank = 0;
    }

    /**
     * Compare two objects for sorting.  This
     * will be used to sort by ranking.
     * @param obj1 first object.
     * @param obj2 second object.
     * @return -1, 0 or 1 based on the comparison.
     */
    @Override
    public int compare(Object obj1, Object obj2) {
        // Casts both arguments, so comparing anything but a RankedWord throws ClassCastException.
        // Lower ranks sort first.
        return Integer.compare(((RankedWord) obj1).getRank(), ((RankedWord) obj2).getRank());
    }

    /**
     * @return the word text.
     */
    public String getWord() {
        return word;
    }

    /**
     * @return the relative ranking for this
     * word
     */
    public int getRank() {
        return rank;
    }

    /**
     * @return the readable string
     * representation.
     */
    @Override public String toString() {
        // Returns only the word text, so the rank does not appear when the word is displayed.
        return word;
    }
}
