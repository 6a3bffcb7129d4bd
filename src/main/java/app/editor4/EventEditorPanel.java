/*
 * Edits event elements under the story's events element: an item selector picks the event, and the
 * details tab shows its title, start and end dates, description editor and participants, with a
 * picture tab beside it. Most changes arrive as EventBus messages handled in onEvent, which routes
 * selection, change, date, picture and participant messages to the display methods. onElementSet
 * fills every field from one element and reuses a single Event wrapper in currentEvent;
 * updateElement first stores the editor text as a description, then switches to the new element.
 * Adding or removing an event rebuilds ProjectHolder from the root element and publishes
 * EventsReloadEvent.
 */
package app.editor4;

import app.characters.Event;
import app.characters.ItemNode;
import app.project.store.ProjectHolder;
import app.export.fonts.ComponentFactory;
import date.DateChangeEvent;
import date.DateField;
import date.DateMarker;
import date.StoryDate;
import editing.ElementDisplayEvent;
import app.editor2.Refreshable;
import app.editor2.SceneFieldFocusListener;
import app.editor2.SceneFieldMouseListener;
import editing.events.panel.PanelOpenedEvent;
import editing.events.panel.PanelShownEvent;
import app.events3.ElementChangedEvent;
import app.events3.ElementSelectedEvent;
import help.HelpTopic;
import app.ui.ImageUtils;
import app.ui.PictureChooser;
import app.ui.PictureData;
import listeners.AncestorListenerAdapter;
import app.events.NodeMovedEvent;
import app.panel.AbstractItemPanel;
import picture.PictureRemovedEvent;
import prompts.EmptyHolder;
import app.search.FindResult;
import app.document.element.SectionType;
import app.settings3.SettingKey;
import ui.ElementNavigationListener;
import ui.ItemSelectorPanel;
import ui.element.XmlElementPanel;
import utils.StoryXml;
import app.widgets.field.SingleLineTextField;
import app.xml.NodeName;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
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

/**
 * Editor for {@link NodeName#event} elements: title, start and end dates,
 * description, characters and picture.
 *
 * The selected event element is fetched by {@link #getSelectedItem()}.
 *
 * {@link #createStartDateField()} and {@link #createEndDateField()} create the
 * date fields.
 */
public class EventEditorPanel extends AbstractItemPanel implements Refreshable, EventSubscriber, ElementNavigationListener {
	private JButton copyStartButton = null;
	private JButton copyEndButton = null;
	private DateField startDate;
	private DateField endDate;
	private CharacterPanel characterPanel;
	private SingleLineTextField titleField2;
	private XmlBean titleBean;

	private JPanel detailsPanel;
	/**
	 * Created on the first onElementSet and rebound to each later element, so updateElement reads
	 * dates from it only after onElementSet has run.
	 */
	private Event currentEvent = null;

	private JTabbedPane tabbedPane;

	private final ItemNode storyData;
	private PictureChooser picturePanel;

	public EventEditorPanel(JFrame frame, ItemNode storyData) {
		super(frame, NodeName.events.getNodeName(), NodeName.event.getNodeName(), "currentEvent");
		this.storyData = storyData;
		// initLayout must run first: it creates the item selector, fields and panels that
		// layoutComponents adds and that the listener below attaches to.
		initLayout();
		layoutComponents();
		// Refreshing when the selector is shown chooses between the tab pane and the help panel
		// for the current item count.
		getItemSelector().addAncestorListener(new AncestorListenerAdapter() {
			@Override
			public void ancestorAdded(AncestorEvent event) {
				refreshView();
			}
		});
		getEditor().setEditorTitle(Utils.translate("EVENT EDITOR"));

		subscribeEvents();
	}

	private void subscribeEvents() {
		EventBus.subscribe(DateChangeEvent.class, this);
		EventBus.subscribe(ElementSelectedEvent.class, this);
		EventBus.subscribe(ElementChangedEvent.class, this);

		EventBus.subscribe(DateMarker.class, this);
		EventBus.subscribe(EmptyHolder.class, this);
		EventBus.subscribe(ElementRequestEvent.class, this);
		EventBus.subscribe(PictureData.class, this);
		EventBus.subscribe(PictureRemovedEvent.class, this);
		EventBus.subscribe(CharactersChangedEvent.class, this);

	}

	private void loadPicture(Element element) {
		String fileName = XmlUtils.getText(element, NodeName.fileName.getNodeName());
		picturePanel.setElement(element);
		picturePanel.setFileName(fileName);
	}

	@Override
	public Element getParentElement() {
		return storyData.getEventsElement();
	}

	private void initLayout() {
		picturePanel = new PictureChooser();
		picturePanel.setBorder(ComponentFactory.createDefaultLineBorder());
		picturePanel.setOpaque(true);
		picturePanel.addAncestorListener(new AncestorListenerAdapter() {
			@Override
			public void ancestorAdded(AncestorEvent event) {
				// Whenever the picture panel gains an ancestor, such as when its tab is shown, two
				// panel notifications go out on the bus.
				EventBus.publish(new PanelShownEvent());
				EventBus.publish(new PanelOpenedEvent());
			}
		});

		setEditor(ComponentFactory.createCustomPanel());
		setHelpButton(ComponentFactory.createPopupTip(HelpTopic.IntroductionToEvents.getHelpFile(),
				Utils.translate("KEEP DETAILS OF EACH {0} HERE", SectionType.event.getDisplayName())));

		setHelpPanel(ComponentFactory.createInfoPanel(SectionType.event.getDisplayName()));
		
		copyStartButton = createQuickButton("StartDateToEnd", Utils.translate("COPY START DATE TO END DATE"));
		// Copies both the date and its format, then redisplays the selected event so every field
		// is re-read from its element; the end button mirrors this in reverse.
		copyStartButton.addActionListener(e -> {
			endDate.setDate(startDate.getDate());
			endDate.setDateFormat(startDate.getDateFormat());
		
			showElement2(getSelectedItem());
		});

		copyEndButton = createQuickButton("EndDateToStart", Utils.translate("COPY END DATE TO START DATE"));
		copyEndButton.addActionListener(e -> {
			startDate.setDate(endDate.getDate());
			startDate.setDateFormat(endDate.getDateFormat());
			showElement2(getSelectedItem());
		});
		BindingGroup bindingGroup = new BindingGroup();


		// titleBean reads and writes the title child of whatever element onElementSet gives it;
		// the READ_WRITE binding below keeps it and titleField2 in step once bindingGroup.bind
		// runs.
		titleBean = new XmlBean(NodeName.title.getNodeName());

		setItemSelector(createItemSelector());
		startDate = createStartDateField();
		endDate = createEndDateField();
		// CharacterPanel gets the root element here; its event element is only set later, from
		// onElementSet and updateElement.
		characterPanel = new CharacterPanel(storyData.getRootElement());
		titleField2 = new SingleLineTextField();
		// add listeners
		titleField2.addMouseListener(new SceneFieldMouseListener(this));
		titleField2.addFocusListener(new SceneFieldFocusListener(this));
		Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, titleBean, ELProperty.create("${text}"),
				titleField2, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		
		tabbedPane = ComponentFactory.createTabbedPane();
		detailsPanel = ComponentFactory.createTooltipPanel();
		tabbedPane.addAncestorListener(new AncestorListenerAdapter() {
			@Override
			public void ancestorAdded(AncestorEvent event) {
			// The shown event is announced for display only when a selector and a current element
			// both exist.
			if (getItemSelector() != null && getCurrentElement() != null) EventBus.publish(new ElementDisplayEvent(getCurrentElement()));
			}
		});

		// Bindings are activated only after both ends exist and have been added to the group.
		bindingGroup.bind();

		addRefreshListener(detailsPanel);

		if (SettingKey.EDITOR_QUICK_BUTTONS.getBoolean())
			addChartButton();

	}

	private Element getCurrentElement() {
		Element result = null;
		// Null when no selector exists; otherwise the selector's element, which most onEvent
		// branches compare against incoming messages.
		if (getItemSelector() != null) result = getItemSelector().getElement();
		return result;
	}

	private void addChartButton() {
		getEditor().addButton(ComponentFactory.createActionIconButton(new EventsAction(storyData), ImageUtils.getIcon("Timeline16"), "",
				Utils.translate("EVENT CHART")));
	}

	private JButton createQuickButton(String name, String toolTip) {
		JButton result;
		result = ComponentFactory.createButtonWithTooltip("", toolTip);
		// The icon is looked up by name plus a size suffix, e.g. "StartDateToEnd" becomes
		// "StartDateToEnd24".
		result.setIcon(ImageUtils.getIcon(name + "24"));
		result.setBorder(null);
		result.setBorderPainted(false);
		result.setOpaque(false);
		return result;
	}

	/**
	 * Lay out the panel. Called from {@link #EventEditorPanel(JFrame, ItemNode)}.
	 * 
	 */
	private void layoutComponents() {
		// One growing column; rows hold the selector, the details area and a last row. refreshView
		// later re-adds the tab pane or the help panel with spany.
		setLayout(ComponentFactory.createMigLayout(ComponentFactory.getZeroInsetsConstraint(), "[grow, fill]",
				"0[]0[grow, fill]0[]0"));
		add(getItemSelector(), "wrap");
		// Five columns, two of them growing; the title field spans three so the help button ends
		// the first row, and the second row holds copy-start, start date, copy-end and end date.
		detailsPanel.setLayout(ComponentFactory.createMigLayout(ComponentFactory.getZeroInsetsConstraint(),
				"[][grow, fill][][grow, fill][]", "10[]10[]0[grow,fill]0"));
		detailsPanel.add(ComponentFactory.createLabel(" " + Utils.translate("TITLE")));
		detailsPanel.add(titleField2, "span 3");
		detailsPanel.add(getHelpButton(), "width 32:32:,wrap");
		detailsPanel.add(copyStartButton, "aligny top, alignx right");
		detailsPanel.add(startDate, "alignx left");
		detailsPanel.add(copyEndButton, "aligny top");
		detailsPanel.add(endDate, "wrap");

		JPanel editPanel = ComponentFactory.createTooltipPanel();
		editPanel.setLayout(ComponentFactory.createMigLayout("", "0[grow, fill]0[shrink]0", "[]0[grow,fill]0"));
		editPanel.add(getEditor().getEditorControls(), "spanx, wrap");
		// split 2 places the editor pane and the character panel side by side in one row under the
		// editor controls.
		editPanel.add(getEditor().getEditorPane(), "split 2");
		editPanel.add(characterPanel, "wrap");
		detailsPanel.add(editPanel, "span x,wrap");
		tabbedPane.add(detailsPanel, Utils.translate("DETAILS"));
		tabbedPane.add(picturePanel, Utils.translate("PICTURE"));

		add(tabbedPane, "wrap");

	}

	@Override
	public void onEvent(Object event) {
		// The superclass handles the message first; the branches below then act on the types
		// registered in subscribeEvents.
		super.onEvent(event);
		if (event instanceof ElementSelectedEvent) {
			Element element = ((ElementSelectedEvent) event).getElement();
			// Both single events and the events container are accepted; onElementChanged picks the
			// path for each.
			if (StoryXml.isEvent(element) || StoryXml.isEvents(element)) {
				onElementChanged(element);
			}
		} else if (event instanceof ElementChangedEvent) {

			final Element element = ((ElementChangedEvent) event).getElement();
			// Only a change to the event currently shown causes a redisplay.
			if (StoryXml.isEvent(element) && element.equals(getCurrentElement())) {
				showElement2(element);
			}

		} else if (event instanceof DateChangeEvent) {
			StoryDate date = ((DateChangeEvent) event).getStoryDate();
			String dateKey = ((DateChangeEvent) event).getDateKey();
			// The keys match those given to the two DateField instances, and any other key is
			// ignored; either match publishes EventsReloadEvent for other subscribers.
			switch (dateKey) {
			case "DATE_KEY_EVENT_START":
				startDate.setStoryDate(date);
				EventBus.publish(new EventsReloadEvent());
				break;
			case "DATE_KEY_EVENT_END":
				endDate.setStoryDate(date);
				EventBus.publish(new EventsReloadEvent());
				break;
			}
		} else if (event instanceof DateMarker) {
			showElement2(getCurrentElement());

		} else if (event instanceof EmptyHolder) {
			if (getEditor() != null && getCurrentElement() != null) {
				addOptionsMenu(getEditor(), getSectionName(), getCurrentElement());
			}
		} else if (event instanceof ElementRequestEvent) {

			// Adds the requested element as a new child through the item selector.
			addEventElement(((ElementRequestEvent) event).getElement());

		} else if (event instanceof PictureData) {
			// Picture changes are written to the fileName child only when they refer to the event
			// currently shown.
			if (getCurrentElement() != null && getCurrentElement().equals(((PictureData) event).getElement())) {
				XmlUtils.setText(getCurrentElement(), NodeName.fileName.getNodeName(), ((PictureData) event).getFileName());
			}
		} else if (event instanceof PictureRemovedEvent) {
			// Acts only when a current element exists and matches the event's element.
			if (getCurrentElement() != null && getCurrentElement().equals(((PictureRemovedEvent) event).getElement())) {
				XmlUtils.setText(getCurrentElement(), NodeName.fileName.getNodeName(), "");
			}
		} else if (event instanceof CharactersChangedEvent) {
			// Participant changes for the shown event go through updateElement, which also stores
			// the description and resets the date fields.
			if (getCurrentElement() != null && getCurrentElement().equals(((CharactersChangedEvent) event).getElement()))
				updateElement(((CharactersChangedEvent) event).getElement());

		}
	}

	/**
	 * Display an element - used to respond to events
	 * @param element
	 */
	private void showElement2(Element element) {
		onElementSet(element);

	}

	@Override
	public String getSectionName() {
		return NodeName.event.getNodeName();
	}

	@Override
	protected void buildOptionsMenu(Element element) {
		// The menu is built only while no options builder is set, so it is attached at most once.
		if (getOptionsBuilder() == null) {
			setOptionsBuilder(new CopyToOverviewAction());
			JPopupMenu menu = getOptionsBuilder().createOptionsMenu();
			getOptionsBuilder().buildOptions(menu, element);
			getEditor().addPopupMenu(menu);
		}
	}

	/**
	 * Reveal a search result in the editor
	 * 
	 * @param found
	 *            The find result
	 * @see FindResult
	 */
	@Override
	public void onFound(FindResult found) {
		 revealFound(getEditor(), found);
	}

	@Override
	public void onElementChanged(Element element) {
		// An event goes through updateElement and the events container through showElement; any
		// element then refreshes the selection and the view.
		if (StoryXml.isEvent(element)) 
			updateElement(element);
		else {
		if (StoryXml.isEvents(element)) showElement(element);
		}
		getItemSelector().refreshSelection();
		refreshView();
	}

	/**
	 * @param subject
	 *            The event element to show
	 */
	private void updateElement(Element subject) {
		// Stores the editor text as the description of the selector's current element before
		// setSubject and onElementSet move the panel to subject.
		reloadData();
		getItemSelector().setSubject(subject);
		onElementSet(subject);



		// Only the first time: creates the options builder and attaches the options menu; later
		// calls just retarget the builder to subject.
		if (getOptionsBuilder() == null) {
			setOptionsBuilder(new CopyToOverviewAction());
			buildOptionsMenu(subject);
			addOptionsMenu(getEditor(), getSectionName(), subject);
		}

		getOptionsBuilder().setElement(subject);

		/* field updating */
		startDate.setStoryDate(currentEvent.getStartDate());
		endDate.setStoryDate(currentEvent.getEndDate());
		getItemSelector().setParentAndRefresh((Element) subject.getParentNode());
		characterPanel.setEventElement(subject);

	}

	/**
	 * Show an event element in the fields of this panel
	 * 
	 * @param element
	 */
	@Override
	protected void onElementSet(Element element) {
		// Callers must pass an event element; the assert only fires when assertions are enabled.
		assert StoryXml.isEvent(element);

		titleBean.setElement(element);
		getEditor().setElement(element);

		getItemSelector().selectElementInParent(element);

		titleField2.setText(XmlUtils.getSingleLineText(element, NodeName.title.getNodeName()));

		// One Event wrapper is created on first use and rebound afterwards, so currentEvent
		// matches the last element set.
		if (currentEvent == null) {
			currentEvent = new Event(element);
		} else {
			currentEvent.setElement(element);
		}

		startDate.setStoryDate(currentEvent.getStartDate());
		endDate.setStoryDate(currentEvent.getEndDate());

		// update selected characters
		characterPanel.setEventElement(element);
		// The picture tab is updated last, from the element's fileName child.
		loadPicture(element);

	}

	@Override
	public void onUpdate() {
		// Ensures a parent is selected so the new element is created under it; with nothing
		// selected that is the events element.
		onLoad();
		Element newItem = XmlUtils.createElement(getSelectedElement(), getSectionName());
		Event event = new Event(newItem);

		// A new event starts with empty title and description, and with start and end dates from
		// StoryXml.getStoryDate in the same pattern the date fields use.
		event.setTitle(""); // no title
		event.setDescription(""); // no description

		event.setStartDate(new StoryDate(XmlUtils.getFirstChild(newItem, NodeName.startDate.getNodeName())));
		event.getStartDate().setDate(StoryXml.getStoryDate());
		event.getStartDate().setFormat("HH:mm E dd MMM yyyy");

		event.setEndDate(new StoryDate(XmlUtils.getFirstChild(newItem, NodeName.endDate.getNodeName())));
		event.getEndDate().setDate(StoryXml.getStoryDate());
		event.getEndDate().setFormat("HH:mm E dd MMM yyyy");

		
		// After insertion the view is refreshed and focus moves to the title field, ready to name
		// the new event.
		addEventElement(newItem);
		refreshView();
		titleField2.requestFocusInWindow();

	}

	@Override
	public void onLoad() {
		if (getSelectedElement() == null) {
			selectParent(storyData.getEventsElement());
		}
	}

	/**
	 * Add a new child element
	 * 
	 * @param newItem
	 *            The child element
	 */
	public void addEventElement(Element newItem) {
		if (getItemSelector() == null)
			setItemSelector(createItemSelector());
		getItemSelector().addChild(newItem);
		// Rebuilds the project held by ProjectHolder from the root element, now including the
		// added event, before notifying subscribers with EventsReloadEvent.
		ProjectHolder.setProject(storyData.getRootElement());
		refreshView();
		EventBus.publish(new EventsReloadEvent());

	}

	@Override
	public void onIndexChanged(int index) {
		// Passes whether the event at index reports isEdited to deleteCurrent; the project is then
		// rebuilt and the view refreshed, which shows the help panel once no items remain.
		getItemSelector().deleteCurrent(isEventAt(index));
		ProjectHolder.setProject(storyData.getRootElement());
		EventBus.publish(new EventsReloadEvent());
		refreshView();

	}

	/**
	 * Refresh the view, making {@link #getHelpPanel()} visible if no entries are
	 * current. Called after an entry is added or removed, or when the item
	 * selector is shown.
	 */
	private void refreshView() {
		// Both are removed before one is re-added, so only one of them is in the panel: with 0
		// items the help panel is added, with 1 or more the tab pane. updateUI then lays the panel
		// out again.
		remove(getHelpPanel());
		remove(tabbedPane);
		if (getItemSelector().getItemCount() > 0) {
			add(tabbedPane, "spany, wrap");
		} else {
			add(getHelpPanel(), "spany, wrap");
		}
		updateUI();
	}

	private boolean isEventAt(int index) {
		Event event = new Event(getItemSelector().getElementAt(index));
		return event.isEdited();
	}

	/**
	 * @param parent
	 *            The parent node
	 */
	@Override
	public void selectParent(Element parent) {
		super.selectParent(parent);
		getItemSelector().setParentElement(parent);
		getItemSelector().setParentAndRefresh(parent);
	}

	/**
	 * Store the editor text as the description of the current element
	 */
	@Override
	public void reloadData() {
		// Does nothing without a current element; otherwise the whole editor text replaces the
		// description child's text.
		if (getCurrentElement() != null) XmlUtils.setText(getCurrentElement(), NodeName.description.getNodeName(), getEditor().getText());
	}




	/**
	 * Create an item selector panel
	 * 
	 * @return The <code>ItemSelectorPanel</code>
	 */
	private ItemSelectorPanel createItemSelector() {
		return new ItemSelectorPanel(getItemName(), this);
	}

	/**
	 * Called from {@link #initLayout()}
	 * 
	 * @return The <code>DateField</code>
	 */
	private DateField createStartDateField() {
		return new DateField("DATE_KEY_EVENT_START", Utils.translate("START DATE"), "HH:mm E dd MMM yyyy",
				true);
	}

	/**
	 * Called from {@link #initLayout()}
	 * 
	 * @return The <code>DateField</code>
	 */
	private DateField createEndDateField() {
		return new DateField("DATE_KEY_EVENT_END", Utils.translate("END DATE"), "HH:mm E dd MMM yyyy",
				true);
	}

	/**
	 * Get the selected item
	 * 
	 * @return The selected item
	 */
	public Element getSelectedItem() {
		// Throws IllegalArgumentException when no selector exists, so refresh needs a selector to
		// be present.
		if (getItemSelector() == null)
			throw new IllegalArgumentException("Item selector is null");
	
		return getItemSelector().getSelectedElement();
	}

	@Override
	public void refresh() {
		// Publishes the parent panel and a moved notice only when an event is selected.
		if (getSelectedItem() != null) {
			EventBus.publish(new XmlElementPanel(getParentElement()));
			EventBus.publish(new NodeMovedEvent(getSelectedItem()));
		}
	
	}

}
