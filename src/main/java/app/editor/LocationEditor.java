/*
 * Edits story locations by reacting to events on the shared EventBus and mapping each one onto the
 * item operations of StoryItemEditor. Selecting a location, or the locations container, goes
 * through onElementChanged; selecting a location reloads data, makes it the subject if it is new,
 * and on the first such selection creates a LocationExportMenu as the options builder. onUpdate
 * and onIndexChanged publish Item and DeletableEntry events, classes this editor subscribes to
 * itself, so the add and delete work runs in onEvent.
 */
package app.editor;

import app.characters.ItemNode;
import app.characters.Location;
import app.document.element.SectionLabels;
import app.document.element.SectionType;
import app.document.element.StoryItemEditor;
import app.editor2.Refreshable;
import app.events3.ElementChangedEvent;
import app.events3.ElementEvent;
import app.events3.ElementSelectedEvent;
import app.model.DeletableItem;
import app.model.DescribedItem;
import app.model.ItemHeader;
import app.model.ItemSummary;
import app.model.deletable.DeletableEntry;
import app.model.deletable.HeaderEntry;
import app.model.deletable.Item;
import app.model.deletable.SummaryEntry;
import app.xml.NodeName;
import help.HelpButton;
import help.HelpTopic;
import app.export.fonts.ComponentFactory;
import prompts.EmptyHolder;
import ui.ElementNavigationListener;
import utils.StoryXml;

import javax.swing.JFrame;

import language.Utils;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

public class LocationEditor extends StoryItemEditor implements Refreshable, EventSubscriber, ElementNavigationListener {
	private HelpButton introduction;

	public LocationEditor(JFrame frame, ItemNode storyData) {
		// The locations and location node names are the container and child element names, and
		// "currentLocation" is passed as a key to the base editor.
		super(frame, storyData, NodeName.locations.getNodeName(), NodeName.location.getNodeName(), "currentLocation", SectionType.location.getSentenceCaseName());
		
		subscribeEvents();
		getEditor().setTitle(SectionLabels.getCapitalLocationText() + " " + Utils.getText("EDITOR"));
	}
	
	/**
	 * Each event class is subscribed separately, and onEvent picks the handler with its instanceof
	 * chain.
	 */
	private void subscribeEvents() {
		EventBus.subscribe(Item.class, this);
		EventBus.subscribe(DeletableEntry.class, this);
		EventBus.subscribe(HeaderEntry.class, this);
		EventBus.subscribe(SummaryEntry.class, this);
		EventBus.subscribe(ElementSelectedEvent.class, this);
		EventBus.subscribe(ElementChangedEvent.class, this);
		EventBus.subscribe(EmptyHolder.class, this);
	}
	
	@Override
	public Element getParentElement() {
		return getStoryData().getLocationsElement();
	}
	
	@Override
	public void onEvent(Object event) {
		// The base class handles the event first, then this class adds its own handling.
		super.onEvent(event);
		
		// Selections are filtered to location or locations elements, so selections in other
		// sections are ignored here.
		if (event instanceof ElementSelectedEvent) {
			final Element element = ((ElementEvent)event).getElement();
			if (StoryXml.isLocation(element) || StoryXml.isLocations(element)) {
				onElementChanged(element);
			}
		} else if (event instanceof Item) {
			addItem((DescribedItem)event);
		} else if (event instanceof DeletableEntry) {
			// Passes the entry's index and its force flag straight to the base deleteItem.
			deleteItem(((DeletableItem)event).getIndex(), ((DeletableItem)event).isForceDelete());
		} else if (event instanceof HeaderEntry) {
			updateHeader((ItemHeader)event);
		} else if (event instanceof SummaryEntry) {
			updateSummary((ItemSummary)event);
		} else if (event instanceof ElementChangedEvent) {
			Element element = ((ElementEvent)event).getElement();
			// The element is refreshed only when it is the location now shown; changes to other
			// locations are ignored.
			if (StoryXml.isLocation(element) && element.equals(getItemSelector().getElement())) {
				// The currently shown location was changed.
				refreshElement(element);
			}
		} else if (event instanceof EmptyHolder) {
			// The options menu is added again only when an editor exists and a location is
			// selected, so there is an element to attach it to.
			if (getEditor() != null) {
				if (getItemSelector().getElement() != null) {
					addOptionsMenu(getEditor(), getSectionName(), getItemSelector().getElement());
				}
			}
		}
	}
	
	@Override
	public String getSectionName() {
		return NodeName.location.getNodeName();
	}

	@Override
	public void onElementChanged(Element element) {
		// A single location is selected as the subject, while the container element is just shown;
		// the base class is notified after either.
		if (StoryXml.isLocation(element)) {
			selectLocation(element);
		} else if (StoryXml.isLocations(element)) {
			showElement(element);
		}
		
		super.onElementChanged(element);
	}
	
	private void selectLocation(Element subject) {
		// Data is reloaded first so that isNewSelection sees a newly added location.
		reloadData();

		if (getItemSelector().isNewSelection(subject)) {
			getItemSelector().setSubject(subject);
			onElementSet(subject);

			// The builder is created once, on the first location selected; later selections reuse
			// it and only get its element changed.
			if (getOptionsBuilder() == null) {
				// No builder? Create it, now that we have an XML object to associate with it.
				setOptionsBuilder(new LocationExportMenu());
				buildOptionsMenu(subject);
				addOptionsMenu(getEditor(), getSectionName(), subject);
			}
			
			// The parent comes from the DOM, so the selector follows the element's actual
			// container.
			getItemSelector().setParentElement((Element)subject.getParentNode());
			// setElement throws for anything other than a location, so this relies on the
			// isNewSelection check above.
			getOptionsBuilder().setElement(subject);
		}
	}
	
	@Override
	protected void onElementSet(Element element) {
		// This check runs only when assertions are enabled.
		assert StoryXml.isLocation(element);
		super.onElementSet(element);	
	}

	@Override
	public void onUpdate() {
		// Publishes an Item for the selected index, which onEvent routes into addItem.
		EventBus.publish(new Item(getItemSelector().getIndex()));
	}

	@Override
	public void onLoad() {
		// Select the parent element if nothing is selected yet.
		if (getSelectedElement() == null) {
			selectParent(getStoryData().getLocationsElement());
		}
	}
	
	@Override
	public void onIndexChanged(int index) {
		EventBus.publish(new DeletableEntry(index));
	}
	
	@Override
	public boolean isItemDeletable(int index) {
		Element child = getItemSelector().getElementAt(index);
		// An index is deletable only when its element, wrapped as a Location, reports that it has
		// been edited.
		return new Location(child).isEdited();
	}

	@Override
	public HelpButton getHelpButton() {
		// The help button is built on the first call and cached, so later calls return the same
		// instance.
		if (introduction == null) {
			introduction = ComponentFactory.createPopupTip(HelpTopic.IntroductionToLocations.getHelpFile(), Utils.formatText("KEEP DETAILS OF EACH {0} HERE", SectionType.location.getDisplayName()));
		}
		
		return introduction;
	}
}
