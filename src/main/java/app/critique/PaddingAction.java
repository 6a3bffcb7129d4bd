package app.critique;

import java.util.List;

import dialogs.DialogScreen;
import repeat.Phrase;

/**
 * Reports the filler words and phrases, such as 'very' or 'in order to', that add little to the text.
 */
public class PaddingAction extends ElementDialogAction {

    public PaddingAction() {
        super("Padding", DialogScreen.PaddingDialog);
    }

    @Override
    protected List<Phrase> findMatches(String text) {
        // findPadding already sorts its results by location, so no further sort is needed.
        return PhraseFinder.findPadding(text);
    }
}
