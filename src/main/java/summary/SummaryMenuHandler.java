/*
 * Provides the summary editor's popup menu with Load Template and Save Template items, and keeps
 * both actions and a SummarySection bound to the current summary element. createOptionsMenu must
 * run before setElement or buildOptions, because the two actions are created there;
 * SummaryEditorPanel keeps that order.
 */
package summary;

import app.document.element.SectionType;
import app.export.fonts.ComponentFactory;
import app.menu.EditorMenuBase;
import app.panel.options.OptionsMenuBuilder;
import app.xml.NodeName;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

import output.summary.SummarySection;

import utils.StoryXml;

/**
 * View and update the popup menu associated with a summary editor.
 * <p>
 * 
 */
public class SummaryMenuHandler extends EditorMenuBase implements OptionsMenuBuilder {

    private SaveTemplateAction saveAction;
    private LoadTemplateAction loadAction;


    private final SummarySection elementHolder = new SummarySection();


    @Override
    public String getDisplayName() {
        return SectionType.summary.getSentenceCaseName();
    }

    @Override
    public String getNodeName() {
        return NodeName.summary.getNodeName();
    }

    @Override
    public void setElement(Element element) {
        // Rejects any element that is not a summary, naming its node in the message.
        if (!StoryXml.isSummary(element)) {
            throw new IllegalArgumentException("Element should be 'summary' but is '" + element.getNodeName() + "'");
        }
        // The section holder and both actions receive the same element, so loading, saving and the
        // section refer to one summary.
        elementHolder.setRootElement(element);
        saveAction.setElement(element);
        loadAction.setElement(element);
    }

    @Override
    public JPopupMenu createOptionsMenu() {
        JPopupMenu result = new JPopupMenu();

        loadAction = new LoadTemplateAction();
        JMenuItem load = ComponentFactory.createMenuItem(loadAction, "Load Template", "Read in the default summary template");
        result.add(load);

        saveAction = new SaveTemplateAction();
        JMenuItem save = ComponentFactory.createMenuItem(saveAction, "Save Template", "Save these details as the default template");
        result.add(save);

        return result;
    }

    @Override
    public void buildOptions(JComponent menu, Element element) {
        setElement(element);
    }



}
// End of SummaryMenuHandler.java
