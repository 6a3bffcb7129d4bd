package app.menu;

import app.editor.actions.SaveItemToFileAction;
import app.export.DocumentExporter;
import app.export.ElementFilterBase;
import app.export.format.ExportAction;
import app.export.format.ExportMenu;
import app.print2.PrintMenuItem;
import ui.actions.AddItemFromFileAction;

import javax.swing.JComponent;

import org.w3c.dom.Element;

/**
 * Base class for editor menus holding export and print items for a story
 * element.
 */
public abstract class EditorMenuBase {

    private AddItemFromFileAction addFromFileAction = null;
    private SaveItemToFileAction saveToFileAction = null;

    private ExportAction menuB = null;
    private ExportAction menuC = null;
    private ExportAction menuD = null;
    private ExportAction menuE = null;
    private ExportAction menuF = null;
    private ExportAction menuG = null;
    private PrintMenuItem printMenuItem;
    protected ExportMenu exportMenu;
    private Element element = null;

    /**
     * Set working element in all (sub) menus.
     * 
     * @param element
     *            The XML representation of a story item, i.e. a scene, location
     *            or note.
     */
    public void setElement(Element element) {
        // The element is stored first, then passed to every submenu that exists; absent submenus
        // are skipped.
        this.element = element;
        if (getSaveToFileAction() != null) {
            getSaveToFileAction().setElement(element);
        }

        if (getAddFromFileAction() != null) {
            getAddFromFileAction().setElement(element);
        }

        if (getMenuB() != null) {
            getMenuB().setElement(element);
        }

        if (getMenuC() != null) {
            getMenuC().setElement(element);
        }

        if (getMenuD() != null) {
            getMenuD().setElement(element);
        }

        if (getMenuE() != null) {
            getMenuE().setElement(element);
        }

        if (getMenuF() != null) {
            getMenuF().setElement(element);
        }

        if (getMenuG() != null) {
            getMenuG().setElement(element);
        }

        // Calls the overridable getter: the base version throws IllegalStateException if no export
        // menu was set, while subclasses may build one on demand.
        if (getExportMenu() != null) {
            getExportMenu().setElement(element);
        }

        if (getPrintMenuItem() != null) {
            getPrintMenuItem().setElement(element);
        }
    }

    public void setPrintMenuText(String text) {
        if (getPrintMenuItem() != null) {
            getPrintMenuItem().setText(text);
        }
    }

    /**
     * Returns the display name of this menu.
     * 
     * @return The name of this menu as displayed to end users.
     */
    public abstract String getDisplayName();

    /**
     * Returns the name of the item type as stored in the XML file.
     * 
     * @return The XML node name of the element type handled by this menu,
     *         i.e.: 'scene', 'location', etc.
     */
    public abstract String getNodeName();

    /**
     * Replaces any earlier print item; calling this twice adds a second item to the component, and
     * only the newest one gets later setElement calls.
     */
    protected PrintMenuItem addPrintMenuItem(JComponent component,
            DocumentExporter director, ElementFilterBase builder) {
        setPrintMenuItem(new PrintMenuItem(director, builder, getDisplayName(),
                getNodeName()));
        component.add(getPrintMenuItem());
        return getPrintMenuItem();
    }

    protected AddItemFromFileAction getAddFromFileAction() {
        return addFromFileAction;
    }

    protected SaveItemToFileAction getSaveToFileAction() {
        return saveToFileAction;
    }

    protected ExportAction getMenuB() {
        return menuB;
    }

    protected ExportAction getMenuC() {
        return menuC;
    }

    protected ExportAction getMenuD() {
        return menuD;
    }

    protected ExportAction getMenuE() {
        return menuE;
    }

    protected ExportAction getMenuF() {
        return menuF;
    }

    protected ExportAction getMenuG() {
        return menuG;
    }

    protected PrintMenuItem getPrintMenuItem() {
        return printMenuItem;
    }

    protected void setPrintMenuItem(PrintMenuItem printMenuItem) {
        this.printMenuItem = printMenuItem;
    }

    /**
     * Null is refused so getExportMenu can rely on a set menu.
     */
    protected void setExportMenu(ExportMenu exportMenu) {
        if (exportMenu == null) {
            throw new NullPointerException(
                    "Trying to set Export Menu to null.");
        }
        this.exportMenu = exportMenu;
    }

    /**
     * Throws rather than returning null; subclasses that build lazily override this.
     */
    protected ExportMenu getExportMenu() {
        if (exportMenu == null) {
            throw new IllegalStateException(
                    "Export Menu is null. Call setExportMenu() before getExportMenu()");
        }
        return exportMenu;
    }
}
