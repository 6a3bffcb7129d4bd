/*
 * Edits the chapters of a story. An item selector at the top picks a chapter from the story data's
 * chapters element, and a tabbed panel below it has two tabs: one shows the chapter's title,
 * summary and description editor, the other its scenes. Selection and change events from the
 * EventBus are routed by onEvent into onElementChanged and handleChapter. These save the pending
 * description, move the selector's subject and push the chapter into the bound fields and actions
 * through onElementSet. When the selector has no items, a help panel takes the chapter panel's
 * place.
 */
package editor.chapter;

import app.characters.Chapter;
import app.characters.ItemNode;
import app.characters.StoryBase;
import app.project.store.ProjectHolder;
import app.document.element.SectionLabels;
import app.document.element.SectionType;
import app.editor2.Refreshable;
import app.editor2.SceneFieldFocusListener;
import app.editor2.SceneFieldMouseListener;
import app.events.NodeMovedEvent;
import app.events3.ElementChangedEvent;
import app.events3.ElementRemovedEvent;
import app.events3.ElementSelectedEvent;
import app.events3.ViewRefreshEvent;
import app.export.fonts.ComponentFactory;
import app.panel.AbstractItemPanel;
import app.search.FindResult;
import app.settings3.SettingKey;
import app.storyboard.EditStoryAction;
import app.ui.ImageUtils;
import app.widgets.field.SingleLineTextField;
import app.xml.NodeName;
import help.HelpTopic;
import prompts.EmptyHolder;
import veldevel.VeldeVelPanel;
import veldevel.SceneSummaryAction;
import structure.StructureLabelPanel;
import ui.ElementNavigationListener;
import ui.ItemSelectorPanel;
import ui.completion.CompletionAction;
import ui.element.XmlElementPanel;

import listeners.AncestorListenerAdapter;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.AncestorEvent;

import language.Utils;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.w3c.dom.Element;

import utils.Args;
import utils.StoryXml;

import xmlutils.XmlBean;
import xmlutils.XmlUtils;

public class ChapterEditor extends AbstractItemPanel
        implements
        Refreshable, EventSubscriber, ElementNavigationListener {
    /**
     * Scene list for the scenes tab; onEvent points it at a changed scene and at that scene's
     * parent chapter.
     */
    private VeldeVelPanel sceneList;
    private JPanel detailsPanel;
    private JPanel chapterPanel;
    private JPanel scenePanel;
    private JTabbedPane tabbedPane;
    private SingleLineTextField titleField;
    private XmlBean titleBean;
    private final ItemNode storyData;
    /**
     * Static, so one action is shared by every ChapterEditor instance, and each onElementSet call
     * retargets it to that editor's chapter.
     */
    private static final SceneSummaryAction summaryAction = new SceneSummaryAction();
    /**
     * Created in setupTabs from the selection at that moment and retargeted in onElementSet;
     * addQuickButtons puts it on a button, so it must exist before then.
     */
    private CompletionAction completionAction;
    private StructureLabelPanel summaryEditor;

    /**
     * The call order matters. initLayout creates the components and adds the details tab at index
     * 0 and the scenes tab at index 1. layoutComponents places them, and setupTabs retitles tabs 0
     * and 1, so both tabs must already be there. updateSceneTab runs last and either removes the
     * scenes tab or re-adds it with the getScenesText title.
     */
    public ChapterEditor(JFrame frame, ItemNode model) {
        super(frame, SectionType.chapters.getNodeName(),
                SectionType.chapter.getNodeName(), "currentChapter");
        this.storyData = model;
        initLayout();
        layoutComponents();
        setupTabs();
        subscribeEvents();
        updateSceneTab();
        getEditor().setTitle(SectionLabels.getCapitalChapterText() + " " + Utils.translate("EDITOR"));
    }

    /**
     * Registers for six event classes; all of them arrive at onEvent, which tells them apart with
     * instanceof.
     */
    private void subscribeEvents() {
        EventBus.subscribe(ElementSelectedEvent.class, this);
        EventBus.subscribe(StoryBase.class, this);
        EventBus.subscribe(ElementChangedEvent.class, this);
        EventBus.subscribe(EmptyHolder.class, this);
        EventBus.subscribe(ViewRefreshEvent.class, this);
        EventBus.subscribe(LinkChangedEvent.class, this);
    }

    @Override
    public Element getParentElement() {
        return storyData.getChaptersElement();
    }

    /**
     * For a chapter, the summary editor always follows the element, but when it is already the
     * selector's element the method returns early and updateVisibility is skipped. For the
     * chapters container, the list is redrawn only when it differs from the current list parent.
     */
    @Override
    public void onElementChanged(Element element) {
        if (utils.StoryXml.isChapter(element)) {
            summaryEditor.setElement(element);
            if (element.equals(getItemSelector().getElement())) return;
            handleChapter(element);
            getItemSelector().refreshSelection();
            EventBus.publish(new ElementRemovedEvent(element));
        } else if (utils.StoryXml.isChapters(element)) {

            if (element != getItemSelector().getListParent()) {
                showElement(element);
                getItemSelector().refreshSelection();
            }
        }
        updateVisibility();
    }

    /**
     * Moves the selector onto a chapter. reloadData runs first, so the editor's description text
     * is written into the previous chapter before setSubject replaces it. The options menu builder
     * is created only for the first chapter handled; later calls just retarget it.
     */
    private void handleChapter(Element element) {
        reloadData();
        getItemSelector().setSubject(element);
        onElementSet(element);
        // Checked only when assertions are enabled: a chapter's parent must be the story's
        // chapters element.
        assert (element.getParentNode().equals(utils.StoryXml
                .getChaptersElement()));
        getItemSelector().setParent((Element) element.getParentNode());
        getItemSelector().selectElementInParent(element);
        getItemSelector().setParentAndRefresh((Element) element
                .getParentNode());
        if (getOptionsBuilder() == null) {
            setOptionsBuilder(new ChapterMenu());
            buildOptionsMenu(element);
            addOptionsMenu(getEditor(), getSectionName(), element);
        }
        getItemSelector().setParentAndRefresh((Element) element
                .getParentNode());
        getOptionsBuilder().setElement(element);
    }

    /**
     * Builds every component and the title binding; layoutComponents, setupTabs and updateSceneTab
     * use the fields set here, so this runs first in the constructor.
     */
    private void initLayout() {
        setHelpButton(ComponentFactory.createPopupTip(HelpTopic.Chapters.getHelpFile(),
                Utils.translate("KEEP ALL THE BOOK TEXT HERE AS") + "\n" + SectionType.chapters.getSentenceCaseName() + " " + Utils.translate("AND") + " " + SectionType.scenes.getSentenceCaseName()));

        BindingGroup bindingGroup = ComponentFactory.createBindingGroup();
        titleBean = ComponentFactory.createXmlBean(NodeName.title.getNodeName());
        setItemSelector(createSelector());
        chapterPanel = ComponentFactory.createTooltipPanel();
        setHelpPanel(ComponentFactory.createInfoPanel(SectionType.chapter.getSentenceCaseName()));
        tabbedPane = ComponentFactory.createTabbedPane();
        detailsPanel = ComponentFactory.createTooltipPanel();
        detailsPanel.setBorder(null);
        detailsPanel.setLayout(ComponentFactory
                .createMigLayout(
                        "",
                        "0[grow,fill]2[grow,"
                                + " fill]5[]0",
                        "4[grow,fill]0"));
        titleField = ComponentFactory.createTextField();
        setEditor(ComponentFactory.createCustomPanel());
        summaryEditor = new StructureLabelPanel();

        scenePanel = ComponentFactory.createTooltipPanel();
        scenePanel.setBorder(null);
        scenePanel.setLayout(ComponentFactory.createBorderLayout());
        sceneList = new VeldeVelPanel(getFrame(), storyData);

        // READ_WRITE keeps the title field and the bean's text in step both ways; onElementSet
        // points the bean at the chapter being edited.
        Binding titleFieldBinding = Bindings
                .createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                        titleBean,
                        ELProperty.create("${text}"),
                        titleField,
                        BeanProperty.create("text"));
        bindingGroup.addBinding(titleFieldBinding);
        titleField.addMouseListener(new SceneFieldMouseListener(this));
        titleField.addFocusListener(new SceneFieldFocusListener(this));
        getEditor().setMinimumSize(ComponentFactory.createDimension(10, 10));
        scenePanel.add(sceneList, BorderLayout.CENTER);
        tabbedPane.addTab(Utils.translate("DETAILS"), detailsPanel);
        tabbedPane.addTab(SectionLabels.getScenesText() + " " + Utils.translate("EDITOR"), scenePanel);
        bindingGroup.bind();
        // Each time the details panel joins a displayed hierarchy, the parent is refreshed and the
        // selected chapter is announced on the EventBus.
        detailsPanel.addAncestorListener(new AncestorListenerAdapter() {
            @Override
            public void ancestorAdded(AncestorEvent event) {
                refreshParent();
                EventBus.publish(new ElementRemovedEvent(getItemSelector().getElement()));
            }
        });
    }

    /**
     * The item selector sits north and chapterPanel wraps the tabs. In the details tab, the first
     * row holds the title row, the summary editor and a help button at least 32 pixels wide, and
     * wrap pushes the description editor onto a second row that spans every column.
     */
    private void layoutComponents() {
        chapterPanel
                .setLayout(ComponentFactory.createMigLayout(
                        "",
                        "0[grow,fill]0",
                        "0[]0[grow,fill]0"));
        setLayout(new BorderLayout(0, 0));
        add(getItemSelector(), BorderLayout.NORTH);
        JPanel jPanelTitle = ComponentFactory.createTooltipPanel();
        jPanelTitle.setLayout(ComponentFactory.createMigLayout(
                "",
                "0[][grow,fill][][]0",
                "0[]"));
        jPanelTitle.add(ComponentFactory.createLabel(Utils.translate("TITLE")),
                "align right");
        jPanelTitle.add(titleField, "top,growx 100");
        detailsPanel.add(jPanelTitle, "");
        detailsPanel.add(summaryEditor);
        detailsPanel.add(getHelpButton(), "width 32:32:,wrap");
        detailsPanel.add(getEditor(), "spanx, wrap");
        chapterPanel.add(tabbedPane, BorderLayout.CENTER);
    }

    @Override
    public void onEvent(final Object event) {
        super.onEvent(event);
        if (event instanceof ElementSelectedEvent) {
            Element element = ((ElementSelectedEvent) event).getElement();
            if (StoryXml.isChapters(element) || StoryXml.isChapter(element) || StoryXml.isScene(element)) {
                try {
                    // A scene moves the chapter navigator to the scene's chapter.
                    onElementChanged(StoryXml.isScene(element) ? (Element) element.getParentNode() : element);
                } catch (NullPointerException npe) {
                    Messages.showError("Problem handling new item\n" + npe);
                }
                updateTabSelection(element);
            }
        } else if (event instanceof LinkChangedEvent) {
            selectScenesTab();
        } else if (event instanceof StoryBase) {
            updateSceneTab();
        } else if (event instanceof ElementChangedEvent) {
            // Only the chapter open in the selector is reloaded on change; a changed scene is
            // instead selected in the scene list under its own chapter.
            Element element = ((ElementChangedEvent) event).getElement();
            if (StoryXml.isChapter(element) && element.equals(getItemSelector().getElement())) {
                refreshElement(element);
                EventBus.publish(new ElementRemovedEvent(element));
                updateTabSelection(element);
            } else if (StoryXml.isScene(element) && sceneList != null) {
                sceneList.setSelectedSceneElement(element);
                sceneList.setParentElement((Element) element.getParentNode());
                updateTabSelection(element);
            }
        } else if (event instanceof EmptyHolder) {
            // Rebuilds the options menu for the open chapter, but only when both an editor and a
            // current element exist.
            if (getEditor() != null && getItemSelector().getElement() != null) {
                addOptionsMenu(getEditor(), getSectionName(), getItemSelector().getElement());
            }
        } else if (event instanceof ViewRefreshEvent) {
            // Reloads the selected chapter into the fields only when the list has at least one
            // item.
            if (getItemSelector().getItemCount() > 0) {
                onElementSet(getItemSelector().getSelectedElement());
                getItemSelector().setSubject(getItemSelector().getSelectedElement());
            }
        }
    }

    /**
     * A chapters or chapter element selects the details tab at index 0, and a scene selects the
     * scenes tab; any other element leaves the tab unchanged.
     */
    private void updateTabSelection(Element element) {
        if (StoryXml.isChapters(element) || StoryXml.isChapter(element)) {
            selectDetailsTab();
        } else if (StoryXml.isScene(element)) {
            selectScenesTab();
        }
    }

    private void selectScenesTab() {
        // The scenes tab is selected only when the tab pane is visible and the tab is present.
        if (tabbedPane.isVisible() && tabbedPane.indexOfComponent(scenePanel) >= 0) {
            tabbedPane.setSelectedComponent(scenePanel);
        }
    }

    private void selectDetailsTab() {
        // Index 0 is the details tab, which initLayout adds first and which updateSceneTab never
        // removes.
        tabbedPane.setSelectedIndex(0);
    }

    private void refreshElement(Element element) {
        onElementSet(element);
    }

    private void updateSceneTab() {
        // Reads the setting on every call. addTab on a component already in the pane first removes
        // its old tab, so repeated calls keep a single scenes tab.
        if (SettingKey.VISIBLE_SCENES.getBoolean()) {
            tabbedPane.addTab(SectionLabels.getScenesText(), scenePanel);
        } else {
            tabbedPane.remove(scenePanel);
        }
    }

    @Override
    public String getSectionName() {
        return NodeName.chapter.getNodeName();
    }

    /**
     * completionAction is created here before addQuickButtons puts it on a button. The selector's
     * ancestor listener re-evaluates visibility each time the selector appears on screen.
     */
    private void setupTabs() {
        completionAction = new CompletionAction(getSelectedItem());
        tabbedPane.setTitleAt(1, SectionType.fromTagNameCapitalized(NodeName.scene.getNodeName()));
        tabbedPane.setTitleAt(0, SectionType.fromTagNameCapitalized(getSectionName()));
        if (SettingKey.EDITOR_QUICK_BUTTONS.getBoolean()) {
            addQuickButtons();
        }
        getItemSelector().addAncestorListener(new AncestorListenerAdapter() {
            @Override
            public void ancestorAdded(AncestorEvent event) {
                updateVisibility();
            }
        });
    }

    /**
     * Adds three icon buttons: summary, completion status and storyboard. The first two act on
     * whichever chapter onElementSet last gave them.
     */
    private void addQuickButtons() {
        getEditor().addButton(
                ComponentFactory.createActionIconButton(
                        summaryAction,
                        ImageUtils.getIcon("SceneSummaryEditor16"),
                        "",
                        Utils.translate("EDIT SUMMARY DETAILS FOR {0}", SectionType.chapter.getDisplayName())));
        getEditor().addButton(
                ComponentFactory.createActionIconButton(
                        completionAction,
                        ImageUtils.getIcon("CompletionStatus16"), "",
                        Utils.translate("SET COMPLETION STATUS")));
        getEditor().addButton(
                ComponentFactory.createActionIconButton(
                        new EditStoryAction(storyData),
                        ImageUtils.getIcon("StoryBoard16"), "",
                        Utils.translate("STORY BOARD")));
    }

    @Override
    public void onFound(final FindResult found) {
        Element element = found.getElement();
        // Only results whose node name is the chapter tag are revealed; results for any other node
        // are ignored by this editor.
        if (element.getNodeName().equals(getSectionName())) {
            super.revealFound(getEditor(), found);
        }
    }


    public Element getSelectedItem() {
        // Checks that the selector exists before asking it for the selected chapter.
        Args.checkForNull(getItemSelector(), "Item selector is null");
        return getItemSelector().getSelectedElement();
    }


    private ItemSelectorPanel createSelector() {
        return new ItemSelectorPanel(getItemName(), this);
    }

    @Override
    public void reloadData() {
        if (getItemSelector().getElement() != null) {
            XmlUtils.setText(getItemSelector().getElement(), NodeName.description
                    .getNodeName(), getEditor().getText());
        }
    }

    @Override
    protected void onElementSet(final Element element) {
        assert (utils.StoryXml.isChapter(element));
        titleBean.setElement(element);
        getEditor().setElement(element);
        titleField.setText(XmlUtils.getSingleLineText(element, NodeName.title
                .getNodeName()));
        getItemSelector().selectElementInParent(element);
        summaryAction.setElement(element);
        completionAction.setElement(element);
        summaryEditor.setElement(element);
    }


    @Override
    public void onUpdate() {
        onLoad();
        Element newChapter = XmlUtils.createElement(getItemSelector().getListParent(), getSectionName());
        newChapter.appendChild(XmlUtils.createElement(newChapter, NodeName.title.getNodeName()));
        newChapter.appendChild(XmlUtils.createElement(newChapter, NodeName.description.getNodeName()));
        getItemSelector().addChild(newChapter);
        ProjectHolder.setProject(storyData.getRootElement());
        updateVisibility();
        getEditor().requestFocusInWindow();
    }

    @Override
    public void onLoad() {
        // Sets the list parent to the chapters element only when none is set yet, so repeated
        // calls keep an existing parent.
        if (getItemSelector().getListParent() == null) {
            getItemSelector().setParent(getParentElement());
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // deleteCurrent receives the hasContent flag of the chapter at the given index; the
        // project holder is then reset from the story root.
        getItemSelector().deleteCurrent(hasContentAt(index));
        ProjectHolder.setProject(storyData.getRootElement());
        updateVisibility();
    }


    private boolean hasContentAt(int index) {
        Element child = getItemSelector().getElementAt(index);
        // Returns hasContent(); the flag is passed straight to
        // deleteCurrent.
        return new Chapter(child).hasContent();
    }

    private void updateVisibility() {
        // With one or more chapters, the chapter panel is shown in the centre; with zero, the help
        // panel goes there instead and ensureSelection is called.
        chapterPanel.setVisible(getItemSelector().getItemCount() > 0);
        getHelpPanel().setVisible(getItemSelector().getItemCount() <= 0);
        if (getItemSelector().getItemCount() > 0) {
            add(chapterPanel, BorderLayout.CENTER);
        } else {
            add(getHelpPanel(), BorderLayout.CENTER);
            getItemSelector().ensureSelection();
        }
    }

    @Override
    public void refresh() {
        // Publishes the two refresh events only while a chapter is selected.
        if (getSelectedItem() != null) {
            EventBus.publish(new XmlElementPanel(getParentElement()));
            EventBus.publish(new NodeMovedEvent(getSelectedItem()));
        }
    }

}
