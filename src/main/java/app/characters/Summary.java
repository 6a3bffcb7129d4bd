package app.characters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

import app.xml.NodeName;

import xmlutils.XmlUtils;

/**
 * Wraps the summary element of a chapter or scene: a description and four lists that refer by id
 * to the characters, events, locations and props of that chapter or scene. Reading does not
 * change the element.
 */
public class Summary extends ac.item.Item {

	public Summary(Element summaryElement) {
		this.element = summaryElement;
	}

	public ReferenceList getCharacters() {
		// Each call gives a new ReferenceList that holds only the list name and reads the element
		// at call time.
		return new ReferenceList(NodeName.characterList.getNodeName());
	}

	public ReferenceList getEvents() {
		return new ReferenceList(NodeName.eventList.getNodeName());
	}

	public ReferenceList getLocations() {
		return new ReferenceList(NodeName.locationList.getNodeName());
	}

	public ReferenceList getProps() {
		return new ReferenceList(NodeName.propList.getNodeName());
	}

	/**
	 * One list of the summary, e.g. character_list › items › item › summary_ref.
	 */
	public final class ReferenceList {
		private final String listName;

		private ReferenceList(String listName) {
			this.listName = listName;
		}

		/**
		 * @return the referred ids in list order; empty when the list is missing
		 */
		public List<Long> getThemeIds() {
			// Reads the element of the enclosing Summary each call, so later edits show up.
			Element list = XmlUtils.getFirstChild(element, listName);
			Element items = list == null ? null : XmlUtils.getFirstChild(list, NodeName.items.getNodeName());
			if (items == null) {
				// Callers must not add to this list; Collections.emptyList is immutable.
				return Collections.emptyList();
			}
			List<Long> result = new ArrayList<Long>();
			for (Element item : XmlUtils.getChildren(items, NodeName.item.getNodeName())) {
				// One id per item element, in document order; duplicate references are kept.
				result.add(XmlUtils.getLong(item, NodeName.summaryRef.getNodeName()));
			}
			return result;
		}
	}
}
