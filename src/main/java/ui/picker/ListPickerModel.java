/*
 * Reads and edits a list of ID references stored in XML under a parent element. A child named by
 * the tag holds an items element, and each item child of that element carries a summaryRef ID.
 * Both the element and the tag must be set before items are read. Every accessor goes through
 * createElementIfMissing for the container and items elements, so even reads can add nodes to the
 * document.
 */
package ui.picker;

import java.util.List;

import org.w3c.dom.Element;

import utils.Args;

import xmlutils.XmlUtils;

import app.xml.NodeName;

public class ListPickerModel
{
   private Element element;
   private String tag;

   public ListPickerModel()
   {
   }

   public Element getElement()
   {
      return this.element;
   }

   public void setTag(String tag)
   {
      this.tag = tag;
   }

   public void setElement(Element element)
   {
      this.element = element;
      // A null element is rejected at once with IllegalArgumentException.
      checkElement();
   }

   public List<Element> getItems()
   {
      checkTag();
      checkElement();

      return XmlUtils.getChildren(getItemsElement(), NodeName.item.getNodeName());
   }

   private Element getItemsElement()
   {
      checkElement();

      return XmlUtils.createElementIfMissing(getContainer(), NodeName.items.getNodeName());
   }

   private Element getContainer()
   {
      checkElement();

      return XmlUtils.createElementIfMissing(getElement(), getTag());
   }

   private void checkTag()
   {
      if (getTag() == null)
         throw new IllegalArgumentException("ListPicker tag is null");
   }

   private void checkElement()
   {
      if (getElement() == null)
         throw new IllegalArgumentException("ListPicker Element is null");
   }

   public String getTag()
   {
      return tag;
   }

   public void addItem(long id)
   {
      // only add it if it isn't already in the list
      List<Element> idElements = XmlUtils.getChildren(getItemsElement(), NodeName.item.getNodeName());

      // Linear scan; an ID already referenced leaves the list unchanged, so repeated adds of the
      // same ID store it only once.
      for (int i = 0; i < idElements.size(); i++)
      {
         if (XmlUtils.getLong(idElements.get(i), NodeName.summaryRef.getNodeName()) == id)
            return; // found so do nothing
      }

      Element item = XmlUtils.createElement(getItemsElement(), NodeName.item.getNodeName());
      XmlUtils.setLong(item, NodeName.summaryRef.getNodeName(), id);
      getItemsElement().appendChild(item);
   }

   public void removeItem(int index)
   {
      List<Element> idElements = XmlUtils.getChildren(getItemsElement(), NodeName.item.getNodeName());

      // Out-of-range indices, including any index on an empty list, are ignored.
      if (index < 0 || index >= idElements.size())
         return;

      Args.checkInRange(index, 0, idElements.size() - 1,
            "Cannot remove item at index " + index + " from list which has #" + idElements.size() + "items");

      final Element deletedElement = idElements.get(index);
      getItemsElement().removeChild(deletedElement);
   }

   public int getItemCount()
   {
      return XmlUtils.getChildren(getItemsElement(), NodeName.item.getNodeName()).size();
   }

   void clearItems()
   {
      List<Element> list = getItems();

      // remove from back to front
      for (int i = list.size() - 1; i >= 0; i--)
      {
         // Each removeItem rereads the children, so going front to back would skip items: with
         // three items, removing index 0 then 1 deletes the first and third and leaves the second.
         removeItem(i);
      }

      assert getItemCount() == 0;
   }
}
