/*
 * Shows a button and a list of the items referenced from a list section of an XML element, and
 * lets the user edit or remove them. The ListPickerModel holds the parent element and the tag.
 * refreshList reads its item elements, resolves each summaryRef ID through StoryXml, and shows the
 * found elements' names or titles. The button opens a ListPickerDialog on the same section and the
 * list is rebuilt afterwards, while selecting a row removes that reference from the XML.
 * setElement refreshes, which needs the tag that load sets, so load must come first.
 */
package ui.picker;

import app.characters.Character;
import app.characters.Event;
import app.characters.Location;
import app.characters.StoryProp;
import app.export.fonts.ComponentFactory;
import app.xml.NodeName;
import utils.StoryXml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import language.Utils;

import message.Messages;

import net.miginfocom.swing.MigLayout;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;


public class ListPicker
{
   private JPanel panel;

   private ListPickerModel model;

   private JList list;
   private JButton button;

   private String buttonPrefix = "";


   private DefaultListModel listModel;
   /**
    * Maps each visible list row to the index of its item in the model, because items whose ID
    * cannot be resolved are not shown.
    */
   private final List<Integer> modelIndices = new ArrayList<Integer>();
   private final String buttonText;

   public ListPicker(String name)
   {
      this.buttonText = name;

      createComponents();
      layoutComponents();
   }

   /**
    * Chooses the display text by comparing the node name case-insensitively with the four story
    * node kinds; any other element throws IllegalStateException.
    */
   private String getItemText(Element item)
   {
      String result;

      if (item.getNodeName().equalsIgnoreCase(NodeName.character.getNodeName()))
      {
         result = new Character(item).getNameOrEmpty();
      }
      else if (item.getNodeName().equalsIgnoreCase(NodeName.event.getNodeName()))
      {
         result = new Event(item).getTitle();
      }
      else if (item.getNodeName().equalsIgnoreCase(NodeName.location.getNodeName()))
      {
         result = new Location(item).getTitle();
      }
      else if (item.getNodeName().equalsIgnoreCase(NodeName.prop.getNodeName()))
      {
         result = new StoryProp(item).getTitle();
      }
      else
      {
         throw new IllegalStateException("Invalid item '" + item.getNodeName() + "'");
      }

      return result;
   }

   private void createComponents()
   {
      panel = ComponentFactory.createTooltipPanel();

      model = new ListPickerModel();

      list = ComponentFactory.createPlainList();
      list.setCellRenderer(new OutlineDetailsCollector());
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      list.addListSelectionListener(new ListSelectionListener()
      {
         @Override
         public void valueChanged(ListSelectionEvent e)
         {
            // Intermediate events are ignored so that one selection removes only one item.
            if (!e.getValueIsAdjusting())
            {
               int index = list.getSelectedIndex();

               if (model.getItemCount() > 0 && index >= 0)
               {
                  // The row index is translated through modelIndices, then the list is rebuilt
                  // with a new model, and JList.setModel clears the selection.
                  model.removeItem(modelIndices.get(index));
                  refreshList();
               }
            }
         }
      });

    // The tooltip text comes from the translation; the label passed here is then replaced by the
    // name given to the constructor.
    button = ComponentFactory.createMarginButton(buttonPrefix, Utils.translate("SELECT ITEMS FROM LIST"));
    button.setText(buttonText);
    button.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            openEditor();
         }
      });

      getPanel().setBorder(ComponentFactory.createDefaultLineBorder());
   }

   private void openEditor()
   {
      final ListPickerDialog dialog = new ListPickerDialog(Utils.translate("EDIT {0}", buttonPrefix));

      // Ensures the tag section exists under the model's element; the dialog builds its own model
      // from this section's parent with the same tag.
      final Element section = XmlUtils.createElementIfMissing(model.getElement(), model.getTag());
      dialog.setElement(section);
      dialog.setTag(model.getTag());

      dialog.buildDialog();
      dialog.layoutDialog();
      dialog.setVisible(true);

      // Rebuilds from the XML after setVisible returns, so references the dialog wrote are shown.
      refreshList();
   }

   private void layoutComponents()
   {
      getPanel().setLayout(new MigLayout(
            ComponentFactory.getZeroInsetsConstraint(),
            "5[grow,fill]5",
            "5[]5[grow,fill]2"));

      getPanel().add(button, "span x, wrap");

      final JScrollPane scroll = ComponentFactory.createScrollPaneForList(list);
      scroll.setBorder(null);

      getPanel().add(scroll, "w 150:200, span,wrap");
   }

   public JPanel getPanel()
   {
      return panel;
   }

   public void load(Element parentElement, String tag)
   {
      // A fresh model drops the previous element; with a null parent it holds none until
      // setElement supplies one.
      model = new ListPickerModel();
      if (parentElement != null)
      {
         model.setElement(parentElement);
      }
      model.setTag(tag);
   }

   public void setElement(Element element)
   {
      model.setElement(element);
      refreshList();
   }

   private List<Element> getItems()
   {
      assert model != null;

      return model.getItems();
   }

   private void refreshList()
   {
      listModel = new DefaultListModel();
      modelIndices.clear();

      List<Element> elements = this.getItems();
      int modelIndex = 0;
      for (Element element : elements)
      {
         // Example: items with IDs 5, 0, 7 where 5 and 7 resolve give rows 0 and 1, mapped to
         // model indices 0 and 2, while ID 0 only raises an error message.
         long id = XmlUtils.getLong(element, NodeName.summaryRef.getNodeName());
         if (id > 0)
         {

            // An ID with no matching story element is skipped without a message.
            Element item = StoryXml.findElement(id);

            if (item != null)
            {
               listModel.addElement(new ListItem(item, getItemText(item)));
               modelIndices.add(modelIndex);
            }
         }
         else
         {
            Messages.showError("List item has invalid ID " + id);
         }
         // Incremented for every item, shown or not, so the stored indices stay aligned with
         // model.getItems().
         modelIndex++;
      }

      list.setModel(listModel);
   }
}
