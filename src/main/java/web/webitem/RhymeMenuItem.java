/*
 * Provides a web menu item that looks up rhymes for the selected text. After setting defaults like
 * the other items, the constructor also applies a menu text and tool tip read from persistent
 * settings.
 */
package web.webitem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import language.Utils;

import persistence.PersistentSettings;

import text.TextUtils;

import app.editor.actions.EditorAction;

/**
 * Rhyme menu item
 */
public class RhymeMenuItem extends WebMenuItem
   {
   public RhymeMenuItem()
      {
      super("rhyme");
      
      bindAction(new RhymeAction());
      setDefaultText(Utils.translate("RHYME"));
      setDefaultToolTip(Utils.translate("SEARCH WEB FOR RHYME"));
      setDefaultUrl("https://www.rhymezone.com/r/rhyme.cgi");
      setDefaultPreCommand("?Word=");
      setDefaultPostCommand("&typeofrhyme=perfect&org1=syl&org2=l");
      setDefaultHelpFile("web_rhyme");
      setDefaultIcon(TextUtils.upperCaseStart(EditorAction.webRhyme.getIconName()));
      setDefaultSpaceReplacement("+");
      
      // The stored value is used if present, otherwise the translated default; WebMenuItem.setText
      // then shows it and writes it back into the MENU_ITEM/RHYME/TEXT setting, and setToolTipText
      // below does the same for the tool tip.
      setText(PersistentSettings.get("MENU_ITEM/RHYME/TEXT", Utils.translate("RHYME")));
      setToolTipText(PersistentSettings.get("MENU_ITEM/RHYME/TOOL_TIP_TEXT", Utils.translate("SEARCH WEB FOR RHYME")));
      }

   /**
    * Open the command in the default web-browser
    */
   private class RhymeAction extends AbstractAction
      {     
      @Override
      public void actionPerformed(ActionEvent e)
         {
         openInBrowser();
         }
      }
   }
