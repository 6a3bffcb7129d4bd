package app.ui.editmenus;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import app.ui.ImageUtils;

import org.w3c.dom.Element;

/**
 * Menuitem associated with a branch in the document.
 */
public class ElementMenuItem extends JMenuItem {
	/**
	 * Null when built through the icon constructor, which never sets it.
	 */
	private Element element;

	/**
	 * Construct aelementmenu item.
	 *
	 * @param action
	 * @param element
	 */
	public ElementMenuItem(AbstractAction action, Element element) {
		super(action);
		setElement(element);
	}

	/**
	 * Create an element menu item with an icon shown by the menu item
	 *
	 * @param action for menu
	 * @param iconName menu icon name
	 * @param text menu text
	 * @param toolTip tooltip
	 */
	public ElementMenuItem(AbstractAction action, String iconName, String text,
			String toolTip) {
		super(action);
		setIcon(ImageUtils.getIcon(iconName));
		setText(text);
		setToolTipText(toolTip);
	}

	public Element getElement() {
		return element;
	}

	/**
	 * Final, so the call from the constructor cannot be overridden by a subclass.
	 */
	protected final void setElement(Element element) {
		this.element = element;
	}
}
