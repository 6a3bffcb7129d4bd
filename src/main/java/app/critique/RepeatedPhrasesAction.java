package app.critique;

import java.util.List;

import dialogs.DialogScreen;
import repeat.Phrase;

/**
 * Reports each run of a set number of words that is used more than once in the text.
 */
public class RepeatedPhrasesAction extends ElementDialogAction {

    private final int phraseLength;

    /**
     * @param phraseLength number of words in the phrases looked for.
     */
    public RepeatedPhrasesAction(int phraseLength) {
        // The call to super must come first, so the name is built before the length is checked.
        super("Repeated " + phraseLength + " word phrases", DialogScreen.RepeatedPhrasesDialog);
        // Lengths under one are refused before the action can run any search.
        if (phraseLength < 1) {
            throw new IllegalArgumentException("Phrase length must be at least 1");
        }
        this.phraseLength = phraseLength;
    }

    @Override
    protected List<Phrase> findMatches(String text) {
        return PhraseFinder.findRepeatedPhrases(text, phraseLength);
    }
}
