/*
 * Builds the scene options popup: an export menu, a print entry, a summary editor item, a preview
 * checkbox, a completion-status action and a story board action. buildOptions must run before
 * setElement, because setElement forwards the element to the summary, completion and story board
 * actions that buildOptions creates, and those fields are null until then. The export menu and its
 * Scene source and SceneExporter sink are created on the first getExportMenu call and reused
 * afterwards. This lets the print entry share the same source and sink as the export menu.
 */
package veldevel;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import app.document.element.SectionLabels;
import app.document.element.SectionType;
import app.export.format.ExportMenu;
import app.menu.EditorMenuBase;
import app.panel.options.OptionsMenuBuilder;
import app.resources.AppPaths;
import app.settings3.SettingKey;
import app.storyboard.EditStoryAction;
import app.export.fonts.ComponentFactory;
import app.ui.ImageUtils;
import app.xml.NodeName;

import document.scene.Scene;
import document.scene.SceneExporter;

import language.Utils;

import org.w3c.dom.Element;

import ui.completion.CompletionAction;

import utils.StoryXml;

/**
 * Scene specific options menu
 */
public class SceneMenuBuilder extends EditorMenuBase implements OptionsMenuBuilder {

    /**
     * Created by createSummaryItem; setElement later points it at the current scene.
     */
    private SceneSummaryAction summaryAction;
    /** Source of the scene data to be exported */
    private Scene exportSource;
    /**
     * Set together with exportSource in getExportMenu and handed to the print entry as its output.
     */
    private SceneExporter exportSink;
    /**
     * Created in buildOptions, so it is null until that method has run.
     */
    private CompletionAction completionPanel;
    /**
     * Also created in buildOptions; setElement only refreshes its story data.
     */
    private EditStoryAction storyBoardAction;

    @Override
    public void setElement(Element element) {
        // Only scene elements are accepted; a chapter or any other node fails here before any
        // state changes.
        if (!StoryXml.isScene(element)) {
            throw new IllegalArgumentException("Element should be 'scene' but is '" + element.getNodeName() + "'");
        }
        super.setElement(element);
        summaryAction.setElement(element);
        completionPanel.setElement(element);
        // The story board is refreshed from the global project data, not from the given element.
        storyBoardAction.setStoryData(AppPaths.getProjectData());
    }

    /** {@inheritDoc} */
    @Override
    public String getDisplayName() {
        return SectionType.scene.getSentenceCaseName();
    }

    /** {@inheritDoc} */
    @Override
    public String getNodeName() {
        return NodeName.scene.getNodeName();
    }

    /** {@inheritDoc} */
    @Override
    public JPopupMenu createOptionsMenu() {
        return new JPopupMenu();
    }

    /** {@inheritDoc} */
    @Override
    public void buildOptions(JComponent component, Element element) {
        // getExportMenu returns the cached menu if one exists, so repeated builds reuse the same
        // export source and sink.
        exportMenu = getExportMenu();
        setExportMenu(exportMenu);

        component.add(exportMenu);
        // Needs exportSink and exportSource, which exist only after getExportMenu has run above.
        addPrintMenuItem(component, exportSink, exportSource);
        component.add(createSummaryItem());
        component.add(createPreviewItem());
        completionPanel = new CompletionAction(element);
        component.add(ComponentFactory.createIconTextAction(completionPanel, "CompletionStatus24", "Completion Status", "Set how close this is to completion"));
        storyBoardAction = new EditStoryAction(AppPaths.getProjectData());
        component.add(ComponentFactory.createIconTextAction(storyBoardAction, "StoryBoard24", "Story Board", "Arrange chapters and scenes"));
    }

    /** {@inheritDoc} */
    @Override
    protected ExportMenu getExportMenu() {
        // The first call creates the menu with a new source and sink; later calls return the same
        // instance.
        if (exportMenu == null) {
            exportSource = new Scene();
            exportSink = new SceneExporter(ComponentFactory.createDocumentBuilder());
            exportMenu = new ExportMenu(exportSink, exportSource, Utils.translateFormat("EXPORT CURRENT {0}", getDisplayName()), Utils.translateFormat("EXPORT {0} TOOLTIP", getDisplayName()), getNodeName());
        }
        return exportMenu;
    }

    private JMenuItem createPreviewItem() {
        JMenuItem result = new JCheckBoxMenuItem();
        result.setAction(new ScenePreviewToggleAction());
        result.setText(Utils.translateFormat("SHOW {0} PREVIEW", SectionLabels.getCapitalSceneText()));
        result.setToolTipText(Utils.translateFormat("SHOW PREVIEW TEXT BEFORE AND AFTER EACH {0}", SectionLabels.getCapitalSceneText()));
        result.setIcon(ImageUtils.getIcon("ScenePreview24"));
        // The initial check state mirrors the stored setting, and ScenePreviewToggleAction writes
        // it back when toggled.
        result.setSelected(SettingKey.SHOW_SCENE_PREVIEW.getBoolean());
        return result;
    }

    private JMenuItem createSummaryItem() {
        // Replaces summaryAction each time the item is built, so setElement only updates the most
        // recently built one.
        summaryAction = new SceneSummaryAction();
        JMenuItem result = ComponentFactory.createMenuItemWithIcon(summaryAction, (ImageIcon) ComponentFactory.getIcon("SceneSummaryEditor24"), "Edit " + getDisplayName()
                + " Summary Details", Utils.translateFormat("EDIT {0} SUMMARY DETAILS", getDisplayName()));
        return result;
    }

}
