package app.critique;

import java.util.List;

import app.settings3.SettingKey;
import dialogs.DialogScreen;
import repeat.Phrase;

/**
 * Reports each word of four or more letters used again within the number of words set by the pattern setting.
 */
public class RepeatedWordsAction extends ElementDialogAction {

    public RepeatedWordsAction() {
        super("Repeated words", DialogScreen.RepeatedWordsDialog);
    }

    @Override
    protected List<Phrase> findMatches(String text) {
        // The setting is read each time the action runs, so a changed window applies at the next
        // run.
        return PhraseFinder.findRepeatedWords(text, SettingKey.PATTERN_MAXIMUM_WORDS.getInt());
    }
}
