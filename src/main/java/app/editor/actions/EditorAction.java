/*
 * Defines the fixed set of editor commands as enum constants, each carrying a lookup key, a
 * display label, a tooltip, an icon name and a default keystroke. Many labels are built through
 * Utils.translate and SectionLabels when the enum class is first initialized, so they stay fixed
 * from then on. Each default keystroke pairs a key code with either the platform menu shortcut
 * mask, that mask plus extra modifier values, or a fixed modifier value alone. getKeyStroke asks
 * ComponentFactory for a configured stroke by the constant's key and falls back to the built-in
 * one, and getShortcutLabel turns that stroke into display text.
 */
package app.editor.actions;

import app.export.fonts.ComponentFactory;

import app.document.element.SectionLabels;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import language.Utils;

import text.TextUtils;

/**
 * Each constant passes its arguments in the constructor's order: key, label, tooltip, icon name,
 * default keystroke. Code refers to the constant name, while keystroke configuration is looked up
 * by the hyphenated key string, so the two can differ, as with characterRelationships and its key
 * "chart-character-relationships".
 */
public enum EditorAction {
    /**
     * The label joins the translated phrase and the character section text, whose first letter
     * TextUtils.upperCaseStart capitalizes, with a space between them. The tooltip passes that
     * same capitalized text as an argument to a translation key containing a {0} placeholder.
     */
    addonCharacter("addon-character", Utils.translate("CREATE ADDON") + " " + TextUtils.upperCaseStart(SectionLabels.getCharacterText()), Utils.translate("CREATE ADDON {0} TOOLTIP", TextUtils.upperCaseStart(SectionLabels.getCharacterText())), "CharacterAddon", KeyStroke.getKeyStroke(KeyEvent.VK_F8, 1 + menuShortcutMask())),
    /**
     * The alignment group adds one fixed modifier value to the platform menu mask, so all four
     * share the same modifier set and only the letter tells center, justified, left and right
     * apart.
     */
    alignCenter("center-justify", "Align Center", "Align text to the center", "AlignCenter", KeyStroke.getKeyStroke(KeyEvent.VK_C, 8 + menuShortcutMask())),
    alignJustified("justify", "Align Justified", "Align text to left and right margins adding spaces as necessary", "AlignJustified", KeyStroke.getKeyStroke(KeyEvent.VK_J, 8 + menuShortcutMask())),
    alignLeft("left-justify", "Align Left", "Align text to the left", "AlignLeft", KeyStroke.getKeyStroke(KeyEvent.VK_L, 8 + menuShortcutMask())),
    alignRight("right-justify", "Align Right", "Align text to the right", "AlignRight", KeyStroke.getKeyStroke(KeyEvent.VK_R, 8 + menuShortcutMask())),
    bold("font-bold", Utils.translate("SET SELECTED TO BOLD"), Utils.translate("SET SELECTED TEXT TO BOLD"), "Bold", KeyStroke.getKeyStroke(KeyEvent.VK_B, menuShortcutMask())),
    bookOutline("book-outline", Utils.translate("BOOK OUTLINE"), Utils.translate("BOOK OUTLINE TOOLTIP"), "StoryOutline", KeyStroke.getKeyStroke(KeyEvent.VK_F3, menuShortcutMask())),
    /**
     * Caret movement constants use fixed English labels and pass an empty icon name. Their strokes
     * are either a bare navigation key with modifier 0 or an arrow key with the menu mask, so word
     * and paragraph jumps differ from single-line moves only by that mask.
     */
    caretBeginLine("caret-begin-line", "Line Start", "Move cursor to start of line", "", KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0)),
    caretBeginParagraph("caret-begin-paragraph", "Paragraph Start", "Move cursor to start of paragraph", "", KeyStroke.getKeyStroke(KeyEvent.VK_UP, menuShortcutMask())),
    caretDown("caret-down", "Down Line", "Move cursor down one line", "", KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0)),
    caretEndLine("caret-end-line", "Line End", "Move cursor to end of line", "", KeyStroke.getKeyStroke(KeyEvent.VK_END, 0)),
    caretEndParagraph("caret-end-paragraph", "Paragraph End", "Move cursor to end of paragraph", "", KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, menuShortcutMask())),
    caretNextWord("caret-next-word", "Next Word", "Move cursor to next word", "", KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, menuShortcutMask())),
    caretPreviousWord("caret-previous-word", "Previous Word", "Move cursor to previous word", "", KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, menuShortcutMask())),
    caretUp("caret-up", "Up Line", "Move cursor up one line", "", KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0)),
    /**
     * Link constants share one translation key pattern, filled with the matching SectionLabels
     * text, and bind digit keys with the menu mask: chapter 1, scene 2, character 3, event 4,
     * location 5, prop 6, idea 7, note 8, reference 9.
     */
    chapterLink("chapter-link", Utils.translate("ADD {0} LINK", SectionLabels.getChapterText()), Utils.translate("ADD A LINK TO {0}", SectionLabels.getChapterText()), "Chapter", KeyStroke.getKeyStroke(KeyEvent.VK_1, menuShortcutMask())),
    /**
     * Chart constants use the same fixed modifier sum on function keys F2 and F4 through F8,
     * without the menu mask, so their strokes do not change with the platform's menu key.
     */
    chartConflict("chart-conflict", "Conflict", "Show Chart of Conflict", "StoryTension", KeyStroke.getKeyStroke(KeyEvent.VK_F8, 8 + 2 + 1)),
    chartEvents("chart-events", "Events", "Show Chart of Events", "Events", KeyStroke.getKeyStroke(KeyEvent.VK_F7, 8 + 2 + 1)),
    chartTargets("chart-targets", "Writing Targets", "Show Writing Targets Chart", "Targets", KeyStroke.getKeyStroke(KeyEvent.VK_F4, 8 + 2 + 1)),
    characterRelationships("chart-character-relationships", "Character Driven Relationships", "Show Chart of Character Driven Relationships", "Relationship", KeyStroke.getKeyStroke(KeyEvent.VK_F5, 8 + 2 + 1)),
    groupRelationships("chart-group-relationships", "Group Driven Relationships", "Show Chart of Group Driven Relationships", "GroupRelationship", KeyStroke.getKeyStroke(KeyEvent.VK_F6, 8 + 2 + 1)),
    characterLink("character-link", Utils.translate("ADD {0} LINK", SectionLabels.getCharacterText()), Utils.translate("ADD A LINK TO {0}", SectionLabels.getCharacterText()), "Character", KeyStroke.getKeyStroke(KeyEvent.VK_3, menuShortcutMask())),
    copy("copy", Utils.translate("COPY TEXT TO CLIPBOARD"), Utils.translate("COPY SELECTED TEXT TO CLIPBOARD"), "Copy", KeyStroke.getKeyStroke(KeyEvent.VK_C, menuShortcutMask())),
    cut("cut", Utils.translate("CUT SELECTED TEXT"), Utils.translate("CUT SELECTED TEXT"), "Cut", KeyStroke.getKeyStroke(KeyEvent.VK_X, menuShortcutMask())),
    editPromptSet("edit-prompt-set", Utils.translate("EDIT PROMPT SET"), Utils.translate("EDIT PROMPT SET TOOLTIP"), "EditPromptSet", KeyStroke.getKeyStroke(KeyEvent.VK_9, 1 + menuShortcutMask())),
    end("end", Utils.translate("GO TO END"), Utils.translate("GO TO END OF TEXT"), "End", KeyStroke.getKeyStroke(KeyEvent.VK_END, 0)),
    eventLink("event-link", Utils.translate("ADD {0} LINK", SectionLabels.getEventText()), Utils.translate("ADD A LINK TO {0}", SectionLabels.getEventText()), "Event", KeyStroke.getKeyStroke(KeyEvent.VK_4, menuShortcutMask())),
    /**
     * Export constants form three groups, background, book and cover page, that use the same
     * function key for each format and differ only in their fixed modifier value; none of them
     * uses the menu mask.
     */
    exportBackgroundDOC("export-background-doc", "Export as Doc", "Export background as Doc (MS Word format)", "ExportDoc", KeyStroke.getKeyStroke(KeyEvent.VK_F6, 1)),
    exportBackgroundDOCX("export-background-docx", "Export as Docx", "Export background as Docx (Newer MS Word format)", "ExportDoc", KeyStroke.getKeyStroke(KeyEvent.VK_F12, 1)),
    exportBackgroundEPUB("export-background-epub", "Export as ePub", "Export background as ePub (eReader format)", "ExportEpub", KeyStroke.getKeyStroke(KeyEvent.VK_F8, 1)),
    exportBackgroundHTML("export-background-html", "Export as HTML", "Export background as HTML (web page format)", "ExportHtml", KeyStroke.getKeyStroke(KeyEvent.VK_F11, 1)),
    exportBackgroundPDF("export-background-pdf", "Export as PDF", "Export background as PDF (Adobe Acrobat format)", "ExportPdf", KeyStroke.getKeyStroke(KeyEvent.VK_F9, 1)),
    exportBackgroundRTF("export-background-rtf", "Export as RTF", "Export background as RTF (word processor format)", "ExportRtf", KeyStroke.getKeyStroke(KeyEvent.VK_F7, 1)),
    exportBackgroundSetup("export-background-setup", "Setup", "Export background setup", "ExportSetup", KeyStroke.getKeyStroke(KeyEvent.VK_F5, 1)),
    exportBackgroundText("export-background-text", "Export as Text", "Export background as plain text (text editor format)", "ExportText", KeyStroke.getKeyStroke(KeyEvent.VK_F11, 1)),
    /**
     * Book exports reuse the background function keys with a different fixed modifier value, which
     * is what keeps the two groups apart.
     */
    exportBookDOC("export-book-doc", "Export as Doc", "Export book as Doc (MS Word format)", "ExportDoc", KeyStroke.getKeyStroke(KeyEvent.VK_F6, 8)),
    exportBookDOCX("export-book-docx", "Export as Docx", "Export book as Docx (Newer MS Word format)", "ExportDoc", KeyStroke.getKeyStroke(KeyEvent.VK_F12, 8)),
    exportBookEPUB("export-book-epub", "Export as ePub", "Export book as ePub (eReader format)", "ExportEpub", KeyStroke.getKeyStroke(KeyEvent.VK_F8, 8)),
    exportBookHTML("export-book-html", "Export as HTML", "Export book as HTML (web page format)", "ExportHtml", KeyStroke.getKeyStroke(KeyEvent.VK_F11, 8)),
    exportBookPDF("export-book-pdf", "Export as PDF", "Export book as PDF (Adobe Acrobat format)", "ExportPdf", KeyStroke.getKeyStroke(KeyEvent.VK_F9, 8)),
    exportBookRTF("export-book-rtf", "Export as RTF", "Export book as RTF (word processor format)", "ExportRtf", KeyStroke.getKeyStroke(KeyEvent.VK_F7, 8)),
    exportBookSetup("export-book-setup", "Setup", "Export Book Setup", "ExportSetup", KeyStroke.getKeyStroke(KeyEvent.VK_F5, 8)),
    exportBookText("export-book-text", "Export as Text", "Export book as plain text (text editor format)", "ExportText", KeyStroke.getKeyStroke(KeyEvent.VK_F11, 8)),
    /**
     * The cover page modifier value of 9 is the sum of the background value 1 and the book value
     * 8, so these strokes need both of those modifiers held at once.
     */
    exportCoverPageDOC("export-cover-page-doc", "Export as Doc", "Export cover page as Doc (MS Word format)", "ExportDoc", KeyStroke.getKeyStroke(KeyEvent.VK_F6, 9)),
    exportCoverPageDOCX("export-cover-page-docx", "Export as Docx", "Export cover page as Docx (Newer MS Word format)", "ExportDoc", KeyStroke.getKeyStroke(KeyEvent.VK_F12, 9)),
    exportCoverPageEPUB("export-cover-page-epub", "Export as ePub", "Export cover page as ePub (eReader format)", "ExportEpub", KeyStroke.getKeyStroke(KeyEvent.VK_F8, 9)),
    exportCoverPageHTML("export-cover-page-html", "Export as HTML", "Export cover page as HTML (web page format)", "ExportHtml", KeyStroke.getKeyStroke(KeyEvent.VK_F11, 9)),
    exportCoverPagePDF("export-cover-page-pdf", "Export as PDF", "Export cover page as PDF (Adobe Acrobat format)", "ExportPdf", KeyStroke.getKeyStroke(KeyEvent.VK_F9, 9)),
    exportCoverPageRTF("export-cover-page-rtf", "Export as RTF", "Export cover page as RTF (word processor format)", "ExportRtf", KeyStroke.getKeyStroke(KeyEvent.VK_F7, 9)),
    exportCoverPageSetup("export-cover-page-setup", "Setup", "Export cover page setup", "ExportSetup", KeyStroke.getKeyStroke(KeyEvent.VK_F5, 9)),
    exportCoverPageText("export-cover-page-text", "Export as Text", "Export cover page as plain text (text editor format)", "ExportText", KeyStroke.getKeyStroke(KeyEvent.VK_F11, 9)),
    /**
     * General export setup shares F5 with the three setup constants but adds the menu mask to its
     * modifier, which keeps it apart from the background setup stroke that uses the same extra
     * value alone.
     */
    exportGeneralSetup("export-general-setup", "Export Setup", "Settings common to all exporting", "ExportSetup", KeyStroke.getKeyStroke(KeyEvent.VK_F5, 1 + menuShortcutMask())),
    /**
     * Both the label and the tooltip come from the same translation key.
     */
    find("find", Utils.translate("FIND"), Utils.translate("FIND"), "Search", KeyStroke.getKeyStroke(KeyEvent.VK_F, menuShortcutMask())),
    /**
     * Text analysis finders use a fixed modifier value without the menu mask; the two, three and
     * four word phrase finders map to the matching digit keys and share one icon name.
     */
    findCliches("find-cliches", Utils.translate("CLICHES"), Utils.translate("FIND CLICHES"), "Cliches", KeyStroke.getKeyStroke(KeyEvent.VK_C, 8)),
    find2WordPhrases("find-2-word-phrases", Utils.translate("TWO WORD PHRASES"), Utils.translate("FIND REPEATED TWO WORD PHRASES"), "RepeatedPhrases", KeyStroke.getKeyStroke(KeyEvent.VK_2, 8)),
    find3WordPhrases("find-3-word-phrases", Utils.translate("THREE WORD PHRASES"), Utils.translate("FIND REPEATED THREE WORD PHRASES"), "RepeatedPhrases", KeyStroke.getKeyStroke(KeyEvent.VK_3, 8)),
    find4WordPhrases("find-4-word-phrases", Utils.translate("FOUR WORD PHRASES"), Utils.translate("FIND REPEATED FOUR WORD PHRASES"), "RepeatedPhrases", KeyStroke.getKeyStroke(KeyEvent.VK_4, 8)),
    findPadding("find-padding", Utils.translate("PADDING"), Utils.translate("FIND UNNECESSARY PADDING IN TEXT"), "RepeatedWords", KeyStroke.getKeyStroke(KeyEvent.VK_M, 8)),
    findRepeatedWords("find-repeated-words", Utils.translate("REPEATED WORDS"), Utils.translate("FIND REPEATED WORDS"), "Padding", KeyStroke.getKeyStroke(KeyEvent.VK_R, 8)),
    /**
     * Font size constants pair punctuation keys with a fixed modifier sum, period for larger and
     * comma for smaller, and keep untranslated labels.
     */
    fontIncrease("font-increase", "Increase Font", "Make the font bigger", "Fonts", KeyStroke.getKeyStroke(KeyEvent.VK_PERIOD, 2 + 1)),
    fontDecrease("font-decrease", "Decrease Font", "Make the font smaller", "Fonts", KeyStroke.getKeyStroke(KeyEvent.VK_COMMA, 2 + 1)),
    fullScreenEditor("full-screen-editor", "Full Screen Editor", "Show an editor with minimal distractions", "FullScreen", KeyStroke.getKeyStroke(KeyEvent.VK_E, 1 + menuShortcutMask())),
    globalFind("global-find", Utils.translate("GLOBAL FIND"), Utils.translate("GLOBAL FIND TOOLTIP"), "Search", KeyStroke.getKeyStroke(KeyEvent.VK_F10, menuShortcutMask())),
    globalReplace("global-replace", Utils.translate("GLOBAL REPLACE"), Utils.translate("GLOBAL REPLACE TOOLTIP"), "Replace", KeyStroke.getKeyStroke(KeyEvent.VK_F11, menuShortcutMask())),
    home("home", Utils.translate("GO TO START"), Utils.translate("GO TO START OF TEXT"), "Home", KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0)),
    insertAccent("insert-accent", Utils.translate("ACCENTS"), Utils.translate("ACCENTS TOOLTIP"), "Accents", KeyStroke.getKeyStroke(KeyEvent.VK_K, menuShortcutMask())),
    insertUnicode("insert-unicode", Utils.translate("INSERT UNICODE CHARACTER"), Utils.translate("INSERT UNICODE CHARACTER TOOLTIP"), "Unicode", KeyStroke.getKeyStroke(KeyEvent.VK_D, menuShortcutMask())),
    importText("import-text", Utils.translate("IMPORT TEXT FROM FILE"), Utils.translate("IMPORT TEXT FROM FILE AND ADD AT CURSOR POSITION"), "ImportText", KeyStroke.getKeyStroke(KeyEvent.VK_M, menuShortcutMask())),
    insert("insert-content", "Insert", "Insert text from clipboard", "Home", KeyStroke.getKeyStroke(KeyEvent.VK_G, menuShortcutMask())),
    ideaLink("idea-link", Utils.translate("ADD {0} LINK", SectionLabels.getIdeaText()), Utils.translate("ADD A LINK TO {0}", SectionLabels.getIdeaText()), "Idea", KeyStroke.getKeyStroke(KeyEvent.VK_7, menuShortcutMask())),
    italic("font-italic", Utils.translate("SET SELECTED TO ITALIC"), Utils.translate("SET SELECTED TEXT TO ITALIC"), "Italic", KeyStroke.getKeyStroke(KeyEvent.VK_I, menuShortcutMask())),
    keyboardShortcuts("keyboard-shortcuts", "Show Keyboard Shortcuts", "Show current settings for keyboard shortcuts", "KeyboardShortcuts", KeyStroke.getKeyStroke(KeyEvent.VK_K, 8)),
    locationLink("location-link", Utils.translate("ADD {0} LINK", SectionLabels.getLocationText()), Utils.translate("ADD A LINK TO {0}", SectionLabels.getLocationText()), "Location", KeyStroke.getKeyStroke(KeyEvent.VK_5, menuShortcutMask())),
    openProject("open-project", "Open Project", "Open a project", "OpenDoc", KeyStroke.getKeyStroke(KeyEvent.VK_O, menuShortcutMask())),
    newProject("new-project", Utils.translate("NEW PROJECT"), Utils.translate("NEW PROJECT TOOLTIP"), "StoryNew", KeyStroke.getKeyStroke(KeyEvent.VK_N, menuShortcutMask())),
    noteLink("note-link", Utils.translate("ADD {0} LINK", SectionLabels.getNoteText()), Utils.translate("ADD A LINK TO {0}", SectionLabels.getNoteText()), "Note", KeyStroke.getKeyStroke(KeyEvent.VK_8, menuShortcutMask())),
    paste("paste", Utils.translate("PASTE TEXT FROM CLIPBOARD"), Utils.translate("PASTE TEXT FROM CLIPBOARD"), "Paste", KeyStroke.getKeyStroke(KeyEvent.VK_V, menuShortcutMask())),
    /**
     * This adds two further fixed modifier values to the menu mask on F3, which sets it apart from
     * bookOutline, bound to F3 with the menu mask alone.
     */
    projectReadability("project-readability", "Show Reading Age", "Show reading age", "Readability", KeyStroke.getKeyStroke(KeyEvent.VK_F3, menuShortcutMask() + 8 + 1)),
    propLink("prop-link", Utils.translate("ADD {0} LINK", SectionLabels.getPropText()), Utils.translate("ADD A LINK TO {0}", SectionLabels.getPropText()), "Prop", KeyStroke.getKeyStroke(KeyEvent.VK_6, menuShortcutMask())),
    /**
     * Unlike addonCharacter, the label here appends the character section text without
     * capitalizing its first letter.
     */
    randomCharacter("random-character", Utils.translate("CREATE RANDOM") + " " + SectionLabels.getCharacterText(), Utils.translate("RANDOM {0} TOOLTIP", SectionLabels.getCharacterText()), "Random", KeyStroke.getKeyStroke(KeyEvent.VK_F8, menuShortcutMask())),
    /**
     * Only the label is translated here; the tooltip is fixed English text, as it is also for
     * undo, replace, subscript and superscript.
     */
    redo("redo", Utils.translate("REDO"), "Redo changes removed by undo", "Redo", KeyStroke.getKeyStroke(KeyEvent.VK_Y, menuShortcutMask())),
    referenceLink("reference-link", Utils.translate("ADD {0} LINK", SectionLabels.getReferenceText()), Utils.translate("ADD A LINK TO {0}", SectionLabels.getReferenceText()), "Reference", KeyStroke.getKeyStroke(KeyEvent.VK_9, menuShortcutMask())),
    replace("replace", Utils.translate("REPLACE"), "Replace text", "Readability", KeyStroke.getKeyStroke(KeyEvent.VK_R, menuShortcutMask())),
    readability("readability", Utils.translate("READABILITY"), Utils.translate("READABILITY TOOLTIP"), "Readability", KeyStroke.getKeyStroke(KeyEvent.VK_Q, menuShortcutMask())),
    saveProject("save-project", Utils.translate("SAVE"), Utils.translate("SAVE CURRENT PROJECT"), "SaveProject", KeyStroke.getKeyStroke(KeyEvent.VK_S, menuShortcutMask())),
    /**
     * Unlike saveProject, this binds a bare function key with modifier 0 and uses untranslated
     * text.
     */
    saveProjectAs("save-project-as", "Save As", "Save current project with new name", "SaveProject", KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0)),
    showCastList("show-cast-list", "Show Cast List", "Show details of the cast", "Cast", KeyStroke.getKeyStroke(KeyEvent.VK_F2, menuShortcutMask())),
    sceneLink("scene-link", Utils.translate("ADD {0} LINK", SectionLabels.getSceneText()), Utils.translate("ADD A LINK TO {0}", SectionLabels.getSceneText()), "Scene", KeyStroke.getKeyStroke(KeyEvent.VK_2, menuShortcutMask())),
    selectAll("select-all", Utils.translate("SELECT TEXT"), Utils.translate("SELECT ALL TEXT"), "SelectAllText", KeyStroke.getKeyStroke(KeyEvent.VK_A, menuShortcutMask())),
    spellCheck("spell-check", Utils.translate("SPELLING CHECKER"), Utils.translate("CHECK SPELLING"), "SpellCheck", KeyStroke.getKeyStroke(KeyEvent.VK_L, menuShortcutMask())),
    /**
     * Strikethrough, text compare, tidy text and the full screen editor add a fixed extra modifier
     * to the menu mask, so they share letters with plain menu-mask shortcuts such as save, copy
     * and thesaurus.
     */
    strikeThrough("strike-through", "Strikethrough", "Put a line through selected text", "StrikeThrough", KeyStroke.getKeyStroke(KeyEvent.VK_S, 1 + menuShortcutMask())),
    subscript("subscript", Utils.translate("SUBSCRIPT"), "Create small letters below text line", "Subscript", KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, menuShortcutMask())),
    superscript("superscript", Utils.translate("SUPERSCRIPT"), "Create small letters above text line", "Superscript", KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 1 + menuShortcutMask())),
    storyBoard("story-board", Utils.translate("STORY BOARD"), Utils.translate("STORY BOARD TOOLTIP"), "StoryBoard", KeyStroke.getKeyStroke(KeyEvent.VK_F5, menuShortcutMask())),
    storylineEditor("storyline-editor", "Storyline Editor", "Shows who does what, where and when", "StorylineEditor", KeyStroke.getKeyStroke(KeyEvent.VK_F6, menuShortcutMask())),
    storyWordCount("story-word-count", Utils.translate("TOTAL WORD COUNT"), Utils.translate("TOTAL WORD COUNT TOOLTIP"), "WordCount", KeyStroke.getKeyStroke(KeyEvent.VK_F1, menuShortcutMask())),
    textCompare("text-compare", "Text Compare", "Compare text with previous versions", "CompareSnapshots", KeyStroke.getKeyStroke(KeyEvent.VK_C, 1 + menuShortcutMask())),
    tidyTextRun("tidy-text", "Run Tidy Text", "Run tidy text using current settings", "TidyText", KeyStroke.getKeyStroke(KeyEvent.VK_T, 1 + menuShortcutMask())),
    tidyTextSettings("tidy-text-settings", "Tidy Text Settings", "Set how text is changed. E.g. Remove duplicate spaces", "ConfigureTextTidy", KeyStroke.getKeyStroke(KeyEvent.VK_O, 1 + menuShortcutMask())),
    thesaurus("thesaurus", "Thesaurus", "Look up alternative words", "Thesaurus", KeyStroke.getKeyStroke(KeyEvent.VK_T, menuShortcutMask())),
    underline("font-underline", Utils.translate("UNDERLINE SELECTED"), Utils.translate("UNDERLINE SELECTED TEXT"), "Underline", KeyStroke.getKeyStroke(KeyEvent.VK_U, menuShortcutMask())),
    undo("undo", Utils.translate("UNDO"), "Undo changes to text", "Undo", KeyStroke.getKeyStroke(KeyEvent.VK_Z, menuShortcutMask())),
    usePromptSet("use-prompt-set", Utils.translate("USE PROMPT SET"), Utils.translate("USE PROMPT SET TOOLTIP"), "UsePromptSet", KeyStroke.getKeyStroke(KeyEvent.VK_9, menuShortcutMask())),
    /**
     * Web lookup constants all use the fixed modifier value 9 with the initial letter of what they
     * search: dictionary D, encyclopedia E, image I, quote Q, rhyme R, search S, thesaurus T.
     */
    webDictionary("web-dictionary", Utils.translate("DICTIONARY"), Utils.translate("SEARCH INTERNET DICTIONARY FOR WORD OR PHRASE"), "Dictionary", KeyStroke.getKeyStroke(KeyEvent.VK_D, 9)),
    webEncyclopedia("web-encyclopedia", Utils.translate("ENCYCLOPEDIA"), Utils.translate("SEARCH INTERNET ENCYCLOPEDIA FOR WORD OR PHRASE"), "Encyclopedia", KeyStroke.getKeyStroke(KeyEvent.VK_E, 9)),
    webImage("web-image", Utils.translate("IMAGE"), Utils.translate("SEARCH THE INTERNET FOR AN IMAGE"), "Image", KeyStroke.getKeyStroke(KeyEvent.VK_I, 9)),
    webQuote("web-quote", Utils.translate("QUOTE"), Utils.translate("SEARCH WEB FOR QUOTE"), "Quote", KeyStroke.getKeyStroke(KeyEvent.VK_Q, 9)),
    webRhyme("web-rhyme", Utils.translate("RHYME"), Utils.translate("SEARCH WEB FOR RHYME"), "Rhyme", KeyStroke.getKeyStroke(KeyEvent.VK_R, 9)),
    webSearch("web-search", Utils.translate("SEARCH"), Utils.translate("SEARCH THE INTERNET FOR WORD OR PHRASE"), "Search", KeyStroke.getKeyStroke(KeyEvent.VK_S, 9)),
    webThesaurus("web-thesaurus", "Thesaurus", "Search web thesaurus for text", "Thesaurus", KeyStroke.getKeyStroke(KeyEvent.VK_T, 9)),
    wordCount("word-count", Utils.translate("WORD COUNT"), Utils.translate("GET WORD COUNT"), "WordCount", KeyStroke.getKeyStroke(KeyEvent.VK_F1, menuShortcutMask())),
    wordCountChart("chart-word-count", Utils.translate("WORD COUNT"), Utils.translate("GET WORD COUNT"), "WordCount", KeyStroke.getKeyStroke(KeyEvent.VK_F2, 8 + 2 + 1)),
    wordFrequency("word-frequency", Utils.translate("WORD FREQUENCY"), Utils.translate("WORD FREQUENCY TOOLTIP"), "WordFrequency", KeyStroke.getKeyStroke(KeyEvent.VK_F12, menuShortcutMask())),
    writingTargets("writing-targets", Utils.translate("WRITING TARGETS"), Utils.translate("WRITING TARGETS TOOLTIP"), "Targets", KeyStroke.getKeyStroke(KeyEvent.VK_F7, menuShortcutMask()));

    /**
     * These initial values are always replaced, because field initializers run before the
     * constructor body and the constructor calls every setter.
     */
    private String key = "";
    private String text = "";
    private String toolTipText = "";
    private String iconName = "";
    /**
     * Holds the built-in stroke only; getKeyStroke does not write a configured stroke back here
     * but looks it up on each call.
     */
    private KeyStroke keyStroke = null;


    /**
     * Returns the toolkit's menu accelerator modifier, Ctrl on most platforms and Command on
     * macOS. It must be static because constant arguments are evaluated during class
     * initialization, before any instance exists; Toolkit.getMenuShortcutKeyMask throws
     * HeadlessException in a headless environment, which would make loading this enum fail.
     */
    private static int menuShortcutMask() {
        return Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
    }

    /**
     * Enum constructors are implicitly private, so these values come only from the constant list;
     * each one goes through its protected setter rather than a direct assignment.
     */
    EditorAction(String key, String text, String toolTipText, String iconName, KeyStroke keyStroke) {
        setKey(key);
        setText(text);
        setToolTipText(toolTipText);
        setIconName(iconName);
        setKeyStroke(keyStroke);
    }

    /**
     * The key is the lookup name for configured keystrokes and differs from the constant's name():
     * bold has the key "font-bold".
     */
    public String getKey() {
        return key;
    }

    /**
     * Returns the label as resolved at class initialization; translated labels are not recomputed
     * on each call.
     */
    public String getText() {
        return text;
    }

    public String getToolTipText() {
        return toolTipText;
    }

    /**
     * Icon names are shared by some constants, for example ExportDoc for both the Doc and Docx
     * exports of each group.
     */
    public String getIconName() {
        return iconName;
    }

    // Configured keystroke for this action's key, with the built-in one as default
    public KeyStroke getKeyStroke() {
        // ComponentFactory.loadKeyStrokes() is called on every request, and the built-in stroke is
        // the fallback argument; for bold the lookup uses "font-bold" with the menu-mask B stroke
        // as default.
        return ComponentFactory.loadKeyStrokes()
                .getKeyStroke(key, keyStroke);
    }

    // Built-in default keystroke, without any configured value
    public KeyStroke getDefaultKeyStroke() {
        // Returns the object stored by the constructor, unaffected by any configured override.
        return keyStroke;
    }

    /**
     * Each enum constant is one shared instance, so calling a setter after construction changes
     * the value for every user of that constant.
     */
    protected void setKey(String key) {
        this.key = key;
    }

    protected void setText(String text) {
        this.text = text;
    }

    protected void setToolTipText(String toolTipText) {
        this.toolTipText = toolTipText;
    }

    protected void setIconName(String iconName) {
        this.iconName = iconName;
    }

    /**
     * Replacing this stroke also changes the fallback that getKeyStroke passes to
     * ComponentFactory.
     */
    protected void setKeyStroke(KeyStroke keyStroke) {
        this.keyStroke = keyStroke;
    }

    // Turns e.g. "ctrl pressed B" into "CTRL + B"
    public String getShortcutLabel() {
        // Starts from the configured stroke, so the label follows any override; KeyStroke.toString
        // gives lowercase modifier names, the word "pressed", then the key text.
        String result = getKeyStroke().toString();
        // Upper-casing first lets the literal "PRESSED" match in the next step.
        result = result.toUpperCase().trim();
        // Removing the word leaves two spaces between the modifiers and the key, as in "CTRL  B",
        // or a single leading space when there are no modifiers, as in " HOME".
        result = result.replace("PRESSED", "");
        // Collapses the double space left by the removal so that the final replacement produces
        // only one separator between words.
        result = result.replaceAll(" {2}", " ");
        // Any hyphen in the stroke text is replaced by a plus sign with a space on each side.
        result = result.replace("-", " + ");
        // Trimming here removes the leading space of a modifier-free stroke, so " HOME" becomes
        // "HOME" instead of gaining a leading " + ".
        result = result.trim();
        // Each remaining space becomes a separator; caretBeginParagraph on a Ctrl platform goes
        // from "ctrl pressed UP" to "CTRL UP" to "CTRL + UP".
        return result.replaceAll(" ", " + ");
    }
}
