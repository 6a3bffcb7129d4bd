/*
 * Maps a web item keyword to the matching WebMenuItem subclass and creates a new instance on every
 * call.
 */
package web.webitem;

import java.util.Locale;

/**
 * Factory method for WebItems.
 */
public class WebItemFactory
   {
   /**
    * Creates a web item.
    * @param value  keyword for item.
    * @return  a usable item
    */
   public static WebMenuItem createItem(String value)
      {
      final WebMenuItem item;
      // Locale.ENGLISH keeps the case mapping independent of the default locale. Together with
      // trim, " Rhyme " becomes "rhyme" and selects RhymeMenuItem.
      final String name = value.toLowerCase(Locale.ENGLISH).trim();
      switch (name)
         {
         case "search":
            item = new SearchMenuItem();
            break;

         case "dictionary":
            item = new DictionaryMenuItem();
            break;
            
         case "encyclopedia":
            item = new EncyclopediaMenuItem();
            break;
            
         case "thesaurus":
            item = new ThesaurusMenuItem();
            break;

         case "image":
            item = new ImageMenuItem();
            break;
     
         case "quote":
            item = new QuoteMenuItem();
            break;

         case "rhyme":
            item = new RhymeMenuItem();
            break;

         default:
            // Unknown or blank names throw, so the method never returns null. A null value fails
            // earlier, with a NullPointerException from toLowerCase.
            throw new IllegalArgumentException("Invalid web item name '" + name + "'");
         }
      return item;
      }
   }
