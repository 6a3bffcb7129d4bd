package web.link;

import dialogs.Dialogs;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;

import language.Utils;

import message.Messages;

import text.TextUtils;

import utils.PlatformUtils;

import web.WebBrowser;

/**
 * Popup menu that offers options for a web link.
 */
public class LinkPopupMenu extends JPopupMenu
   {
   private ViewLinkAction viewAction;
   private JMenuItem viewMenuItem;
   private JMenuItem editMenuItem;

   /**
    * Create instance.
    *
    * @param textPane  parent text pane
    * @param linkURL   URL of this link
    * @param linkText  text for this link
    * @param position  position in document of this link
    */
   public LinkPopupMenu(JTextPane textPane, String linkURL, String linkText, int position)
      {
      // Only the text pane is checked here; linkURL may be null, and linkText is never used by
      // this menu.
      if (textPane == null)
         {
         throw new IllegalArgumentException("Text Pane is null");
         }
      buildMenu(textPane, position, linkURL);
      }

   /**
    * Build the popup menu.
    *
    * @param textPane  parent text pane
    * @param position  where the web link is found
    */
   @SuppressWarnings("serial")
   private void buildMenu(JTextPane textPane, int position, String linkURL)
      {
      // The view item is built and added first so it heads the menu, above delete and the optional
      // edit item.
      addViewItem(linkURL);

      add(viewMenuItem);

      // The delete action captures the position now, so it removes whatever single character sits
      // there when clicked, even if the document has changed since the menu opened.
      JMenuItem deleteLink = new JMenuItem(new DeleteLinkAction(textPane, position));

      deleteLink.setText(Utils.translate("DELETE LINK {0}", linkURL));
      add(deleteLink);
      deleteLink.setToolTipText(Utils.translate("DELETE {0}", linkURL));

      // The edit item is offered only on Windows; on other platforms the menu holds just view and
      // delete.
      if (PlatformUtils.isWindows())
         {
         editMenuItem = new JMenuItem(new EditLinkAction(textPane, position));

         editMenuItem.setText(Utils.translate("EDIT LINK {0}", linkURL));
         editMenuItem.setToolTipText(Utils.translate("EDIT {0}", linkURL));
         add(editMenuItem);
         }
      }

   /* 
    * Set parts used for view item.
    */
   private void addViewItem(String newLink)
      {
      viewAction = new ViewLinkAction(newLink);
      viewMenuItem = new JMenuItem(viewAction);

      viewMenuItem.setText(Utils.translate("VIEW {0} IN BROWSER", newLink));
      viewMenuItem.setToolTipText(Utils.translate("VIEW {0} IN BROWSER", newLink));
      }

   /**
    * View the web link in the browser.
    */
   private static class ViewLinkAction extends AbstractAction
      {
      private String url;

      public ViewLinkAction(String url)
         {
         setUrl(url);
         }

      /**
       * Set the name of the web link to show.
       */
      public final void setUrl(String url)
         {
         this.url = url;
         }

      @Override
      public void actionPerformed(ActionEvent e)
         {
         // Normalizing happens at click time, so a URL changed through setUrl is used as it stands
         // then.
         new WebBrowser().visitUrl(normalizeUrl(url));
         }

      private String normalizeUrl(String url)
         {
         String result = url;
         
         if (!result.toLowerCase().startsWith("http"))
            {
            if (result.contains("www."))
               {
               result = "http:" + result;
               }
            else
               {
               result = "http:\\\\www." + result;
               }
            }
         // Trimming comes after the prefix is added, so leading spaces keep the URL from matching
         // "http" and end up after the added prefix.
         return result.trim();
         }
      }

   /**
    * Edit the web link.
    */
   private static class EditLinkAction extends AbstractAction
      {
      private final JTextPane textPane;
      private final int position;

      /**
       * Create an edit web link action.
       *
       * @param textPane  the associated text panel
       */
      public EditLinkAction(JTextPane textPane, int position)
         {
         this.textPane = textPane;
         this.position = position;
         }

      @Override
      public void actionPerformed(ActionEvent e)
         {
         if (textPane == null)
            {
            throw new IllegalArgumentException("TextPane for web link is null");
            }
         /*
          * Look through the document for the attached button
          */
         DefaultStyledDocument document = (DefaultStyledDocument) textPane.getDocument();
         // The returned paragraph element is ignored; the search below walks every paragraph
         // itself.
         document.getParagraphElement(position);
         // The button is found by its start offset, so the position must be the start of the
         // component element, not a position inside it.
         HyperLinkButton button = findComponentAt(textPane, position);
         if (button != null)
            {
            showEditDialog(button);
            }
         }

      /**
       * Find the hyper link button among the attribute values.
       *
       * @param attributes  current attribute value
       * @return  attribute value (Component) needed. Null if not found.
       */
      private Object findComponentAttribute(AttributeSet attributes)
         {
         // Returns the first attribute value that is a HyperLinkButton, in the order the attribute
         // set enumerates its names.
         Enumeration e = attributes.getAttributeNames();

         while (e.hasMoreElements())
            {
            Object object = attributes.getAttribute(e.nextElement());
            if (object instanceof HyperLinkButton)
               {
               return object;
               }
            }
         return null;
         }

      /**
       * Look through the document for the attached button
       *
       * @param textPane  the containing Text Area
       * @param position  the position in the textPane just BEFORE the item looked for.
       * @return  The Hyper link button found or null if not found.
       */
      private HyperLinkButton findComponentAt(JTextPane textPane, int position)
         {
         HyperLinkButton result = null;

         assert textPane != null;
         assert position >= 0;

         DefaultStyledDocument document = (DefaultStyledDocument) textPane.getDocument();

         assert position <= document.getLength();

         final Element root = document.getDefaultRootElement();

         /*
          * A component is a one character long element inside a paragraph
          * containing the component. Step down to that level
          */
         for (int para = 0; para < root.getElementCount(); para++)
            {
            AbstractDocument.BranchElement paragraph = (AbstractDocument.BranchElement) root.getElement(para);
            for (int i = 0; i < paragraph.getElementCount(); i++)
               {
               Element paragraphElement = paragraph.getElement(i);
               AttributeSet attributes = paragraphElement.getAttributes();
               // Swing gives an embedded component an element named "component" that is one
               // character long, so only those elements can hold the button.
               if (paragraphElement.getName().equals("component") &&
                       paragraphElement.getStartOffset() == position)
                  {
                  Object object = findComponentAttribute(attributes);
                  if (object instanceof HyperLinkButton)
                     {
                     result = (HyperLinkButton) object;
                     break;
                     }
                  }
               }
            }
         return result;
         }

      /**
       * Show the edit dialog and update the button when it is complete
       *
       * @param button  the button to modify
       * @throws HeadlessException  no display
       */
      private void showEditDialog(HyperLinkButton button) throws HeadlessException
         {
         /*
          * If the address is bad do not exit until a link is entered
          * correctly or the Cancel is used
          */
         boolean done = false;

         // The loop repeats until the dialog reports cancel disabled, returns no address, gets a
         // valid address, or the user declines to retry. Each pass opens a fresh dialog from the
         // button's current values.
         while (!done)
            {
            LinkEditDialog dialog = new LinkEditDialog(
                    button.getUrl(), button.getLinkText());

            dialog.setVisible(true);
            if (!dialog.isOkPressed())
               {
               done = true;
               }
            else
               {
               String newLink = dialog.getLinkAddress();
               if (newLink == null)
                  {
                  done = true;
                  }
               else
                  {
                  if (TextUtils.validURL(newLink))
                     {
                     done = true;
                     applyEdit(button, dialog.getText(), newLink);
                     }
                  else
                     {
                     // Any answer other than Yes, including closing the prompt, ends the edit
                     // without change.
                     if (Dialogs.yesNoDialog(Utils.translate("{0} IS NOT VALID TRY AGAIN",
                       newLink), Utils.translate("TRY AGAIN")) != JOptionPane.YES_OPTION)
                        {
                        done = true;
                        }
                     }
                  }
               }
            }
         }

      /**
       * Apply the text and URL settings to the new button.
       * Also update the displayed tool tip
       *
       * @param button  the button on the view
       * @param text    website text
       * @param link    website URL
       */
      private void applyEdit(HyperLinkButton button, String text, String link)
         {
         // The text and URL are changed on the button itself, and the tool tip is rebuilt from the
         // new link.
         button.setLinkText(text);
         button.setUrl(link);
         button.setToolTipText(Utils.translate("LINK TO WEB ADDRESS") + ": '" + link + "'");
         }
      }

   /**
    * Delete the web link.
    */
   private static class DeleteLinkAction extends AbstractAction
      {
      private final JTextPane textPane;
      private final int position;

      /**
       * Create a delete web link action.
       *
       * @param textPane  the associated text panel
       */
      public DeleteLinkAction(JTextPane textPane, int position)
         {
         this.textPane = textPane;
         this.position = position;
         }

      @Override
      public void actionPerformed(ActionEvent e)
         {
         Document document = textPane.getDocument();
         try
            {
            // Removes one character, the length of an embedded component. A stale position raises
            // BadLocationException, which is reported instead of thrown.
            document.remove(position, 1);
            }
         catch (BadLocationException ble)
            {
            Messages.showError(Utils.translate("CANNOT DELETE LINK {0}", ble));
            }
         }
      }
   }
