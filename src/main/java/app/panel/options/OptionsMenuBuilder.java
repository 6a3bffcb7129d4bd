/*
 * Contract that item panels use to create an options popup menu and fill it with entries for an
 * XML element.
 */
package app.panel.options;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

public interface OptionsMenuBuilder  {
	public void setElement(Element element);
	public JPopupMenu createOptionsMenu();
	public void buildOptions(JComponent menu, Element element);
}
