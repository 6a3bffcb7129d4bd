/*
 * Builds the pop-up options menu for a front matter item: an export submenu, a print item and a
 * completion-status item. Each buildOptions call creates a fresh export menu, export action and
 * target, plus the completion action that setElement later retargets, so buildOptions must run
 * before setElement.
 */
package editor.frontmatter;

import app.document.element.SectionType;
import app.export.fonts.ComponentFactory;
import app.export.format.ExportMenu;
import app.menu.EditorMenuBase;
import app.panel.options.OptionsMenuBuilder;
import app.xml.NodeName;
import export.frontmatter.FrontMatterExporter;
import export.frontmatter.FrontMatterSection;
import ui.completion.CompletionAction;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import language.Utils;

import org.w3c.dom.Element;

import utils.StoryXml;

public class FrontMatterMenu extends EditorMenuBase implements OptionsMenuBuilder {

    private FrontMatterSection exportAction;
    private FrontMatterExporter exportTarget;
    private CompletionAction completionAction;

    @Override
    public String getDisplayName() {
        return SectionType.frontMatter.getSentenceCaseName();
    }

    @Override
    public String getNodeName() {
        return NodeName.frontMatter.getNodeName();
    }

    @Override
    public JPopupMenu createOptionsMenu() {
        return new JPopupMenu();
    }


    /**
     * Each call replaces exportAction and exportTarget with new instances, which the print item in
     * buildOptions then uses.
     */
    protected ExportMenu createExportItem() {
        exportAction = new FrontMatterSection();
        exportTarget = new FrontMatterExporter(ComponentFactory
                .createDocumentBuilder());
        return new ExportMenu(exportTarget,
                exportAction,
                Utils.translate("EXPORT CURRENT {0} ITEM", getDisplayName()),
                Utils.translate("EXPORT {0} TOOLTIP", getDisplayName()),
                getNodeName()
        );
    }

    @Override
    public void setElement(Element element) {
        if (!StoryXml.isMatterItem(element)) {
            throw new IllegalArgumentException("Element should be 'front matter' but is '" + element
                    .getNodeName() + "'");
        }
        completionAction.setElement(element);
        super.setElement(element);
    }

    @Override
    public void buildOptions(JComponent menu, Element element) {
        // The export item is created before addPrintMenuItem, so the print item gets this call's
        // action and target.
        ExportMenu em = createExportItem();
        setExportMenu(em);
        menu.add(em);
        addPrintMenuItem(menu, exportTarget, exportAction);
        completionAction = new CompletionAction(element);
        menu.add(
                ComponentFactory.createIconTextAction(
                        completionAction,
                        "CompletionStatus24",
                        "Completion Status",
                        "Set how close this is to completion"));
    }

}
