/*
 * Abstract base editor for one kind of story item, built on AbstractItemPanel. The constructor
 * places an item selector above a tabbed pane. The pane holds a details tab (title field, help
 * button, description editor) and a picture tab. The constructor also binds the title field to an
 * XmlBean and subscribes to picture events on the EventBus. onElementSet pushes the chosen element
 * into the bean, editor, selector, title field and picture chooser. Add, update and delete
 * requests select an item by index through the selector, and add and delete then store the root
 * element in ProjectHolder. Subclasses supply the parent element, the help button and the
 * per-index delete rule.
 */
package app.document.element;

import app.characters.ItemNode;
import picture.PictureRemovedEvent;
import app.editor.holders.PictureTabShownEvent;
import app.editor.holders.PictureTabRefreshEvent;
import app.events3.ElementEvent;
import app.editor2.Refreshable;
import app.editor2.SceneFieldFocusListener;
import app.editor2.SceneFieldMouseListener;
import app.events.NodeMovedEvent;
import app.export.fonts.ComponentFactory;
import app.model.DescribedItem;
import app.model.ItemHeader;
import app.model.ItemSummary;
import app.panel.AbstractItemPanel;
import app.project.store.ProjectHolder;
import app.search.FindResult;
import app.ui.PictureChooser;
import app.ui.PictureData;
import app.widgets.field.SingleLineTextField;
import app.xml.NodeName;
import help.HelpButton;
import ui.ElementNavigationListener;
import ui.ItemSelectorPanel;
import ui.element.XmlElementPanel;

import listeners.AncestorListenerAdapter;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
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

public abstract class StoryItemEditor extends AbstractItemPanel implements Refreshable, EventSubscriber, ElementNavigationListener {

	// panels
	private JPanel mainPanel;
	
	private JTabbedPane tabbedPane;

	// text fields
	private SingleLineTextField titleField;


	// bindings
	private XmlBean itemBean;
	/**
	 * Holds the title binding, which is bound once in initBindings after layout.
	 */
	private BindingGroup bindingGroup;
	private ItemNode storyData;
	/**
	 * Item tag passed in as name. getSectionName returns it, and addItem uses it as the new
	 * child's tag.
	 */
	private final String nodeName;
	private final String displayName;
	private PictureChooser picturePanel;

	/**
	 * displayName must be assigned before initBindings, because initLayout builds the help panel
	 * from it. getEditor returns null until initLayout has set it.
	 */
	public StoryItemEditor(JFrame parent, ItemNode newStoryData, String tag, String name, String xpath, String displayName) {
		super(parent,tag,name, xpath);
		storyData=newStoryData;
		nodeName = name;
		this.displayName = displayName;
		initBindings();
		getEditor().setEditorTitle(displayName + " " + Utils.translate("EDITOR"));
		subscribeEvents();
	}

	private void subscribeEvents() {
		// Both subscriptions are delivered to onEvent.
		EventBus.subscribe(PictureData.class, this);
		EventBus.subscribe(PictureRemovedEvent.class, this);
	}

	@Override
	protected void onElementSet(final Element element) {
		super.onElementSet(element);
		itemBean.setElement(element);
		getEditor().setElement(element);
		getItemSelector().selectElementInParent(element);
		getTitleField().setText(XmlUtils.getSingleLineText(element, NodeName.title.getTagName()));
		loadPicture(element);
		if (getItemSelector() != null && getItemSelector().getElement() != null) {
			EventBus.publish(new ElementEvent(getItemSelector().getElement()));
		}
	}

	/**
	 * The file name comes from the element's fileName child, and the chooser receives the element
	 * before that name.
	 */
	private void loadPicture(Element element) {
		String fileName = XmlUtils.getText(element, NodeName.fileName.getTagName());
		picturePanel.setElement(element);
		picturePanel.setFileName(fileName);
		} 
	
	@Override
	public abstract Element getParentElement();


	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected final void initBindings() {

		// initLayout must run first, because it creates the bean, the binding group, the title
		// field and the selector used below.
		initLayout();

		// add bindings
		Binding<?, String, ?, String> titleBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this.itemBean, ELProperty.create("${text}"),
				getTitleField(), BeanProperty.create("text"));
		bindingGroup.addBinding(titleBinding);
		// add components
		layoutComponents();

		bindingGroup.bind();

		// Whenever the selector joins a displayed hierarchy, refreshTabs chooses between the tabs
		// and the help panel.
		getItemSelector().addAncestorListener(new AncestorListenerAdapter() {
			@Override
			public void ancestorAdded(AncestorEvent event) {
				refreshTabs();
			}
		});

	}

	private void layoutComponents() {
		setLayout(ComponentFactory.createMigLayout(ComponentFactory.getZeroInsetsConstraint(), "[grow,fill]", "[]0[grow,fill]0"));
		add(getItemSelector(), "span, wrap");
		
		getMainPanel().setLayout(ComponentFactory.createMigLayout(ComponentFactory.getZeroInsetsConstraint(), "[][grow,fill][]", "10[][grow,fill]0"));
		getMainPanel().add(ComponentFactory.createLabel(" " + Utils.translate("TITLE")), "align right");
		getMainPanel().add(getTitleField());
		getMainPanel().add(getHelpButton(), "width 32:32:,wrap");
		getMainPanel().add(getEditor(),  "grow 100, span, wrap");
		tabbedPane.add(getMainPanel(),Utils.translate("DETAILS"));
		tabbedPane.add(picturePanel,Utils.translate("PICTURE"));
		add(tabbedPane,"wrap");
	}

	private void initLayout() {
		picturePanel = new PictureChooser();
		picturePanel.setBorder(ComponentFactory.createDefaultLineBorder());
		picturePanel.setOpaque(true);
		// Each time the picture tab is added to a hierarchy, a shown event and then a refresh
		// event are published.
		picturePanel.addAncestorListener(new AncestorListenerAdapter() {
			@Override
			public void ancestorAdded(AncestorEvent event) {
				EventBus.publish(new PictureTabShownEvent());
				EventBus.publish(new PictureTabRefreshEvent());
			}
		});
		tabbedPane = ComponentFactory.createTabbedPane();

		// getHelpButton is abstract and runs here during construction, before subclass field
		// initialisers, so an override cannot rely on its own fields being set yet.
		setHelpButton(getHelpButton());
		setHelpPanel(ComponentFactory.createInfoPanel(displayName));
		bindingGroup = ComponentFactory.createBindingGroup();
		itemBean = ComponentFactory.createXmlBean(NodeName.title.getTagName());
		setItemSelector(createItemSelector());
		setMainPanel(ComponentFactory.createTooltipPanel());
		setEditor(ComponentFactory.createCustomPanel());
		setTitleField(ComponentFactory.createTextField());
		getTitleField().addMouseListener(new SceneFieldMouseListener(this));
		getTitleField().addFocusListener(new SceneFieldFocusListener(this));
		addRefreshListener(getMainPanel());
	}

	@Override
	public void refresh() {
		// Acts only when an item is selected. It publishes a NodeMovedEvent for that item, then an
		// XmlElementPanel built from the parent element.
		if (getSelectedElement2() != null) {
			EventBus.publish(new NodeMovedEvent(getSelectedElement2()));
			EventBus.publish(new XmlElementPanel(getParentElement()));
		}
	}
	
	private Element currentElement() {
		return getItemSelector().getElement();
	}

	@Override
	public void onEvent(Object event) {
		super.onEvent(event);
		// A picture chosen for the current element stores its file name in the fileName child, and
		// a removal sets that child to "". Events for other elements are ignored.
		if (event instanceof PictureData) {
			if (((PictureData)event).getElement().equals(currentElement()))
			XmlUtils.setText(currentElement(), NodeName.fileName.getTagName(), ((PictureData) event).getFileName());
		}	else if (event instanceof PictureRemovedEvent) {
			if (currentElement()!=null && currentElement().equals(((PictureRemovedEvent) event).getElement()))
				XmlUtils.setText(currentElement(), NodeName.fileName.getTagName(), "");
		}
	}
	
	@Override
	public String getSectionName() {
		return  nodeName;
	}


	@Override
	public void onFound(FindResult found) {
		revealFound(getEditor(), found);
	}

	/**
	 * Shows the element again after it was changed elsewhere.
	 */
	protected void refreshElement(Element element) {
		onElementSet(element);
	}


	private void refreshTabs() {
		// Both components are removed before one is re-added, so they never show together. The
		// tabs are added when the selector has items; the help panel is added when it is empty.
		remove(getHelpPanel());
		remove(tabbedPane);
		if (getItemSelector().getItemCount()>0) {
			add(tabbedPane, "spany, wrap");
		} else {
			add(getHelpPanel(), "spany, wrap");
	}
		updateUI();
	}
	
	@Override
	public void selectParent(Element parent) {
		super.selectParent(parent);
		// The parent is set on the selector twice, once plainly and once with a refresh.
		getItemSelector().setParentElement(parent);
		getItemSelector().setParentAndRefresh(parent);
	}
	
	@Override
	public void reloadData() {
		// Copies the editor text into the description child of the current element, and does
		// nothing when no element is current.
		if (getItemSelector().getElement() !=null) {
			XmlUtils.setText(getItemSelector().getElement(), NodeName.description.getTagName(), getEditor().getText());
		}
	}

	private ItemSelectorPanel createItemSelector() {
		return new ItemSelectorPanel(getItemName(),this);
	}
		
	public Element getSelectedElement2() {
		// Throws IllegalArgumentException instead of returning null when no selector exists.
		if (getItemSelector() == null) {
			throw new IllegalArgumentException("Item selector is null");
		}

		return getItemSelector().getSelectedElement();
	}
	
	/**
	 * The new element is created against getSelectedElement with the section tag, and gets empty
	 * title and description children before the selector adds it. The fields are then filled from
	 * the event, and focus moves to the title.
	 */
	protected void addItem(DescribedItem event) {
		this.onLoad();		
		selectIndex(event.getIndex());
		Element newItem = XmlUtils.createElement(getSelectedElement(), getSectionName());
		newItem.appendChild(XmlUtils.createElement(newItem, NodeName.title.getTagName()));
		newItem.appendChild(XmlUtils.createElement(newItem, NodeName.description.getTagName()));
		getItemSelector().addChild(newItem);
		ProjectHolder.setProject(getStoryData().getRootElement());
		refreshTabs();
		getTitleField().setText(event.getTitle());
		getEditor().setText(event.getDescription());
		getTitleField().requestFocusInWindow();
	}
	
	protected void updateHeader(ItemHeader event) {
		Integer index = event.getIndex();
		// The index must lie between 0 and itemCount - 1. For example, with 3 items, index 3 goes
		// to checkIndex with upper bound 2 and nothing is changed.
		if (index < 0  || index >= getItemSelector().getItemCount()) {
			checkIndex("Cannot set Location title.", index, getItemSelector().getItemCount() -1 );	
		} else {
			selectIndex(index);
			setTitle(event.getTitle());
		}
	}
	
	protected void updateSummary(ItemSummary event) {
		Integer index = event.getIndex();
		// Same range check as updateHeader; a valid index selects the item and replaces the editor
		// text with the event's description.
		if (index < 0  || index >= getItemSelector().getItemCount()) {
			checkIndex("Cannot set Location text.", index, getItemSelector().getItemCount() -1 );	
		} else {
			selectIndex(index);
			setDescriptionText(event.getDescription());
		}
	}

	private void setTitle(String text) {
		getTitleField().setText(text);
	}

	private void setDescriptionText(String text) {
		getEditor().setText(text);
	}
	
	
	protected void setElement(Element element) {
		this.onElementSet(element);
	}
	
	
	public void deleteItem(int index, boolean isForcedDelete) {
		// delete takes no index, so the item at index is selected first. isItemDeletable lets the
		// subclass decide, and isForcedDelete is passed through unchanged.
		if (index < 0  || index >= getItemSelector().getItemCount()) {
			checkIndex("Cannot delete ", index, getItemSelector().getItemCount() -1 );		
		} else {
			getItemSelector().selectIndex(index);
			getItemSelector().delete(isItemDeletable(index), isForcedDelete);
			ProjectHolder.setProject(getStoryData().getRootElement());
			refreshTabs();
	}
	}

	@Override
	public void onElementChanged(Element element) {
		// Only refreshes the selector's selection; the element argument is not used.
		getItemSelector().refreshSelection();
	}

    /**
     * Subclass rule for whether the item at index may be deleted, consulted by deleteItem.
     */
    protected abstract boolean isItemDeletable(int index);

    @Override
    public abstract HelpButton getHelpButton();
			
	/**
	 * Panel for the details tab, created in initLayout and added to the tabbed pane in
	 * layoutComponents.
	 */
	protected JPanel getMainPanel() {
		return mainPanel;
    }
    
    protected void setMainPanel(JPanel jPanelMain) {
        this.mainPanel = jPanelMain;
    }

    protected SingleLineTextField getTitleField() {
        return titleField;
    }
    
    protected void setTitleField(SingleLineTextField textFieldTitle) {
        this.titleField = textFieldTitle;
    }

	/**
	 * Source of the root element that addItem and deleteItem store in ProjectHolder.
	 */
	protected ItemNode getStoryData() {
		return storyData;
	}
}
