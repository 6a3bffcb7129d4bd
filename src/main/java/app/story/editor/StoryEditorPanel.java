/*
 * Swing editor for a story's overview element: title and author fields bound both ways to XML
 * beans, a story date field, and a rich text editor for the description. The panel learns what to
 * show from EventBus messages handled in onEvent. A selected overview, or its parent, is resolved
 * to the overview by loadStory, which rebuilds the context and prompt menus, points the beans at
 * it and fills the fields. Other events refresh the details, store the story date, highlight
 * search hits, clear the cover file name or copy the editor text into the description before
 * export. storyElement is the shared state; it stays null until an overview is found and gates
 * most handlers.
 */
package app.story.editor;

import app.ui.ImageUtils;
import app.ui.PictureData;

import app.editor2.Refreshable;
import app.editor2.EditorPanel;

import app.characters.ItemNode;

import prompts.EmptyHolder;
import prompts.PromptSetLocator;

import date.DateField;
import date.DateChangeEvent;
import date.StoryDate;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.AncestorEvent;

import static language.Utils.translate;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.w3c.dom.Element;

import app.events3.ElementSelectedEvent;
import app.events3.ElementChangedEvent;
import app.events3.FoundElementHolder;

import app.editor.holders.TextPaneHolder;

import app.cover.CoverPictureAction;

import app.settings3.SettingKey;

import app.mivadex.NewTitleAction;

import app.export.fonts.ComponentFactory;

import app.xml.NodeName;

import app.widgets.field.SingleLineTextField;

import app.editor2.SceneFieldMouseListener;
import app.editor2.SceneFieldFocusListener;

import app.events.NodeMovedEvent;

import app.event.ExportStartedEvent;

import app.search.FindResult;

import app.document.element.SectionLabels;

import app.resources.AppPaths;

import app.character.actions.ShowCharacterViewerAction;

import help.HelpButton;
import help.HelpTopic;

import listeners.AncestorListenerAdapter;

import text.TextUtils;

import utils.StoryXml;

import xmlutils.XmlBean;
import xmlutils.XmlUtils;

public class StoryEditorPanel extends JPanel implements Refreshable, EventSubscriber {

	private EditorPanel					editor;
	private DateField					storyDateField;
	private SingleLineTextField			authorField;
	private SingleLineTextField			titleField;
	private XmlBean						authorBean;
	private XmlBean						titleBean;
	private BindingGroup				bindingGroup;
	private HelpButton					helpLink;
	private JButton						settingsButton;
	private JButton						createTitleButton, coverButton;
	private Element						storyElement			= null;
	private final ItemNode				storyData;
	private StoryContextMenu			contextMenu				= null;
	private CoverPictureAction					coverAction;

	/**
	 * initControls must run before layoutComponents, which places the fields and editor it
	 * creates; the editor title can only be set after both.
	 */
	public StoryEditorPanel(ItemNode storyData) {
		this.storyData = storyData;
		initControls();
		layoutComponents();
		editor.setEditorTitle(SectionLabels.getOverviewText() + " Editor");

		addAncestorListener(new AncestorListenerAdapter() {

			@Override
			public void ancestorAdded(AncestorEvent event) {
				// Each time the panel is added to a window, the loaded element is announced again
				// so that other views can follow it; later, since selecting the tab while the tabbed
				// pane is still adding this panel leaves the tab hidden.
				javax.swing.SwingUtilities.invokeLater(() -> publishCurrentElement());
			}
		});

		// Subscription comes last, so every control that onEvent touches already exists.
		subscribeEvents();
	}

	private void initControls() {
		helpLink = ComponentFactory.createPopupTip(HelpTopic.IntroductionToOverview.getHelpFile(), translate("KEEP DETAILS OF OVERVIEW"));

		settingsButton = ComponentFactory.createIconButton(ImageUtils.getIcon("EditEpubSettings16"), "", translate("EDIT EBOOK SETTINGS"),
				new OpenStoryEditorAction());

		// The beans start without an element; loadStory and showStoryDetails later point them at
		// the overview.
		bindingGroup = ComponentFactory.createBindingGroup();
		authorBean = ComponentFactory.createXmlBean(NodeName.author.getNodeName());
		titleBean = ComponentFactory.createXmlBean(NodeName.title.getNodeName());

		editor = ComponentFactory.createCustomPanel();
		// Whenever the text pane joins a window it is announced as the current text pane and takes
		// the focus.
		editor.getTextPane().addAncestorListener(new AncestorListenerAdapter() {
			@Override
			public void ancestorAdded(AncestorEvent event) {
				EventBus.publish(new TextPaneHolder(editor.getTextPane()));
				editor.getTextPane().requestFocusInWindow();
			}
		});

		coverAction = new CoverPictureAction();

		// The quick buttons exist only when this setting is on; otherwise createTitleButton and
		// coverButton stay null and the settings button is created but never added.
		if (SettingKey.EDITOR_QUICK_BUTTONS.getBoolean()) {
			createTitleButton = ComponentFactory.createActionIconButton(new NewTitleAction(storyData), ImageUtils.getIcon("Title16"), "",
					translate("CREATE TITLE"));
			editor.addButton(createTitleButton);
			editor.addButton(settingsButton);
			coverButton = ComponentFactory.createActionIconButton(coverAction, ImageUtils.getIcon("BookCover16"), "", "Select Book Cover Image");
			editor.addButton(coverButton);
		}

		storyDateField = createDateField();
		titleField = ComponentFactory.createTextField();
		authorField = ComponentFactory.createTextField();

		// The editor is added here and then moved into jPanelMain by layoutComponents, since a
		// Swing component has only one parent.
		add(editor, BorderLayout.CENTER);

		// READ_WRITE keeps the field text and the bean's text property in step in both directions
		// once the group is bound.
		Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, titleBean, ELProperty.create("${text}"), titleField, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		titleField.addMouseListener(new SceneFieldMouseListener(this));
		titleField.addFocusListener(new SceneFieldFocusListener(this));

		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, authorBean, ELProperty.create("${text}"), authorField, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);
		// Both bindings are in the group before it is bound in a single call.
		bindingGroup.bind();
	}

	private void layoutComponents() {
		JPanel jPanelMain = ComponentFactory.createTooltipPanel();
		jPanelMain
				.setLayout(ComponentFactory.createMigLayout(ComponentFactory.getZeroInsetsConstraint(), "[][grow, fill][][]", "10[][][grow, fill]0"));
		jPanelMain.add(ComponentFactory.createLabel(translate("TITLE")), "align right");
		jPanelMain.add(titleField);
		// shrink 300 makes the date field give up more width than the title field when space runs
		// short.
		jPanelMain.add(storyDateField, "shrink 300");
		jPanelMain.add(helpLink, "wrap");

		jPanelMain.add(ComponentFactory.createLabel(" " + translate("AUTHOR")), "align right");
		jPanelMain.add(authorField, "wrap");

		jPanelMain.add(editor, "grow 200, span,wrap");

		// The panel's own layout is replaced here, so jPanelMain fills its centre.
		setLayout(ComponentFactory.createBorderLayout());
		add(jPanelMain, BorderLayout.CENTER);
	}

	/**
	 * Each branch handles one of the types registered in subscribeEvents; any other event is
	 * ignored.
	 */
	public void onEvent(Object event) {
		if (event instanceof ElementSelectedEvent) {
			Element element = ((ElementSelectedEvent) event).getElement();

			// A selected overviews element is accepted too, and loadStory resolves it to its first
			// overview child; since that child is what gets stored, selecting the overviews
			// element again reloads each time.
			if (StoryXml.isOverview(element) || StoryXml.isOverviews(element)) {
				if (!element.equals(storyElement)) {
					loadStory(element);
				}
			}
		} else if (event instanceof ElementChangedEvent) {
			Element element = ((ElementChangedEvent) event).getElement();

			// Only an overview refreshes the shown details; the menus, date and storyElement stay
			// as they were.
			if (StoryXml.isOverview(element)) {
				handleStoryElement(element);
			}
		} else if (event instanceof DateChangeEvent) {
			String dateKey = ((DateChangeEvent) event).getDateKey();
			// Only the key given to createDateField is handled; the date takes the field's own
			// format before it is shown and stored on the story.
			if (dateKey.equals("DATE_KEY_STORY")) {
				StoryDate storyDate = ((DateChangeEvent) event).getStoryDate();
				storyDate.setFormat(storyDateField.getDateFormat());
				storyDateField.setStoryDate(storyDate);
				storyData.getStory().setOverviewDate(storyDate);
			}
		} else if (event instanceof EmptyHolder) {
			// Rebuilds the popup with a fresh prompt menu only once an overview is loaded, since
			// attachPromptMenu rejects null arguments.
			if (editor != null && storyElement != null) {
				attachPromptMenu(editor, getOverviewTagName(), storyElement);
			}
		} else if (event instanceof FoundElementHolder) {
			FindResult found = ((FoundElementHolder) event).getFound();
			// Search hits inside any other kind of element are ignored.
			if (getOverviewTagName().equals(found.getElement().getNodeName())) {
				selectFoundNode(found);
			}
		} else if (event instanceof PictureData) {
			Element changed = ((PictureData) event).getElement();
			// storyElement is null until a story with an overview has been loaded, so it is
			// checked before the comparison.
			if (storyElement != null && storyElement.equals(changed)) {
				// Clears the stored cover file name and passes the element to the context menu,
				// which loadStory built together with storyElement.
				XmlUtils.setText(storyElement, NodeName.fileName.getNodeName(), "");
				contextMenu.setElement(storyElement);
			}
		} else if (event instanceof ExportStartedEvent) {
			if (storyElement != null) {
				// Copies the editor text into the description child so the export reads the
				// current text.
				XmlUtils.setText(storyElement, NodeName.description.getNodeName(), editor.getText());
			}
		}
	}

	private String getOverviewTagName() {
		return NodeName.overview.getNodeName();
	}

	/**
	 * Announces the loaded overview as selected so other views follow it; with no overview loaded
	 * nothing is sent.
	 */
	protected void publishCurrentElement() {
		if (getStoryElement() != null) {
			EventBus.publish(new ElementSelectedEvent(getStoryElement()));
		} else if (storyElement != null && storyElement.getParentNode() != null) {
			EventBus.publish(new ElementSelectedEvent((Element) storyElement.getParentNode()));
		}
	}

	private void handleStoryElement(Element element) {
		showStoryDetails(element);
	}

	protected void showStoryDetails(Element element) {
		// The assert is only checked when assertions are enabled; the beans are pointed at the
		// element before the fields are filled, and the date and menus are not touched here.
		assert StoryXml.isOverview(element);
		titleBean.setElement(element);
		editor.loadElement(element);
		titleField.setText(XmlUtils.getSingleLineText(element, NodeName.title.getNodeName()));
		authorBean.setElement(element);
		authorField.setText(XmlUtils.getSingleLineText(element, NodeName.author.getNodeName()));

	}

	private void buildContextMenu(Element story) {
		// A new context menu is made on every load and must be stored before attachPromptMenu,
		// which throws while contextMenu is null; the editor then receives two popups, the plain
		// one and one with the prompt submenu.
		contextMenu = new StoryContextMenu(storyData);
		JPopupMenu popupMenu = contextMenu.createOptionsMenu();
		contextMenu.populateMenu(popupMenu);
		editor.addPopupMenu(popupMenu);
		attachPromptMenu(editor, getOverviewTagName(), story);
	}

	protected void attachPromptMenu(EditorPanel winEditor, String name, Element story) {
		// Throws IllegalArgumentException when the context menu is not built, or the editor or
		// element is null; otherwise builds a new popup of the context items followed by the
		// prompt submenu.
		if (contextMenu == null)
			throw new IllegalArgumentException("Build options are null");
		if (winEditor == null)
			throw new IllegalArgumentException("winEditor is null");
		if (story == null)
			throw new IllegalArgumentException("Element is null");
		JPopupMenu popup = new JPopupMenu();
		contextMenu.buildOptions(popup, story);
		popup.add(createPromptMenu(name));
		winEditor.addPopupMenu(popup);
	}

	private JMenu createPromptMenu(String template) {
		JMenu menu = new JMenu();
		// The icon name is the template passed through TextUtils.upperCaseStart with Prompt24
		// appended, and each prompt set listed from the prompts folder becomes one item.
		menu.setIcon(ImageUtils.loadIcon(TextUtils.upperCaseStart(template) + "Prompt24"));
		menu.setText(translate("CREATE DETAILS FROM PROMPTS"));
		PromptSetLocator promptSetHandler = new PromptSetLocator();
		promptSetHandler.setNameTemplate(template);
		promptSetHandler.setDirectory(AppPaths.getPromptsFolder());
		List<String> files = promptSetHandler.listPromptSets();
		for (String file : files) {
			String title = promptSetHandler.getDisplayName(file);
			JMenuItem item = new JMenuItem(title);
			// The action gets the full path, the prompts folder followed by the file name.
			ShowCharacterViewerAction action = new app.character.actions.ShowCharacterViewerAction(AppPaths.getPromptsFolder() + file);
			item.setAction(action);
			// setText follows setAction because setAction replaces the item text with the action's
			// name.
			item.setText(title);
			menu.add(item);
		}
		return menu;
	}

	private DateField createDateField() {
		// The key DATE_KEY_STORY must match the one onEvent checks for date changes.
		return new DateField("DATE_KEY_STORY",
				translate("STORY DATE"),
				"dd MMM yyyy",
				false);
	}

	public void loadStory(Element node) {
		// storyElement is replaced even when no overview is found, leaving it null while the
		// fields still show the previous story.
		this.storyElement = findNamedElement(node, getOverviewTagName());

		if (storyElement != null) {

			// The context menu is built first, because building it creates the cover action that
			// contextMenu.setElement below needs.
			buildContextMenu(storyElement);

			storyDateField.setStoryDate(new StoryDate(XmlUtils.getFirstChild(storyElement, NodeName.storyDate.getNodeName())));
			authorBean.setElement(this.storyElement);
			titleBean.setElement(this.storyElement);

			editor.loadElement(storyElement);
			titleField.setText(XmlUtils.getSingleLineText(this.storyElement, NodeName.title.getNodeName()));
			authorField.setText(XmlUtils.getSingleLineText(this.storyElement, NodeName.author.getNodeName()));
			// Set after loadElement, so the description replaces whatever text loadElement put in
			// the editor.
			editor.setText(StoryXml.getDescription(this.storyElement));
			contextMenu.setElement(storyElement);

			// The cover action is given the overview that was found, not the element that was
			// passed in.
			coverAction.setOverviewElement(storyElement);

			// Adds an icon child when it is missing, so loading a story can change the document.
			ensureIconElement(storyElement);
		}

	}

	private void ensureIconElement(Element element) {
		XmlUtils.createElementIfMissing(element, NodeName.icon.getNodeName());
	}

	private void selectFoundNode(FindResult found) {
		// The overview is reselected first, then old highlights are cleared before the new hit is
		// marked.
		publishCurrentElement();
		editor.clearHighlights();
		editor.highlightFound(found);
	}

	// Returns the element itself when it already has the given name, else its first child of that name
	private Element findNamedElement(Element element, String nodeName) {
		// For an overviews element holding two overview children, the first overview child is
		// returned.
		Element result;

		if (element.getNodeName().equals(nodeName))
			result = element;
		else
			result = XmlUtils.getFirstChild(element, nodeName);
		return result;
	}

	public Element getStoryElement() {
		return storyElement;
	}

	@Override
	public void refresh() {
		// A NodeMovedEvent is sent for the loaded overview only; with none loaded, refresh does
		// nothing.
		if (getStoryElement() != null)
			EventBus.publish(new NodeMovedEvent(getStoryElement()));

	}

	private void subscribeEvents() {
		// Seven event types are registered, one for each branch of onEvent.
		EventBus.subscribe(PictureData.class, this);
		EventBus.subscribe(ElementSelectedEvent.class, this);
		EventBus.subscribe(ElementChangedEvent.class, this);
		EventBus.subscribe(DateChangeEvent.class, this);
		EventBus.subscribe(EmptyHolder.class, this);
		EventBus.subscribe(FoundElementHolder.class, this);
		EventBus.subscribe(ExportStartedEvent.class, this);
	}
}
