/*
 * Hosts a SummaryEditorPanel for one summary element in a dialog whose title names the element's
 * section type and title text, with the Cancel button hidden.
 */
package summary;

import app.document.element.SectionType;
import app.xml.NodeName;
import dialogs.DialogPanel;
import dialogs.DialogScreen;

import java.awt.BorderLayout;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public class SummaryEditorDialog extends DialogPanel {

    private SummaryEditorPanel editorPanel;

    public SummaryEditorDialog(Element element) {
        super("Summary Editor For " + SectionType.fromElement(element) + " '" + XmlUtils.getText(element, NodeName.title.getNodeName()) + "'", DialogScreen.SummaryEditorDialog);
        init(element);
        hideCancelButton();
    }

    private void init(Element element) {
        editorPanel = new SummaryEditorPanel(element);
        setLayout(new BorderLayout());
        add(editorPanel.getPanel(), BorderLayout.CENTER);
    }

    @Override
    public boolean confirm() {
        // Runs the base confirm handling but reports false to the caller whatever the base method
        // did.
        super.confirm();
        return false;
    }

    public void updateTitle(Element element) {
        // Rebuilds the title in the same form as the constructor, for when the element or its
        // title changes.
        super.setTitle("Summary Editor For " + SectionType.fromElement(element) + " '" + XmlUtils.getText(element, NodeName.title.getNodeName()) + "'");
    }
}
// End of SummaryEditorDialog.java
