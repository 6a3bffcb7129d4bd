/*
 * Modal dialog that edits a file link's name and display text through an embedded FileLinkPanel,
 * with the cancel button hidden.
 */
package web.link;

import java.awt.BorderLayout;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import language.Utils;

public class FileLinkDialog extends DialogPanel {

    private final FileLinkPanel linkPanel;

    public FileLinkDialog(String hRefFile, String hRefText) {
        super("EditFileLink", DialogScreen.EditFileLinkDialog);
        initLayout();
        linkPanel = new FileLinkPanel(hRefFile, hRefText);
        add(linkPanel, "Center");
        hideCancelButton();
        setTitle(Utils.translate("EDIT FILE LINK"));
        setModal(true);
       
    }

    @Override
    public boolean confirm() {
        return false;
    }

    private void initLayout() {
        setLayout(new BorderLayout());
    }

    /**
     * The file name is trimmed before it is returned, while the link text comes back as typed.
     */
    String getFileName() {
        return linkPanel.getFileName().trim();
    }

    String getText() {
        return linkPanel.getLinkText();
    }
}
