package app.author;

import app.document.element.SectionType;
import app.export.fonts.ComponentFactory;
import app.export.format.ExportMenu;
import app.menu.EditorMenuBase;
import app.panel.options.OptionsMenuBuilder;
import app.xml.NodeName;
import document.reference.Reference;
import document.reference.ReferenceExporter;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import language.Utils;

import org.w3c.dom.Element;

import utils.StoryXml;

/**
 * Builds the options menu for references, holding the export and print items.
 */
public class ReferenceExportMenu extends EditorMenuBase implements
        OptionsMenuBuilder {
    private Reference exportHelper;
    private ReferenceExporter exportModel;

    public ReferenceExportMenu() {
    }

    @Override
    public String getDisplayName() {
        return SectionType.reference.getSentenceCaseName();
    }

    @Override
    public String getNodeName() {
        return NodeName.reference.getNodeName();
    }

    @Override
    public void setElement(Element element) {
        // Rejects any element that is not a reference, before the base class passes it to the submenus.
        if (!StoryXml.isReference(element)) {
            throw new IllegalArgumentException(Utils.translate(
                    "ELEMENT SHOULD BE {0} BUT IS {1}", getNodeName(),
                    element.getNodeName()));
        }
        super.setElement(element);
    }

    @Override
    public JPopupMenu createOptionsMenu() {
        return new JPopupMenu();
    }

    @Override
    public void buildOptions(JComponent menu, Element element) {
        // getExportMenu2 builds the menu on first call, so setExportMenu2 never gets null here.
        exportMenu = getExportMenu2();
        setExportMenu2(exportMenu);
        menu.add(exportMenu);
        // Must follow getExportMenu2, which fills exportModel and exportHelper; before that both
        // are null.
        addPrintMenuItem(menu, exportModel, exportHelper);
    }

    @Override
    protected ExportMenu getExportMenu2() {
        // The menu, its model and helper are built together once, so they stay paired for the
        // print item too.
        if (exportMenu == null) {
            exportHelper = new Reference();
            exportModel = new ReferenceExporter(ComponentFactory.createDocumentBuilder());
            exportMenu = new ExportMenu(exportModel,
                    exportHelper,
                    Utils.translate("EXPORT CURRENT {0}", getDisplayName()),
                    Utils.translate("EXPORT {0} TOOLTIP", getDisplayName()),
                    getNodeName());
        }
        return exportMenu;
    }
}
