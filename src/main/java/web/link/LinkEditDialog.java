/*
 * Modal dialog that edits a web link's address and display text through an embedded WebLinkPanel,
 * with the cancel button hidden.
 */
package web.link;

import java.awt.BorderLayout;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import language.Utils;

/**
 * A dialog for editing a web link
 *
 */
public class LinkEditDialog extends DialogPanel {

    private final WebLinkPanel linkPanel;

    public LinkEditDialog(String hRefLink, String hRefText) {
        super("EditHREF", DialogScreen.EditWebLinkDialog);
        initLayout();
        linkPanel = new WebLinkPanel(hRefLink, hRefText);
        add(linkPanel, "Center");
        hideCancelButton();
        setTitle(Utils.translate("EDIT WEB LINK"));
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
     * The address comes back trimmed; the text is returned exactly as the panel holds it.
     */
    String getLinkAddress() {
        return linkPanel.getLinkAddress().trim();
    }

    String getText() {
        return linkPanel.getText();
    }
}
