/*
 * Supplies visibility, label, tooltip and icon for each tree element.
 */
package app.tree;

import javax.swing.Icon;

import org.w3c.dom.Element;

public interface NodeManager {

  boolean isVisible(Element value);

  String getLabel(Element value);

  String getToolTip(Element value);

  Icon getIcon(Element value);
}
