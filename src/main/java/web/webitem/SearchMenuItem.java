/*
 * Configures the web search menu item. Unlike the other items, it binds a SearchUrlAction instead
 * of an inner action that calls openInBrowser.
 */
package web.webitem;

import language.Utils;

import web.menu.SearchUrlAction;

import app.editor.actions.EditorAction;

/**
 * Search menu item
 */
public class SearchMenuItem extends WebMenuItem
   {
   public SearchMenuItem()
      {
      super("search");
      
      bindAction(new SearchUrlAction("WebSearch", EditorAction.webSearch.getKey()));
      setDefaultText("Search");
      setDefaultToolTip(Utils.translate("SEARCH THE INTERNET FOR WORD OR PHRASE"));
      setDefaultUrl("https://www.google.com");
      // The pre- and post-commands put %22 on both sides of the phrase, so "red apple" appears in
      // the query as q=%22red+apple%22.
      setDefaultPreCommand("/search?source=ig&hl=en&q=%22");
      setDefaultPostCommand("%22&btnG=Google+Search&meta=");
      setDefaultHelpFile("web_search");
      setDefaultIcon(EditorAction.webSearch.getIconName());
      setDefaultSpaceReplacement("+");
      }     
   }
