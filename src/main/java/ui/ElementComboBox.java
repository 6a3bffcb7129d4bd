package ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import language.Utils;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import app.document.element.SectionLabels;
import app.events3.ElementEventPublisher;
import app.tree.NodeManager;
import app.tree.StoryTreeRenderer;
import utils.StoryXml;

/**
 * Drop down list for elements. Uses an ElementEntry wrapper for the
 * elements.
 * 
 */
@SuppressWarnings( { "rawtypes", "unchecked" })
public class ElementComboBox extends JComboBox {
	// Created lazily on the first setParentAndTag call and reused after that.
	private DefaultComboBoxModel model;
	private final NodeManager nameResolver = new StoryTreeRenderer();	
	
	/**
	 * Default constructor
	 */
	public ElementComboBox() {
		addItemListener(new ItemSelectionListener());
	}

	/**
	 * ItemListener for combo box which publishes the item selected
	 *  
	 */
	class ItemSelectionListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent evt) {
			// Deselect events are ignored so each change publishes only once.
			if (evt.getStateChange() == ItemEvent.SELECTED) {
				ElementComboBox list = (ElementComboBox) evt.getSource();
				
				// Get the wrapper we saved for each item
				ElementEntry entry = (ElementEntry) list.getSelectedItem();
				
				// Publish the selected Element
				Element element = entry.getElement();
				// The header entry has no Element, so choosing it publishes nothing.
				if (element != null) {
					ElementEventPublisher.publishElementSelected(element);
				}
			}
		}
	}

	/**
	 * Set the parent Element and tag of child Elements
	 * 
	 * @param parent
	 *            The parent Node of the Element to display
	 * @param tag
	 *            The name of the Elements for the list
	 */
	public void setParentAndTag(Element parent, String tag) {
		if (model == null) {
			model = new DefaultComboBoxModel();
		}
		// The model is set again on every call because ItemSelectorPanel installs a different
		// model in its constructor.
		setModel(model);
		
		populate(parent, tag);
	}

	/**
	 * Populate the combo box with entries from the parent Element and child tags
	 * 
	 * @param parent
	 *            The parent Node of the Element to display
	 * @param tag
	 *            The name of the Elements for the list
	 */
	private void populate(Element parent, String tag) {
		// Entries are rebuilt from scratch, so repeated calls never duplicate items.
		model.removeAllElements();
		
		// Find the Element whose descendants are listed
		Element ancestor = StoryXml.getAttachmentRoot(parent);
	
		// Descendants are read from the attachment root of the parent, not from the parent itself.
		List<Element> list = XmlUtils.getAllDescendents(ancestor, tag);
		String tabName = SectionLabels.getCapitalText(tag);
	
		// Add a header
		model.addElement(new ElementEntry(Utils.translate("GO TO") + " " + tabName));

		// Add the items to the list
		for (Element element : list) {
			model.addElement(new ElementEntry(element));
		}
	}

	// Wraps either a header text or an Element, since the combo box shows entries through
	// toString.
	private class ElementEntry {
		private final Element element;
		private final String text;

		/**
		 * Constructor which has a heading text rather than an Element.
		 * 
		 * @param text
		 *            The heading text
		 */
		public ElementEntry(String text) {
			element = null;
			this.text = text;
		}

		/**
		 * Construct an entry using an Element
		 * @param element The Element used for this entry
		 */
		public ElementEntry(Element element) {
			this.element = element;
			text = nameResolver.getLabel(this.element);
		}
		
		Element getElement() {
			return element;
		}

		/**
		 * Override toString to return the text we want to display 
		 * @return The text content of the wrapper
		 */
		@Override
		public String toString() {
			// Labels over 36 characters are cut to 33 plus an ellipsis, so a 50-character label
			// shows as 36 characters.
			int max = 36;
			String info = text;
			if (info.length() > max) {
				info = info.substring(0, max - 3) + "...";
			}

			return info;
		}
	}
}
