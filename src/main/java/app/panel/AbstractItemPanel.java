/*
 * Base Swing panel for one section of the story XML. Subclasses supply the section name, parent
 * element, data reload and find handling, and install the item selector, editor and options
 * builder through the setters. The constructor stores the parent, item and current node names,
 * sets a one-cell MigLayout and subscribes to export, find and element events on the EventBus.
 * onEvent then re-points the selector at the matching parent, and ancestor listeners publish the
 * selection or refresh the parent when components are shown. Most methods dereference the item
 * selector, so it must be set before they run.
 */
package app.panel;

import help.HelpButton;

import help.HelpTopic;

import help.NewItemHintPanel;

import app.events.NodeChangedEvent;

import app.editor2.EditorPanel;

import prompts.PromptSetLocator;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.event.AncestorEvent;

import language.Utils;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.events3.ElementSelectedEvent;
import app.events3.ElementHolder;
import app.events3.FoundElementHolder;

import text.TextUtils;

import ui.ItemSelectorPanel;

import utils.Args;
import utils.StoryXml;

import xmlutils.XmlUtils;

import app.event.ExportStartedEvent;

import app.events3.ElementEvent;

import app.editor.holders.TextPaneHolder;

import app.search.FindResult;

import app.xml.NodeName;

import app.resources.AppPaths;

import app.ui.ImageUtils;

import app.character.actions.ShowCharacterViewerAction;

import app.export.fonts.ComponentFactory;

import app.panel.options.OptionsMenuBuilder;

import listeners.AncestorListenerAdapter;

public abstract class AbstractItemPanel extends JPanel implements EventSubscriber {
	private HelpButton helpButton;
	private NewItemHintPanel helpPanel;
	private EditorPanel editor;
	private int defaultIndex = 0;
	private JMenu optionsMenu;
	private JFrame frame;
	/**
	 * These are node names from the constructor: parentName locates the parent element under the
	 * story root, and selectFromRoot passes currentName to XmlUtils.getInt on the root to read the
	 * index to select.
	 */
	private String parentName = null;
	private String itemName = null;
	private String currentName = null;
	private OptionsMenuBuilder optionsBuilder = null;
	private ItemSelectorPanel itemSelector = null;
	/**
	 * Created on the first addOptionsMenu or buildOptionsMenu call and reused afterwards; only the
	 * prompt submenu inside it is ever replaced.
	 */
	private JPopupMenu popupMenu;

	public void onLoad() {
		// Used by Sub Panels
	}

	public AbstractItemPanel(JFrame frame, String parentName, String itemName, String currentName) {
		this.frame = frame;
		initNames(parentName, itemName, currentName);
		initLayout();
		// ancestorAdded forwards to onAncestorChanged, and ancestorRemoved forwards to the
		// onAncestorRemoved hook that subclasses override.
		addAncestorListener(new AncestorListenerAdapter() {
			@Override
			public void ancestorAdded(javax.swing.event.AncestorEvent event) {
				AbstractItemPanel.this.onAncestorChanged(event);
			};

			@Override
			public void ancestorRemoved(AncestorEvent event) {
				AbstractItemPanel.this.onAncestorRemoved();
			};
		});
		subscribeEvents();
	}

	protected boolean hasItems() {
		return getItemSelector().getItemCount() > 0;
	}

	public abstract String getSectionName();

	/**
	 * Export start triggers reloadData. A find result goes to onFound only when its element's node
	 * name equals this panel's section name, so each panel reacts only to hits in its own section.
	 */
	@Override
	public void onEvent(Object event) {
		if (event instanceof ExportStartedEvent) {
			reloadData();
		} else if (event instanceof FoundElementHolder) {
			FindResult found = ((FoundElementHolder) event).getFound();
			if (getSectionName().equals(found.getElement().getNodeName())) {
				onFound(found);
			}
		} else if (event instanceof ElementHolder) {
			// Any element event re-selects the parent: front matter and talneZa use their own
			// StoryXml lookups, a scenes parent is left as it is, and any other name uses the
			// root's first child with that name.
			if ((getParentName().equals(NodeName.frontMatter.getNodeName()))) {
				selectParent(StoryXml.getFrontMatterElement());
			} else if ((getParentName().equals(NodeName.talneZa.getNodeName()))) {
				selectParent(StoryXml.getTalneZaElement());
			} else if (!getParentName().equals(NodeName.scenes.getNodeName())) {
				selectParent(XmlUtils.getFirstChild(StoryXml.getRootElement(), getParentName()));
			}
		}
	}

	private void subscribeEvents() {
		EventBus.subscribe(ExportStartedEvent.class, this);
		EventBus.subscribe(FoundElementHolder.class, this);
		EventBus.subscribe(ElementHolder.class, this);
	}

	/**
	 * Refreshes the parent when the given component is added to an ancestor.
	 * 
	 * @param component - the component that gets the AncestorListener
	 */
	public void addRefreshListener(JComponent component) {
		Args.checkForNull(component, "Cannot add listener to null component");
		component.addAncestorListener(new AncestorListenerAdapter() {
			@Override
			public void ancestorAdded(javax.swing.event.AncestorEvent event) {
				refreshParent();
			}
		});
	}

	public abstract Element getParentElement();
	
	/**
	 * The selector is re-pointed only when all of these hold: it has items, its selected element
	 * is still attached to a parent, StoryXml does not report that element as attachable, and its
	 * parent differs from getParentElement(). It then sets the new parent and, if that parent has
	 * children, selects the first one and makes it the subject.
	 */
	public void refreshParent() {
		if (getItemSelector()!=null) {
			if (getItemSelector().getElement() != null && getItemSelector().getElement().getParentNode() != null) {
				if (getItemSelector().getItemCount() > 0 && !StoryXml.isAttachable(itemSelector.getElement())) {
					Element element = getItemSelector().getElement();
					if (!(element.getParentNode().equals(getParentElement()))) {
						getItemSelector().setParent(getParentElement());
						getItemSelector().setParentElement(getParentElement());
						
					
						// The count is checked again because it now comes from the new parent,
						// which may be empty.
						if (getItemSelector().getItemCount() > 0) {
							getItemSelector().selectElementInParent(getItemSelector().getElementAt(0));
							getItemSelector().setSubject(getItemSelector().getElementAt(0));
						}
					}
				}
			}
		}
	}

	/**
	 * ANCESTOR EVENT HANDLER.
	 * 
	 * Publishes the selection when the mouse is over the tabbed pane holding the panel.
	 */
	public void onAncestorChanged(AncestorEvent event) {
		boolean isShowing = false;
		if (event.getAncestor() != null && event.getAncestor().getParent() instanceof JTabbedPane) {
			JTabbedPane panel = (JTabbedPane) event.getAncestor().getParent();
			try {
				// Swing returns null from getMousePosition when the pointer is outside the pane,
				// so only the tab under the mouse publishes. A NullPointerException from the pane
				// or from publishing is swallowed below.
				isShowing = (panel.getMousePosition() != null);
				if (isShowing) {
					publishSelection();
				}
			} catch (NullPointerException nullPointer) {
				// ignored
			}
		}
	}

	/**
	 * Publishes the current parent and the selected element.
	 */
	protected void publishSelection() {
		if (getItemSelector() != null && getItemSelector().getListParent() != null) {
			EventBus.publish(new NodeChangedEvent(getItemSelector().getListParent()));
			if (getItemSelector().getElement() != null) {
				EventBus.publish(new ElementEvent(getItemSelector().getElement()));
			}
		}
	}

	protected void onAncestorRemoved() {
		// This method is to be overridden in sub class
	}

	/**
	 * Sets the parent through all three selector setters. Then, if nothing is selected but items
	 * exist, it publishes an ElementSelectedEvent for the first item before refreshing the
	 * selection.
	 */
	protected void showElement(Element element) {
		getItemSelector().setParent(element);
		getItemSelector().setParentElement(element);
		getItemSelector().setParentAndRefresh(element);
		if (getItemSelector().getElement() == null && getItemSelector().getItemCount() > 0) {
			EventBus.publish(new ElementSelectedEvent(getItemSelector().getElementAt(0)));
		}
		getItemSelector().refreshSelection();
	}

	private void initLayout() {

		setHelpButton(new HelpButton(HelpTopic.Introduction.getHelpFile(), "Show Help"));
		setLayout(new MigLayout(ComponentFactory.getZeroInsetsConstraint(),
				"[grow,fill]",
				"[grow, fill]"));
	}

	public Element getSelectedElement() {
		return getItemSelector().getListParent();
	}

	public abstract void onFound(FindResult found);

	/**
	 * With a negative location the editor's existing highlights are left untouched; otherwise they
	 * are cleared, so only this result is highlighted.
	 */
	public void revealFound(EditorPanel winEditor, FindResult found) {
		if (found.getLocation() >= 0) {
			winEditor.clearHighlights();
			winEditor.highlightFound(found);
		}
	}

	/**
	 * Throws IllegalArgumentException when the options builder, editor or element is null. The
	 * builder fills the popup only once, for the element of the first call; later calls only
	 * replace the prompt submenu for name and add the popup to the editor again.
	 */
	protected void addOptionsMenu(EditorPanel winEditor, String name, Element element) {
		if (getOptionsBuilder() == null) {
			throw new IllegalArgumentException("_createOptions is null");
		}
		if (winEditor == null) {
			throw new IllegalArgumentException("winEditor is null");
		}
		if (element == null) {
			throw new IllegalArgumentException("Element is null");
		}
		if (popupMenu == null) {
			popupMenu = new JPopupMenu();
			getOptionsBuilder().buildOptions(popupMenu, element);
		}
		// Removing the old submenu keeps exactly one prompt submenu in the popup across repeated
		// calls.
		if (optionsMenu != null) {
			popupMenu.remove(optionsMenu);
		}
		optionsMenu = createPromptMenu(name);
		popupMenu.add(optionsMenu);
		winEditor.addPopupMenu(popupMenu);
	}

	/**
	 * Creates the popup through the builder when none exists yet and adds no prompt submenu; if a
	 * popup already exists, the call does nothing beyond the null check.
	 */
	protected void buildOptionsMenu(Element element) {
		if (element == null) {
			throw new IllegalArgumentException("Error. Calling buildOptionsMenu with null element");
		}
		if (popupMenu == null) {
			popupMenu = getOptionsBuilder().createOptionsMenu();
			getOptionsBuilder().buildOptions(popupMenu, element);
		}
	}

	/**
	 * The icon name is the template after TextUtils.upperCaseStart plus "Prompt24". Each prompt
	 * set that the locator lists for the template in the prompts folder becomes one item, opening
	 * a ShowCharacterViewerAction on the folder path joined directly to the file name.
	 */
	private JMenu createPromptMenu(String template) {
		JMenu menu = new JMenu();
		menu.setIcon(ImageUtils.loadIcon(TextUtils.upperCaseStart(template) + "Prompt24"));
		menu.setText(Utils.translate("CREATE DETAILS FROM PROMPTS"));

		PromptSetLocator promptSetHandler = new PromptSetLocator();
		promptSetHandler.setNameTemplate(template);
		promptSetHandler.setDirectory(AppPaths.getPromptsFolder());
		List<String> files = promptSetHandler.listPromptSets();
		for (String file : files) {
			String title = promptSetHandler.getDisplayName(file);
			JMenuItem item = new JMenuItem(title);
			ShowCharacterViewerAction action = new ShowCharacterViewerAction(AppPaths.getPromptsFolder() + file);
			item.setAction(action);
			// The text is set after setAction because setAction replaces the item's text with the
			// action's name.
			item.setText(title);
			menu.add(item);
		}
		return menu;
	}
	
	public abstract void reloadData();

	public void selectParent(Element parent) {
		getItemSelector().setParent(parent);
	}
	
	protected void onElementSet(Element element) {
		
	}

	/**
	 * Points the given selector at the root's first child named parentName, then selects the index
	 * read from the root under currentName.
	 */
	protected void selectFromRoot(ItemSelectorPanel selector, Element root) {
		Element parent = XmlUtils.getFirstChild(root, getParentName());
		selector.setParent(parent);
		selector.selectIndex(XmlUtils.getInt(root, getCurrentName()));
	}

	public String getCurrentName() {
		return currentName;
	}

	public void setCurrentName(String currentName) {
		this.currentName = currentName;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	/**
	 * An out-of-range index selects the last item instead: with 5 items, both -1 and 5 go to
	 * selectLast, while 0 to 4 are selected directly.
	 */
	public void selectIndex(int index) {
		if (index < 0 || index >= getItemSelector().getItemCount()) {
			getItemSelector().selectLast();
		} else {
			getItemSelector().selectIndex(index);
		}
	}

	/**
	 * Throws on every call, whatever the arguments; for example, ("Row ", 7, 4) gives the message
	 * "Row Trying to use index of 7 Allowed=0-4".
	 */
	protected void checkIndex(String text, int index, int maxIndex) throws IllegalArgumentException {
		throw new IllegalArgumentException(text + "Trying to use index of " + index + " Allowed=0-" + maxIndex);
	}
	
	private void initNames(String parentName, String itemName, String currentName) {
		setParentName(parentName);
		setItemName(itemName);
		setCurrentName(currentName);
	}

	protected OptionsMenuBuilder getOptionsBuilder() {
		return optionsBuilder;
	}

	protected void setOptionsBuilder(OptionsMenuBuilder buildOptions) {
		optionsBuilder = buildOptions;
	}

	protected final ItemSelectorPanel getItemSelector() {
		return itemSelector;
	}

	protected void setItemSelector(ItemSelectorPanel itemSelector) {
		this.itemSelector = itemSelector;
	}

	protected HelpButton getHelpButton() {
		return helpButton;
	}

	protected void setHelpButton(HelpButton helpButton) {
		this.helpButton = helpButton;
	}

	protected NewItemHintPanel getHelpPanel() {
		return helpPanel;
	}

	protected void setHelpPanel(NewItemHintPanel jPanelHelp) {
		this.helpPanel = jPanelHelp;
	}

	protected JFrame getFrame() {
		return frame;
	}

	protected void setFrame(JFrame frame) {
		this.frame = frame;
	}

	protected final EditorPanel getEditor() {
		return editor;
	}

	protected void setEditor(EditorPanel editor) {
		// The editor must not be null. The listener reads the editor field when it fires, so it
		// publishes and focuses the pane of whichever editor is current at that moment.
		this.editor = editor;
		// Publishes and focuses the text pane when it is added to an ancestor.
		this.editor.getTextPane().addAncestorListener(new AncestorListenerAdapter() {
			@Override
			public void ancestorAdded(javax.swing.event.AncestorEvent event) {
				EventBus.publish(new TextPaneHolder(AbstractItemPanel.this.editor.getTextPane()));
				AbstractItemPanel.this.editor.getTextPane().requestFocusInWindow();
			}
		});
	}

}
