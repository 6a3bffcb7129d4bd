/*
 * Scene editing panel for one chapter: a selector lists the chapter's scenes, and a details area
 * shows the selected scene's title, body editor, structure labels and optional previous and next
 * previews. Event bus messages drive most updates: onEvent dispatches selection, preview, change,
 * search and menu events. Most paths end in refreshLayout, which shows the details panel when the
 * chapter has scenes and the help panel when it has none. Selecting a scene first runs reloadData
 * to copy editor text back into the old element. It then runs selectScene and onElementSet, which
 * push the new element into the bean, editor, title field and actions. The options menu is built
 * once, on the first selection.
 */
package veldevel;

import app.characters.ItemNode;
import app.characters.Scene;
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
import app.events3.FoundElementHolder;
import app.events3.ViewRefreshEvent;
import app.export.fonts.ComponentFactory;
import app.ui.ImageUtils;
import listeners.AncestorListenerAdapter;
import app.panel.AbstractItemPanel;
import app.search.FindResult;
import app.settings3.SettingKey;
import app.storyboard.EditStoryAction;
import app.text.MarkupText;
import app.widgets.field.SingleLineTextField;
import app.xml.NodeName;

import help.HelpTopic;

import prompts.EmptyHolder;

import structure.StructureLabelPanel;

import summary.SummaryPlaceholder;

import ui.ElementNavigationListener;
import ui.ItemSelectorPanel;
import ui.element.XmlElementPanel;

import ui.completion.CompletionAction;

import utils.StoryXml;

import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.AncestorEvent;

import language.Utils;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.w3c.dom.Element;

import xmlutils.XmlBean;
import xmlutils.XmlUtils;

public class VeldeVelPanel extends AbstractItemPanel implements Refreshable, EventSubscriber, ElementNavigationListener {

    /**
     * Bean bound to the title field; onElementSet points it at the shown scene.
     */
    private XmlBean sceneBean;
    /** Helper object for binding Beans and UI components */
    private BindingGroup bindingGroup;
    /** Story data of the project */
    private final ItemNode storyData;
    /**
     * Holds the title, editor and preview labels; shown only when the chapter has at least one
     * scene.
     */
    private JPanel detailsPanel;
    /**
     * Actions shared with the quick buttons; onElementSet retargets the summary and completion
     * actions to the shown scene.
     */
    private SceneSummaryAction summaryAction;
    private CompletionAction completionPanel;
    private EditStoryAction storyBoardAction;
    /**
     * Shows structure labels for the current scene.
     */
    private StructureLabelPanel itemPanel;
    /**
     * Preview labels, visible only while the scene-preview setting is on.
     */
    private JLabel previousLabel;
    private JLabel nextLabel;
    private SingleLineTextField titleField;
    private JLabel titleLabel;

    /**
     * Constructor
     * 
     * @param frame Window that operations are relative to
     * @param storyData Story data of the project
     */
    public VeldeVelPanel(JFrame frame, ItemNode storyData) {
        super(frame, NodeName.scenes.getNodeName(), NodeName.scene.getNodeName(), "currentScene");
        this.storyData = storyData;
        // Order matters: components must exist before layout places them, and subscribing comes
        // last so that no event reaches a half-built panel.
        buildComponents();
        layoutComponents();
        subscribeEvents();
    }

    /**
     * SummaryPlaceholder has no branch in onEvent, so it only reaches super.onEvent and
     * refreshLayout.
     */
    private void subscribeEvents() {
        EventBus.subscribe(ElementSelectedEvent.class, this);
        EventBus.subscribe(PreviewChangedEvent.class, this);
        EventBus.subscribe(ElementChangedEvent.class, this);
        EventBus.subscribe(EmptyHolder.class, this);
        EventBus.subscribe(ViewRefreshEvent.class, this);
        EventBus.subscribe(SummaryPlaceholder.class, this);
        EventBus.subscribe(FoundElementHolder.class, this);
    }

    @Override
    public void publishSelection() {
        if (getItemSelector() != null) {
            // Acts only when there is a current element and at least one scene.
            if (getItemSelector().getElement() != null && getItemSelector().getItemCount() > 0) {
                getItemSelector().setParentElement(getItemSelector().getListParent());
                // An index past the end is clamped to the last scene. For example, index 3 with 3
                // items after a deletion leads to index 2 being selected.
                if (getItemSelector().getIndex() >= getItemSelector().getItemCount() && getItemSelector().getItemCount() > 0) {
                    getItemSelector().ensureSelection();
                    // Copies pending editor text into the document before the selection moves.
                    reloadData();
                    // Select the last item in the list
                    selectScene(getItemSelector().getElementAt(getItemSelector().getItemCount() - 1));
                }
                // Reloads the selected scene into the views and announces it.
                if (getItemSelector().getSelectedElement() != null) {
                    onElementSet(getItemSelector().getSelectedElement());
                    EventBus.publish(new ElementRemovedEvent(getItemSelector().getSelectedElement()));
                }
            }
        }
        if (getItemSelector() != null) {
            getItemSelector().refreshSelection();
        }
        refreshLayout();
    }

    /**
     * Get the selected chapter element for use when a scene is added
     * 
     * @return the parent element of the scenes, or null if there is none
     */
    @Override
    public Element getParentElement() {
        Element result = null;
        // The result stays null when there is no selector or no chapter has been set.
        if (getItemSelector() != null && getItemSelector().getListParent() != null) {
            result = getItemSelector().getListParent();
        }
        return result;
    }

    private void buildComponents() {
        // The help panel replaces the details area when the chapter has no scenes.
        setHelpPanel(ComponentFactory.createInfoPanel(SectionType.scene.getSentenceCaseName() + " for this " + SectionType.chapter.getSentenceCaseName()));
        setHelpButton(ComponentFactory.createPopupTip(HelpTopic.Scenes.getHelpFile(), Utils.translate("KEEP ALL THE BOOK TEXT HERE AS") + "\n" + SectionType.chapters.getSentenceCaseName()
                + " " + Utils.translate("AND") + " " + SectionType.scenes.getSentenceCaseName()));
        bindingGroup = ComponentFactory.createBindingGroup();

        // The bean works on the title child of whichever element it is given later.
        sceneBean = ComponentFactory.createXmlBean(NodeName.title.getNodeName());
        detailsPanel = ComponentFactory.createTooltipPanel();
        setEditor(ComponentFactory.createCustomPanel());
        itemPanel = new StructureLabelPanel();
        setItemSelector(createChildSelector());
        summaryAction = new SceneSummaryAction();
        // getSelectedScene needs the item selector, so this must follow setItemSelector.
        completionPanel = new CompletionAction(getSelectedScene());
        storyBoardAction = new EditStoryAction(storyData);
        // Quick buttons are added only if the setting is on at construction; later setting changes
        // are not reflected in this panel.
        if (SettingKey.EDITOR_QUICK_BUTTONS.getBoolean()) {
            addEditorButtons();
        }
        titleField = ComponentFactory.createTextField();

        previousLabel = ComponentFactory.createEmptyLabel();
        nextLabel = ComponentFactory.createEmptyLabel();

        // Two-way binding: edits in the title field write back to the bean's text, and bean
        // changes update the field.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, sceneBean, ELProperty.create("${text}"), titleField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        previousLabel.setForeground(ComponentFactory.createColor(153, 153, 153));
        previousLabel.setText(Utils.translate("PREVIOUS") + "...");
        nextLabel.setForeground(ComponentFactory.createColor(153, 153, 153));
        nextLabel.setText(Utils.translate("NEXT") + "...");
        getEditor().setBorder(ComponentFactory.createTitledBorder(SectionLabels.getCapitalSceneText() + " " + Utils.translate("DETAILS")));
        titleField.addMouseListener(new SceneFieldMouseListener(this));
        titleField.addFocusListener(new SceneFieldFocusListener(this));
        // Bindings start only after both ends are configured.
        bindingGroup.bind();

        updatePreviewVisibility();
        // Each time the details panel is added to a shown hierarchy, the parent is refreshed.
        detailsPanel.addAncestorListener(new AncestorListenerAdapter() {

            @Override
            public void ancestorAdded(AncestorEvent event) {
                VeldeVelPanel.this.refreshParent();
            }
        });

    }

    private void addEditorButtons() {
        getEditor().addButton(
                ComponentFactory.createActionIconButton(summaryAction, ImageUtils.getIcon("SceneSummaryEditor16"), "",
                        Utils.translateFormat("EDIT SUMMARY DETAILS FOR {0}", SectionType.scene.getDisplayName())));
        getEditor().addButton(
                ComponentFactory.createActionIconButton(completionPanel, ImageUtils.getIcon("CompletionStatus16"), "",
                        Utils.translate("SET COMPLETION STATUS")));
        getEditor().addButton(
                ComponentFactory.createActionIconButton(storyBoardAction, ImageUtils.getIcon("StoryBoard16"), "",
                        Utils.translate("STORY BOARD")));
    }

    private void layoutComponents() {
        // Two rows: the selector on top and a growing row for the details.
        setLayout(ComponentFactory.createMigLayout(ComponentFactory.getZeroInsetsConstraint(), "[grow,fill]", "[][grow,fill]0"));
        add(getItemSelector(), "wrap");

        // Cleared first because layoutComponents runs again whenever the preview setting changes.
        detailsPanel.removeAll();
        // With previews there are four rows (title, previous, editor, next); without them there
        // are two (title, editor). The column layout is the same either way.
        if (shouldShowPreview()) {
            detailsPanel.setLayout(ComponentFactory.createMigLayout(ComponentFactory.getZeroInsetsConstraint(), "0[][grow,fill][grow,fill][]0", "[][][grow,fill][]0"));
        } else {
            detailsPanel.setLayout(ComponentFactory.createMigLayout(ComponentFactory.getZeroInsetsConstraint(), "0[][grow,fill][grow,fill][]0", "[][grow,fill]0"));
        }
        titleLabel = ComponentFactory.createLabel(" " + Utils.translate("TITLE"));
        detailsPanel.add(titleLabel, "top");
        detailsPanel.add(titleField, "growx 100,top");
        detailsPanel.add(itemPanel);
        // The help button fills the fourth column, and wrap ends the title row.
        detailsPanel.add(getHelpButton(), "width 32:32:,wrap");
        if (shouldShowPreview()) {
            detailsPanel.add(previousLabel, "span,wrap");
        }
        // The editor spans all four columns and takes most of the extra space.
        detailsPanel.add(getEditor(), "grow 1000, wmin 100, hmin 100, span, wrap");
        if (shouldShowPreview()) {
            detailsPanel.add(nextLabel, "span,wrap");
        }
        add(detailsPanel, "wrap");
    }

    /**
     * Handle events from the event bus and update the view accordingly
     * 
     * @see
     * org.bushe.swing.event.EventSubscriber#onEvent(java.lang.Object)
     */
    @Override
    public void onEvent(Object event) {
        // Base class handling runs first, and refreshLayout at the end runs for every event,
        // including types with no branch here.
        super.onEvent(event);
        if (event instanceof ElementSelectedEvent) {
            onElementChanged(((ElementSelectedEvent) event).getElement());
        } else if (event instanceof PreviewChangedEvent) {
            // The preview setting was toggled, so label visibility and the layout are rebuilt for
            // the new row count.
            updatePreviewVisibility();
            layoutComponents();
            updateUI();
        } else if (event instanceof ElementChangedEvent) {
            // The shown scene was changed so reload it
            Element element = ((ElementChangedEvent) event).getElement();
            // Only the scene currently in the selector is reloaded; changes to other elements are
            // ignored.
            if (StoryXml.isScene(element) && element.equals(getItemSelector().getElement())) {
                showScene(element);
            }
        } else if (event instanceof EmptyHolder) {
            // Rebuild the options menu
            if (getEditor() != null && getItemSelector().getElement() != null) {
                addOptionsMenu(getEditor(), getSectionName(), getItemSelector().getElement());
            }
        } else if (event instanceof FoundElementHolder) {
            FindResult found = ((FoundElementHolder) event).getFound();
            // A search hit inside a summary opens the summary editor on the scene or chapter that
            // owns it, then points the action back at the selected scene.
            if (StoryXml.isSummary(found.getElement())) {
                summaryAction.setElement((Element) found.getElement().getParentNode());
                // A null event is passed because actionPerformed does not read its argument.
                summaryAction.actionPerformed(null);
                summaryAction.setElement(getSelectedScene());
            }
        }
        refreshLayout();
    }

    private void showScene(Element element) {
        onElementSet(element);
    }

    public void setSelectedSceneElement(Element sceneElement) {
        getItemSelector().setSubject(sceneElement);
    }

    /**
     * Set the parent element of this item
     * 
     * @param chapterElement chapter that holds the scenes
     */
    public void setParentElement(Element chapterElement) {
        // Callers must pass a chapter, whose scenes the selector then lists.
        assert StoryXml.isChapter(chapterElement);
        getItemSelector().setParentAndRefresh(chapterElement);
    }

    @Override
    public void onElementChanged(Element element) {
        // A scene changes the selection and a chapter is shown as a whole; any other element only
        // refreshes the layout.
        if (StoryXml.isScene(element)) {
            itemPanel.setElement(element);
            // Need to copy any changes first
            reloadData();
            selectScene(element);
            EventBus.publish(new ElementRemovedEvent(element));
        } else if (StoryXml.isChapter(element)) {
            showElement(element);
            EventBus.publish(new ElementRemovedEvent(element));
        }
        refreshLayout();
        getItemSelector().refreshSelection();
    }

    private void selectScene(Element element) {
        getItemSelector().setSubject(element);
        onElementSet(element);
        // The options menu is built on the first scene selection and reused for later scenes.
        if (getOptionsBuilder() == null) {
            setOptionsBuilder(new SceneMenuBuilder());
            buildOptionsMenu(element);
            addOptionsMenu(getEditor(), getSectionName(), element);
        }
        getItemSelector().selectElementInParent(element);
        // The builder has already run buildOptions, because buildOptionsMenu above uses the
        // builder just set, so its actions exist.
        getOptionsBuilder().setElement(element);
        updatePreviewText();
    }

    @Override
    protected void buildOptionsMenu(Element element) {
        // Reuses the builder set by selectScene; a fresh one is made only if the current builder
        // is of another type.
        SceneMenuBuilder options = getOptionsBuilder() instanceof SceneMenuBuilder ? (SceneMenuBuilder) getOptionsBuilder() : new SceneMenuBuilder();
        JPopupMenu menu = options.createOptionsMenu();
        options.buildOptions(menu, element);
        getEditor().addPopupMenu(menu);
    }

    /** Update the text of the previous and next preview labels */
    private void updatePreviewText() {
        // With no scenes, the labels keep their old text.
        if (getItemSelector().getItemCount() <= 0) {
            return;
        }
        if (shouldShowPreview()) {
            // Each preview shows at most 80 characters of the neighbouring scene's text.
            int maxChars = 80;
            setPreviousPreview(maxChars);
            setNextPreview(maxChars);
        }
        updatePreviewVisibility();
    }

    private void setNextPreview(int maxChars) {
        // The last scene, where index + 1 equals the count, gets the "no next" text.
        if (getItemSelector().getIndex() + 1 >= getItemSelector().getItemCount()) {
            // No following scene
            setNextText("[" + Utils.translateFormat("NO NEXT {0}", SectionLabels.getCapitalSceneText()) + "] ...");
        } else {
            Element element = getItemSelector().getElementAt(getItemSelector().getIndex() + 1);
            String text = getSceneText(element);
            // The first maxChars characters are cut before tags are stripped, so the shown text
            // can be shorter. For example, 200 characters are cut to 80, and removing tags can
            // leave fewer.
            int max = Math.min(text.length(), maxChars);
            text = text.substring(0, max);
            text = MarkupText.stripHtmlTags(text);
            text = MarkupText.unescapeAngleBrackets(text);
            setNextText("[" + Utils.translateFormat("START OF NEXT {0}", SectionLabels.getCapitalSceneText()) + "] " + text.trim() + "...");
        }
    }

    private void setPreviousPreview(int maxChars) {
        // The first scene has nothing before it.
        if (getItemSelector().getIndex() == 0) {
            // No preceding scene
            setPreviousText("[" + Utils.translateFormat("NO PREVIOUS {0}", SectionLabels.getCapitalSceneText()) + "] ...");
        } else {
            Element element = getItemSelector().getElementAt(getItemSelector().getIndex() - 1);
            String text = getSceneText(element).trim();
            int max = Math.min(text.length(), maxChars);
            // Keeps the last maxChars characters. For 200 characters and a maximum of 80,
            // substring(120) leaves the final 80.
            text = text.substring(text.length() - max);
            text = MarkupText.stripHtmlTags(text);
            text = MarkupText.unescapeAngleBrackets(text);
            setPreviousText("[" + Utils.translateFormat("END OF PREVIOUS {0}", SectionLabels.getCapitalSceneText()) + "] ..." + text.trim());
        }

    }

    private String getSceneText(Element element) {
        return new Scene(element).getEscapedDescription();
    }

    private void setPreviousText(String text) {
        previousLabel.setText(text);
    }

    private void setNextText(String text) {
        nextLabel.setText(text);
    }

    private void updatePreviewVisibility() {
        nextLabel.setVisible(shouldShowPreview());
        previousLabel.setVisible(shouldShowPreview());
    }

    @Override
    public String getSectionName() {
        return NodeName.scene.getNodeName();
    }

    @Override
    public void onFound(FindResult found) {
        revealFound(getEditor(), found);
    }

    /**
     * Reload the data into the scene
     * 
     * @param element scene element to show
     */
    @Override
    protected void onElementSet(Element element) {
        // Callers must pass a scene, which is then pushed to every view and action that edits it.
        assert StoryXml.isScene(element);
        sceneBean.setElement(element);
        getEditor().setElement(element);
        // The title field is set directly as well as through the bean binding.
        titleField.setText(XmlUtils.getSingleLineText(element, NodeName.title.getNodeName()));
        summaryAction.setElement(element);
        completionPanel.setElement(element);
        itemPanel.setElement(element);
    }

    @Override
    public void onUpdate() {
        assert getItemSelector().getListParent() != null;
        // Creates a new scene with empty title and description children under the chapter, then
        // adds it to the selector.
        Element newItem = XmlUtils.createElement(getItemSelector().getListParent(), getSectionName());
        newItem.appendChild(XmlUtils.createElement(newItem, NodeName.title.getNodeName()));
        newItem.appendChild(XmlUtils.createElement(newItem, NodeName.description.getNodeName()));
        getItemSelector().addChild(newItem);
        // The project holder is given the root again so that it sees the new scene.
        ProjectHolder.setProject(storyData.getRootElement());
        getItemSelector().refreshSelection();
        refreshLayout();

        // The focus request is deferred until already queued events have run, so the editor is in
        // place when it asks for focus.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                getEditor().requestFocusInWindow();
            }
        });
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onIndexChanged(int index) {
        // deleteCurrent receives whether the scene at the given index has any content.
        getItemSelector().deleteCurrent(hasContentAt(index));
        ProjectHolder.setProject(storyData.getRootElement());
        // An emptied chapter switches to the help panel.
        if (getItemSelector().getItemCount() == 0) {
            refreshLayout();
        }
    }

    private boolean hasContentAt(int index) {
        boolean result = false;
        Element child = getItemSelector().getElementAt(index);
        // A null child counts as having no content.
        if (child != null) {
            result = new Scene(child).hasContent();
        }
        return result;
    }

    /**
     * Return the selected scene element
     * 
     * @return the selected scene element
     */
    public Element getSelectedScene() {
        if (getItemSelector() == null) {
            throw new IllegalArgumentException("Item selector is null");
        }
        return getItemSelector().getSelectedElement();
    }

    /**
     * Make sure the item that is being edited is saved into the document
     */
    @Override
    public void reloadData() {
        // Writes back only when the editor still shows the selector's current element, so the text
        // never lands in a different scene.
        if (getItemSelector().getElement() != null && getItemSelector().getElement().equals(getEditor().getElement())) {
            XmlUtils.setText(getItemSelector().getElement(), NodeName.description.getNodeName(), getEditor().getText());
        }
    }

    private boolean shouldShowPreview() {
        return SettingKey.SHOW_SCENE_PREVIEW.getBoolean();
    }

    public void refreshLayout() {
        // Rebuilds the children: the selector on top, then the details when the chapter has
        // scenes, otherwise the help panel.
        detailsPanel.setVisible(getItemSelector().getItemCount() > 0);
        getHelpPanel().setVisible(getItemSelector().getItemCount() <= 0);
        removeAll();
        add(getItemSelector(), "wrap");
        if (getItemSelector().getItemCount() > 0) {
            add(detailsPanel, "spany, wrap");
        } else {
            add(getHelpPanel(), "spany, wrap");
        }
    }

    private ItemSelectorPanel createChildSelector() {
        return new ItemSelectorPanel(getSectionName(), this, true);
    }

    @Override
    public void refresh() {
        // Publishes events only when a current element is set.
        if (getItemSelector() != null) {
            if (getItemSelector().getElement() != null) {
                EventBus.publish(new XmlElementPanel(getParentElement()));
                EventBus.publish(new NodeMovedEvent(getItemSelector().getElement()));
            }
        }
    }

}
