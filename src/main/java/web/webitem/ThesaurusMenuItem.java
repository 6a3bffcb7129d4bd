/*
 * Sets up a web menu item that looks up the selected text in an online thesaurus. It registers the
 * "thesaurus" section and its defaults, then binds an action that opens the combined address.
 */
package web.webitem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import text.TextUtils;

import app.editor.actions.EditorAction;

/**
 * Thesaurus menu item
 */
public class ThesaurusMenuItem extends WebMenuItem
   {
   public ThesaurusMenuItem()
      {
      super("thesaurus");
      
      bindAction(new ThesaurusAction());
      setDefaultText("Thesaurus");
      // The tool tip is built from the EditorAction entry's text, not from a translation key.
      setDefaultToolTip(EditorAction.webThesaurus.getText() + " used for Web look-up.");
      setDefaultUrl("http://wordnetweb.princeton.edu/perl/webwn");
      setDefaultPreCommand("?s=");
      setDefaultPostCommand("&sub=Search+WordNet&o2=1&o0=1&o7=&o5=&o1=1&o6=1&o4=&o3=&h=1000");
      setDefaultHelpFile("web_thesaurus");
      setDefaultIcon(TextUtils.upperCaseStart(EditorAction.webThesaurus.getIconName()));
      // With these defaults, "big dog" is sent as ?s=big+dog followed by the post-command.
      setDefaultSpaceReplacement("+");
      }
   
   /**
    * Open the command in the default web-browser
    */
   private class ThesaurusAction extends AbstractAction
      { 
      @Override
      public void actionPerformed(ActionEvent e)
         {
         openInBrowser();
         }
      }   
   }
