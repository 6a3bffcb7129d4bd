/*
 * Options-menu builder for notes that puts an export submenu and a print item into a menu, both
 * driven by one Note filter and one NoteExporter. The overridden getExportMenu creates these two
 * helpers and the ExportMenu together on its first call and returns the same menu after that.
 * setElement rejects any element that is not a note, then lets the base class push the element
 * into every submenu it holds. Because the base setElement also calls getExportMenu, setting an
 * element is enough to create the export menu.
 */
package R;

import app.document.element.SectionType;
import document.note.Note;
import document.note.NoteExporter;
import app.editor2.EditorPanel;
import app.export.fonts.ComponentFactory;
import app.export.format.ExportMenu;
import app.menu.EditorMenuBase;
import app.panel.options.OptionsMenuBuilder;
import app.xml.NodeName;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import language.Utils;

import org.w3c.dom.Element;

import utils.StoryXml;

/**
 * Builds the options menu for notes, holding the export and print items.
 */
public class NoteExportMenu extends EditorMenuBase implements
        OptionsMenuBuilder {
    private final EditorPanel editor;
    /**
     * Null until getExportMenu runs; created together with exportModel and the export menu.
     */
    private Note exportHelper;
    private NoteExporter exportModel;

    public NoteExportMenu(EditorPanel editor) {
        this.editor = editor;
    }

    @Override
    public String getDisplayName() {
        return SectionType.note.getSentenceCaseName();
    }

    @Override
    public String getNodeName() {
        return NodeName.note.getNodeName();
    }

    @Override
    public void setElement(Element element) {
        // Rejects non-note elements with a translated message naming the expected and the actual
        // node name.
        if (!StoryXml.isNote(element)) {
            throw new IllegalArgumentException(Utils.translate(
                    "ELEMENT SHOULD BE {0} BUT IS {1}", getNodeName(),
                    element.getNodeName()));
        }
        super.setElement(element);
    }

    @Override
    public JPopupMenu createOptionsMenu() {
        // Returns a new empty popup on each call; the items are added later by buildOptions.
        return new JPopupMenu();
    }

    @Override
    public void buildOptions(JComponent menu, Element element) {
        // getExportMenu builds the menu on first call, so setExportMenu never gets null here.
        exportMenu = getExportMenu();
        setExportMenu(exportMenu);
        menu.add(exportMenu);
        // Must follow getExportMenu, which fills exportModel and exportHelper; before that both
        // are null.
        addPrintMenuItem(menu, exportModel, exportHelper);
    }

    @Override
    protected ExportMenu getExportMenu() {
        // Unlike the base version, which throws when unset, this builds the menu on the first
        // call, so callers never see the base exception.
        if (exportMenu == null) {
            exportHelper = new Note();
            exportModel = new NoteExporter(ComponentFactory.createDocumentBuilder());
            exportMenu = new ExportMenu(exportModel,
                    exportHelper,
                    Utils.translate("EXPORT CURRENT {0}", getDisplayName()),
                    Utils.translate("EXPORT {0} TOOLTIP", getDisplayName()),
                    getNodeName());
        }
        return exportMenu;
    }
}
