/*
 * Writes the bound summary's description to the default template file for the summary's parent
 * type. It creates the templates directory first when needed and asks before overwriting. The file
 * holds a template root with a deep copy of the description, which LoadTemplateAction later reads
 * back. setElement must be called before the action fires.
 */
package summary;

import app.settings3.ElementTypes;
import app.xml.NodeName;
import dialogs.Dialogs;
import fileio.FileHandler;
import file.FileUtils;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import message.Messages;

import org.w3c.dom.Element;

import text.TextUtils;

import utils.Args;

import xmlutils.XmlUtils;

public class SaveTemplateAction extends AbstractAction {

    private Element element;


    public SaveTemplateAction() {

    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        Args.checkForNull(element, "Cannot save summary template when Element is null\nCall setElement() first");
        FileHandler fileHandler = new FileHandler();

        // Create directory if necessary.
        try {
            // An IOException from any step in this try block is reported by the catch below rather
            // than propagated.
            if (!FileUtils.exists(ElementTypes.getTemplatesDirectory())) {
                FileUtils.createDirectory(ElementTypes.getTemplatesDirectory());
            }
            String fileName = defaultFileName();
            if (fileName != null && fileName.trim().length() > 0) {
                if (FileUtils.exists(fileName)) {
                    // Any answer other than YES_OPTION returns without writing, leaving the
                    // existing file as it was.
                    if (Dialogs.yesNoDialog("Template '" + fileName + "' exists. Over-write?", "Over-write") != JOptionPane.YES_OPTION) {
                        return;
                    }
                }
                Element desc = XmlUtils.getFirstChild(element, NodeName.description.getNodeName());
                // The new element belongs to the summary's own document but is not attached to it,
                // so the document tree is unchanged.
                Element template = desc.getOwnerDocument().createElement("template");
                // A deep copy of the description goes under the new template, so the summary
                // element keeps its own description.
                template.appendChild(desc.cloneNode(true));

                fileHandler.writeElement(fileName, template);
            }
            else {
                Messages.showInformation("Not saved.");
            }
        }
        catch (IOException ex) {
            // The file name is rebuilt here only for the message.
            Messages.showError("Problem saving to file " + defaultFileName() + "\n" + ex);
        }
    }

    private String defaultFileName() {
        return ElementTypes.getTemplatesDirectory() + "Default." + TextUtils.upperCaseStart(element.getParentNode().getNodeName()) + ".Template.xml";
    }


    public void setElement(Element element) {
        this.element = element;
    }


}
