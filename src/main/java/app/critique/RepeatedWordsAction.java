package app.critique;

import java.util.List;

import app.settings3.SettingKey;
import app.xml.NodeName;
import dialogs.DialogScreen;
import repeat.Phrase;
import xmlutils.XmlUtils;

/**
 * Reports each word of four or more letters used again within the number of words set by the pattern setting.
 */
public class RepeatedWordsAction extends ElementDialogAction {

    public RepeatedWordsAction() {
        super();
    }

    @Override
    public String getDialogTitle() {
        return "Repeated words in '" + XmlUtils.getText(getElement(), NodeName.title.getNodeName()) + "'";
    }

    @Override
    protected DialogScreen getDialogScreen() {
        return DialogScreen.RepeatedWordsDialog;
    }

    @Override
    protected String getCritiqueName() {
        return "repeated words";
    }

    @Override
    protected List<Phrase> findMatches(String text) {
        return PhraseFinder.findRepeatedWords(text, SettingKey.PATTERN_MAXIMUM_WORDS.getInt());
    }
}
