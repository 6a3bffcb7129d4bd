/*
 * Declares the application's persistent settings as enum constants, each pairing a default value
 * with a slash-separated registry key and, for some, a display label. The runtime type of the
 * default decides which typed getter and setter a constant accepts, and every other accessor
 * throws IllegalArgumentException. Reads and writes go through PersistentSettings with the
 * constant's key, and reads pass the default as the fallback. Writing CURRENT_PROJECT also stores
 * its folder in PROJECT_FOLDER and publishes a ProjectFile on the EventBus, and
 * getProjectFolderPath turns the stored folder into a path ending in '/'. Constants are built in
 * declaration order, and several defaults, keys and labels are computed from earlier constants,
 * helper classes or translations when the enum class loads.
 */
package app.settings3;

import app.characters.ProjectFile;

import storyline.editor.CardSize;

import file.FileUtils;

import java.awt.Color;
import java.awt.Font;
import java.io.File;

import language.Utils;

import org.bushe.swing.event.EventBus;

import persistence.PersistentSettings;

import ui.ThemeColor;

import app.document.element.SectionType;
import app.resources.AppPaths;
import app.settings2.TitlePosition;
import casing.TextCase;
import storyline.ui.ConnectionSize;

/**
 * Persistent application settings with their default values
 */
public enum SettingKey {
	/**
	 * The literal type of each default fixes the setting's type: 20 is an Integer, so
	 * AUTO_SAVE_COUNT works with getInt and setInteger and throws from getLong, getString or
	 * getBoolean.
	 */
	AUTO_SAVE_COUNT(20, "AUTO_SAVE/COUNT"), 
	AUTO_SAVE_INTERVAL(0, "AUTO_SAVE/INTERVAL"), 
	/**
	 * Each line-spacing option is its own boolean key rather than one shared value; of the three
	 * background options only the 1.5 one defaults to true, and of the three book options only the
	 * 2 one does.
	 */
	BACKGROUND_LINE_SPACING_1(false, "OUTPUT/TEXT/BODY/BACKGROUND/LINE_SPACING_1"), 
	BACKGROUND_LINE_SPACING_1_5(true, "OUTPUT/TEXT/BODY/BACKGROUND/LINE_SPACING_1_5"), 
	BACKGROUND_LINE_SPACING_2(false, "OUTPUT/TEXT/BODY/BACKGROUND/LINE_SPACING_2"), 
	BOOK_LINE_SPACING_1(false, "OUTPUT/TEXT/BODY/BOOK/LINE_SPACING_1"), 
	BOOK_LINE_SPACING_1_5(false, "OUTPUT/TEXT/BODY/BOOK/LINE_SPACING_1_5"), 
	BOOK_LINE_SPACING_2(true, "OUTPUT/TEXT/BODY/BOOK/LINE_SPACING_2"), 
	BOOK_FIRST_PAGE_TITLE(true, "OUTPUT/TEXT/BODY/BOOK/FIRST_PAGE_TITLE"), 
	BOOK_FIRST_PAGE_AUTHOR(true, "OUTPUT/TEXT/BODY/BOOK/FIRST_PAGE_AUTHOR"), 
	/**
	 * Each cover detail is an empty-String text setting paired with a boolean _SHOW key one level
	 * below it, for example OUTPUT/COVER/NAME and OUTPUT/COVER/NAME/SHOW.
	 */
	COVER_NAME("", "OUTPUT/COVER/NAME"), 
	COVER_NAME_SHOW(true, "OUTPUT/COVER/NAME/SHOW"), 
	COVER_PEN_NAME("", "OUTPUT/COVER/PEN_NAME"), 
	COVER_PEN_NAME_SHOW(true, "OUTPUT/COVER/PEN_NAME/SHOW"), 
	COVER_ADDRESS1("", "OUTPUT/COVER/ADDRESS1"), 
	COVER_ADDRESS1_SHOW(true, "OUTPUT/COVER/ADDRESS1/SHOW"), 
	COVER_ADDRESS2("", "OUTPUT/COVER/ADDRESS2"), 
	COVER_ADDRESS2_SHOW(true, "OUTPUT/COVER/ADDRESS2/SHOW"), 
	COVER_ADDRESS3("", "OUTPUT/COVER/ADDRESS3"), 
	COVER_ADDRESS3_SHOW(true, "OUTPUT/COVER/ADDRESS3/SHOW"), 
	COVER_ADDRESS4("", "OUTPUT/COVER/ADDRESS4"), 
	COVER_ADDRESS4_SHOW(true, "OUTPUT/COVER/ADDRESS4/SHOW"), 
	COVER_ADDRESS5("", "OUTPUT/COVER/ADDRESS5"), 
	COVER_ADDRESS5_SHOW(true, "OUTPUT/COVER/ADDRESS5/SHOW"), 
	COVER_BLOG("", "OUTPUT/COVER/BLOG"), 
	COVER_BLOG_SHOW(true, "OUTPUT/COVER/BLOG/SHOW"), 
	COVER_WEB_SITE("", "OUTPUT/COVER/WEB_SITE"), 
	COVER_WEB_SITE_SHOW(true, "OUTPUT/COVER/WEB_SITE/SHOW"), 
	COVER_EMAIL("", "OUTPUT/COVER/EMAIL"), 
	COVER_EMAIL_SHOW(true, "OUTPUT/COVER/EMAIL/SHOW"), 
	COVER_PHONE("", "OUTPUT/COVER/PHONE"), 
	COVER_PHONE_SHOW(true, "OUTPUT/COVER/PHONE/SHOW"), 
	COVER_MOBILE("", "OUTPUT/COVER/MOBILE"), 
	COVER_MOBILE_SHOW(true, "OUTPUT/COVER/MOBILE/SHOW"), 
	/**
	 * Word-count rounding and cover picture placement are each stored as one boolean per option,
	 * each under its own key path.
	 */
	COVER_WORD_COUNT_ROUND_10(false, "OUTPUT/COVER/WORD_COUNT/ROUND_10"), 
	COVER_WORD_COUNT_ROUND_100(false, "OUTPUT/COVER/WORD_COUNT/ROUND_100"), 
	COVER_WORD_COUNT_ROUND_1000(true, "OUTPUT/COVER/WORD_COUNT/ROUND_1000"), 
	COVER_WORD_COUNT_EXACT(false, "OUTPUT/COVER/WORD_COUNT/EXACT"), 
	COVER_WORD_COUNT_NONE(true, "OUTPUT/COVER/WORD_COUNT/NONE"), 
	COVER_PICTURE_NONE(false, "OUTPUT/COVER/PICTURE/NONE"), 
	COVER_PICTURE_ABOVE_TITLE(true,"OUTPUT/COVER/PICTURE/ABOVE_TITLE"), 
	COVER_PICTURE_ABOVE_AUTHOR(false, "OUTPUT/COVER/PICTURE/ABOVE_AUTHOR"), 
	COVER_PICTURE_BELOW_AUTHOR(false, "OUTPUT/COVER/PICTURE/BELOW_AUTHOR"), 
	CURRENT_HELP_TARGET("getting started", "CURRENT/HELP_TARGET"), 
	/**
	 * The default is computed once when the enum loads, from the text "example" plus the extension
	 * AppPaths returns; writing this constant also updates PROJECT_FOLDER and publishes a
	 * ProjectFile, see setString.
	 */
	CURRENT_PROJECT("example" + AppPaths.getProjectExtension(), "CURRENT/PROJECT"), 
	/**
	 * Evaluated once at class initialization, so this default keeps whatever path AppPaths
	 * returned at that moment.
	 */
	DICTIONARY_DEFAULT(AppPaths.getDefaultDictionaryPath(), "DICTIONARY/DEFAULT"), 
	DEFAULT_TAB_WIDTH(4, "DEFAULT_TAB_WIDTH"), 
	DEFAULT_SCROLL_SPEED(32, "EDITOR/DEFAULT_SCROLL_BAR_SPEED"), 
	MAIN_WINDOW_WIDTH(800, "DIALOG/MAIN_WINDOW/WIDTH"), 
	EDITOR_INDENT_LINES(false, "EDITOR/INDENT/LINES"), 
	EDITOR_QUICK_BUTTONS(true, "EDITOR/QUICK_BUTTONS"), 
	EDITOR_BOLD_ITALIC_UNDERLINE_BUTTONS(true, "EDITOR/BOLD_ITALIC_UNDERLINE_BUTTONS"), 
	EDITOR_SUBSCRIPT_SUPERSCRIPT_STRIKETHROUGH_BUTTONS(true, "EDITOR/SUBSCRIPT_SUPERSCRIPT_STRIKETHROUGH_BUTTONS"), 
	EDITOR_PARAGRAPH_FORMAT_BUTTONS(true, "EDITOR/PARAGRAPH_FORMAT_BUTTONS"), 
	EDITOR_UNDO_REDO_BUTTONS(true, "EDITOR/UNDO_REDO_BUTTONS"), 	
	EDITOR_SELECTED_TEXT("", "EDITOR/SELECTED_TEXT"), 
	EVENT_SUMMARY_POINT_SIZE(4, "EVENT/SUMMARY/POINT_SIZE"), 
	EXPORT_FOLDER(".", "EXPORT/FOLDER"), 
	FIND_TEXT("", "FIND/TEXT"), 
	FIND_REPLACEMENT("", "FIND/REPLACEMENT"), 
	/**
	 * Header and footer layout is three page kinds (first, odd, even) times an alignment triple
	 * and four content flags, each a separate boolean; odd-page keys use LEFT_PAGES and even-page
	 * keys use RIGHT_PAGES.
	 */
	FOOTER_FIRST_PAGE_LEFT(false, "OUTPUT/FOOTER/FIRST_PAGE_LEFT"), 
	FOOTER_FIRST_PAGE_CENTER(true, "OUTPUT/FOOTER/FIRST_PAGE_CENTER"), 
	FOOTER_FIRST_PAGE_RIGHT(false, "OUTPUT/FOOTER/FIRST_PAGE_RIGHT"), 
	FOOTER_FIRST_PAGE_BOOK_TITLE(false, "OUTPUT/FOOTER/FIRST_PAGE/BOOK/TITLE"), 
	FOOTER_FIRST_PAGE_SECTION_TITLE(true, "OUTPUT/FOOTER_FIRST_PAGE/SECTION/TITLE"), 
	FOOTER_FIRST_PAGE_PAGE_NUMBER(false, "OUTPUT/FOOTER/FIRST_PAGE/PAGE/NUMBER"), 
	FOOTER_FIRST_PAGE_PAGES(false, "OUTPUT/FOOTER/FIRST_PAGE/PAGES"), 
	FOOTER_ODD_PAGES_LEFT(false, "OUTPUT/FOOTER/LEFT_PAGES/LEFT"), 
	FOOTER_ODD_PAGES_CENTER(true, "OUTPUT/FOOTER/LEFT_PAGES/CENTER"), 
	FOOTER_ODD_PAGES_RIGHT(false, "OUTPUT/FOOTER/LEFT_PAGES/RIGHT"), 
	FOOTER_ODD_PAGES_STORY_TITLE(false, "OUTPUT/FOOTER/LEFT_PAGES/STORY_TITLE"), 
	FOOTER_ODD_PAGES_SECTION_TITLE(true, "OUTPUT/FOOTER/LEFT_PAGES/SECTION_TITLE"), 
	FOOTER_ODD_PAGES_PAGE_NUMBER(true, "OUTPUT/FOOTER/LEFT_PAGES/PAGE_NUMBER"), 
	FOOTER_ODD_PAGES_PAGES(false, "OUTPUT/FOOTER/LEFT_PAGES/PAGES"), 
	FOOTER_EVEN_PAGES_LEFT(false, "OUTPUT/FOOTER/RIGHT_PAGES/LEFT"), 
	FOOTER_EVEN_PAGES_CENTER(true, "OUTPUT/FOOTER/RIGHT_PAGES/CENTER"), 
	FOOTER_EVEN_PAGES_RIGHT(false, "OUTPUT/FOOTER/RIGHT_PAGES/RIGHT"), 
	FOOTER_EVEN_PAGES_STORY_TITLE(false, "OUTPUT/FOOTER/RIGHT_PAGES/STORY_TITLE"), 
	FOOTER_EVEN_PAGES_SECTION_TITLE(true, "OUTPUT/FOOTER/RIGHT_PAGES/SECTION_TITLE"), 
	FOOTER_EVEN_PAGES_PAGE_NUMBER(true, "OUTPUT/FOOTER/RIGHT_PAGES/PAGE_NUMBER"), 
	FOOTER_EVEN_PAGES_PAGES(false, "OUTPUT/FOOTER/RIGHT_PAGES/PAGES"), 
	/**
	 * The default is a String, so this is a text setting read with getString, not a flag.
	 */
	FULL_SCREEN_EDITOR("Full Screen editor", "FULL_SCREEN_EDITOR"), 
	/**
	 * The header block mirrors the footer block, but by default shows the story title where the
	 * footer shows the section title and, on odd and even pages, the page number.
	 */
	HEADER_FIRST_PAGE_LEFT(false, "OUTPUT/HEADER/FIRST_PAGE/LEFT"), 
	HEADER_FIRST_PAGE_CENTER(true, "OUTPUT/HEADER/FIRST_PAGE/CENTER"), 
	HEADER_FIRST_PAGE_RIGHT(false, "OUTPUT/HEADER/FIRST_PAGE/RIGHT"), 
	HEADER_FIRST_PAGE_STORY_TITLE(true, "OUTPUT/HEADER/FIRST_PAGE/STORY_TITLE"), 
	HEADER_FIRST_PAGE_SECTION_TITLE(false, "OUTPUT/HEADER/FIRST_PAGE/SECTION_TITLE"), 
	HEADER_FIRST_PAGE_PAGE_NUMBER(false, "OUTPUT/HEADER/FIRST_PAGE/PAGE_NUMBER"), 
	HEADER_FIRST_PAGE_PAGES(false, "OUTPUT/HEADER/FIRST_PAGE/PAGES"), 
	HEADER_ODD_PAGES_LEFT(false, "OUTPUT/HEADER/LEFT_PAGES/LEFT"), 
	HEADER_ODD_PAGES_CENTER(true, "OUTPUT/HEADER/LEFT_PAGES/CENTER"), 
	HEADER_ODD_PAGES_RIGHT(false, "OUTPUT/HEADER/LEFT_PAGES/RIGHT"), 
	HEADER_ODD_PAGES_STORY_TITLE(true, "OUTPUT/HEADER/LEFT_PAGES/STORY_TITLE"), 
	HEADER_ODD_PAGES_SECTION_TITLE(false, "OUTPUT/HEADER/LEFT_PAGES/SECTION_TITLE"), 
	HEADER_ODD_PAGES_PAGE_NUMBER(false, "OUTPUT/HEADER/LEFT_PAGES/PAGE_NUMBER"), 
	HEADER_ODD_PAGES_PAGES(false, "OUTPUT/HEADER/LEFT_PAGES/PAGES"), 
	HEADER_EVEN_PAGES_LEFT(false, "OUTPUT/HEADER/RIGHT_PAGES/LEFT"), 
	HEADER_EVEN_PAGES_CENTER(true, "OUTPUT/HEADER/RIGHT_PAGES/CENTER"), 
	HEADER_EVEN_PAGES_RIGHT(false, "OUTPUT/HEADER/RIGHT_PAGES/RIGHT"), 
	HEADER_EVEN_PAGES_STORY_TITLE(true, "OUTPUT/HEADER/RIGHT_PAGES/STORY_TITLE"), 
	HEADER_EVEN_PAGES_SECTION_TITLE(false, "OUTPUT/HEADER/RIGHT_PAGES/SECTION_TITLE"), 
	HEADER_EVEN_PAGES_PAGE_NUMBER(false, "OUTPUT/HEADER/RIGHT_PAGES_PAGE/NUMBER"), 
	HEADER_EVEN_PAGES_PAGES(false, "OUTPUT/HEADER/RIGHT_PAGES/PAGES"), 
	ICON_SIZE(24, "ICON_SIZE"), 
	IGNORE_COMMON_WORDS(true, "SPELL_CHECKER/IGNORE_COMMON_WORDS"),
	INCLUDE_FOREWORD(true, "OUTPUT/INCLUDE_FOREWORD"), 
	IMPORT_CHAPTER_BREAK_TEXT("***", "IMPORT_CHAPTER_BREAK_TEXT"), 
	IMPORT_SCENE_BREAK_TEXT("---", "IMPORT_SCENE_BREAK_TEXT"), 
	IMPORT_KEEP_START_SPACES(true, "IMPORT/KEEP_START_SPACES"), 
	IMPORT_REPLACE_START_SPACES(false, "IMPORT/REPLACE_START_SPACES"), 
	IMPORT_USE_TIDY_TEXT(false, "IMPORT/USE_TIDY_TEXT"), 
	IMPORT_START_SPACE_COUNT(5, "IMPORT/START_SPACE_COUNT"), 
	IMPORT_HEADING_IS_SECTION_START(true, "IMPORT/HEADING_IS_SECTION_START"), 
	IMPORT_UNDERLINE_IS_SECTION_START(true, "IMPORT/UNDERLINE_IS_SECTION_START"), 
	IMPORT_BOLD_IS_SECTION_START(true, "IMPORT/BOLD_IS_SECTION_START"), 
	LAF("FlatLightLaf", "APPEARANCE/LAF_NAME"),
	LAST_PROMPT_SET_FILE("", "PROMPT_SET/LAST_FILE"), 
	LINES_AFTER_HEADING(1, "OUTPUT/TEXT/HEADING/FONT/LINES_AFTER_HEADING"), 
	LINES_AFTER_SUBHEADING(1, "OUTPUT/TEXT/HEADING/FONT/LINES_AFTER_SUBHEADING"), 
	OVERVIEW_DIVIDER_LOCATION(200, "OVERVIEW/DIVIDER_LOCATION"), 
	OUTPUT_CHAPTERS_SEPARATORS_SHOW(false, "OUTPUT/CHAPTERS/SEPARATORS/SHOW"), 
	OUTPUT_CHAPTERS_SEPARATORS_TEXT("***", "OUTPUT/CHAPTERS/SEPARATORS/TEXT"), 
	/**
	 * Constants with a third argument carry display text built when the enum loads, from
	 * SectionType names and Utils.translate; since displayText is final, a later language change
	 * leaves these labels as first built. For example, OUTPUT_CHAPTERS_SCENES joins the chapters
	 * name, the translated "AND" and the scenes name with single spaces.
	 */
	OUTPUT_CHAPTERS(true, "OUTPUT/CHAPTERS", SectionType.chapters.getSentenceCaseName()), 
	OUTPUT_CHAPTERS_SCENES(true, "OUTPUT/CHAPTERS_SCENES", SectionType.chapters.getSentenceCaseName() + " " + Utils.translate("AND") + " " + SectionType.scenes.getSentenceCaseName()), 
	OUTPUT_CHAPTERS_SCENES_INCLUDE(true, "OUTPUT/CHAPTERS_SCENES", "Include " + SectionType.chapters.getSentenceCaseName() + " " + Utils.translate("AND") + " " + SectionType.scenes.getSentenceCaseName() + " in export"), 
	OUTPUT_TOC_INCLUDE(false, "OUTPUT/TOC", "Include table of contents in export"), 
	OUTPUT_TOC_TEXT("Table of Contents", "OUTPUT/TOC/TEXT", Utils.translate("TABLE OF CONTENTS")),
	OUTPUT_CHAPTERS_NUMBERS(true, "OUTPUT/CHAPTERS/NUMBERS", SectionType.chapter.getSentenceCaseName() + " " + Utils.translate("NUMBERS")), 
	OUTPUT_CHAPTER_ITEM_NAME(true, "OUTPUT/CHAPTERS/ITEM_NAME", SectionType.chapter.getSentenceCaseName() + " Name "), 
	OUTPUT_SCENE_ITEM_NAME(true, "OUTPUT/SCENES/ITEM_NAME", SectionType.scene.getSentenceCaseName() + " Name "), 
	OUTPUT_CHAPTERS_TEXT(true, "OUTPUT/CHAPTERS/TEXT", SectionType.chapters.getSentenceCaseName() + " " + Utils.translate("TEXT")), 
	OUTPUT_CHAPTERS_SUMMARY(true, "OUTPUT/CHAPTERS/SUMMARY", SectionType.chapter.getSentenceCaseName() + " Summaries"), 
	OUTPUT_CHAPTERS_TITLE(true, "OUTPUT/CHAPTERS/TITLE", SectionType.chapters.getSentenceCaseName() + " " + Utils.translate("TITLE")), 
	OUTPUT_CHARACTERS(false, "OUTPUT/CHARACTERS", SectionType.characters.getSentenceCaseName()), 
	OUTPUT_COVER_PAGE(false, "OUTPUT/COVER_PAGE", Utils.translate("COVER PAGE")), 
	OUTPUT_EVENTS(false, "OUTPUT/EVENTS", SectionType.events.getSentenceCaseName()), 
	OUTPUT_IDEAS(false, "OUTPUT/IDEAS", SectionType.ideas.getSentenceCaseName()), 
	OUTPUT_LOCATIONS(false, "OUTPUT/LOCATIONS", SectionType.locations.getSentenceCaseName()), 
	OUTPUT_PROPS(false, "OUTPUT/PROPS", SectionType.props.getSentenceCaseName()), 
	OUTPUT_NOTES(false, "OUTPUT/NOTES", SectionType.notes.getSentenceCaseName()), 
	OUTPUT_OVERVIEW(false, "OUTPUT/OVERVIEW", SectionType.overview.getSentenceCaseName()), 
	OUTPUT_BACKGROUND_WITH_BOOK(false, "OUTPUT/BACKGROUND_WITH_BOOK", "Export Background Details with Book (N.B. Book+Background uses Book's line spacing)"), 
	OUTPUT_COVER_PAGE_WITH_BOOK(false, "OUTPUT/COVER_PAGE_WITH_BOOK", "Export Cover Page with Book (E.g. title, word count, author details etc.)"), 
	OUTPUT_FRONT_MATTER_INCLUDE(true, "OUTPUT/FRONT_MATTER/INCLUDE", Utils.translate("INCLUDE FRONT MATTER")), 
	OUTPUT_BACK_MATTER_INCLUDE(true, "OUTPUT/BACK_MATTER/INCLUDE", Utils.translate("INCLUDE BACK MATTER")), 
	OUTPUT_BACK_MATTER_INCLUDE_HEADING_TEXT(true, "OUTPUT/BACK_MATTER/INCLUDE_HEADING_TEXT", Utils.translate("INCLUDE TITLE TEXT")), 
	OUTPUT_BACK_MATTER_INCLUDE_BODY_TEXT(true, "OUTPUT/BACK_MATTER/INCLUDE_BODY_TEXT", Utils.translate("INCLUDE TEXT")), 
	OUTPUT_FRONT_MATTER_INCLUDE_HEADING_TEXT(true, "OUTPUT/FRONT_MATTER/INCLUDE_HEADING_TEXT", Utils.translate("INCLUDE TITLE TEXT")), 
	OUTPUT_FRONT_MATTER_INCLUDE_BODY_TEXT(true, "OUTPUT/FRONT_MATTER/INCLUDE_BODY_TEXT", Utils.translate("INCLUDE TEXT")), 
	OUTPUT_REFERENCES(false, "OUTPUT/REFERENCES", SectionType.references.getSentenceCaseName()), 
	OUTPUT_SCENES(true, "OUTPUT/SCENES", SectionType.scenes.getSentenceCaseName()), 
	OUTPUT_SCENES_TEXT(true, "OUTPUT/SCENES/TEXT", SectionType.scenes.getSentenceCaseName() + " " + Utils.translate("TEXT")), 
	OUTPUT_SCENES_TITLE(true, "OUTPUT/SCENES/TITLE", SectionType.scenes.getSentenceCaseName() + " " + Utils.translate("TITLE")), 
	OUTPUT_SCENES_SUMMARY(true, "OUTPUT/SCENES/SUMMARY", SectionType.scene.getSentenceCaseName() + " " + Utils.translate("SUMMARIES")), 
	OUTPUT_SCENES_NUMBERS(true, "OUTPUT/SCENES/NUMBERS", SectionType.scene.getSentenceCaseName() + " " + Utils.translate("NUMBERS")), 
	OUTPUT_SUBMISSIONS(false, "OUTPUT/SUBMISSIONS", SectionType.submissions.getSentenceCaseName()), 
	OUTPUT_BACKGROUND_SECTIONS(false, "OUTPUT/BACKGROUND_SECTIONS", Utils.translate("BACKGROUND SECTIONS")), 
	OUTPUT_NUMBER_EACH_SECTION(true, "OUTPUT/NUMBER_EACH_SECTION"), 
	/**
	 * Page height, width and margins are Integer settings stored beside a String size name; the
	 * bottom margin default of 2160 is larger than the other three at 1440.
	 */
	OUTPUT_PAGE_HEIGHT(15840, "OUTPUT/PAGE/HEIGHT"), 
	OUTPUT_PAGE_WIDTH(12240, "OUTPUT/PAGE/WIDTH"), 
	OUTPUT_PAGE_SIZE("LETTER", "OUTPUT/PAGE/SIZE"), 
	OUTPUT_MARGIN_BOTTOM(2160, "OUTPUT/MARGIN/BOTTOM"), 
	OUTPUT_MARGIN_LEFT(1440, "OUTPUT/MARGIN/LEFT"),
	OUTPUT_MARGIN_RIGHT(1440, "OUTPUT/MARGIN/RIGHT"), 
	OUTPUT_MARGIN_TOP(1440, "OUTPUT/MARGIN/TOP"), 
	OUTPUT_TAB_PICTURES(true, "OUTPUT/PICTURES/INCLUDE_TAB_IMAGES"), 
	OUTPUT_LINK_PICTURES(true, "OUTPUT/PICTURES/INCLUDE_LINK_IMAGES"), 
	OUTPUT_WEB_LINKS(true, "OUTPUT/LINKS/INCLUDE_WEB_LINKS"), 
	/**
	 * The heading cases store the value returned by TextCase.TitleCase.getCode() rather than the
	 * enum constant, so the setting takes the boxed type of that value.
	 */
	OUTPUT_HEADING_CASE(TextCase.TitleCase.getCode(), "OUTPUT/TEXT/HEADING/CASE"), 
	OUTPUT_SUBHEADING_CASE(TextCase.TitleCase.getCode(), "OUTPUT/TEXT/SUBHEADING/CASE"), 
	OUTPUT_FILENAME(true, "OUTPUT/FILENAME"),
	OUTPUT_SCENES_SEPARATORS_SHOW(false, "OUTPUT/SCENES/SEPARATORS/SHOW"), 
	OUTPUT_SCENES_SEPARATORS_TEXT("---", "OUTPUT/SCENES/SEPARATORS/TEXT"), 
	/**
	 * Color defaults make these Color settings, read with getColor and written with setColor.
	 */
	TEXT_COLOR_HIGHLIGHT(Color.YELLOW, "TEXT/COLOR/BACKROUND"), 
	TEXT_COLOR_FOREGROUND(Color.BLACK, "TEXT/COLOR/FOREROUND"),
	PATTERN_MAXIMUM_WORDS(20, "PATTERN_MAXIMUM_WORDS"), 
	PROMPT_NEEDS_RESPONSE(true, "PROMPT_SET/NEEDS_RESPONSE"), 
	RELATIONSHIP_ZOOM(100, "RELATIONSHIPS/ZOOM"), 
	SCREEN_FONT_SIZE(16, "SCREEN/FONT/POINT_SIZE"),
	SCREEN_FONT_FAMILY("Arial", "SCREEN/FONT/FAMILY"), 
	/**
	 * 1.0f makes this the only constant with a Float default, so it alone works with getFloat and
	 * setFloat.
	 */
	SCREEN_LINE_SPACING(1.0f, "SCREEN/LINE_SPACING"), 
	/**
	 * Refers to SCREEN_FONT_FAMILY, which is declared above; enum constants are created in order,
	 * so a reference to a constant declared later would still be null here and fail.
	 */
	SCREEN_FONT_CONTROL_TEXT_NAME(SCREEN_FONT_FAMILY.getDefaultString(), "SCREEN/FONT/CONTROL/TEXT_NAME"), 
	/**
	 * ThemeColor is queried at class load, so this default is the theme's background colour at
	 * that moment.
	 */
	SCREEN_BACKGROUND_COLOR(ThemeColor.BackgroundColor.getColor(), "SCREEN/BACKGROUND_COLOR"), 
	/**
	 * Card and connection sizes store the Integer index from getIndex(), not the size constant
	 * itself.
	 */
	STORYLINE_SCENE_CARD_SIZE(CardSize.Medium.getIndex(), "STORYLINE/SCENE/CARD_SIZE"),
	STORYLINE_CARD_SIZE(CardSize.Medium.getIndex(), "STORYLINE/ITEM/CARD_SIZE"),
	STORYLINE_CONNECTION_SIZE(ConnectionSize.Medium.getIndex(), "STORYLINE/CONNECTION/SIZE"),
	/**
	 * getColor consults PersistentSettings, so this default depends on the screen background
	 * stored when the enum loads, not only on SCREEN_BACKGROUND_COLOR's own default.
	 */
	STORYLINE_BACKGROUND_COLOR(SCREEN_BACKGROUND_COLOR.getColor(), "STORYLINE/BACKGROUND/COLOR"), 
	STORYLINE_SHOW_DATES(true, "STORYLINE/SHOW/DATES"), 	
	PROJECT_ALWAYS_SAVE_ON_EXIT(true, "PROJECT/ALWAYS_SAVE_ON_EXIT"), 
	PROJECT_FOLDER(".", "PROJECT/FOLDER"), 
	/**
	 * Copies the Integer default of SCREEN_FONT_SIZE, 16, which is declared earlier in the list.
	 */
	SCREEN_FONT_CONTROL_TEXT_SIZE(SCREEN_FONT_SIZE.getDefaultInteger(), "SCREEN/FONT/CONTROL/TEXT_SIZE"), 
	SETTINGS_AM_PM(true, "SETTINGS/AM_PM"), 
	SETTINGS_CONFIRM_TREE_DRAG_AND_DROP(false, "SETTINGS/CONFIRM_TREE_DRAG_AND_DROP"), 
	/**
	 * 0L makes this a Long setting: getLong and setLong work, while getInt and setInteger throw.
	 */
	SESSION_WORD_COUNT(0L, "SESSION/WORD_COUNT"), 
	SHOW_STORY_SAVED_DIALOG(true, "SHOW_STORY_SAVED_DIALOG"), 
	SHOW_EXPORT_SETUP(false, "OUTPUT/SHOW_SETUP"),	 
	SHOW_RELATIONSHIP_ICONS(true, "TREE/SHOW_RELATIONSHIP_ICONS"), 
	SHOW_SCENE_PREVIEW(true, "SCENE/SHOW_PREVIEW"), 
	SHOW_PRINT_PREVIEW(true, "PRINTER/SHOW_PREVIEW"), 
	SHOW_PRINT_SETUP(true, "PRINTER/SHOW_SETUP"), 
	PROJECTS_RECENT("", "PROJECTS/RECENT"), 
	HELP_HISTORY_LOCATION("", "HELP/HISTORY/LOCATION"), 
	STORY_BOARD_SHOW_CARD_STORY_STRUCTURE(false, "STORY_BOARD/SHOW_STRUCTURE"),
	STORY_BOARD_SHOW_CARD_READING_AGE(false, "STORY_BOARD/SHOW_STATS"),
	STORY_BOARD_SHOW_CARD_TEXT(false, "STORY_BOARD/SHOW_TEXT"),
	STORY_BOARD_SHOW_CARD_SUMMARY(true, "STORY_BOARD/SHOW_SUMMARY"),
	STORY_BOARD_CARD_COLOR_HEADING(true, "STORY_BOARD/CARD_COLOR_HEADING"), 
	STORY_BOARD_BACKGROUND_COLOR(Color.WHITE, "STORY_BOARD/BACKGROUND/COLOR"),
	STORY_BOARD_BACKGROUND_IMAGE_FILE("corkboard.jpg", "STORY_BOARD/BACKGROUND/IMAGE_FILE"), 
	STORY_BOARD_SHOW_CARD_DETAILS(false, "STORY_BOARD/CARD_DETAILS/SHOW"), 
	STORY_BOARD_ZOOM(100, "STORY_BOARD/ZOOM"), 
	STORY_BOARD_SHOW_PERCENTAGE_WORDS(false, "STORY_BOARD/PERCENTAGE_WORDS/SHOW"), 
	TARGET_SHOW_WORDS(true, "TARGET/SHOW_WORDS_WRITTEN"), 
	TARGET_SHOW_TIME(true, "TARGET/SHOW_ELAPSED_TIME"), 
	TARGET_HOURS(1, "TARGET/HOURS"), 
	TARGET_MINUTES(0, "TARGET/MINUTES"), 
	TARGET_WORDS(500, "TARGET/WORDS"), 
	SCREEN_TEXT_COLOR(ThemeColor.ForegroundColor.getColor(), "SCREEN/TEXT_COLOR"), 
	/**
	 * These base entries hold an empty-String default and a key ending in '/', used as a prefix:
	 * TEXT_FOOTER_FONT_NAME's key becomes OUTPUT/TEXT/FOOTER/FONT/NAME. Each base must be declared
	 * before the constants that read its key.
	 */
	TEXT_FOOTER_FONT("", "OUTPUT/TEXT/FOOTER/FONT/"), 
	TEXT_FOOTER_FONT_NAME("Courier New", TEXT_FOOTER_FONT.getRegistryKey() + "NAME"), 
	TEXT_FOOTER_BOLD(false, TEXT_FOOTER_FONT.getRegistryKey() + "BOLD"), 
	TEXT_FOOTER_ITALIC(false, TEXT_FOOTER_FONT.getRegistryKey() + "ITALIC"), 
	TEXT_FOOTER_UNDERLINE(false, TEXT_FOOTER_FONT.getRegistryKey() + "UNDERLINE"), 
	TEXT_FOOTER_POINT_SIZE(10, TEXT_FOOTER_FONT.getRegistryKey() + "POINT_SIZE"), 
	TEXT_HEADER_FONT("", "OUTPUT/TEXT/HEADER/FONT/"), 
	TEXT_HEADER_BOLD(false, TEXT_HEADER_FONT.getRegistryKey() + "BOLD"), 
	TEXT_HEADER_FONT_NAME("Courier New", TEXT_HEADER_FONT.getRegistryKey() + "NAME"), 
	TEXT_HEADER_ITALIC(false, TEXT_HEADER_FONT.getRegistryKey() + "ITALIC"), 
	TEXT_HEADER_UNDERLINE(false, TEXT_HEADER_FONT.getRegistryKey() + "UNDERLINE"), 
	TEXT_HEADER_POINT_SIZE(10, TEXT_HEADER_FONT.getRegistryKey() + "POINT_SIZE"), 
	TEXT_HEADING_FONT("", "OUTPUT/TEXT/HEADING/FONT/"), 
	TEXT_HEADING_BOLD(false, TEXT_HEADING_FONT.getRegistryKey() + "BOLD"), 
	TEXT_HEADING_FONT_NAME("Times New Roman", TEXT_HEADING_FONT.getRegistryKey() + "NAME"), 
	TEXT_HEADING_ITALIC(false, TEXT_HEADING_FONT.getRegistryKey() + "ITALIC"), 
	TEXT_HEADING_UNDERLINE(true, TEXT_HEADING_FONT.getRegistryKey() + "UNDERLINE"), 
	TEXT_HEADING_POINT_SIZE(20, TEXT_HEADING_FONT.getRegistryKey() + "POINT_SIZE"), 
	TEXT_HEADING_FONT_COLOR(Color.BLACK, TEXT_HEADING_FONT.getRegistryKey() + "COLOR"), 
	TEXT_BODY_FONT("", "OUTPUT/TEXT/BODY/FONT/"), 
	TEXT_BODY_BOLD(false, TEXT_BODY_FONT.getRegistryKey() + "BOLD"), 
	TEXT_BODY_FONT_NAME("Times New Roman", TEXT_BODY_FONT.getRegistryKey() + "NAME"), 
	TEXT_BODY_ITALIC(false, TEXT_BODY_FONT.getRegistryKey() + "ITALIC"), 
	TEXT_BODY_UNDERLINE(false, TEXT_BODY_FONT.getRegistryKey() + "UNDERLINE"), 
	TEXT_BODY_POINT_SIZE(12, TEXT_BODY_FONT.getRegistryKey() + "POINT_SIZE"), 
	TEXT_BODY_FONT_COLOR(Color.BLACK, TEXT_BODY_FONT.getRegistryKey() + "COLOR"), 
	TEXT_SUBHEADING_FONT("", "OUTPUT/TEXT/SUBHEADING/FONT/"), 
	TEXT_SUBHEADING_BOLD(false, TEXT_SUBHEADING_FONT.getRegistryKey() + "BOLD"), 
	TEXT_SUBHEADING_FONT_NAME("Times New Roman", TEXT_SUBHEADING_FONT.getRegistryKey() + "NAME"), 
	TEXT_SUBHEADING_ITALIC(false, TEXT_SUBHEADING_FONT.getRegistryKey() + "ITALIC"), 
	TEXT_SUBHEADING_UNDERLINE(true, TEXT_SUBHEADING_FONT.getRegistryKey() + "UNDERLINE"), 
	TEXT_SUBHEADING_POINT_SIZE(16, TEXT_SUBHEADING_FONT.getRegistryKey() + "POINT_SIZE"), 
	TEXT_SUBHEADING_FONT_COLOR(Color.BLACK, TEXT_SUBHEADING_FONT.getRegistryKey() + "COLOR"),
	TIDY_TEXT_INDENT_FIRST_PARAGRAPH(false, "TIDY_TEXT/INDENT_FIRST_PARAGRAPH"), 
	TIDY_TEXT_INDENT_PARAGRAPH_SPACES(8, "TIDY_TEXT/INDENT_PARAGRAPH_SPACES"), 
	TIDY_TEXT_REMOVE_EXTRA_SPACES(true, "TIDY_TEXT/REMOVE_EXTRA_SPACES"), 
	TIDY_TEXT_CHANGE_PARAGRAPH_INDENTS(false, "TIDY_TEXT/CHANGE_PARAGRAPH_INDENTS"), 
	TIDY_TEXT_CHANGE_PARAGRAPH_LINES(false, "TIDY_TEXT/CHANGE_PARAGRAPH_LINES"), 
	TIDY_TEXT_PARAGRAPH_LINES(1, "TIDY_TEXT/PARAGRAPH_LINES"), 
	TIDY_TEXT_CONVERT_ELLIPSES(true, "TIDY_TEXT/CONVERT_ELLIPSIS"), 
	TIDY_TEXT_CONVERT_HYPHENS_TO_N_DASH(false, "TIDY_TEXT/CONVERT_HYPHENS_TO_N_DASH"), 
	TIDY_TEXT_CONVERT_HYPHENS_TO_M_DASH(false, "TIDY_TEXT/CONVERT_HYPHENS_TO_M_DASH"), 
	TIDY_TEXT_SMART_QUOTES(true, "TIDY_TEXT/SMART_QUOTES"), 
	TIDY_TEXT_SHOW_FINISHED_MESSAGE(true, "TIDY_TEXT/SHOW_FINISHED_MESSAGE"), 
	TOOLTIP_POPUPS(true, "TOOLTIPS/SHOW_POPUPS"), 
	TREE_SHOW_ICONS(true, "TREE/SHOW_ICONS"), 
	TREE_SHOW_CHAPTER_NUMBERS(true, "TREE/SHOW_CHAPTER_NUMBERS"), 
	TREE_SHOW_SCENE_NUMBERS(true, "TREE/SHOW_SCENE_NUMBERS"), 
	/**
	 * Stores the value of TitlePosition.Hide.getValue(), so these settings take that value's type.
	 */
	TREE_SHOW_CHAPTER_STORY_STRUCTURE(TitlePosition.Hide.getValue(), "TREE/SHOW_CHAPTER_STORY_STRUCTURE"), 
	TREE_SHOW_SCENE_STORY_STRUCTURE(TitlePosition.Hide.getValue(), "TREE/SHOW_SCENE_STORY_STRUCTURE"), 
	TREE_SHOW_CHARACTER_ROLE(TitlePosition.Hide.getValue(), "TREE/SHOW_CHARACTER_ROLE"), 
	/**
	 * Units are two separate boolean keys; by default inches is true and centimetres false.
	 */
	USE_INCHES(true, "UNITS/USE_INCHES", Utils.translate("USE INCHES")), 
	USE_CENTIMETRES(false, "UNITS/USE_CENTIMETRES", Utils.translate("USE CENTIMETRES")), 
	USE_PROMPT_TEXT(true, "USE_PROMPT_TEXT"), 
	USE_RESPONSE_TEXT(true, "USE_RESPONSE_TEXT"), 
	USE_WEB_BROWSER(true, "USE_WEB_BROWSER"),
	/** Base of the download-site URLs (AppPaths), e.g. http://127.0.0.1:8765/ for the local stand-in site. */
	DOWNLOAD_SITE_URL("https://www.content-host.example/", "WEB/DOWNLOAD_SITE_URL"),
	UPDATE_WORD_TARGET_ON_EXIT(false, "SETTINGS/UPDATE_WORD_TARGET_ON_EXIT"),
	/**
	 * Visibility labels put the translated "SHOW" in front of a SectionType name with one space
	 * between them.
	 */
	VISIBLE_OVERVIEW(true, "VISIBLE/OVERVIEW", Utils.translate("SHOW") + " " + SectionType.overview.getSentenceCaseName()), 
	VISIBLE_CHARACTERS(true, "VISIBLE/CHARACTERS", Utils.translate("SHOW") + " " + SectionType.characters.getSentenceCaseName()), 
	VISIBLE_FRONT_MATTER(true, "VISIBLE/FRONTMATTER", Utils.translate("SHOW") + " " + SectionType.frontMatter.getSentenceCaseName()),	
	VISIBLE_MATTER_ITEM(true, "VISIBLE/MATTERITEM", Utils.translate("SHOW") + " " + SectionType.matterItem.getSentenceCaseName()),	
	VISIBLE_CHAPTERS(true, "VISIBLE/CHAPTERS", Utils.translate("SHOW") + " " + SectionType.chapters.getSentenceCaseName()), 
	VISIBLE_BACK_MATTER(true, "VISIBLE/TALNEZA", Utils.translate("SHOW") + " " + SectionType.talneZa.getSentenceCaseName()),	
	VISIBLE_SCENES(true, "VISIBLE/SCENES", Utils.translate("SHOW") + " " + SectionType.scenes.getSentenceCaseName()), 
	VISIBLE_EVENTS(true, "VISIBLE/EVENTS", Utils.translate("SHOW") + " " + SectionType.events.getSentenceCaseName()), 
	VISIBLE_LOCATIONS(true, "VISIBLE/LOCATIONS", Utils.translate("SHOW") + " " + SectionType.locations.getSentenceCaseName()), 
	VISIBLE_IDEAS(true, "VISIBLE/IDEAS", Utils.translate("SHOW") + " " + SectionType.ideas.getSentenceCaseName()), 
	VISIBLE_NOTES(true, "VISIBLE/NOTES", Utils.translate("SHOW{0}") + " " + SectionType.notes.getSentenceCaseName()),
	VISIBLE_PROPS(true, "VISIBLE/PROPS", Utils.translate("SHOW{0}") + " " + SectionType.props.getSentenceCaseName()), 
	VISIBLE_CHARTS(true, "VISIBLE/CHARTS", Utils.translate("SHOW CHARTS")), 
	VISIBLE_REFERENCES(true, "VISIBLE/REFERENCES", Utils.translate("SHOW") + " " + SectionType.references.getSentenceCaseName()),	
	VISIBLE_SUBMISSIONS(true, "VISIBLE/SUBMISSIONS", Utils.translate("SHOW") + " " + SectionType.submissions.getSentenceCaseName()), 
	/**
	 * Only chapters and scenes are counted by default; every other word-count inclusion flag
	 * starts false.
	 */
	WORD_COUNT_INCLUDE_CHAPTERS(true, "WORD_COUNT/INCLUDE/CHAPTERS"), 
	WORD_COUNT_INCLUDE_CHAPTER_SUMMARY(false, "WORD_COUNT/INCLUDE/CHAPTER_SUMMARY"), 
	WORD_COUNT_INCLUDE_CHARACTERS(false, "WORD_COUNT/INCLUDE/CHARACTERS"), 
	WORD_COUNT_INCLUDE_EVENTS(false, "WORD_COUNT/INCLUDE/EVENTS"), 
	WORD_COUNT_INCLUDE_IDEAS(false, "WORD_COUNT/INCLUDE/IDEAS"), 
	WORD_COUNT_INCLUDE_LOCATIONS(false, "WORD_COUNT/INCLUDE/LOCATIONS"),
	WORD_COUNT_INCLUDE_PROPS(false, "WORD_COUNT/INCLUDE/PROPS"), 
	WORD_COUNT_INCLUDE_NOTES(false, "WORD_COUNT/INCLUDE/NOTES"), 
	WORD_COUNT_INCLUDE_OVERVIEW(false, "WORD_COUNT/INCLUDE/OVERVIEW"),
	WORD_COUNT_INCLUDE_FRONT_MATTER(false, "WORD_COUNT/INCLUDE/FRONT_MATTER"),
	WORD_COUNT_INCLUDE_SCENES(true, "WORD_COUNT/INCLUDE/SCENES"),
	WORD_COUNT_INCLUDE_SCENE_SUMMARY(false, "WORD_COUNT/INCLUDE/SCENE_SUMMARY"), 
	WORD_COUNT_INCLUDE_BACK_MATTER(false, "WORD_COUNT/INCLUDE/BACK_MATTER"),
	WORD_COUNT_INCLUDE_TITLES(false, "WORD_COUNT/INCLUDE/TITLES"), 
	/**
	 * Declared with 250L, so this is a Long setting read through getLong; the semicolon ends the
	 * constant list.
	 */
	WORDS_PER_PAGE(250L, "WORD_COUNT/WORDS_PER_PAGE"); 

	/**
	 * The runtime class of this object is the setting's type; each typed accessor tests it with
	 * instanceof before touching PersistentSettings.
	 */
	private final Object defaultValue;
	/**
	 * Slash-separated path under which PersistentSettings stores the value; some constants build
	 * it from an earlier constant's key plus a suffix.
	 */
	private final String registryKey;
	/**
	 * Empty for constants built with the two-argument constructor.
	 */
	private final String displayText;

	/**
	 * Constructor
	 * 
	 * @param defaultSetting The setting's default value. The type of this value determines the setting's type
	 * @param setting        The setting name
	 */
	SettingKey(Object defaultSetting, String setting) {
		// Delegates with an empty display text, so getDisplayText returns "" rather than null for
		// such constants; the type of the default is checked in the accessors, not here.
		this(defaultSetting, setting, "");
	}

	/**
	 * Constructor
	 * 
	 * @param defaultSetting The setting's default value. The type of this value determines the setting's type
	 * @param setting        The setting name
	 * @param displayText    Text for labels, menu entries, buttons etc
	 */
	SettingKey(Object defaultSetting, String setting, String displayText) {
		// No validation is done: a null default would make instanceof false in every typed
		// accessor, so each of them, and resetToDefault, would throw.
		this.defaultValue = defaultSetting;
		this.registryKey = setting;
		this.displayText = displayText;
	}

	/**
	 * Get the default setting value
	 * 
	 * @return The default setting
	 */
	public Object getDefault() {
		// Returns the stored object whatever its type; callers that need a typed value use the
		// getDefault variants, which check the type first.
		return defaultValue;
	}

	/**
	 * Get the String default setting value
	 * 
	 * @return String default
	 */
	public String getDefaultString() {
		// No conversion is attempted; for AUTO_SAVE_COUNT, whose default is the Integer 20, this
		// throws instead of returning "20".
		if (defaultValue instanceof String) {
			return (String) defaultValue;
		} else {
			throw new IllegalArgumentException("Cannot get String default value");
		}
	}

	/**
	 * Get the boolean default setting value
	 * 
	 * @return boolean default
	 */
	public boolean getDefaultBoolean() {
		// Only Boolean defaults pass the check, so the unboxing cast never meets null.
		if (defaultValue instanceof Boolean) {
			return (boolean) defaultValue;
		} else {
			throw new IllegalArgumentException("Cannot get non-boolean default value");
		}
	}

	/**
	 * Get the integer default setting value
	 * 
	 * @return Integer default
	 */
	public Integer getDefaultInteger() {
		// Only Integer defaults pass; a Long default such as WORDS_PER_PAGE's 250L throws here
		// even though the number would fit in an int.
		if (defaultValue instanceof Integer) {
			return (Integer) defaultValue;
		} else {
			throw new IllegalArgumentException("Cannot get non-Integer default value");
		}
	}

	/**
	 * Get the long default setting value
	 * 
	 * @return Long default
	 */
	public Long getDefaultLong() {
		// The reverse of getDefaultInteger: an Integer default such as AUTO_SAVE_COUNT's 20 throws
		// here.
		if (defaultValue instanceof Long) {
			return (Long) defaultValue;
		} else {
			throw new IllegalArgumentException("Cannot get non-Long default value");
		}
	}

	/**
	 * Get the registry key
	 * 
	 * @return Path and key
	 */
	public String getRegistryKey() {
		// Also called during enum construction to derive the keys of the font sub-settings, which
		// works because each base constant is fully built before those that follow it.
		return registryKey;
	}

	/**
	 * Get the current value of a boolean setting
	 * 
	 * @return Setting value
	 */
	public boolean getBoolean() {
		// The default is handed to PersistentSettings as the fallback along with the key; the type
		// check runs first, so a wrong-type call never reaches storage.
		if (defaultValue instanceof Boolean) {
			return PersistentSettings.getBoolean(registryKey, (Boolean) defaultValue);
		} else {
			throw new IllegalArgumentException("Cannot get non-boolean value");
		}
	}

	/**
	 * Get the current value of a String setting
	 * 
	 * @return Setting value
	 */
	public String getString() {
		// getProjectFolderPath reads PROJECT_FOLDER through this method and then repairs empty,
		// missing or "." results.
		if (defaultValue instanceof String) {
			return PersistentSettings.get(registryKey, (String) defaultValue);
		} else {
			throw new IllegalArgumentException("Cannot get non-String value");
		}
	}

	/**
	 * Get the current value of an integer setting
	 * 
	 * @return Setting value
	 */
	public int getInt() {
		// Only Integer defaults pass; Long settings such as SESSION_WORD_COUNT must use getLong.
		if (defaultValue instanceof Integer) {
			return PersistentSettings.getInt(registryKey, (Integer) defaultValue);
		} else {
			throw new IllegalArgumentException("Cannot get non-integer value");
		}
	}
	
	/**
	 * Get the current value of a long setting
	 * 
	 * @return Setting value
	 */
	public Long getLong() {
		// SESSION_WORD_COUNT and WORDS_PER_PAGE are the two constants whose defaults pass this
		// check.
		if (defaultValue instanceof Long) {
			return PersistentSettings.getLong(registryKey, (Long) defaultValue);
		} else {
			throw new IllegalArgumentException("Cannot get non-Long value");
		}
	}

	/**
	 * Get the current value of a Float setting
	 * 
	 * @return Setting value
	 */
	public Float getFloat() {
		// SCREEN_LINE_SPACING is the only constant with a Float default, so any other constant
		// throws here.
		if (defaultValue instanceof Float) {
			return PersistentSettings.getFloat(registryKey, (Float) defaultValue);
		} else {
			throw new IllegalArgumentException("Cannot get non-Float value");
		}
	}

	/**
	 * Get the current value of a Color setting
	 * 
	 * @return Setting value
	 */
	public Color getColor() {
		// Some colour defaults are computed at class load, such as SCREEN_BACKGROUND_COLOR from
		// ThemeColor, and those computed values are what is passed as the fallback here.
		if (defaultValue instanceof Color) {
			return PersistentSettings.getColor(registryKey, (Color) defaultValue);
		} else {
			throw new IllegalArgumentException("Cannot get non-Color value");
		}
	}

	/**
	 * Update the persistent boolean setting
	 * 
	 * @param value boolean
	 */
	public void setBoolean(boolean value) {
		if (defaultValue instanceof Boolean) {
			// Writes without a fallback; the check on the default's type still stops a boolean
			// from being stored under a key meant for another type.
			PersistentSettings.putBoolean(registryKey, value);
		} else {
			throw new IllegalArgumentException("Cannot set non-boolean value");
		}
	}
	
	/**
	 * Convert String to directory path
	 * @param value String
	 * @return File path
	 */
	private String toDirectoryPath(String value) {
		// Turns a project file or folder path into a folder path with forward slashes and exactly
		// one trailing '/', used only for PROJECT_FOLDER.
		String folderPath;
		// A value naming an existing directory is kept as is; anything else, typically a project
		// file path, is reduced to its parent, so /stories/novel.ext becomes /stories.
		if (FileUtils.isDirectory(value)) {
			folderPath = value; 
		} else {
			folderPath = new File(value).getParent();
		}
		// A bare file name such as novel.ext has no parent, so getParent returns null and the
		// current directory is used; './' and '.\' are replaced too. new
		// File("./novel.ext").getParent() gives ".", which passes this check and ends up stored as
		// "./".
		if (folderPath == null || folderPath.isEmpty() || folderPath.equals("./") || folderPath.equals(".\\")) {
			folderPath = FileUtils.getCurrentDirectory();
		}
		// Backslashes become '/' before the trailing-slash check, so C:\work ends as C:/work/ with
		// a single trailing slash.
		folderPath = folderPath.replace("\\", "/");
		if (!folderPath.endsWith("/")) {
			folderPath += "/";
		}
		return folderPath;
	}
	
	/**
	 * Update the persistent String setting
	 * 
	 * @param value String
	 */
	public void setString(String value) {
		// Only CURRENT_PROJECT takes this branch. It first stores the project's folder through
		// PROJECT_FOLDER.setString, whose key differs, so the call does not recurse; then it
		// publishes the change. Both steps happen before the type check and before the project
		// path itself is written.
		if (registryKey.equals(CURRENT_PROJECT.getRegistryKey())) {
			PROJECT_FOLDER.setString(toDirectoryPath(value));
			// The folder is already stored when the ProjectFile is published, while the new
			// CURRENT_PROJECT value is written only after publish returns.
			publishProjectChange(value);
		}
		if (defaultValue instanceof String) {
			// Stores the value exactly as given; only the folder and the published path are
			// slash-normalized.
			PersistentSettings.put(registryKey, value);
		} else {
			throw new IllegalArgumentException("Cannot set non-String value");
		}
	}
	
	/**
	 * Project has been changed, so let other classes use it
	 * @param newProjectPath String
	 */
	private void publishProjectChange(String newProjectPath) {
		// Backslashes become '/', so the ProjectFile carries forward-slash paths. An empty path,
		// for example from setString(""), publishes nothing, although PROJECT_FOLDER has already
		// been set to the current directory by then.
		String newProject = normalizePath(newProjectPath);
		if (!newProject.isEmpty()) {
			EventBus.publish(new ProjectFile(newProject));
		}
	}

	/**
	 * Update the persistent integer setting
	 * 
	 * @param value Integer
	 */
	public void setInteger(Integer value) {
		// The check is on the default's type, not on the argument; the Integer goes straight to
		// PersistentSettings.putInt.
		if (defaultValue instanceof Integer) {
			PersistentSettings.putInt(registryKey, value);
		} else {
			throw new IllegalArgumentException("Cannot set non-Integer value");
		}
	}
	
	/**
	 * Update the persistent long setting
	 * 
	 * @param value Long
	 */
	public void setLong(Long value) {
		// Same guard as setInteger, for the two Long settings.
		if (defaultValue instanceof Long) {
			PersistentSettings.putLong(registryKey, value);
		} else {
			throw new IllegalArgumentException("Cannot set non-Long value");
		}
	}

	/**
	 * Update the persistent float setting
	 * 
	 * @param value Float
	 */
	public void setFloat(Float value) {
		// Only SCREEN_LINE_SPACING passes this check.
		if (defaultValue instanceof Float) {
			PersistentSettings.putFloat(registryKey, value);
		} else {
			throw new IllegalArgumentException("Cannot set non-Float value");
		}
	}

	/**
	 * Update the persistent color setting
	 * 
	 * @param value Color
	 */
	public void setColor(Color value) {
		// Writes the colour under the key; the computed colour defaults are not recomputed by a
		// write.
		if (defaultValue instanceof Color) {
			PersistentSettings.putColor(registryKey, value);
		} else {
			throw new IllegalArgumentException("Cannot set non-Color value");
		}
	}

	/**
	 * Update the persistent font setting
	 * 
	 * @param value Font
	 */
	public void setFont(Font value) {
		if (defaultValue instanceof Font) {
			PersistentSettings.putFont(registryKey, value);
		} else {
			throw new IllegalArgumentException("Cannot set non-Font value");
		}
	}

	/**
	 * Reset a setting default
	 */
	public void resetToDefault() {
		// Dispatches on the default's runtime class, tested in this order, to the matching setter,
		// so a reset writes the default under the key and triggers the same side effects as a
		// normal set.
		if (defaultValue instanceof Boolean) {
			setBoolean((Boolean) defaultValue);
		} else if (defaultValue instanceof String) {
			// For CURRENT_PROJECT this runs the project branch of setString: the default "example"
			// plus extension has no parent, so PROJECT_FOLDER becomes the current directory
			// (unless that name is an existing directory), and a ProjectFile for the default name
			// is published.
			setString((String) defaultValue);
		} else if (defaultValue instanceof Integer) {
			setInteger((Integer) defaultValue);
		} else if (defaultValue instanceof Long) {
			setLong((Long) defaultValue);
		} else if (defaultValue instanceof Float) {
			setFloat((Float) defaultValue);
		} else if (defaultValue instanceof Color) {
			setColor((Color) defaultValue);
		} else if (defaultValue instanceof Font) {
			setFont((Font) defaultValue);
		} else {
			// Reached only for a default of some other class, or a null default.
			throw new IllegalArgumentException("Cannot set default value");
		}
	}

	/**
	 * Get text for labels, menu entries, buttons etc 
	 * 
	 * @return Display text
	 */	
	public String getDisplayText() {
		// Returns the label built at class load, which is empty for constants without one.
		return displayText;
	}
	
	/**
	 * Replace user/system file path separator with UNIX equivalent
	 * 
	 * @param folder File path
	 * @return Path with '/' separator used internally
	 */
	private static String normalizePath(String folder) {
		// Only separators change; no '.' or '..' segments are resolved and no trailing slash is
		// added.
		return folder.replace("\\", "/");
	}
	
	/**
	 * Get the path of the root project folder, ending in '/'
	 * 
	 * @return Path
	 */
	public static String getProjectFolderPath() {
		// PROJECT_FOLDER is normally written by CURRENT_PROJECT.setString through toDirectoryPath
		// and already ends in '/'; this method also handles stored values that are empty, missing
		// on disk, or the default ".".
		String result = PROJECT_FOLDER.getString();

		// An empty or nonexistent stored folder falls back to the current directory instead of
		// failing.
		if (result == null || result.isEmpty() || !FileUtils.exists(result)) {
			result = FileUtils.getCurrentDirectory();
		}
		result = result.replace("\\", "/");
		// Both "." (PROJECT_FOLDER's default) and "./" (what toDirectoryPath stores for a relative
		// file such as ./novel.ext) are replaced by the current directory.
		if (result.equals("./") || result.equals(".")) {
			// Use current folder and not the value of "."
			result = FileUtils.getCurrentDirectory().replace("\\", "/");
		}
		// Normalize path with slashes
		result = result.replace("\\", "/");
		// Guarantees one trailing '/', so callers can append a file name directly: /stories plus
		// novel.ext gives /stories/novel.ext.
		if (!result.endsWith("/")) {
			result = result + "/";
		}
		return result;
	}
}
