package colors;

import org.w3c.dom.Element;

import app.ui.ElementHolder;

/**
 * Published after the identifying colour was removed from an element. It is an ElementHolder, so
 * the icon editor, the character panel and the outline tree, which listen for ElementHolder,
 * redraw the element without its colour.
 */
public class ColorRemovedEvent extends ElementHolder {

	public ColorRemovedEvent(Element element) {
		// Carries the element whose colour was removed; listeners read it back through
		// ElementHolder.
		super(element);
	}
}
