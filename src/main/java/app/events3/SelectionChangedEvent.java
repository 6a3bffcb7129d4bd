package app.events3;

import org.w3c.dom.Element;

/**
 * An element event that also carries an optional new selection
 */
public final class SelectionChangedEvent extends ElementEvent {

	/**
	 * Optional XML element to be used in selection
	 */
	private  Element  selection = null;
	
	/**
	 * The new element also becomes ElementEvent's shared current element; selection may be null.
	 */
	public SelectionChangedEvent(Element newElement, Element selection) {
		super(newElement);
		setSelection(selection);
	}

	public void setSelection(Element selection2) {
		this.selection = selection2;
	}
}
