package xmlutils;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.w3c.dom.Element;

/**
 * Bean with one property, "text": the text of one child (named by the tag) of the current
 * element, so that a Swing field can be bound to it, e.g. the title of the chapter being edited.
 * <p>
 * setElement only switches to another element (the callers then set the bound field's text
 * themselves, which writes through to the new element); setText writes through to
 * the XML at once. With no element set the text is "" and writes are dropped.
 */
public class XmlBean {

	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	private final String tag;

	private Element element = null;

	/**
	 * @param tag name of the child element that holds the text, e.g. "title"
	 */
	public XmlBean(String tag) {
		// Refused here, so a missing tag fails at construction, not at the first read or write.
		if (tag == null || tag.isEmpty()) {
			throw new IllegalArgumentException("XmlBean needs a tag name");
		}
		this.tag = tag;
	}

	public Element getElement() {
		return element;
	}

	/**
	 * Changes the element whose child is shown. Listeners are not told: a field bound to an editor
	 * panel would otherwise write the new text through the panel into the element it still shows.
	 */
	public void setElement(Element element) {
		this.element = element;
	}

	public String getText() {
		if (element == null) {
			return "";
		}
		return XmlUtils.getText(element, tag);
	}

	/**
	 * Writes the text into the child (created if missing) and tells the listeners.
	 */
	public void setText(String text) {
		if (element == null) {
			return;
		}
		// Read before writing so listeners get both values; equal old and new text fires no event.
		String oldText = getText();
		XmlUtils.setText(element, tag, text);
		// The new value is read back, so a null argument is reported as the stored "".
		changeSupport.firePropertyChange("text", oldText, getText());
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}
}
