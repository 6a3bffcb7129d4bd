/*
 * Shows an element's structure label next to a button that opens a menu of structure sets for
 * choosing it. setElement stores the element, hands it to the menu builder and redraws the label.
 * The builder's menu items write the chosen text into the element and publish an
 * ElementMovedEvent, which brings the label back here through onEvent. A
 * StructureSetsDownloadedEvent replaces the builder and popup so newly downloaded set files
 * appear.
 */
package structure;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.events3.ElementMovedEvent;
import app.events3.StructureSetsDownloadedEvent;

import app.export.fonts.ComponentFactory;

import app.xml.NodeName;

import xmlutils.XmlUtils;

public class StructureLabelPanel extends JPanel implements EventSubscriber {

   private JLabel label;
   private JPopupMenu popupMenu;
   private JButton editButton;
   private StructureMenuBuilder menuBuilder;
   /**
    * Null until setElement is called, so the first menu builder is created with no element and
    * receives it later.
    */
   private Element element;

   public StructureLabelPanel() {
      initComponents();
      EventBus.subscribe(ElementMovedEvent.class, this);
      EventBus.subscribe(StructureSetsDownloadedEvent.class, this);
      layoutComponents();
   }

   public void setElement(Element element) {
      this.element = element;
      menuBuilder.setElement(element);
      updateLabel();
   }

   private void updateLabel() {
      label.setText(buildLabelText(element));
   }

   /**
    * Example: stored text "Novel: Act One" becomes "<html>Novel<br> Act One</html>". Every colon
    * becomes a break, and text without a colon is returned unchanged.
    */
   private String buildLabelText(Element element) {
      String text = XmlUtils.getText(element, NodeName.structure.getNodeName(), "");
      // "set: section" labels are shown on two lines
      if (text.contains(":")) {
         text = "<html>" + text + "</html>";
         text = text.replace(":", "<br>");
      }

      return text;
   }

   private void initComponents() {
      initMenuBuilder();
      label = ComponentFactory.createLabel("");
      editButton = ComponentFactory.createButtonWithTooltip("Structure Label", "Set the structural element this item represents");
      editButton.addMouseListener(new MouseAdapter() {
         @Override
         public void mousePressed(MouseEvent e) {
            // Reads the popupMenu field at press time, so a menu rebuilt after a download is the
            // one shown.
            popupMenu.show(e.getComponent(), e.getComponent().getX() + 90, e.getComponent().getY());
         }
      });
   }

   private void layoutComponents() {
      setLayout(ComponentFactory.createMigLayout("", "0[shrink]10[grow,fill]0", "0[][]"));
      add(editButton, "top");
      add(label, "wrap");
   }

   private void initMenuBuilder() {
      menuBuilder = new StructureMenuBuilder();
      menuBuilder.setElement(element);
      popupMenu = menuBuilder.createStructureMenu();
   }

   @Override
   public void onEvent(Object event) {
      if (event instanceof ElementMovedEvent) {
         ElementMovedEvent ev = (ElementMovedEvent) event;

         if (ev.getElement().equals(element)) {
            updateLabel();
         }
      } else if (event instanceof StructureSetsDownloadedEvent) {
         initMenuBuilder();
      }
   }
}
