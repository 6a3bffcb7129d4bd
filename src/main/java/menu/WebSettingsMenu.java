/*
 * Builds the Web settings menu, which has seven entries: search, image, dictionary, thesaurus,
 * encyclopedia, quote and rhyme. Each entry comes from createItem, which binds a WebSearchAction
 * holding a section string and loads the icon named by the base name plus "24". Choosing an entry
 * opens a WebItemEditorDialog for that section.
 */
package menu;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import app.ui.ImageUtils;
import language.Utils;
import web.webitem.WebItemEditorDialog;

/**
 * Creates, handles and processes the <code>Web settings</code> menu.
 */
public class WebSettingsMenu {


/**
 * Initialise the class.
 */
   public WebSettingsMenu(){


   }
   
   /**
    * Each call builds a new menu with new items and actions. Only the first argument of createItem
    * reaches the dialog; the text and tooltip are for display only.
    */
   public JMenu createMenu(){
      JMenu menuWebSettings = MenuUtils.getMenu(Utils.translate("WEB SETTINGS"), Utils.translate("WEB SETTINGS TOOLTIP"), 
            ImageUtils.loadIcon("WebSettings24"));
      
      JMenuItem itemSearch = createItem("Search",Utils.translate("SEARCH"), Utils.translate("WEB SEARCH ENGINE TOOLTIP"),"Search");
      menuWebSettings.add(itemSearch);
      
      JMenuItem itemImage = createItem("Image",Utils.translate("IMAGE"),Utils.translate("WEB IMAGE SEARCH TOOLTIP"),"Image");
      menuWebSettings.add(itemImage);     
      
      JMenuItem itemDictionary = createItem("Dictionary",Utils.translate("DICTIONARY"), Utils.translate("WEB DICTIONARY SEARCH TOOLTIP"),
            "Dictionary");
      menuWebSettings.add(itemDictionary);
           
      // This tooltip is a fixed English text rather than a translation key, so it appears the same
      // in every language.
      JMenuItem itemThesaurus = createItem("Thesaurus",Utils.translate("THESAURUS"), "Find word using web thesaurus",
            "Thesaurus");
      menuWebSettings.add(itemThesaurus); 
         
      JMenuItem itemEncyclopedia = createItem("Encyclopedia", Utils.translate("ENCYCLOPEDIA"), 
            Utils.translate("WEB ENCYCLOPEDIA SEARCH TOOLTIP"), "Encyclopedia");
      
      menuWebSettings.add(itemEncyclopedia);
      
      JMenuItem itemQuote = createItem("Quote",Utils.translate("QUOTE"), Utils.translate("WEB QUOTE SEARCH TOOLTIP"),
            "Quote");
      
      menuWebSettings.add(itemQuote);
      
      JMenuItem itemRhyme = createItem("Rhyme",Utils.translate("RHYME"), Utils.translate("WEB RHYME SEARCH TOOLTIP"), "Rhyme");
      menuWebSettings.add(itemRhyme);
      
      return menuWebSettings;
   }
   
   /**
    * Creates a menu item.
    * @param section Section.
    * @param name Name.
    * @param description Description.
    * @param icon Icon name.
    * @return Menu item.
    */
   private JMenuItem createItem(final String section,final String name, final String description, final String icon){
      JMenuItem item = new JMenuItem();
      // setAction must come first. Swing copies the action's properties onto the item, and this
      // action has no name or icon set, so text or an icon set earlier would be replaced. The
      // setters below then supply the item's own text, tooltip and icon.
      item.setAction(new WebSearchAction(section));
      item.setText(name);
      item.setToolTipText(description);
      // For example, the icon name "Search" loads the icon "Search24".
      item.setIcon(ImageUtils.loadIcon(icon + "24"));
      
      return item;
   }
   
   /**
    * Holds only the section string. Each actionPerformed creates a fresh dialog, so no dialog
    * state carries over from one use to the next.
    */
   private static class WebSearchAction extends AbstractAction{
      private final String section;
      public WebSearchAction(String section){
         this.section = section;
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         WebItemEditorDialog ed = new WebItemEditorDialog(section);
         ed.setVisible(true);
         
      }
      
   }

}
