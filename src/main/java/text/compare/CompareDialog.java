/*
 * A modal dialog that hosts a SnapshotComparePanel for one story element. getText returns the
 * panel's current editable text so the caller can store it after OK.
 */
package text.compare;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import java.awt.BorderLayout;

import org.w3c.dom.Element;

import utils.Args;

public class CompareDialog extends DialogPanel {

    private SnapshotComparePanel comparePanel;

    public CompareDialog(Element element, DialogScreen screenInfo, String title) {
        super(title, screenInfo);
        // The element is checked before the panel is built, because the panel loads it straight
        // into its editor.
        Args.checkArgument(element, "Cannot create compare dialog");
        setIconByName("CompareSnapshots");
        initPanel(element);
        add(comparePanel, BorderLayout.CENTER);
        setModal(true);
        setMessage("Update Text");
    }

    private void initPanel(Element element) {
        comparePanel = new SnapshotComparePanel(element);
    }

    public String getText() {
        return comparePanel.getText();
    }
}
