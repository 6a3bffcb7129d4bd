/*
 * Opens the summary editor for a stored chapter or scene element, creating the element's summary
 * child first if it is absent. setElement must be called before the action fires, because
 * actionPerformed reads the stored element.
 */
package veldevel;

import summary.SummaryEditorDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

import app.xml.NodeName;

import utils.StoryXml;

import xmlutils.XmlUtils;

public class SceneSummaryAction extends AbstractAction {

    private Element sceneElement;

    @Override
    public void actionPerformed(ActionEvent e) {
        assert StoryXml.isChapter(sceneElement) || StoryXml.isScene(sceneElement);
        SummaryEditorDialog summaryEditor = new SummaryEditorDialog(createSummaryElement(sceneElement));
        summaryEditor.updateTitle(sceneElement);
        summaryEditor.setVisible(true);
    }

    public void setElement(Element element) {
        assert StoryXml.isChapter(element) || StoryXml.isScene(element);
        this.sceneElement = element;
    }

    private Element createSummaryElement(Element element) throws DOMException {
        // Adds an empty summary child only when none exists, so repeated opens edit the same
        // element.
        return XmlUtils.createElementIfMissing(element, NodeName.summary.getNodeName());
    }

}
