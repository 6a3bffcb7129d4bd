/*
 * Holds one DOM Element, set once at construction and read through getElement; null is stored as
 * given.
 */
package app.editor2;

import org.w3c.dom.Element;

public class ElementHolder {
    private Element element;

    public ElementHolder(Element element) {
        setElement(element);
    }

    public Element getElement() {
        return element;
    }

    private void setElement(Element element) {
        this.element = element;
    }
}
