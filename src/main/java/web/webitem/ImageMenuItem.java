/*
 * Builds a web menu item that searches for images matching the editor's selected text. It
 * registers the "image" section and its default settings, then binds an action that opens the
 * result in the browser.
 */
package web.webitem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import language.Utils;

import app.editor.actions.EditorAction;

/**
 * Image menu item
 */
public class ImageMenuItem extends WebMenuItem
   {
    
   public ImageMenuItem()
      {
      super("image");
      
      bindAction(new ImageAction());
      setDefaultText(Utils.translate("IMAGE"));
      setDefaultToolTip(Utils.translate("SEARCH THE INTERNET FOR AN IMAGE"));
      setDefaultUrl("https://images.google.com/images");
      setDefaultPreCommand("?source=ig&hl=en&q=");
      setDefaultPostCommand("&btnG=Google+Image&ie=UTF-8&oe=UTF-8&um=1&sa=N&tab=wi");
      setDefaultHelpFile("web_image");
      setDefaultIcon(EditorAction.webImage.getIconName());
      // Spaces become %20, so "red apple" is placed between the pre- and post-command as
      // q=red%20apple.
      setDefaultSpaceReplacement("%20");
      }


   /**
    * Open the command in the default web-browser
    */
   private class ImageAction extends AbstractAction
      {    
      @Override
      public void actionPerformed(ActionEvent e)
         {
         openInBrowser();
         }
      }
   }
