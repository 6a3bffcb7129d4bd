/*
 * Offers a checkbox table of every story element of one kind so the user can choose which ones a
 * list section references. The caller sets the section element and the tag, then calls
 * buildDialog, layoutDialog and setVisible in that order. buildDialog derives a ListPickerModel
 * from the section's parent and tag, and hands the current references and the full element list to
 * a ListPickerPanel. confirm later clears the references and writes one per checked row.
 */
package ui.picker;

import dialogs.DialogPanel;
import dialogs.DialogScreen;
import app.export.fonts.ComponentFactory;
import app.ui.ImageUtils;
import app.xml.NodeName;
import utils.StoryXml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;

import language.Utils;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * Dialog for selecting items in a list
 */
public class ListPickerDialog extends DialogPanel
{
   private String tag;
   private ListPickerPanel listPanel;
   private Element element;
   private ListPickerModel model;
   private List<Element> allElements;
   private JButton selectAllButton;
   private JButton selectNoneButton;


   public ListPickerDialog(String title)
   {
      super(title, DialogScreen.SelectItemsDialog);
   }

   public void buildDialog()
   {
      // Both checks throw IllegalStateException unless setElement and setTag ran first.
      checkElement();
      checkTag();

      this.selectAllButton = ComponentFactory.createButtonWithTooltip("", Utils.translate("SELECT ALL ITEMS"));
      selectAllButton.addActionListener(new ActionListener()
         {
            @Override
            public void actionPerformed(ActionEvent e)
            {
               listPanel.selectAll();
            }
         });
      selectAllButton.setIcon(ImageUtils.loadIcon("SelectAll16"));


      this.selectNoneButton = ComponentFactory.createButtonWithTooltip("", Utils.translate("SELECT NO ITEMS"));
      selectNoneButton.setIcon(ImageUtils.loadIcon("SelectNone16"));
      selectNoneButton.addActionListener(new ActionListener()
         {
            @Override
            public void actionPerformed(ActionEvent e)
            {
               listPanel.selectNone();
            }
         });

      listPanel = new ListPickerPanel();


      model = new ListPickerModel();
      // The model takes the section's parent plus the tag, so its container is resolved by that
      // tag under the same parent as the section.
      model.setElement((Element) element.getParentNode());
      model.setTag(tag);

      // These are the existing item elements holding summaryRef IDs, not story elements; the table
      // model matches them against story IDs.
      listPanel.setSelectedIds(model.getItems());

      // setTag has already normalised the tag to one of these four names, so one branch always
      // matches.
      if (tag.equalsIgnoreCase(NodeName.characterList.getNodeName()))
      {
         allElements = StoryXml.getCharacterElements();
      }
      else if (tag.equalsIgnoreCase(NodeName.eventList.getNodeName()))
      {
         allElements = StoryXml.getEventElements();
      }
      else if (tag.equalsIgnoreCase(NodeName.locationList.getNodeName()))
      {
         allElements = StoryXml.getLocationElements();
      }
      else if (tag.equalsIgnoreCase(NodeName.propList.getNodeName()))
      {
         allElements = StoryXml.getPropElements();
      }

      listPanel.setAllElements(allElements);

      listPanel.setElement(element);
      // loadItems creates the table, so it must precede createComponents, which places that table
      // in the scroll pane.
      listPanel.loadItems();

      listPanel.createComponents();
      listPanel.layoutComponents();

      hideCancelButton();
   }

   public void layoutDialog()
   {
      setLayout(ComponentFactory.createMigLayout("", "[][][]", "0[]2[grow,fill]0"));

      add(selectAllButton);
      add(selectNoneButton, "wrap");

      add(listPanel, "w 100:5000,span, wrap");
   }

   public void setElement(Element element)
   {
      this.element = element;
      checkElement();
   }

   void setTag(String tag)
   {
      // Because && binds tighter than ||, this rejects null or any tag that matches none of the
      // four list names.
      if (tag == null
            || !tag.equalsIgnoreCase(NodeName.characterList.getNodeName())
            && !tag.equalsIgnoreCase(NodeName.eventList.getNodeName())
            && !tag.equalsIgnoreCase(NodeName.locationList.getNodeName())
            && !tag.equalsIgnoreCase(NodeName.propList.getNodeName()))
         throw new IllegalArgumentException("Cannot set tag to '" + tag + "'");

      // Replaces the argument with the NodeName spelling, so a tag that differs only in case is
      // stored in canonical form.
      for (NodeName n : new NodeName[] { NodeName.characterList, NodeName.eventList, NodeName.locationList, NodeName.propList })
         if (tag.equalsIgnoreCase(n.getNodeName())) this.tag = n.getNodeName();
      checkTag();
   }

   private void checkElement()
   {
      if (element == null) throw new IllegalStateException("Call setElement() first");

      // Unlike setTag, this comparison is case-sensitive.
      if (!element.getNodeName().equals(NodeName.characterList.getNodeName())
            && !element.getNodeName().equals(NodeName.eventList.getNodeName())
            && !element.getNodeName().equals(NodeName.locationList.getNodeName())
            && !element.getNodeName().equals(NodeName.propList.getNodeName()))
         throw new IllegalStateException("Cannot set list of element type " + element.getNodeName());
   }

   private void checkTag()
   {
      if (tag == null) throw new IllegalStateException("Call setTag() first");
   }


   @Override
   public boolean confirm()
   {
      List<Boolean> selected = listPanel.getSelectedFlags();

      // reset
      model.clearItems();

      // Flag i belongs to allElements row i because the table model built its flags from that list
      // in order; for example, flags true, false, true add the IDs of elements 0 and 2.
      for (int i = 0; i < selected.size(); i++)
      {
         if (selected.get(i).booleanValue())
         {
            // addItem ignores an ID that is already present.
            model.addItem(XmlUtils.getLong(allElements.get(i), NodeName.id.getNodeName()));
         }
      }

      return false;
   }
}
