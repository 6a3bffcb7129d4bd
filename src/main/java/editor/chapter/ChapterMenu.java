/*
 * Builds the pop-up options menu for a single chapter: an export submenu, a print item, a summary
 * item, a completion-status item and a storyboard item. buildOptions must run before setElement,
 * because setElement retargets the completionAction that buildOptions creates. The export menu and
 * its action and target are made once and reused afterwards.
 */
package editor.chapter;

import app.document.element.SectionType;
import app.editor.actions.EditorAction;
import app.export.fonts.ComponentFactory;
import app.export.format.ExportMenu;
import app.menu.EditorMenuBase;
import app.panel.options.OptionsMenuBuilder;
import app.resources.AppPaths;
import app.storyboard.EditStoryAction;
import app.xml.NodeName;
import export.chapter.ChapterExport;
import export.chapter.ChapterTitleExport;
import veldevel.SceneSummaryAction;
import ui.completion.CompletionAction;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import language.Utils;

import org.w3c.dom.Element;

import utils.StoryXml;

public class ChapterMenu extends EditorMenuBase implements OptionsMenuBuilder {
    private CompletionAction completionAction;
    private final SceneSummaryAction summaryAction = new SceneSummaryAction();
    private ChapterExport exportAction;
    private ChapterTitleExport exportTarget;

    @Override
    public void setElement(final Element element) {
        if (!StoryXml.isChapter(element)) {
            throw new IllegalArgumentException("Element should be 'chapter' " +
                    "but is '" + element.getNodeName() + "'");
        }
        summaryAction.setElement(element);
        completionAction.setElement(element);
        super.setElement(element);
    }


    @Override
    public JPopupMenu createOptionsMenu() {
        return new JPopupMenu();
    }


    @Override
    public void buildOptions(JComponent menu, Element element) {
        if (!StoryXml.isChapter(element)) {
            throw new IllegalStateException("Trying to set chapter element " +
                    "to invalid value");
        }
        exportMenu = getExportMenu();
        setExportMenu(exportMenu);
        menu.add(exportMenu);
        addPrintMenuItem(menu, exportTarget, exportAction);
        menu.add(createSummaryItem());
        completionAction = new CompletionAction(element);
        menu.add(
                ComponentFactory.createIconTextAction(
                        completionAction,
                        "CompletionStatus24",
                        "Completion Status",
                        "Set how close this is to completion"));
        // The storyboard action is built from the project data, not from the chapter element
        // passed in.
        EditStoryAction storyBoardAction = new EditStoryAction(AppPaths
                .getProjectData());
        menu.add(ComponentFactory.createActionFromKey(storyBoardAction, EditorAction.storyBoard));
    }

    private JMenuItem createSummaryItem() {
        return ComponentFactory.createMenuItemWithIcon(summaryAction,
                (ImageIcon) ComponentFactory.getIcon("SceneSummaryEditor24"),
                "Edit " + getDisplayName() + " Summary Details",
                Utils.translate("EDIT {0} SUMMARY DETAILS", getDisplayName()));
    }

    @Override
    protected ExportMenu getExportMenu() {
        if (exportMenu == null) {
            exportAction = new ChapterExport();
            exportTarget = new ChapterTitleExport(ComponentFactory
                    .createDocumentBuilder());
            exportMenu = new ExportMenu(exportTarget,
                    exportAction,
                    Utils.translate("EXPORT CURRENT {0}", getDisplayName()),
                    Utils.translate("EXPORT {0} TOOLTIP", getDisplayName()),
                    getNodeName());
        }
        return exportMenu;
    }


    @Override
    public String getDisplayName() {
        return SectionType.chapter.getSentenceCaseName();
    }

    @Override
    public String getNodeName() {
        return NodeName.chapter.getNodeName();
    }
}
