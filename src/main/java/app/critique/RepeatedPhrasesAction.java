package app.critique;

import java.util.List;

import app.xml.NodeName;
import dialogs.DialogScreen;
import repeat.Phrase;
import xmlutils.XmlUtils;

/**
 * Reports each run of a set number of words that is used more than once in the text.
 */
public class RepeatedPhrasesAction extends ElementDialogAction {

    private final int phraseLength;

    /**
     * @param phraseLength number of words in the phrases looked for.
     */
    public RepeatedPhrasesAction(int phraseLength) {
        super();
        if (phraseLength < 1) {
            throw new IllegalArgumentException("Phrase length must be at least 1");
        }
        this.phraseLength = phraseLength;
    }

    @Override
    public String getDialogTitle() {
        return "Repeated " + phraseLength + " word phrases in '"
                + XmlUtils.getText(getElement(), NodeName.title.getNodeName()) + "'";
    }

    @Override
    protected DialogScreen getDialogScreen() {
        return DialogScreen.RepeatedPhrasesDialog;
    }

    @Override
    protected String getCritiqueName() {
        return "repeated " + phraseLength + " word phrases";
    }

    @Override
    protected List<Phrase> findMatches(String text) {
        return PhraseFinder.findRepeatedPhrases(text, phraseLength);
    }
}
