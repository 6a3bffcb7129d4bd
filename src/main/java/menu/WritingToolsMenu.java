/*
 * Builds the Writing tools menu entirely in its constructor. Items are made by ComponentFactory
 * from EditorAction keys: some are given an action built here with the story data, others only the
 * key. Global find, replace and word frequency put their actions into the shared ActionSet only
 * when no action is stored under that key yet. The writing targets item depends on a feature flag,
 * and character creation and prompts sit in their own submenus.
 */
package menu;

import app.characters.ItemNode;

import java.awt.HeadlessException;
import java.awt.Toolkit;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import app.editor.actions.ActionSet;
import app.editor.actions.EditorAction;
import analysis.AnalysisAction;
import app.cast.view.OpenCastDetailsAction;
import app.export.fonts.ComponentFactory;
import editor.action.StoryDialogAction;
import editor.action.ThesaurusAction;
import features.FeatureFlags;
import app.ui.ImageUtils;
import app.document.element.SectionLabels;
import language.Utils;
import app.resources.AppPaths;
import app.search.GlobalFindAction;
import app.search.GlobalReplaceAction;
import text.TextUtils;

public class WritingToolsMenu extends JMenu {

   /**
    * The menu is complete when construction returns, so MainMenuBar can add it straight away.
    */
   public WritingToolsMenu(ItemNode storyData){
      buildMenu(storyData);
   }

   private void buildMenu(ItemNode storyData)
         throws HeadlessException, IllegalStateException {

      setText(Utils.translate("WRITING TOOLS"));
      setToolTipText(Utils.translate("WRITING TOOLS TOOLTIP"));
      
      // dict is the shared action set from AppPaths. It supplies the book outline action and
      // receives the global find, replace and word frequency actions below.
      ActionSet dict = AppPaths.getActionSet();
      // Runs before any item is created, so the keystrokes are loaded by the time the keyed items
      // below are built.
      ComponentFactory.loadKeyStrokes();
      
      Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
      
      // createMenuItemFromKey pairs a key with an action built here from storyData. The
      // createMenuItemForKey calls from the storyboard item on are given only the key.
      JMenuItem storyWordCountItem = ComponentFactory.createMenuItemFromKey(EditorAction.storyWordCount, 
    		  new StoryDialogAction(storyData));
      add(storyWordCountItem);
      
      JMenuItem showCastListItem = ComponentFactory.createMenuItemFromKey(EditorAction.showCastList,
    		  new OpenCastDetailsAction(storyData));
      add(showCastListItem);

      // The book outline action is taken from the shared set under the name "BookOutline".
      JMenuItem bookOutlineItem = ComponentFactory.createMenuItemFromKey(EditorAction.bookOutline, 
			dict.getAction("BookOutline"));
      add(bookOutlineItem);

      // An action of its own: the dictionary's holds the pane of the last editor built
      JMenuItem thesaurusItem = ComponentFactory.createMenuItemFromKey(EditorAction.thesaurus,
            new ThesaurusAction(ComponentFactory.createTextPane()));
      add(thesaurusItem);
      
      JMenuItem storyBoardItem = ComponentFactory.createMenuItemForKey(EditorAction.storyBoard);
      add(storyBoardItem);
      
      JMenuItem storyLineItem = ComponentFactory.createMenuItemForKey(EditorAction.storylineEditor);
      add(storyLineItem);
      
      // When the flag is off, the writing targets item is never created, so the menu has no entry
      // for it at all.
      if(FeatureFlags.isWritingTargetsEnabled()){
    	   JMenuItem targetItem = ComponentFactory.createMenuItemForKey(EditorAction.writingTargets);
    	   add(targetItem);
      }
      
      // The label is the characters section label with its first letter upper-cased. The tooltip
      // wraps the same text in fixed English words.
      JMenu createCharacterMenu = new JMenu(TextUtils.upperCaseStart(SectionLabels.getCharactersText()));
      createCharacterMenu.setToolTipText("Create " + TextUtils.upperCaseStart(SectionLabels.getCharactersText()) + " from add-ons");
      createCharacterMenu.setIcon(ImageUtils.getIcon("CreateCharacter24"));
      
      JMenuItem randomCharItem = ComponentFactory.createMenuItemForKey(EditorAction.randomCharacter);
      createCharacterMenu.add(randomCharItem);
      
      JMenuItem customCharacterItem = ComponentFactory.createMenuItemForKey(EditorAction.addonCharacter);
      createCharacterMenu.add(customCharacterItem);
      add(createCharacterMenu);
      
      JMenu promptMenu = new JMenu(Utils.translate("PROMPTS"));
      promptMenu.setIcon(ImageUtils.getIcon("PromptSet24"));
      promptMenu.setToolTipText(Utils.translate("PROMPTS TOOLTIP"));
      
      JMenuItem promptMenuItem = ComponentFactory.createMenuItemForKey(EditorAction.usePromptSet);      
      promptMenu.add(promptMenuItem);
      
      JMenuItem selectPromptsItem = ComponentFactory.createMenuItemForKey(EditorAction.editPromptSet);
      promptMenu.add(selectPromptsItem);
      
      add(promptMenu);
      
      // An action is stored only when none exists under this key. If the menu is built again with
      // other story data, the GlobalFindAction stored first, holding the root element it was
      // given, stays in the set.
      if(!dict.hasAction(EditorAction.globalFind.getKey()))
          dict.putAction(EditorAction.globalFind.getKey(), new GlobalFindAction(storyData.getRootElement()));
      
      // Created only after the check above, so by this point the set holds an action under this
      // key.
      JMenuItem globalFindItem = ComponentFactory.createMenuItemForKey(EditorAction.globalFind);
      add(globalFindItem);
      
      // Unlike find, the replace action is given the whole storyData rather than only its root
      // element.
      if(!dict.hasAction(EditorAction.globalReplace.getKey()))
          dict.putAction(EditorAction.globalReplace.getKey(), new GlobalReplaceAction(storyData));

      JMenuItem globalReplaceItem = ComponentFactory.createMenuItemForKey(EditorAction.globalReplace);
      add(globalReplaceItem);

     
      // Uses the same store-if-absent rule for word frequency, with an AnalysisAction built on
      // storyData.
      if(!dict.hasAction(EditorAction.wordFrequency.getKey()))
          dict.putAction(EditorAction.wordFrequency.getKey(), new AnalysisAction(storyData));
      
      JMenuItem wordFrequencyItem = ComponentFactory.createMenuItemForKey(EditorAction.wordFrequency);
      add(wordFrequencyItem);
      
    }
}
