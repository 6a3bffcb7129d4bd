/*
 * Wraps a DOM Element in an ElementEvent, passing it straight to the superclass constructor.
 */
package ui.element;

import app.events3.ElementEvent;

import org.w3c.dom.Element;

public class XmlElementPanel extends ElementEvent
{
   public XmlElementPanel(Element element)
   {
      super(element);
   }

}
