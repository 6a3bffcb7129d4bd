/*
 * Holds a phrase match as its text and a non-negative position, optionally with the element it was
 * found in, so it can be published on the event bus; the setters reject null text and negative
 * positions.
 */
package app.critique;

import org.w3c.dom.Element;

public class PhraseMatchEvent {
	private String text;
	private int position;
	private Element element;

	/**
	 * The element is not checked, so null is accepted and getElement then returns null.
	 */
	public PhraseMatchEvent(Element element, String matchText, int position) {
		this(matchText,position);
		setElement(element);
	}

	
	/**
	 * Validation goes through the final setters, so a subclass cannot override the checks this
	 * constructor relies on.
	 */
	public PhraseMatchEvent(String matchText, int position) {
		setMatchText(matchText);
		setPosition(position);
	}

	public String getMatchText() {
		return text;
	}

	public final void setMatchText(String text) {
		if (text == null) {
			throw new IllegalArgumentException("Cannot set text to null");
		}
		this.text = text;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * A position of zero is allowed; only negative values throw IllegalArgumentException.
	 */
	public final void setPosition(int start) {
		if (start < 0) {
			throw new IllegalArgumentException("Cannot set start to < 0");
		}
		this.position = start;
	}

	protected Element getElement() {
		return element;
	}

	protected final void setElement(Element element) {
		this.element = element;
	}


}
