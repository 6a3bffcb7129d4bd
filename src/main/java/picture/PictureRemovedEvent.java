package picture;

import org.w3c.dom.Element;

/**
 * Published with the element whose picture was cleared, so the editors showing it clear its file name.
 */
public class PictureRemovedEvent {
	/**
	 * Held as passed in. The constructor accepts null.
	 */
	private final Element element;

	public PictureRemovedEvent(Element element) {
		this.element = element;
	}

	public Element getElement() {
		return element;
	}
}
