/*
 * Sets up a web menu item that looks up the editor's selected text in an online dictionary. The
 * constructor registers the section, fills in the defaults and binds an inner action that calls
 * openInBrowser when the item fires.
 */
package web.webitem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import language.Utils;

import app.editor.actions.EditorAction;

/**
 * Dictionary menu item
 */
public class DictionaryMenuItem extends WebMenuItem
   {
   public DictionaryMenuItem()
      {
      super("dictionary");
      
      bindAction(new DictionaryAction());
      setDefaultText(Utils.translate("DICTIONARY"));
      setDefaultToolTip(Utils.translate("SEARCH INTERNET DICTIONARY FOR WORD OR PHRASE"));
      setDefaultUrl("https://en.wiktionary.org/w/index.php");
      setDefaultPreCommand("?title=Special%3ASearch&search=");
      setDefaultPostCommand("&fulltext=Search");
      setDefaultHelpFile("web_dictionary");
      setDefaultIcon(EditorAction.webDictionary.getIconName());
      // openInBrowser joins the URL, the pre-command, the text with its spaces replaced and the
      // post-command, so with these defaults "red apple" becomes
      // index.php?title=Special%3ASearch&search=red+apple&fulltext=Search.
      setDefaultSpaceReplacement("+");
      }
   
   /**
    * Open the command in the default web-browser
    */
   private class DictionaryAction extends AbstractAction
      {  
      @Override
      public void actionPerformed(ActionEvent e)
         {
         openInBrowser();
         }
      }   
   }
