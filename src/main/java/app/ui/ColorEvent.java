/*
 * Value published on the event bus to report a newly chosen color for a named item, with an
 * optional DOM element attached afterwards through setElement.
 */
package app.ui;

import java.awt.Color;

import org.w3c.dom.Element;

public final class ColorEvent {
	private Color color = null;
	private final String itemName;
	/**
	 * Stays null unless setElement is called, because the constructor never sets it.
	 */
	private Element element = null;

	public ColorEvent(Color color, String itemName) {
		this.itemName = itemName;
		setColor(color);
	}

	public Color getColor() {
		return color;
	}

	public void setElement(Element element) {
		this.element = element;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public String getItemName() {
		return itemName;
	}

	public Element getElement() {
		return element;
	}

}
