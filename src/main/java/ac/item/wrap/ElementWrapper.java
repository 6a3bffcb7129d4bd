/*
 * Gives read access to one private DOM Element through its getter.
 */
package ac.item.wrap;

import org.w3c.dom.Element;

/**
 * Wraps an Element object.
 */
public final class ElementWrapper {
    private Element element;
    
    public Element getElement() {
        return element;
    }
}
