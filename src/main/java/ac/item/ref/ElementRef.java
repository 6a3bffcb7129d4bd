package ac.item.ref;

import org.w3c.dom.Element;

/**
 * Holds a reference to an Element.
 */
public final class ElementRef {
    /**
     * Holds an Element; nothing in this class ever assigns it.
     */
    private Element element;
    
    public Element getElement() {
        return element;
    }
}
