package app.critique;

import java.util.List;

import app.xml.NodeName;
import dialogs.DialogScreen;
import repeat.Phrase;
import xmlutils.XmlUtils;

/**
 * Reports the filler words and phrases, such as 'very' or 'in order to', that add little to the text.
 */
public class PaddingAction extends ElementDialogAction {

    public PaddingAction() {
        super();
    }

    @Override
    public String getDialogTitle() {
        return "Padding in '" + XmlUtils.getText(getElement(), NodeName.title.getNodeName()) + "'";
    }

    @Override
    protected DialogScreen getDialogScreen() {
        return DialogScreen.PaddingDialog;
    }

    @Override
    protected String getCritiqueName() {
        return "padding";
    }

    @Override
    protected List<Phrase> findMatches(String text) {
        return PhraseFinder.findPadding(text);
    }
}
