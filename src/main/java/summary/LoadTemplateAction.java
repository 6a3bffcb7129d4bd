/*
 * Loads the default summary template for the bound element's parent type and hands its description
 * text to summary editors by publishing a SummaryEvent on the EventBus. setElement must be called
 * before the action fires, and SummaryMenuHandler does this whenever it binds a summary.
 */
package summary;

import app.settings3.ElementTypes;
import app.xml.NodeName;
import fileio.FileHandler;
import file.FileUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import text.TextUtils;

import utils.Args;

import xmlutils.XmlUtils;

public class LoadTemplateAction extends AbstractAction {

    private Element element;


    public LoadTemplateAction() {

    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Fails fast with this message when no element has been bound.
        Args.checkForNull(element, "Cannot open summary template when Element is null\nCall setElement() first");
        FileHandler fileHandler = new FileHandler();
        String fileName = defaultFileName();
        if (fileName != null && fileName.trim().length() > 0) {
            // A missing template is reported and nothing is published; SaveTemplateAction writes
            // files under this same name.
            if (!FileUtils.exists(fileName)) {
                Messages.showError("Cannot find default summary file\n" + fileName);
                return;
            }
            Element root = fileHandler.readElement(fileName);
            if (root == null) {
                Messages.showError("Cannot get text from file\n" + fileName);
                return;
            }
            // Only the text of the root's description child is used, which is the child
            // SaveTemplateAction writes under its template root.
            String text = XmlUtils.getChildText(root, NodeName.description.getNodeName());

            // Each editor decides for itself whether the event concerns it, by comparing this
            // element.
            EventBus.publish(new SummaryEvent(element, text));
        }
        else {
            Messages.showInformation("Not loaded.");
        }
    }

    private String defaultFileName() {
        // The directory string is joined with no separator added, so it must already end in one;
        // the parent's node name selects which template file applies.
        return ElementTypes.getTemplatesDirectory() + "Default." + TextUtils.upperCaseStart(element.getParentNode().getNodeName()) + ".Template.xml";
    }


    public void setElement(Element element) {
        this.element = element;
    }


}
