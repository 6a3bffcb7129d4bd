/*
 * Builds, per project, a registry of Swing actions and their key strokes, each held in a hash map
 * keyed by action name, and binds them into a text component's keymap. The constructor fills the
 * maps in a fixed order: core, web and export actions, then actions built against a spare text
 * pane, then key strokes for every EditorAction constant and a few named extras. addEditorActions
 * and addLinkActions add actions bound to a real editor pane and overwrite same-named ones, so
 * they must run before createKeymap for their bindings to be included. Key strokes come from the
 * loaded HandleKeyStrokesInterface source, with the strokes given in code as fallbacks. The text
 * component's built-in action table and two actions are static, so every ActionSet shares them.
 */
package app.editor.actions;

import app.accent.AccentsAction;
import app.actions.FontDecreaseAction;
import app.actions.FontIncreaseAction;
import app.characters.ItemNode;
import app.critique.ElementDialogAction;
import app.critique.PaddingAction;
import app.critique.RepeatedPhrasesAction;
import app.critique.RepeatedWordsAction;
import app.document.element.SectionLabels;
import app.editor.links.LinkAction;
import app.editor.links.SceneLinkAction;
import app.editor.style.AlignCenterAction;
import app.editor.style.AlignJustifiedAction;
import app.editor.style.AlignLeftAction;
import app.editor.style.AlignRightAction;
import app.editor.style.BackgroundColorAction;
import app.editor.style.ClearBackgroundAction;
import app.editor.style.ClearForegroundAction;
import app.editor.style.ForegroundColorAction;
import app.editor.style.StrikeThroughAction;
import app.editor.style.SubscriptAction;
import app.editor.style.SuperscriptAction;
import export.coverpage.CoverPageDocAction;
import export.coverpage.CoverPageDocxAction;
import export.coverpage.CoverPageEpubAction;
import export.coverpage.CoverPageHtmlAction;
import export.coverpage.CoverPagePdfAction;
import export.coverpage.CoverPageRtfAction;
import export.coverpage.CoverPageSetupAction;
import export.coverpage.CoverPageTxtAction;
import app.export.editor.OpenEpubSettingsAction;
import app.export.fonts.ComponentFactory;
import app.main.MainWindow;
import app.outline.OpenOutlineAction;
import app.book.export.BookExportSetupAction;
import app.book.export.DocExportAction;
import app.book.export.DocxExportAction;
import app.book.export.EpubExportAction;
import app.book.export.HtmlExportAction;
import app.book.export.PdfExportAction;
import app.book.export.RtfExportAction;
import app.book.export.TxtExportAction;
import app.character.actions.OpenIntroductionAction;
import app.readability.ReadabilityAction;
import app.readability2.ShowReadabilityChartAction;
import app.recent.SaveProjectAsAction;
import app.repeats.cliches.ClichesAction;
import app.search.ActiveTextAction;
import app.search.PublishFindAction;
import app.shortcuts.ShowShortcutsAction;
import app.storyboard.EditStoryAction;
import app.tidy.ui.OpenTidySettingsAction;
import app.tidy.ui.TidyTextAction;
import app.unicode.InsertUnicodeAction;
import character.AddCharacterAction;
import character.RandomCharacterAction;
import editor.action.DelegatingAction;
import editor.action.FullScreenEditorAction;
import editor.action.ImportTextAction;
import editor.action.SelectAllAction;
import editor.action.SpellCheckAction;
import editor.action.ThesaurusAction;
import editor.action.WordCountAction;
import export.background.BackgroundExportAction;
import prompts.ShowWebFileAction;
import storyline.editor.StorylineEditorAction;
import targets.ShowTargetsAction;
import text.compare.TextCompareTool;
import utils.PlatformUtils;
import web.link.FileLinkAction;
import web.link.HyperLinkAction;
import web.link.PictureLinkAction;
import web.menu.SearchUrlAction;
import web.webitem.DictionaryMenuItem;
import web.webitem.EncyclopediaMenuItem;
import web.webitem.ImageMenuItem;
import web.webitem.QuoteMenuItem;
import web.webitem.RhymeMenuItem;
import web.webitem.SearchMenuItem;
import web.webitem.ThesaurusMenuItem;
import web.webitem.WebMenuItem;
import app.xml.NodeName;

import features.FeatureFlags;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.text.StyledEditorKit;

import language.Utils;

import logging.Logger;

import message.Messages;

import persistence.PersistentSettings;

import shortcuts.HandleKeyStrokesInterface;

import utils.Args;

/**
 * Utility class which contains AbstractActions for explicit storyElement and
 * generic text pane and KeyStrokes to be retrieved as needed. All actions and
 * keystrokes are stored as Maps referenced against the key String.
 */
public final class ActionSet {

    /**
     * Created once when the class loads and shared by every ActionSet; addTextPaneActions
     * registers this same instance under the tidy-text key in each set.
     */
    private static final TidyTextAction tidyTextRunAction
            = new TidyTextAction();

    /**
     * Shared across instances like the tidy action; getFullScreenAction returns it, and
     * addTextPaneActions registers it together with a key stroke through addActionForKey.
     */
    private static final FullScreenEditorAction fullScreenAction
            = new FullScreenEditorAction();

    /**
     * Loaded once in the constructor; every key stroke lookup in this class goes through it,
     * passing a name and a fallback stroke.
     */
    private final HandleKeyStrokesInterface keyStrokeSource;

    /**
     * Action name to AbstractAction. It is written only through putAction, which rejects null keys
     * and values, so every stored value is non-null; a later put under the same name replaces the
     * earlier action.
     */
    private final Map actions;

    /**
     * Action name to KeyStroke. A name may have a stroke but no action, for example the file link
     * stroke when that action is not registered; createKeymap walks the action names, so such
     * strokes are never bound.
     */
    private final Map keyStrokes;

    /**
     * Contains Actions from a text component - filled only once and shared by
     * all instances of the class.
     */
    private static Map textComponentActions = null;

    /**
     * Project data the actions work on.
     */
    private final ItemNode projectData;

    /**
     * Create the ActionSet and register all actions and key strokes for the
     * project.
     *
     * @param projectData project data, must not be null.
     */
    public ActionSet(ItemNode projectData) {
        // Fails at once on null, because most actions built below take the project data.
        Args.checkForNull(projectData,
                "Cannot create ActionSet with null storyData");
        this.projectData = projectData;

        this.actions = new HashMap();
        this.keyStrokes = new HashMap();

        // Must be loaded before any add method runs, since each of them looks up strokes through
        // this source.
        this.keyStrokeSource = ComponentFactory.loadKeyStrokes();

        // Order matters wherever keys repeat: a later put replaces an earlier one in either map.
        addCoreActions();

        addWebActions();

        addExportActions();

        // This spare pane gives the pane-dependent actions (spell check, readability, thesaurus) a
        // target before a real editor exists; addEditorActions later replaces them under the same
        // keys with actions bound to the real pane.
        JTextPane textPane = ComponentFactory.createTextPane();
        addTextPaneActions(textPane);

        // Runs last so that every EditorAction key gets a stroke, including keys whose action is
        // only added later by addEditorActions; strokes already set by addActionForKey are looked
        // up again with the same arguments and stored anew.
        addDefaultKeyStrokes();
    }

    /**
     * Returns the static instance, so every ActionSet hands back the same object.
     */
    public FullScreenEditorAction getFullScreenAction() {
        return fullScreenAction;
    }

    /**
     * The critique action, which works on the element it is given.
     */
    public ElementDialogAction getElementListener() {
        // The Critique action is put only by addEditorActions, which stores an
        // ElementDialogAction; before that call, getAction shows an error and throws
        // IllegalStateException.
        return (ElementDialogAction) getAction("Critique");
    }

    /**
     * Add all defined key strokes to the Map.
     */
    public void addDefaultKeyStrokes() {
        // The platform's menu shortcut modifier, Command on macOS and Ctrl elsewhere; adding
        // ALT_MASK combines two distinct bits, so on Windows the first default below is
        // Ctrl+Alt+T.
        int menuMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

        // Each constant gets the source's stroke under its own key, falling back to the constant's
        // default stroke; if that lookup yields null, putKeyStroke throws IllegalArgumentException
        // and construction fails.
        for (EditorAction actionKey : EditorAction.values()) {
            addKeyStrokeForKey(actionKey);
        }

        // These names are not EditorAction constants, so their strokes are added by name here; the
        // matching actions are put later by addEditorActions.
        putKeyStrokeFromFile(
                "CharacterForegroundColor",
                "CharacterForegroundColor",
                KeyStroke.getKeyStroke(KeyEvent.VK_T, menuMask + InputEvent.ALT_MASK));
        putKeyStrokeFromFile(
                "CharacterForegroundClear",
                "CharacterForegroundClear",
                KeyStroke.getKeyStroke(KeyEvent.VK_X, menuMask + InputEvent.ALT_MASK));
        putKeyStrokeFromFile(
                "CharacterBackgroundClear",
                "CharacterBackgroundClear",
                KeyStroke.getKeyStroke(KeyEvent.VK_G, menuMask + InputEvent.ALT_MASK));
        putKeyStrokeFromFile(
                "CharacterBackgroundColor",
                "CharacterBackgroundColor",
                KeyStroke.getKeyStroke(KeyEvent.VK_B, menuMask + InputEvent.ALT_MASK));
        // The map key is "Critique" but the shortcut file is searched under "critique";
        // putKeyStroke then asks the source again under "Critique", with the first result as
        // fallback.
        putKeyStrokeFromFile(
                "Critique",
                "critique",
                KeyStroke.getKeyStroke(KeyEvent.VK_W, menuMask + InputEvent.ALT_MASK));
    }

    /**
     * Add all the actions which are not part of an Object's text pane.
     */
    private void addCoreActions() {
        int menuMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

        // putActionWithKeyStroke keeps any existing BookOutline action; on a new ActionSet the map
        // is empty, so the action and its F3 stroke with the menu modifier are both added.
        putActionWithKeyStroke(
                "BookOutline",
                new OpenOutlineAction(),
                "book-outline",
                KeyStroke.getKeyStroke(KeyEvent.VK_F3, menuMask));

        // addActionForKey stores the action and its stroke under the enum key in one step, whereas
        // the putAction calls elsewhere leave the stroke to addDefaultKeyStrokes.
        addActionForKey(
                EditorAction.randomCharacter,
                new RandomCharacterAction(projectData));

        addActionForKey(
                EditorAction.addonCharacter,
                new AddCharacterAction(projectData));

        addActionForKey(
                EditorAction.storyBoard,
                new EditStoryAction(projectData));

        addActionForKey(
                EditorAction.storylineEditor,
                new StorylineEditorAction(projectData));

        addActionForKey(
                EditorAction.keyboardShortcuts,
                new ShowShortcutsAction());

        addActionForKey(
                EditorAction.writingTargets,
                new ShowTargetsAction());

        // The main frame is fetched while the constructor runs, not when the action fires.
        addActionForKey(
                EditorAction.saveProject,
                new SaveProjectAsAction(MainWindow.getMainFrame(), getProjectData()));
    }

    private void addWebActions() {
        // Missing URL settings are reset for each search engine name before the seven
        // SearchUrlAction objects below are created.
        List<String> webMenuItems = SearchUrlAction.getSearchEngines();

        for (String section : webMenuItems) {
            addWebMenuItem(section);
        }

        // Each SearchUrlAction gets a fixed section name and the tool tip of its EditorAction
        // constant; all seven names match cases that addWebMenuItem handles.
        SearchUrlAction thesaurus
                = new SearchUrlAction("Thesaurus",
                        EditorAction.webThesaurus.getToolTipText());
        putAction(EditorAction.webThesaurus.getKey(), thesaurus);

        putAction(EditorAction.webSearch.getKey(),
                new SearchUrlAction("Search",
                        EditorAction.webSearch.getToolTipText()));
        putAction(EditorAction.webRhyme.getKey(),
                new SearchUrlAction("Rhyme",
                        EditorAction.webRhyme.getToolTipText()));
        putAction(EditorAction.webQuote.getKey(),
                new SearchUrlAction("Quote",
                        EditorAction.webQuote.getToolTipText()));
        putAction(EditorAction.webEncyclopedia.getKey(),
                new SearchUrlAction("Encyclopedia",
                        EditorAction.webEncyclopedia.getToolTipText()));
        putAction(EditorAction.webImage.getKey(),
                new SearchUrlAction("Image",
                        EditorAction.webImage.getToolTipText()));
        putAction(EditorAction.webDictionary.getKey(),
                new SearchUrlAction("Dictionary",
                        EditorAction.webDictionary.getToolTipText()));
    }

    /**
     * Reset the web menu item of the section to its defaults when no URL is
     * stored for it.
     */
    private void addWebMenuItem(String section) {
        // An empty string stands for "no URL stored". Only then are the section's defaults written
        // back. The key's section is upper case, as the web menu items store it.
        String path = PersistentSettings.get("MENU_ITEM/" + section.toUpperCase(Locale.ENGLISH) + "/URL",
                "");

        if (path.isEmpty()) {

            WebMenuItem wsmi = null;

            // Matched in lower case, so "Search" and "SEARCH" both select SearchMenuItem; a name
            // outside these seven cases is logged and nothing is reset.
            switch (section.toLowerCase()) {
                case "search":
                    wsmi = new SearchMenuItem();
                    break;

                case "image":
                    wsmi = new ImageMenuItem();
                    break;

                case "dictionary":
                    wsmi = new DictionaryMenuItem();
                    break;

                case "thesaurus":
                    wsmi = new ThesaurusMenuItem();
                    break;

                case "quote":
                    wsmi = new QuoteMenuItem();
                    break;

                case "rhyme":
                    wsmi = new RhymeMenuItem();
                    break;

                case "encyclopedia":
                    wsmi = new EncyclopediaMenuItem();
                    break;

                default:
                    Logger.logMessage("Cannot create web menu item of type " + section);
                    break;
            }
            
            // wsmi stays null only on the default branch.
            if (wsmi != null) {
                wsmi.resetToDefaults();
            }
        }
    }

    /**
     * Add all the action which only affect a generic JTextPane.
     */
    private void addTextPaneActions(JTextPane textPane) {
        // Bound to the spare pane from the constructor; addEditorActions puts a new one under the
        // same key, bound to the real pane.
        putAction(
                EditorAction.spellCheck.getKey(),
                new SpellCheckAction(
                        textPane,
                        EditorAction.spellCheck.getText()));
        putAction(
                EditorAction.insertAccent.getKey(),
                new AccentsAction());

        putAction(
                EditorAction.insertUnicode.getKey(),
                new InsertUnicodeAction());

        // Unlike the plain putAction calls in this method, addActionForKey also stores a key
        // stroke at once.
        addActionForKey(
                EditorAction.usePromptSet,
                new ShowWebFileAction());

        addActionForKey(
                EditorAction.editPromptSet,
                new OpenIntroductionAction());

        putAction(
                EditorAction.readability.getKey(),
                new ReadabilityAction(textPane));

        // Works on the whole project rather than on a pane, so addEditorActions leaves it in
        // place.
        putAction(
                EditorAction.projectReadability.getKey(),
                new ShowReadabilityChartAction(projectData));

        putAction(
                EditorAction.thesaurus.getKey(),
                new ThesaurusAction(textPane));

        // The static shared instance, so every ActionSet registers the same object.
        putAction(
                EditorAction.tidyTextRun.getKey(),
                tidyTextRunAction);

        putAction(
                EditorAction.tidyTextSettings.getKey(),
                new OpenTidySettingsAction());

        putAction(
                EditorAction.textCompare.getKey(),
                new TextCompareTool());

        putAction(
                EditorAction.findCliches.getKey(),
                new ClichesAction());

        putAction(
                EditorAction.findRepeatedWords.getKey(),
                new RepeatedWordsAction());

        putAction(
                EditorAction.findPadding.getKey(),
                new PaddingAction());

        // One class serves all three phrase searches; the constructor argument is the phrase
        // length in words, 2, 3 or 4.
        putAction(
                EditorAction.find2WordPhrases.getKey(),
                new RepeatedPhrasesAction(2));

        putAction(
                EditorAction.find3WordPhrases.getKey(),
                new RepeatedPhrasesAction(3));

        putAction(
                EditorAction.find4WordPhrases.getKey(),
                new RepeatedPhrasesAction(4));

        // Also the static shared instance; its stroke comes from the EditorAction default unless
        // the shortcut file holds one.
        addActionForKey(
                EditorAction.fullScreenEditor,
                fullScreenAction);
    }

    /**
     * Add the actions which work on the given text pane.
     */
    public void addEditorActions(JTextPane textPane) {
        // Fills the shared text component table on the first call from any instance; the named
        // lookups at the end of this method read that table.
        Args.checkForNull(textPane, "Text Pane is null");
        loadTextComponentActions(textPane);

        // The web link action is registered only when the feature flag is on, and the file link
        // action only on Windows; addLinkActions stores their strokes regardless, but createKeymap
        // binds only names that have an action.
        if (FeatureFlags.isWebLinksEnabled()) {
            putAction("AddWebLink",
                    new HyperLinkAction(projectData, textPane));
        }

        putAction("AddPictureLink",
                new PictureLinkAction(projectData, textPane));

        if (PlatformUtils.isWindows()) {
            putAction("AddFileLink",
                    new FileLinkAction(projectData, textPane));
        }

        // Each style action is wrapped in a DelegatingAction that is given the enum key.
        putAction(EditorAction.bold.getKey(),
                new DelegatingAction(EditorAction.bold.getKey(),
                        new StyledEditorKit.BoldAction()));
        putAction(EditorAction.italic.getKey(),
                new DelegatingAction(EditorAction.italic.getKey(),
                        new StyledEditorKit.ItalicAction()));
        putAction(EditorAction.underline.getKey(),
                new DelegatingAction(EditorAction.underline.getKey(),
                        new StyledEditorKit.UnderlineAction()));
        putAction(EditorAction.strikeThrough.getKey(),
                new DelegatingAction(EditorAction.strikeThrough.getKey(),
                        new StrikeThroughAction()));
        putAction(EditorAction.subscript.getKey(),
                new DelegatingAction(EditorAction.subscript.getKey(),
                        new SubscriptAction()));
        putAction(EditorAction.superscript.getKey(),
                new DelegatingAction(EditorAction.superscript.getKey(),
                        new SuperscriptAction()));

        putAction(EditorAction.alignLeft.getKey(),
                new DelegatingAction(EditorAction.alignLeft.getKey(),
                        new AlignLeftAction()));
        putAction(EditorAction.alignCenter.getKey(),
                new DelegatingAction(EditorAction.alignCenter.getKey(),
                        new AlignCenterAction()));
        putAction(EditorAction.alignRight.getKey(),
                new DelegatingAction(EditorAction.alignRight.getKey(),
                        new AlignRightAction()));
        putAction(EditorAction.alignJustified.getKey(),
                new DelegatingAction(EditorAction.alignJustified.getKey(),
                        new AlignJustifiedAction()));

        // Put under the plain names whose strokes addDefaultKeyStrokes stores, so createKeymap can
        // pair each name with its stroke.
        putAction("CharacterForegroundColor",
                new ForegroundColorAction());
        putAction("CharacterForegroundClear",
                new ClearForegroundAction());
        putAction("CharacterBackgroundColor",
                new BackgroundColorAction());
        putAction("CharacterBackgroundClear",
                new ClearBackgroundAction());

        putAction(
                EditorAction.selectAll.getKey(),
                new SelectAllAction(textPane));

        putAction(
                EditorAction.wordCount.getKey(),
                new WordCountAction(
                        textPane,
                        projectData));

        // A new ElementDialogAction is made on each call; getElementListener returns the one put
        // last.
        putAction(
                "Critique",
                new ElementDialogAction());

        putAction(
                EditorAction.find.getKey(),
                new PublishFindAction(textPane));

        // Replaces the spell check action bound to the spare pane with one bound to this pane; the
        // readability and thesaurus puts below do the same.
        putAction(
                EditorAction.spellCheck.getKey(),
                new SpellCheckAction(
                        textPane,
                        EditorAction.spellCheck.getText()));

        putAction(
                EditorAction.importText.getKey(),
                new ImportTextAction(textPane));

        putAction(
                EditorAction.replace.getKey(),
                new ActiveTextAction(textPane));

        putAction(
                EditorAction.readability.getKey(),
                new ReadabilityAction(textPane));

        putAction(
                EditorAction.thesaurus.getKey(),
                new ThesaurusAction(textPane));

        putAction(
                EditorAction.fontIncrease.getKey(),
                new FontIncreaseAction());
        putAction(
                EditorAction.fontDecrease.getKey(),
                new FontDecreaseAction());

        // Standard actions of the text component, looked up by name.
        putAction(EditorAction.home.getKey(),
                (AbstractAction) getTextComponentAction("caret-begin"));

        // Each cast relies on the name being present in the shared table; a missing name gives
        // null, which putAction rejects with IllegalArgumentException.
        putAction(EditorAction.caretBeginLine.getKey(),
                (AbstractAction) getTextComponentAction("caret-begin-line"));

        putAction(EditorAction.caretBeginParagraph.getKey(),
                (AbstractAction) getTextComponentAction("caret-begin-paragraph"));

        putAction(EditorAction.caretEndParagraph.getKey(),
                (AbstractAction) getTextComponentAction("caret-end-paragraph"));

        putAction(EditorAction.caretDown.getKey(),
                (AbstractAction) getTextComponentAction("caret-down"));

        putAction(EditorAction.end.getKey(),
                (AbstractAction) getTextComponentAction("caret-end"));

        putAction(EditorAction.caretEndLine.getKey(),
                (AbstractAction) getTextComponentAction("caret-end-line"));

        putAction(EditorAction.caretPreviousWord.getKey(),
                (AbstractAction) getTextComponentAction("caret-previous-word"));

        putAction(EditorAction.caretNextWord.getKey(),
                (AbstractAction) getTextComponentAction("caret-next-word"));

        putAction(EditorAction.cut.getKey(),
                (AbstractAction) getTextComponentAction("cut-to-clipboard"));

        putAction(EditorAction.caretUp.getKey(),
                (AbstractAction) getTextComponentAction("caret-up"));

        putAction(EditorAction.paste.getKey(),
                (AbstractAction) getTextComponentAction("paste-from-clipboard"));

        putAction(EditorAction.copy.getKey(),
                (AbstractAction) getTextComponentAction("copy-to-clipboard"));
    }

    /**
     * Each cover page, book and background export format gets its own action; most take the
     * project data, but the cover page setup, background setup and general setup actions take
     * none.
     */
    private void addExportActions() {
        putAction(
                EditorAction.exportCoverPageDOC.getKey(),
                new CoverPageDocAction(projectData));
        putAction(
                EditorAction.exportCoverPageDOCX.getKey(),
                new CoverPageDocxAction(projectData));
        putAction(
                EditorAction.exportCoverPageRTF.getKey(),
                new CoverPageRtfAction(projectData));
        putAction(
                EditorAction.exportCoverPageEPUB.getKey(),
                new CoverPageEpubAction(projectData));
        putAction(
                EditorAction.exportCoverPagePDF.getKey(),
                new CoverPagePdfAction(projectData));
        putAction(
                EditorAction.exportCoverPageHTML.getKey(),
                new CoverPageHtmlAction(projectData));
        putAction(
                EditorAction.exportCoverPageText.getKey(),
                new CoverPageTxtAction(projectData));
        putAction(
                EditorAction.exportCoverPageSetup.getKey(),
                new CoverPageSetupAction());

        putAction(
                EditorAction.exportBookDOCX.getKey(),
                new DocxExportAction(projectData));

        putAction(
                EditorAction.exportBookDOC.getKey(),
                new DocExportAction(projectData));

        putAction(
                EditorAction.exportBookRTF.getKey(),
                new RtfExportAction(projectData));

        putAction(
                EditorAction.exportBookEPUB.getKey(),
                new EpubExportAction(projectData));

        putAction(
                EditorAction.exportBookPDF.getKey(),
                new PdfExportAction(projectData));

        putAction(
                EditorAction.exportBookHTML.getKey(),
                new HtmlExportAction(projectData));

        putAction(
                EditorAction.exportBookText.getKey(),
                new TxtExportAction(projectData));

        putAction(
                EditorAction.exportBookSetup.getKey(),
                new BookExportSetupAction(projectData));

        // Fully qualified because these background export classes share simple names with the
        // imported book export classes.
        putAction(
                EditorAction.exportBackgroundDOC.getKey(),
                new export.background.DocExportAction(projectData));
        putAction(
                EditorAction.exportBackgroundDOCX.getKey(),
                new export.background.DocxExportAction(projectData));
        putAction(
                EditorAction.exportBackgroundRTF.getKey(),
                new export.background.RtfExportAction(projectData));
        putAction(
                EditorAction.exportBackgroundEPUB.getKey(),
                new export.background.EpubExportAction(projectData));
        putAction(
                EditorAction.exportBackgroundPDF.getKey(),
                new export.background.PdfExportAction(projectData));
        putAction(
                EditorAction.exportBackgroundHTML.getKey(),
                new export.background.HtmlExportAction(projectData));
        putAction(
                EditorAction.exportBackgroundText.getKey(),
                new export.background.TxtExportAction(projectData));
        putAction(
                EditorAction.exportBackgroundSetup.getKey(),
                new BackgroundExportAction());

        putAction(
                EditorAction.exportGeneralSetup.getKey(),
                new OpenEpubSettingsAction());
    }

    /**
     * Adds an insert-link action for each project section, bound to the given pane, plus strokes
     * for the web, picture and file link actions that addEditorActions puts.
     */
    public void addLinkActions(JTextPane textPane) {
        Args.checkForNull(textPane);

        // Shared suffix of each action title: the section label and this text fill the two
        // placeholders of the format string.
        String link = " Link";

        addActionForKey(
                EditorAction.chapterLink,
                new LinkAction(projectData,
                        textPane,
                        NodeName.chapters.getNodeName(),
                        NodeName.chapter.getNodeName(),
                        Utils.format("ADD {0}{1}", SectionLabels.getChapterText(), link)));

        // Scene links get only the chapter node name, whereas every other link action gets a
        // container node name and an item node name.
        addActionForKey(
                EditorAction.sceneLink,
                new SceneLinkAction(projectData,
                        textPane,
                        NodeName.chapter.getNodeName(),
                        Utils.format("ADD {0}{1}", SectionLabels.getSceneText(), link)));

        addActionForKey(
                EditorAction.characterLink,
                new LinkAction(projectData,
                        textPane,
                        NodeName.characters.getNodeName(),
                        NodeName.character.getNodeName(),
                        Utils.format("ADD {0}{1}", SectionLabels.getCapitalCharacterText(), link)));

        addActionForKey(
                EditorAction.eventLink,
                new LinkAction(projectData,
                        textPane,
                        NodeName.events.getNodeName(),
                        NodeName.event.getNodeName(),
                        Utils.format("ADD {0}{1}", SectionLabels.getCapitalEventText(), link)));

        addActionForKey(
                EditorAction.locationLink,
                new LinkAction(projectData,
                        textPane,
                        NodeName.locations.getNodeName(),
                        NodeName.location.getNodeName(),
                        Utils.format("ADD {0}{1}", SectionLabels.getCapitalLocationText(), link)));

        addActionForKey(
                EditorAction.propLink,
                new LinkAction(projectData,
                        textPane,
                        NodeName.props.getNodeName(),
                        NodeName.prop.getNodeName(),
                        Utils.format("ADD {0}{1}", SectionLabels.getCapitalPropText(), link)));

        addActionForKey(
                EditorAction.ideaLink,
                new LinkAction(projectData,
                        textPane,
                        NodeName.ideas.getNodeName(),
                        NodeName.idea.getNodeName(),
                        Utils.format("ADD {0}{1}", SectionLabels.getCapitalIdeaText(), link)));

        addActionForKey(
                EditorAction.noteLink,
                new LinkAction(projectData,
                        textPane,
                        NodeName.notes.getNodeName(),
                        NodeName.note.getNodeName(),
                        Utils.format("ADD {0}{1}", SectionLabels.getCapitalNoteText(), link)));

        addActionForKey(
                EditorAction.referenceLink,
                new LinkAction(projectData,
                        textPane,
                        NodeName.references.getNodeName(),
                        NodeName.reference.getNodeName(),
                        Utils.format("ADD {0}{1}", SectionLabels.getCapitalReferenceText(), link)));

        // These defaults use Alt alone, without the menu modifier, and the file keys differ from
        // the map keys.
        putKeyStrokeFromFile(
                "AddWebLink",
                "add_web_link",
                KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.ALT_MASK));
        putKeyStrokeFromFile(
                "AddPictureLink",
                "add_picture_link",
                KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.ALT_MASK));
        putKeyStrokeFromFile(
                "AddFileLink",
                "add_file_link",
                KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.ALT_MASK));
    }

    /**
     * Reads the static table, which is null until the first addEditorActions call on any instance,
     * so this must not be called before then.
     */
    public Action getTextComponentAction(String name) {
        return (Action) textComponentActions.get(name);
    }

    /**
     * Fills the shared action table only on the first call.
     *
     * @param textComponent Defined by JTextPane.
     */
    private void loadTextComponentActions(JTextComponent textComponent) {
        Args.checkForNull(
                textComponent,
                "Cannot create action table with null text component");

        // Filled once for the whole class from the first component passed in; later panes, in this
        // or any other ActionSet, reuse those action objects rather than their own.
        if (textComponentActions == null) {
            textComponentActions = new HashMap();

            for (Action a : textComponent.getActions()) {
                // Keyed by each action's NAME value; when two actions share a name, the later one
                // in the array wins.
                textComponentActions.put(a.getValue(Action.NAME), a);
            }
        }
    }

    /**
     * Add the Action to the generic Action Map.
     *
     * @param key Unique String key.
     * @param value Action for the key.
     */
    public void putAction(String key, AbstractAction value) {
        if (actions == null
                || key == null
                || value == null) {
            throw new IllegalArgumentException("Trying to add invalid Action");
        }

        // A key already present is replaced without notice; only nulls are rejected.
        actions.put(key, value);
    }

    /**
     * Combine putAction and putKeyStroke() if the value does not already exist.
     * If the value already exists, do nothing.
     *
     * @param key Unique String key.
     * @param value Action for the key.
     * @param fileKey Key to check in file and load KeyStroke if found.
     * @param defaultKeyStroke KeyStroke to be used if fileKey not found in the
     * HandleKeyStrokesInterface file.
     */
    private void putActionWithKeyStroke(
            String key,
            AbstractAction value,
            String fileKey,
            KeyStroke defaultKeyStroke) {
        // Does nothing to either map when the key is present, so an existing action also keeps its
        // stroke.
        if (!actions.containsKey(key)) {
            putAction(key, value);

            putKeyStroke(key,
                    keyStrokeSource.getKeyStroke(fileKey, defaultKeyStroke));
        }
    }

    /**
     * Combine putAction and putKeyStroke().
     *
     * If the EditorAction enum contains a key stroke, use it as the key stroke
     * for the Action.
     *
     * @param actionKey Key for the Action.
     * @param action Action to be set.
     */
    private void addActionForKey(
            EditorAction actionKey, AbstractAction action) {
        putAction(actionKey.getKey(), action);

        // The stroke falls back to the enum's getDefaultKeyStroke value when the shortcut file has no
        // entry for the key.
        putKeyStroke(actionKey.getKey(),
                keyStrokeSource.getKeyStroke(
                        actionKey.getKey(),
                        actionKey.getDefaultKeyStroke()));
    }

    /**
     * Look up the key stroke for an EnumAction and set the stored key and key
     * stroke with the same name for the generic KeyStroke Map.
     *
     * @param actionKey Key for the Action and KeyStroke.
     */
    private void addKeyStrokeForKey(
            EditorAction actionKey) {
        putKeyStroke(
                actionKey.getKey(),
                keyStrokeSource.getKeyStroke(
                        actionKey.getKey(),
                        actionKey.getDefaultKeyStroke()));
    }

    /**
     * Serves strokes whose map key differs from the name in the shortcut file, such as "Critique"
     * and "critique".
     */
    private void putKeyStrokeFromFile(
            String key,
            String fileKey,
            KeyStroke defaultKeyStroke) {
        putKeyStroke(
                key, keyStrokeSource.getKeyStroke(fileKey, defaultKeyStroke));
    }

    /**
     * Add the KeyStroke to the generic KeyStroke Map. The key stroke source is
     * asked again for the key, with the given value as default.
     *
     * @param key Unique String Key.
     * @param value KeyStroke for the key.
     */
    public void putKeyStroke(String key, KeyStroke value) {
        if (keyStrokes == null
                || key == null
                || value == null) {
            throw new IllegalArgumentException("Cannot add key stroke");
        }

        // The stored stroke is the source's answer for the map key, with value only as fallback,
        // so an entry under the map key itself outranks a stroke found earlier under another file
        // key.
        keyStrokes.put(key, keyStrokeSource.getKeyStroke(key, value));
    }

    /**
     * Retrieve the key stroke for the given key String.
     *
     * @param key Unique String Key.
     *
     * @return KeyStroke for the key, or null if there is none.
     */
    public KeyStroke getKeyStroke(String key)
            throws IllegalStateException {
        return (KeyStroke) keyStrokes.get(key);
    }

    /**
     * Retrieve the Action for the given key String.
     *
     * @param key Unique String Key.
     *
     * @return AbstractAction for the key.
     *
     * @throws IllegalStateException if there is no Action for the key.
     */
    public AbstractAction getAction(String key) throws IllegalStateException {
        AbstractAction action = (AbstractAction) actions.get(key);

        if (action == null) {
            // The error dialog is shown before the exception, so a lookup of a missing name always
            // reaches the user; checking hasAction first avoids both.
            Messages.showError(Utils.format("CANNOT GET ACTION FOR {0}", key));
            throw new IllegalStateException("Cannot get action for '"
                    + key + "'.");
        }

        return action;
    }

    /**
     * @param key Unique String Key.
     *
     * @return boolean true if the key exists.
     */
    public boolean hasAction(String key) {
        return actions.containsKey(key);
    }

    /**
     * Adds bindings to the component's current keymap object and returns that same object,
     * changing it in place rather than building a new one.
     */
    public Keymap createKeymap(JTextComponent text) {
        Keymap result = text.getKeymap();

        Collection list = actions.keySet();

        // A HashMap key set, so bindings are added in no fixed order; when two names share a
        // stroke, the one added last keeps it.
        for (Object o : list) {
            String name = (String) o;

            // Only names with both an action and a stroke are bound; getAction cannot fail here,
            // because the name comes from the action map and stored values are never null.
            if (getKeyStroke(name) != null) {
                result.addActionForKeyStroke(
                        getKeyStroke(name),
                        getAction(name));
            }
        }

        return result;
    }

    public ItemNode getProjectData() {
        return projectData;
    }
}
