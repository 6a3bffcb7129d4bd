/*
 * Edits front matter items, the matterItem children of the story's front-matter element. An item
 * selector picks one, and a details panel shows its title field, a help button and a description
 * editor. Selection and change events from the EventBus reach onElementChanged, which switches
 * items through moveItem only when the selection is new, saving the previous description before
 * loading the next. The options menu is a FrontMatterMenu created on first use, and its completion
 * action is created in buildOptions. When there are no items, the help panel takes the details
 * panel's place.
 */
package editor.frontmatter;

import app.characters.ItemNode;
import app.characters.MatterItem;
import app.project.store.ProjectHolder;
import app.document.element.SectionLabels;
import app.document.element.SectionType;
import app.editor2.Refreshable;
import app.editor2.SceneFieldFocusListener;
import app.editor2.SceneFieldMouseListener;
import app.events.NodeMovedEvent;
import app.events3.ElementChangedEvent;
import app.events3.ElementSelectedEvent;
import app.export.fonts.ComponentFactory;
import app.panel.AbstractItemPanel;
import app.search.FindResult;
import app.settings3.SettingKey;
import app.ui.ImageUtils;
import app.widgets.field.SingleLineTextField;
import app.xml.NodeName;
import help.HelpTopic;
import prompts.EmptyHolder;
import ui.ElementNavigationListener;
import ui.ItemSelectorPanel;
import ui.completion.CompletionAction;
import ui.element.XmlElementPanel;

import listeners.AncestorListenerAdapter;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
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

import xmlutils.XmlBean;
import xmlutils.XmlUtils;

public class FrontMatterEditor extends AbstractItemPanel implements Refreshable, EventSubscriber, ElementNavigationListener {

    private JPanel detailsPanel;
    private SingleLineTextField titleField;
    private XmlBean titleBean;
    /**
     * Kept as a field because initLayout creates it and bindFields adds the binding and binds it
     * afterwards.
     */
    private BindingGroup bindingGroup;
    private final ItemNode storyData;
    private CompletionAction completionAction;

    /**
     * bindFields calls initLayout itself, so every component exists before layoutComponents places
     * them.
     */
    public FrontMatterEditor(final JFrame frame, final ItemNode model) {
        super(frame, NodeName.frontMatter.getNodeName(), NodeName
                .matterItem.getNodeName(), "currentFrontItem");
        this.storyData = model;
        bindFields();
        layoutComponents();
        subscribeEvents();
        getEditor().setTitle(SectionLabels.getFrontMatterText() + " " + Utils.translate("EDITOR"));
    }

    private void subscribeEvents() {
        EventBus.subscribe(ElementSelectedEvent.class, this);
        EventBus.subscribe(ElementChangedEvent.class, this);
        EventBus.subscribe(EmptyHolder.class, this);
    }

    @Override
    public Element getParentElement() {
        return storyData.getFrontMatterElement();
    }


    /**
     * The READ_WRITE binding keeps the bean's text and the title field in step, so typing edits
     * the title of whichever item onElementSet has set on the bean.
     */
    private void bindFields() {
        initLayout();
        Binding myStringFieldBinding = Bindings.createAutoBinding(AutoBinding
                .UpdateStrategy.READ_WRITE, titleBean, ELProperty.create("${text}"),
                titleField, BeanProperty.create("text"));
        bindingGroup.addBinding(myStringFieldBinding);
        bindingGroup.bind();
        getItemSelector().addAncestorListener(new AncestorListenerAdapter() {
            @Override
            public void ancestorAdded(AncestorEvent event) {
                updateVisibility();
            }
        });
    }

    private void layoutComponents() {
        // The selector takes the first row and the details panel the row below it. Inside the
        // details panel, the label, title field and help button share one row, and the editor
        // spans the next.
        setLayout(ComponentFactory.createMigLayout(
                ComponentFactory.getZeroInsetsConstraint(),
                "[grow,fill]",
                "[]" +
                        "0[grow,fill]" +
                        "0"));
        add(getItemSelector(), "span, wrap");
        detailsPanel.setLayout(ComponentFactory.createMigLayout(
                ComponentFactory.getZeroInsetsConstraint(),
                "[][grow,fill][]",
                "[][grow,fill]0"));
        detailsPanel.add(ComponentFactory.createLabel(" " + Utils.translate("TITLE")), "align right");
        detailsPanel.add(titleField);
        detailsPanel.add(getHelpButton(), "width 32:32:,wrap");
        detailsPanel.add(getEditor(), "grow 100, span, wrap");
        add(detailsPanel, "wrap");
    }


    /**
     * setItemSelector has to come before the completion action is built, because getSelectedItem
     * throws IllegalArgumentException while the selector is null.
     */
    private void initLayout() {
        setHelpButton(ComponentFactory.createPopupTip(HelpTopic.IntroductionToFrontMatter.getHelpFile(),
                Utils.translate("KEEP DETAILS OF EACH {0} HERE",SectionType.frontMatter.getSentenceCaseName())));
        setHelpPanel(ComponentFactory.createInfoPanel(SectionType.frontMatter.getDisplayName()));
        bindingGroup = new BindingGroup();
        titleBean = new XmlBean(NodeName.title.getNodeName());
        setItemSelector(createSelector());
        detailsPanel = ComponentFactory.createTooltipPanel();
        setEditor(ComponentFactory.createCustomPanel());
        completionAction = new CompletionAction(getSelectedItem());
        if (SettingKey.EDITOR_QUICK_BUTTONS.getBoolean()) {
            getEditor().addButton(ComponentFactory.createActionIconButton(completionAction,
                    ImageUtils.getIcon("CompletionStatus16"), "", Utils.translate("SET COMPLETION STATUS")));
        }
        titleField = new SingleLineTextField();
        titleField.addMouseListener(new SceneFieldMouseListener(this));
        titleField.addFocusListener(new SceneFieldFocusListener(this));
    }

    @Override
    protected void buildOptionsMenu(Element element) {
        if (getOptionsBuilder() == null) {
            setOptionsBuilder(new FrontMatterMenu());
        }
        if (getSelectedItem() != null) {
            JPopupMenu menu = getOptionsBuilder().createOptionsMenu();
            getOptionsBuilder().buildOptions(menu, element);
            getEditor().addPopupMenu(menu);
        }
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        if (event instanceof ElementSelectedEvent) {
            Element element = ((ElementSelectedEvent) event).getElement();
            if (utils.StoryXml.isFrontMatter(element) || utils.StoryXml.isMatterItem(element)) {
                onElementChanged(element);
            }
        } else if (event instanceof ElementChangedEvent) {
            Element element = ((ElementChangedEvent) event).getElement();
            if (utils.StoryXml.isMatterItem(element) && element.equals(getItemSelector().getElement())) {
                refreshElement(element);
            }
        } else if (event instanceof EmptyHolder) {
            if (getEditor() != null && getItemSelector().getElement() != null) {
                addOptionsMenu(getEditor(), getSectionName(), getItemSelector().getElement());
            }
        }
    }

    private void refreshElement(Element element) {
        onElementSet(element);
    }

    @Override
    public String getSectionName() {
        return NodeName.matterItem.getNodeName();
    }

    @Override
    public void onElementChanged(Element element) {
        if (utils.StoryXml.isFrontMatter((Element) element.getParentNode()) &&
                utils.StoryXml.isMatterItem(element)) {
            moveItem(element);
        } else if (utils.StoryXml.isFrontMatter(element)) {
            showElement(element);
        }
        getItemSelector().refreshSelection();
        updateVisibility();
    }

    /**
     * Does nothing unless the subject is a new selection. reloadData runs before the subject
     * changes, so pending description text is saved to the previous item first.
     */
    private void moveItem(Element subject) {
        if (getItemSelector().isNewSelection(subject)) {
            // Building the menu first creates the options builder that setElement is called on a
            // few steps later.
            buildOptionsMenu(subject);
            reloadData();
            getItemSelector().setSubject(subject);
            onElementSet(subject);
            getOptionsBuilder().setElement(subject);
            getItemSelector().selectElement(subject);
            completionAction.setElement(subject);
        }
    }

    @Override
    protected void onElementSet(Element element) {
        assert (utils.StoryXml.isMatterItem(element));
        assert (utils.StoryXml.isFrontMatter((Element) element.getParentNode()));
        titleBean.setElement(element);
        titleField.setText(utils.StoryXml.getTitle(element));
        getEditor().setElement(element);
    }

    @Override
    public void onUpdate() {
        // The new item gets empty title and description children and is added through addElement;
        // focus then moves to the title field.
        Element newItem = XmlUtils.createElement(getSelectedElement(), NodeName.matterItem.getNodeName());
        newItem.appendChild(XmlUtils.createElement(newItem, NodeName.title.getNodeName()));
        newItem.appendChild(XmlUtils.createElement(newItem, NodeName.description.getNodeName()));
        addElement(newItem);
        updateVisibility();
        titleField.requestFocusInWindow();
    }

    /**
     * Adds the element if it is a matter item
     *
     * @param newItem the element to add
     */
    public void addElement(Element newItem) {
        if (!utils.StoryXml.isMatterItem(newItem)) {
            Messages.showError("Trying to add invalid item.");
        } else {
            // On success the project holder is reset from the story root, as it is after a
            // deletion.
            getItemSelector().addChild(newItem);
            ProjectHolder.setProject(storyData.getRootElement());
            updateVisibility();
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // The flag from isItemEditedAt is passed to deleteCurrent as is, and the project holder is
        // reset afterwards.
        getItemSelector().deleteCurrent(isItemEditedAt(index));
        ProjectHolder.setProject(storyData.getRootElement());
        updateVisibility();
    }

    /**
     * Both panels are removed before one is re-added, so after each call exactly one of them is in
     * the layout, chosen by hasItems.
     */
    private void updateVisibility() {
        detailsPanel.setVisible(hasItems());
        getHelpPanel().setVisible(!hasItems());
        remove(getHelpPanel());
        remove(detailsPanel);
        if (hasItems()) {
            add(detailsPanel, "spany, wrap");
        } else {
            add(getHelpPanel(), "spany, wrap");
        }
    }

    private boolean isItemEditedAt(int index) {
        Element child = getItemSelector().getElementAt(index);
        // This returns isEdited(), so the flag is true for an edited
        // item.
        return new MatterItem(child).isEdited();
    }

    @Override
    public void selectParent(final Element parent) {
        assert (utils.StoryXml.isFrontMatter(parent));
        super.selectParent(parent);
        getItemSelector().setParentElement(parent);
        getItemSelector().setParentAndRefresh(parent);
    }

    @Override
    public void onFound(FindResult found) {
        revealFound(getEditor(), found);
    }

    @Override
    public void reloadData() {
        if (getItemSelector().getElement() != null) {
            XmlUtils.setText(getItemSelector().getElement(), NodeName.description.getNodeName(),
                    getEditor().getText());
        }
    }

    private ItemSelectorPanel createSelector() {
        return new ItemSelectorPanel(getItemName(), this);
    }


    public Element getSelectedItem() {
        // Reached before initLayout's setItemSelector, this throws IllegalArgumentException
        // instead of returning null.
        if (getItemSelector() == null) {
            throw new IllegalArgumentException("Item selector is null");
        }
        return getItemSelector().getSelectedElement();
    }

    @Override
    public void refresh() {
        // Publishes the two refresh events only while an item is selected.
        if (getSelectedItem() != null) {
            EventBus.publish(new XmlElementPanel(getParentElement()));
            EventBus.publish(new NodeMovedEvent(getSelectedItem()));
        }
    }


}
