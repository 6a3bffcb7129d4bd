/*
 * Sets up a web menu item that searches an online encyclopedia for the selected text. The section
 * is registered first and its defaults are filled in before the bound action can call
 * openInBrowser.
 */
package web.webitem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import language.Utils;

import app.editor.actions.EditorAction;

/**
 * Encyclopedia menu item
 */
public class EncyclopediaMenuItem extends WebMenuItem
   {
   public EncyclopediaMenuItem()
      {
      super("encyclopedia");
      
      bindAction(new EncyclopediaAction());
      setDefaultText(Utils.translate("ENCYCLOPEDIA"));
      setDefaultToolTip(Utils.translate("SEARCH INTERNET ENCYCLOPEDIA FOR WORD OR PHRASE"));
      setDefaultUrl("https://en.wikipedia.org/wiki/");
      setDefaultPreCommand("");
      setDefaultPostCommand("");
      setDefaultHelpFile("web_encyclopedia");
      setDefaultIcon(EditorAction.webEncyclopedia.getIconName());
      setDefaultSpaceReplacement("_");
        }
   
   /**
    * Open the command in the default web-browser
    */
   private class EncyclopediaAction extends AbstractAction
      {     
      @Override
      public void actionPerformed(ActionEvent e)
         {
         openInBrowser();
         }
      }   
   }
