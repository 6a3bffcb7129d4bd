/*
 * Holds a named score from 0 to 100 that is read from an XML element and checked through its
 * setters. The score maps to a five-step rating label. setName and setValue change only the
 * fields, not the element.
 */
package app.characters;

import app.xml.NodeName;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public final class Trait {

	private String name = null;
	private int value = 0;
	private Element element = null;

	public Trait(Element element) {
		load(element);
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		if (name == null || name.trim().isEmpty()) {
			throw new IllegalArgumentException("Trait name is not valid");
		}
		this.name = name;
	}

	/**
	 * @return the value
	 */
	public int getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set, from 0 to 100
	 */
	public void setValue(int value) {
		if (value < 0 || value > 100) {
			throw new IllegalArgumentException("Value of " + value
					+ " is outside range " + 0 + " to  " + 100);
		}
		this.value = value;
	}

	public void load(Element element) {
		if (element == null) {
			throw new IllegalArgumentException("Trait Element is null");
		}
		this.element = element;
		setName(XmlUtils.getText(this.element, "name"));
		// A blank or missing name, or a value outside 0 to 100, makes load throw
		// IllegalArgumentException.
		setValue(XmlUtils.getInt(this.element, NodeName.value.getNodeName()));
	}

	/**
	 * Each band has a strict lower bound: 81 to 100 is very high, 61 to 80 high, 41 to 60 average,
	 * 21 to 40 low, and 0 to 20 very low. For example, 80 gives "high" and toString prints "name:
	 * 80 (high)".
	 */
	public String getRatingLabel() {
		String result;
		if (getValue() > 80) {
			result = "very high";
		} else if (getValue() > 60) {
			result = "high";
		} else if (getValue() > 40) {
			result = "average";
		} else if (getValue() > 20) {
			result = "low";
		} else {
			result = "very low";
		}
		return result;
	}

	@Override
	public String toString() {
		return getName() + ": " + getValue() + " (" + getRatingLabel() + ")";
	}

}
