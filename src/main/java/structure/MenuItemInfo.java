/*
 * Holds the text a structure menu item writes when it is chosen.
 */
package structure;

public class MenuItemInfo {

   private String text;

   public String getText() {
      return text;
   }

   public void setText(String text) {
      this.text = text;
   }
}
