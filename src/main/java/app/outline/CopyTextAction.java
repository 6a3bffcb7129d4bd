package app.outline;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

import app.text.MarkupText;

import text.TextUtils;

/**
 * Action to add the given text to the clipboard in two formats.
 */
@SuppressWarnings("serial")
public class CopyTextAction extends AbstractAction {

    private String text;

    public CopyTextAction() {
    }

    public void setText(String text) {
        this.text = text;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // The system clipboard gets plain text with tags removed; the local clipboard keeps the
        // markup.
        TextUtils.addToSystemClipboard(MarkupText.stripTags(text));
        TextUtils.addToLocalClipboard(text);
    }

    public void setFromDetails(List<String> details) {
        StringBuilder result = new StringBuilder();
        for (String item : details) {
            // Windows line ends become lone "\n" breaks, which stay.
            result.append(item.replace("\r\n", "\n"));
        }
        setText(result.toString());
    }
}
