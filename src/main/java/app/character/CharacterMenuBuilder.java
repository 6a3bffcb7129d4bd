/*
 * Supplies the options for a character element. setElement rejects any element that StoryXml does
 * not take for a character. buildOptions fills the given menu with an export submenu, a print item
 * and four icon actions, each bound to the element passed in. getExportMenu builds the export menu
 * and its two exporters once, on first need, and later calls reuse them. The print item takes the
 * same exporter fields, so it can only be added after that first call.
 */
package app.character;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

import app.character.actions.EditCharacterAction;
import app.character.actions.OpenCharacterDialogAction;
import app.character.actions.OpenCharacterSummaryAction;
import app.character.actions.OpenRelationshipsAction;
import app.document.element.SectionType;
import app.export.fonts.ComponentFactory;
import app.export.format.ExportMenu;
import app.menu.EditorMenuBase;
import app.panel.options.OptionsMenuBuilder;
import app.xml.NodeName;
import export.character.CharacterExport;
import export.character.CharacterTitleExport;
import language.Utils;
import utils.StoryXml;

/**
 * Options menu of a character: export and print, then the name picker and the dialogs that write
 * a description, a history and a personality for the character. The actions follow the selected
 * character by themselves.
 */
public class CharacterMenuBuilder extends EditorMenuBase implements OptionsMenuBuilder {

    /**
     * Set only when getExportMenu first builds the menu; the print item uses it with exportTarget.
     */
    private CharacterExport exportAction;
    private CharacterTitleExport exportTarget;

    @Override
    public void setElement(Element element) {
        // Checked before the base class stores the element, so a wrong element is never kept.
        if (!StoryXml.isCharacter(element)) {
            throw new IllegalArgumentException("Element should be 'character' but is '" + element.getNodeName() + "'");
        }
        super.setElement(element);
    }

    @Override
    public JPopupMenu createOptionsMenu() {
        // Always a new, empty menu; the items are added by buildOptions.
        return new JPopupMenu();
    }

    @Override
    public String getDisplayName() {
        return SectionType.character.getSentenceCaseName();
    }

    @Override
    public String getNodeName() {
        return NodeName.character.getNodeName();
    }

    @Override
    public void buildOptions(JComponent menu, Element element) {
        // Creates the exporters, which the print item shares.
        exportMenu = getExportMenu();
        setExportMenu(exportMenu);
        menu.add(exportMenu);
        // Must follow the getExportMenu call above, which is what sets exportTarget and
        // exportAction.
        addPrintMenuItem(menu, exportTarget, exportAction);
        // Each action gets the element given to buildOptions, not one stored earlier.
        menu.add(ComponentFactory.createIconTextAction(new EditCharacterAction(element), "Name24",
                "Pick " + getDisplayName() + " Name", "Choose generated names for the " + getDisplayName()));
        menu.add(ComponentFactory.createIconTextAction(new OpenCharacterDialogAction(element), "Description24",
                "Generate Description", "Write a description of the " + getDisplayName() + "'s appearance"));
        menu.add(ComponentFactory.createIconTextAction(new OpenCharacterSummaryAction(element), "History24",
                "Generate History", "Add historical events from the " + getDisplayName() + "'s lifetime"));
        menu.add(ComponentFactory.createIconTextAction(new OpenRelationshipsAction(element), "Personality24",
                "Generate Personality", "Write a description of the " + getDisplayName() + "'s personality"));
    }

    @Override
    protected ExportMenu getExportMenu() {
        // Lazy, so the exporters are made once and then shared by the export menu and every later
        // print item.
        if (exportMenu == null) {
            exportAction = new CharacterExport();
            exportTarget = new CharacterTitleExport(ComponentFactory.createDocumentBuilder());
            exportMenu = new ExportMenu(exportTarget, exportAction,
                    Utils.translate("EXPORT CURRENT {0}", getDisplayName()),
                    Utils.translate("EXPORT {0} TOOLTIP", getDisplayName()),
                    getNodeName());
        }
        return exportMenu;
    }
}
