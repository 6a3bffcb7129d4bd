/*
 * Supplies the menu node for an idea section, reporting the idea section's display and XML node
 * names and accepting only idea elements. buildOptions fills a given menu with an export submenu,
 * a print item and an item that creates a new idea. getExportMenu builds the exporter, the section
 * options and the ExportMenu together on its first call and returns the same menu afterwards.
 * buildOptions must call it before addPrintMenuItem so that the print item shares that same
 * non-null exporter and options.
 */
package ideas.ui;

import app.characters.ItemNode;
import app.document.element.SectionType;
import app.export.fonts.ComponentFactory;
import app.export.format.ExportMenu;
import app.menu.EditorMenuBase;
import app.panel.options.OptionsMenuBuilder;
import app.ui.ImageUtils;
import app.xml.NodeName;
import export.ideasummary.IdeaSummaryExporter;
import export.ideasummary.IdeaSummarySection;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import language.Utils;

import org.w3c.dom.Element;

import utils.StoryXml;

public class IdeaNode extends EditorMenuBase implements OptionsMenuBuilder {

    /**
     * Handed unchanged to every CreateIdeaAction that createCreateItem builds.
     */
    private final ItemNode storyData;
    /**
     * Null until getExportMenu first runs; from then on it holds the same section passed to the
     * export menu and the print item.
     */
    private IdeaSummarySection exportOptions;
    private IdeaSummaryExporter exportValues;

    public IdeaNode(ItemNode storyData) {
        this.storyData = storyData;
    }

    @Override
    public String getDisplayName() {
        return SectionType.idea.getSentenceCaseName();
    }

    @Override
    public String getNodeName() {
        return NodeName.idea.getNodeName();
    }

    @Override
    public void setElement(Element element) {
        // Checked before super.setElement so that a non-idea element is never stored; the message
        // names the node that was actually received.
        if (!StoryXml.isIdea(element)) {
            throw new IllegalArgumentException(
                    "Element should be 'idea' but is '" + element.getNodeName() + "'");
        }
        super.setElement(element);
    }

    @Override
    public JPopupMenu createOptionsMenu() {
        // Returns a new empty popup on each call; the real entries come from buildOptions, which
        // adds them to whatever component it is given.
        return new JPopupMenu();
    }

    /**
     * The export menu is fetched first because getExportMenu creates exportValues and
     * exportOptions lazily; the print item would otherwise receive nulls.
     */
    @Override
    public void buildOptions(JComponent menu, Element element) {
        exportMenu = getExportMenu();
        setExportMenu(exportMenu);
        menu.add(exportMenu);

        addPrintMenuItem(menu, exportValues, exportOptions);

        menu.add(createCreateItem());
    }

    /**
     * Builds a fresh action and menu item on each call, so every menu build gets its own item; the
     * label is the translated CREATE text, a space, then the display name.
     */
    private JMenuItem createCreateItem() {
        CreateIdeaAction action = new CreateIdeaAction(storyData);
        JMenuItem result = new JMenuItem(action);
        result.setText(Utils.translate("CREATE") + " " + getDisplayName());
        result.setIcon(ImageUtils.loadIcon("Idea24"));
        return result;
    }

    @Override
    protected ExportMenu getExportMenu() {
        // exportMenu is inherited and starts out null, so this branch runs once and creates all
        // three objects at the same time; later calls return the cached menu with its exporter and
        // options unchanged.
        if (exportMenu == null) {
            exportOptions = new IdeaSummarySection();
            exportValues = new IdeaSummaryExporter(ComponentFactory.createDocumentBuilder());
            exportMenu = new ExportMenu(exportValues, exportOptions,
                    Utils.translate("EXPORT CURRENT {0}", getDisplayName()),
                    Utils.translate("EXPORT {0} TOOLTIP", getDisplayName()),
                    getNodeName());
        }
        return exportMenu;
    }
}
