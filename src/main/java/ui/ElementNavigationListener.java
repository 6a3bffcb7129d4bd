/*
 * Declares three callbacks: a changed DOM Element, a bare update notice, and a changed index.
 */
package ui;

import org.w3c.dom.Element;

public interface ElementNavigationListener 
{
  void onElementChanged(Element tag);
  void onUpdate();
  void onIndexChanged(int index);
}
