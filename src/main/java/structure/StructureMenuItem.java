/*
 * Menu item paired with a MenuItemInfo holding the text to store, separate from the displayed
 * label.
 */
package structure;

import javax.swing.JMenuItem;

public class StructureMenuItem extends JMenuItem {

   MenuItemInfo info;

   public StructureMenuItem(String text, MenuItemInfo info) {
      super(text);
      this.info = info;
   }

   public MenuItemInfo getInfo() {
      return info;
   }
}
