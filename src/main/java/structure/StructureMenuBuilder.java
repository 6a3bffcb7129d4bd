/*
 * Builds the structure popup from JSON files in the ./structure folder, one submenu per file. Each
 * file yields a blank item followed by one item per entry of its "sections" array, with any
 * non-blank "notes" shown as HTML tooltips. Every item's listener writes its stored text into the
 * structure node of the element held here and publishes an ElementMovedEvent and a NodeMovedEvent.
 */
package structure;

import app.events.NodeMovedEvent;

import app.events3.ElementMovedEvent;

import app.export.fonts.ComponentFactory;

import app.xml.NodeName;

import file.FileUtils;

import java.io.FileReader;
import java.io.IOException;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import org.bushe.swing.event.EventBus;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public class StructureMenuBuilder {

   /**
    * Read by the listeners when an item is clicked, not when it is built, so setElement retargets
    * a menu that already exists.
    */
   private Element element;

   public void setElement(Element element) {
      this.element = element;
   }

   public JPopupMenu createStructureMenu() {
      JPopupMenu menu = ComponentFactory.createPopupMenu();

      // One submenu per structure set file
      String[] files = FileUtils.getMatchingFiles("./structure", ".structure.json");
      for (String file : files) {

         // Example: "Novel.structure.json" gives the submenu name "Novel", which also prefixes
         // each item's stored text.
         String menuName = file.replace(".structure.json", "");
         JMenu subMenu = new JMenu(menuName);
         menu.add(subMenu);
         populateMenu(subMenu, menuName, "./structure/" + file);
      }

      return menu;
   }

   private void populateMenu(JMenu menu, String menuName, String fileName) {
      try {
         Object parsed = new JSONParser().parse(new FileReader(fileName));
         JSONObject jo = (JSONObject) parsed;

         if (jo.get("notes") != null && ((String) jo.get("notes")).trim().length() > 0) {
            menu.setToolTipText("<html>" + jo.get("notes") + "</html>");
         }

         JSONArray entries = (JSONArray) jo.get("sections");

         // The blank entry clears the structure label
         StructureMenuItem blankItem = new StructureMenuItem("", new MenuItemInfo());
         blankItem.addActionListener(event -> {
            XmlUtils.setText(element, NodeName.structure.getNodeName(), blankItem.getInfo().getText());
            EventBus.publish(new ElementMovedEvent(element));
            EventBus.publish(new NodeMovedEvent(element));
         });
         menu.add(blankItem);

         for (Object o: entries) {

            JSONObject entry = (JSONObject) o;
            MenuItemInfo info = new MenuItemInfo();
            // Stored text joins set and section, e.g. "Novel: Act One", the colon form that
            // StructureLabelPanel splits over two lines; the menu itself shows only the title.
            info.setText(menuName + ": " + entry.get("title"));

            StructureMenuItem item = new StructureMenuItem((String) entry.get("title"), info);

            if (entry.get("notes") != null && ((String) entry.get("notes")).trim().length() > 0) {
               item.setToolTipText("<html>" + entry.get("notes") + "</html>");
            }

            item.addActionListener(event -> {
               XmlUtils.setText(element, NodeName.structure.getNodeName(), item.getInfo().getText());
               EventBus.publish(new ElementMovedEvent(element));
               EventBus.publish(new NodeMovedEvent(element));
            });

            menu.add(item);
         }
      } catch (IOException e) {
         e.printStackTrace();
      } catch (ParseException e) {
         e.printStackTrace();
      }
   }
}
