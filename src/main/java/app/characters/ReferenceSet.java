package app.characters;

import org.w3c.dom.Element;

import app.document.element.SectionLabels;
import app.xml.NodeName;

/**
 * A set of references for use by or in a story document.
 */
public class ReferenceSet extends ItemList  {

	/**
	 * Create a reference holder using the data from the Element.
	 * 
	 * @param element DOM Element containing reference set for document.
	 * 			Cannot be null.
	 */
	public ReferenceSet(final Element element) {
		// Items are built by createItem as Reference objects.
		load(element);
	}

	@Override
	public String getTypeName() {
		return SectionLabels.getCapitalReferenceText() + " Set";
	}

	@Override
	public String getListXmlName() {
		return NodeName.references.getNodeName();
	}

	@Override
	public String getBlankLabel() {
		return NodeName.reference.getNodeName();
	}


	@Override
	public Item createItem(final Element element) {
		return new Reference(element);
	}
}
