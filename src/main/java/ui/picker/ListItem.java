package ui.picker;

import org.w3c.dom.Element;

/**
 * Wrapper for an XML item
 */
public final class ListItem
{
   private Element element;
   private String text;

   // ---------- Constructors ---------- Constructors ---------- Constructors ----------

   public ListItem(Element element, String text)
   {
      setText(text);
      setElement(element);
   }

   public void setElement(Element element)
   {
      this.element = element;
   }



   public String getText()
   {
      return text;
   }

   public void setText(String text)
   {
      this.text = text;
   }



   // ---------- From Object ---------- From Object ---------- From Object ----------
   @Override
   public String toString()
   {
      return getText();
   }
}
