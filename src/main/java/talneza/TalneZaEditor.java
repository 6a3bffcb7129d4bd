/*
 * Editor panel for the matter items held under a story's talneZa element. An item selector sits on
 * top, and below it is either a detail panel with a title field, help button and text editor, or a
 * help panel when there are no items. The title field is bound read-write to the selected item's
 * title, while reloadData copies the editor's text into its description child. Bus events for
 * selection and changes decide which item is shown, and adding or deleting items updates the
 * project held by ProjectHolder.
 */
package talneza;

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
import ui.completion.CompletionAction;
import help.HelpTopic;
import prompts.EmptyHolder;
import ui.ElementNavigationListener;
import ui.ItemSelectorPanel;
import ui.element.XmlElementPanel;
import utils.StoryXml;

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

public class TalneZaEditor extends AbstractItemPanel implements Refreshable, EventSubscriber, ElementNavigationListener {

	private JPanel detailPanel;
	private SingleLineTextField titleField;
	private XmlBean titleBean;
	private BindingGroup bindingGroup;
	private final ItemNode storyData;

	private CompletionAction completionControl;

	public TalneZaEditor(JFrame appFrame, ItemNode storyData) {
		super(appFrame, NodeName.talneZa.getNodeName(), NodeName.matterItem.getNodeName(),  "currentBackItem");
		this.storyData = storyData;
		// bindFields also runs initLayout, which builds every component that layoutPanel then
		// places, so this order is required.
		bindFields();
		layoutPanel();
		subscribeEvents();
		getEditor().setTitle(SectionLabels.getTalneZaText() + " " + Utils.translate("EDITOR"));
	}

	private void subscribeEvents() {
		EventBus.subscribe(ElementSelectedEvent.class, this);
		EventBus.subscribe(ElementChangedEvent.class, this);
		EventBus.subscribe(EmptyHolder.class, this);
	}

	@Override
	public Element getParentElement() {
		return storyData.getTalneZaElement();
	}

	private void bindFields() {
		initLayout(); // Has to run before bindings set up.
		// Read-write binding between titleField's text and the text property of titleBean, which
		// onElementSet points at the selected item.
		Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, titleBean, ELProperty.create("${text}"), titleField, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);
		bindingGroup.bind();
		// Re-chooses the detail or help panel whenever the selector is added to a component
		// hierarchy.
		getItemSelector().addAncestorListener(new AncestorListenerAdapter() {
			@Override
			public void ancestorAdded(AncestorEvent event) {
				refreshPanels();
			}
		});
	}

	private void layoutPanel() {
		this.setLayout(ComponentFactory.createMigLayout(ComponentFactory.getZeroInsetsConstraint(), "[grow,fill]", "[]0[grow,fill]0"));

		this.add(getItemSelector(), "span, wrap");

		detailPanel.setLayout(ComponentFactory.createMigLayout(ComponentFactory.getZeroInsetsConstraint(), "[][grow,fill][]", "[][grow,fill]0"));

		detailPanel.add(ComponentFactory.createLabel(" " + Utils.translate("TITLE")), "align right");

		detailPanel.add(titleField);
		detailPanel.add(getHelpButton(), "width 32:32:,wrap");

		detailPanel.add(getEditor(), "grow 100, span, wrap");

		// Added once here; refreshPanels later removes it and re-adds either it or the help panel.
		add(detailPanel, "wrap");
	}

	private void initLayout() {
		setHelpButton(ComponentFactory.createPopupTip(HelpTopic.IntroductionToTalneZa.getHelpFile(), Utils.translate("KEEP DETAILS OF EACH {0} HERE", SectionType.talneZa.getSentenceCaseName())));
		setHelpPanel(ComponentFactory.createInfoPanel(SectionType.talneZa.getSentenceCaseName()));
		bindingGroup = new BindingGroup();
		titleBean = new XmlBean(NodeName.title.getNodeName());

		// Must come before completionControl is created, because getSelectedItem throws
		// IllegalArgumentException while no selector is set.
		setItemSelector(createItemSelector());

		detailPanel = ComponentFactory.createTooltipPanel();
		completionControl = new CompletionAction(getSelectedItem());
		setEditor(ComponentFactory.createCustomPanel());

		// The quick completion button is added only when this setting is on, and it shares
		// completionControl, which selectItem rebinds.
		if (SettingKey.EDITOR_QUICK_BUTTONS.getBoolean()){
			getEditor().addButton(ComponentFactory.createActionIconButton(completionControl, ImageUtils.getIcon("CompletionStatus16"), "" , Utils.translate("SET COMPLETION STATUS")));
		}

		titleField = new SingleLineTextField();

		titleField.addMouseListener(new SceneFieldMouseListener(this));
		titleField.addFocusListener(new SceneFieldFocusListener(this));
	}

	@Override
	protected void buildOptionsMenu(Element element){
		// The options builder is created once and reused; the menu itself is built only while an
		// item is selected.
		if (getOptionsBuilder() == null){
			setOptionsBuilder(new TalneZaMenu());
		}
		if (getSelectedItem() != null){
			JPopupMenu menu = getOptionsBuilder().createOptionsMenu();
			getOptionsBuilder().buildOptions(menu, element);
			getEditor().addPopupMenu(menu);
		}
	}

	@Override
	public void onEvent(Object event) {
		// The base class handles the event first; each branch below acts only on element types
		// this editor shows.
		super.onEvent(event);
		if (event instanceof ElementSelectedEvent){
			Element element = ((ElementSelectedEvent)event).getElement();
			if (StoryXml.isTalneZa(element) || StoryXml.isMatterItem(element)){
				onElementChanged(element);
			}
		}else if (event instanceof ElementChangedEvent){
			Element element = ((ElementChangedEvent)event).getElement();
			if (StoryXml.isMatterItem(element)){
				// Only a change to the element the selector currently holds reloads the title and
				// editor.
				if (element.equals(getItemSelector().getElement())){
					refreshItem(element);
				}
			}
		}else if (event instanceof EmptyHolder){
			// Rebuilds the options menu only once both the editor and a selected element exist.
			if (getEditor() != null && getItemSelector().getElement() != null){
				addOptionsMenu(getEditor(), getSectionName(), getItemSelector().getElement());
			}
		}
	}

	private void refreshItem(Element element) {
		onElementSet(element);
	}

	@Override
	public String getSectionName() {
		return NodeName.matterItem.getNodeName();
	}

	@Override
	public void onElementChanged(Element element) {
		// A matter item directly under a talneZa is selected, and a talneZa element itself is
		// shown with showElement; in every case the selection and panels are refreshed afterwards.
		if (StoryXml.isTalneZa((Element)element.getParentNode()) && StoryXml.isMatterItem(element)){
			selectItem(element);
		}else if (StoryXml.isTalneZa(element)){
			showElement(element);
		}
		getItemSelector().refreshSelection();
		refreshPanels();
	}

	private void selectItem(Element subject) {
		// Skipped entirely when the subject is already selected.
		if (getItemSelector().isNewSelection(subject)){
			// buildOptionsMenu goes first because it creates the options builder used below;
			// reloadData then writes the editor text into the description of the element the
			// selector holds before setSubject is called.
			buildOptionsMenu(subject);
			reloadData();
			getItemSelector().setSubject(subject);
			onElementSet(subject);
			getOptionsBuilder().setElement(subject);
			getItemSelector().selectElement(subject);
			completionControl.setElement(subject);
		}
	}

	@Override
	protected void onElementSet(Element element) {
		// These preconditions are checked only with assertions enabled: the element must be a
		// matter item whose parent is a talneZa.
		assert StoryXml.isMatterItem(element);
		assert StoryXml.isTalneZa((Element)element.getParentNode());
		titleBean.setElement(element);
		titleField.setText(XmlUtils.getText(element, NodeName.title.getNodeName()));
		getEditor().setElement(element);
	}

	@Override
	public void onUpdate() {
		// A new matter item gets empty title and description children before it is appended, so
		// onElementSet and reloadData find both.
		Element newItem = XmlUtils.createElement(getSelectedElement(), NodeName.matterItem.getNodeName());
		newItem.appendChild(XmlUtils.createElement(newItem, NodeName.title.getNodeName()));
		newItem.appendChild(XmlUtils.createElement(newItem, NodeName.description.getNodeName()));
		appendItem(newItem);
		refreshPanels();
		titleField.requestFocusInWindow();
	}

	/**
	 * Append item if it is a valid matter item.
	 * @param newItem - item to store.
	 */
	public void appendItem(Element newItem) {
		// Non-matter elements are refused with an error dialog and nothing changes.
		if (!StoryXml.isMatterItem(newItem)){
			Messages.showError("Trying to add invalid item.");
		}else{
			getItemSelector().addChild(newItem);
			ProjectHolder.setProject(storyData.getRootElement());
			refreshPanels();
		}
	}

	@Override
	public void onIndexChanged(int index) {
		// deleteCurrent receives whether the item at this index has edits, as MatterItem.isEdited
		// reports.
		getItemSelector().deleteCurrent(isEditedAt(index));
		ProjectHolder.setProject(storyData.getRootElement());
		refreshPanels();
	}

	private void refreshPanels() {
		// Both panels are removed and exactly one is re-added: with no items the help panel fills
		// the slot, otherwise the detail panel does.
		detailPanel.setVisible(hasItems());
		getHelpPanel().setVisible(!hasItems());
		remove(getHelpPanel());
		remove(detailPanel);
		if (hasItems()){
			add(detailPanel, "spany, wrap");
		}else{
			add(getHelpPanel(), "spany, wrap");
		}
	}

	private boolean isEditedAt(int index){
		Element child = getItemSelector().getElementAt(index);
		return new MatterItem(child).isEdited();
	}

	@Override
	public void selectParent(Element parent) {
		assert(StoryXml.isTalneZa(parent));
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
		if (getItemSelector().getElement() != null){
			// Copies the editor's text into the description child of the selector's element, and
			// does nothing when no element is held.
			XmlUtils.setText(getItemSelector().getElement(), NodeName.description.getNodeName(), getEditor().getText());
		}
	}

	private ItemSelectorPanel createItemSelector() {
		return new ItemSelectorPanel(getItemName(), this);
	}

	public Element getSelectedItem() {
		if (getItemSelector() == null){
			throw new IllegalArgumentException("Item selector is null");
		}
		return getItemSelector().getSelectedElement();
	}

	@Override
	public void refresh() {
		// Both events are published only while an item is selected; the first names the talneZa
		// parent and the second the selected item.
		if (getSelectedItem() != null){
			EventBus.publish(new XmlElementPanel(getParentElement()));
			EventBus.publish(new NodeMovedEvent(getSelectedItem()));
		}
	}
}
