package targets;

import dialogs.DialogScreen;
import dialogs.ExtendedDialog;

import help.HelpTopic;

import java.awt.Dialog;

import language.Utils;

/**
 * A dialog containing writing targets controls.
 */
public class TargetsDialog extends ExtendedDialog {
    
    private final TargetsPanel targetsPanel;
    
    public TargetsDialog() {
        super(                                                                                                   
            Utils.translate("TARGETS"), 
            DialogScreen.TargetsPanel.getSection(),
            DialogScreen.TargetsPanel.getWidth(), 
            DialogScreen.TargetsPanel.getHeight()
        );
        // Document modal, so only windows of the same document are blocked while the dialog is
        // open.
        setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        // The panel has to exist before hideCancelButton and before it is set as the exit handler.
        targetsPanel = new TargetsPanel();
        hideCancelButton();
        setHelpId(HelpTopic.WritingTargets.getHelpFile());
        setDialogExit(targetsPanel);
        setTitle(Utils.translate("WRITING TARGETS"));
        requestFocus(getOkButton());
        getRootPane().setDefaultButton(getOkButton());
    }
    
}
