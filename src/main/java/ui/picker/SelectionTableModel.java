/*
 * Backs the picker table with one row per story element: column 0 is an editable Boolean flag
 * shown as a checkbox, and column 1 is the element's name or title. loadItems stores both lists
 * and computes the initial flags by matching each element's id against the summaryRef of the
 * selected references. After that, the flags change only through setValueAt and are read back in
 * row order by getSelectedFlags.
 */
package ui.picker;

import app.characters.Character;
import app.characters.Event;
import app.characters.Location;
import app.characters.StoryProp;
import app.xml.NodeName;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

class SelectionTableModel extends AbstractTableModel
{
   private List<Element> allElements;
   private List<Element> selectedElements;
   private List<Boolean> selectedFlags;

   void loadItems(List<Element> allElements, List<Element> selectedElements)
   {
      this.allElements = allElements;
      this.selectedElements = selectedElements;

      // A new list replaces the old one, so a list obtained earlier from getSelectedFlags no
      // longer tracks the table.
      this.selectedFlags = new ArrayList<>();
      for (int row = 0; row < allElements.size(); row++)
      {
         boolean selected = isRowSelected(row);
         getSelectedFlags().add(Boolean.valueOf(selected));
      }
      // Tells any attached table that the rows and values were replaced.
      fireTableDataChanged();
   }

   @Override
   public int getColumnCount()
   {
      return 2;
   }

   @Override
   public int getRowCount()
   {
      // Zero rows until loadItems runs.
      return (allElements == null ? 0 : allElements.size());
   }

   @Override
   public boolean isCellEditable(int row, int col)
   {
      return (col == 0);
   }

   @SuppressWarnings("rawtypes")
   @Override
   public Class getColumnClass(int column)
   {
      if (column == 0)
         return Boolean.class;

      return String.class;
   }

   @Override
   public void setValueAt(Object value, int row, int column)
   {
      // Other columns and non-Boolean values are ignored, and no change event is fired.
      if (column == 0 && value instanceof Boolean)
      {
         getSelectedFlags().set(row, (Boolean) value);
      }
   }

   @Override
   public Object getValueAt(int row, int column)
   {
      Object result = null;

      switch (column)
      {
      case 0:
         // Any column other than 0 or 1 yields null.
         result = getSelectedFlags().get(row);
         break;
      case 1:
         result = getItemText(row);
         break;
      }

      return result;
   }

   private String getItemText(int row)
   {
      Element element = allElements.get(row);

      String result;
      // Uses the same four node kinds as the list picker; any other node name throws.
      if (element.getNodeName().equalsIgnoreCase(NodeName.character.getNodeName()))
      {
         result = new Character(element).getNameOrEmpty();
      }
      else if (element.getNodeName().equalsIgnoreCase(NodeName.event.getNodeName()))
      {
         result = (new Event(element)).getTitle();
      }
      else if (element.getNodeName().equalsIgnoreCase(NodeName.location.getNodeName()))
      {
         result = new Location(element).getTitle();
      }
      else if (element.getNodeName().equalsIgnoreCase(NodeName.prop.getNodeName()))
      {
         result = new StoryProp(element).getTitle();
      }
      else
      {
         throw new IllegalStateException("'" + element.getNodeName() + " ' is not valid");
      }

      return result;
   }


   private boolean isRowSelected(int row)
   {
      boolean result = false;

      // Example: IDs 3, 8, 12 with references to 12 and 3 give flags true, false, true; matching
      // is a nested scan over both lists.
      long id = XmlUtils.getLong(allElements.get(row), NodeName.id.getNodeName());
      for (Element sel : selectedElements)
      {
         final long refId = XmlUtils.getLong(sel, NodeName.summaryRef.getNodeName());
         if (refId == id)
         {
            result = true;
            break;
         }
      }

      return result;
   }

   public List<Boolean> getSelectedFlags()
   {
      return selectedFlags;
   }
}
