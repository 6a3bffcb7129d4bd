package app.document.element;

import app.characters.ItemNode;
import app.events3.ElementChangedEvent;
import app.events3.ElementEvent;
import app.events3.ElementSelectedEvent;
import app.export.fonts.ComponentFactory;
import app.model.summary.Item;
import app.panel.options.OptionsMenuBuilder;
import help.HelpButton;
import help.HelpTopic;

import javax.swing.JFrame;

import language.Utils;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import prompts.EmptyHolder;

import text.TextUtils;

/**
 * Editor of a section whose items hold a title, a text and a picture (props, ideas, references),
 * built like the note editor: the items are listed above the editor of the chosen item.
 * Subclasses give the section's parent element, options menu and delete rule.
 * <p>
 * Add and delete go straight from this editor's selector to this editor: they do not go through
 * the event bus, so adding or deleting in one tab never acts on another tab's items.
 */
public abstract class SectionItemEditor extends StoryItemEditor {
	private HelpButton helpButton;

	/**
	 * @param parent
	 *            The section, e.g. props
	 * @param item
	 *            One item of it, e.g. prop
	 * @param helpTopic
	 *            The page the help button opens
	 */
	protected SectionItemEditor(JFrame frame, ItemNode storyData, SectionType parent, SectionType item, HelpTopic helpTopic) {
		// The name of the setting that holds the current item is built from "current" and the
		// item's element name.
		super(frame, storyData, parent.getElementName(), item.getElementName(),
				"current" + TextUtils.upperCaseStart(item.getElementName()), item.getSentenceCaseName());
		// Only selection, change and holder events come through the bus; add and delete never do.
		EventBus.subscribe(ElementSelectedEvent.class, this);
		EventBus.subscribe(ElementChangedEvent.class, this);
		EventBus.subscribe(EmptyHolder.class, this);
		// The title uses the section's setting text for the item and falls back to the element
		// name.
		getEditor().setEditorTitle(TextUtils.upperCaseStart(SectionLabels.getSettingText(
				"text/" + item.getElementName(), item.getElementName())) + " " + Utils.translate("EDITOR"));
		// The help button already exists here, since the base constructor asked for it; only its
		// page and tip are set now.
		getHelpButton().setHelpId(helpTopic.getHelpFile());
		getHelpButton().setToolTipText(Utils.translate("KEEP DETAILS OF EACH {0} HERE", item.getLowerCaseName()));
	}

	/**
	 * The options menu of the items, made once, when the first item is shown.
	 */
	protected abstract OptionsMenuBuilder createOptionsBuilder();

	private boolean isItem(Element element) {
		// A null element is never an item.
		return element != null && element.getNodeName().equals(getItemName());
	}

	@Override
	public void onEvent(Object event) {
		// The base class handles the event first, so the cases below run after its own handling.
		super.onEvent(event);
		if (event instanceof ElementSelectedEvent) {
			Element element = ((ElementEvent) event).getElement();
			// Only this section's items or the section itself are taken up.
			if (isItem(element) || (element != null && element.getNodeName().equals(getParentName()))) {
				// The same path as a direct call, so the selected element goes through
				// onElementChanged.
				onElementChanged(element);
			}
		} else if (event instanceof ElementChangedEvent) {
			Element element = ((ElementEvent) event).getElement();
			// Refreshes only when the changed item is the one now shown.
			if (isItem(element) && element.equals(getItemSelector().getElement())) {
				refreshElement(element);
			}
		} else if (event instanceof EmptyHolder) {
			// The options menu is re-added only while an item is selected.
			if ((getEditor() != null) && (getItemSelector().getElement() != null)) {
				addOptionsMenu(getEditor(), getSectionName(), getItemSelector().getElement());
			}
		}
	}

	/**
	 * An element that is not an item must not be null, since its node name is read.
	 */
	@Override
	public void onElementChanged(Element element) {
		if (isItem(element)) {
			insertSubject(element);
		} else if (element.getNodeName().equals(getParentName())) {
			showElement(element);
		}
		// The base handling runs after the item or section has been shown.
		super.onElementChanged(element);
	}

	private void insertSubject(Element subject) {
		// Data is reloaded first so a newly added item is already in the selector.
		reloadData();
		// Choosing the item already shown does nothing more.
		if (getItemSelector().isNewSelection(subject)) {
			// Only marks the subject as the selector's current element: publishing its selection
			// again would bring it back here while the editor still shows the previous item, whose
			// text reloadData would then write into the subject.
			getItemSelector().setSubject(subject);
			onElementSet(subject);

			// The options builder is made once, on the first item shown, and then reused.
			if (getOptionsBuilder() == null) {
				setOptionsBuilder(createOptionsBuilder());
				buildOptionsMenu(subject);
				addOptionsMenu(getEditor(), getSectionName(), subject);
			}
			// The selector root becomes the item's parent, so its siblings are listed.
			getItemSelector().setParent((Element) subject.getParentNode());
			// The options builder always follows the item now shown.
			getOptionsBuilder().setElement(subject);
		}
	}

	@Override
	public void onUpdate() {
		// The note editor's add request, handed straight to this editor and not published.
		addItem(new Item(getItemSelector().getIndex()));
	}

	@Override
	public void onLoad() {
		// With nothing selected yet, the section is shown so the editor never opens empty.
		if (getSelectedElement() == null) {
			selectParent(getParentElement());
		}
	}

	@Override
	public void onIndexChanged(int index) {
		// The selector reports a delete as an index change; the item at that index is removed
		// here.
		deleteItem(index, false);
	}

	@Override
	public HelpButton getHelpButton() {
		// Asked for while StoryItemEditor lays out the panel, before this class's constructor
		// body runs; the constructor then sets its page and tip.
		if (helpButton == null) {
			// Made with no help page; the constructor sets it once the base constructor is done.
			helpButton = ComponentFactory.createPopupTipWithId("");
		}
		return helpButton;
	}
}
