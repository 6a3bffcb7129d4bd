/*
 * Defines a web menu item that looks up quotations for the selected text. Its constructor
 * registers the "quote" section, fills in the defaults and binds an action that calls
 * openInBrowser.
 */
package web.webitem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import language.Utils;

import text.TextUtils;

import app.editor.actions.EditorAction;

/**
 * Quote menu item
 */
public class QuoteMenuItem extends WebMenuItem
   {
    
   public QuoteMenuItem()
      {
      // Must come first: it creates the MENU_ITEM/QUOTE settings that each setDefault call below
      // writes into.
      super("quote");
      
      bindAction(new QuoteAction());
      setDefaultText(Utils.translate("QUOTE"));
      setDefaultToolTip(Utils.translate("QUOTE USED FOR WEB LOOK-UP"));
      setDefaultUrl("http://www.quotationspage.com/search.php3");
      setDefaultPreCommand("?homesearch=");
      setDefaultPostCommand("&startsearch=Search");
      setDefaultHelpFile("web_quote");
      setDefaultIcon(TextUtils.upperCaseStart(EditorAction.webQuote.getIconName()));
      setDefaultSpaceReplacement("+");
      }


   /**
    * Open the command in the default web-browser
    */
   private class QuoteAction extends AbstractAction
      {    
      @Override
      public void actionPerformed(ActionEvent e)
         {
         openInBrowser();
         }
      }
   }
