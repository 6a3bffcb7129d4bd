/*
 * Holds one fixed record per dialog: a section key under which the dialog's position is stored,
 * the help page shown for it, a default width and height in pixels, and an icon name. Each
 * constant passes these values to one of two constructors. The four-argument form supplies an
 * empty icon name and hands on to the five-argument form, which checks the values before storing
 * them. Dialog code reads each record back through the getters; for example, ExportItemNameDialog
 * passes SaveItemNameDialog to its parent class. All fields are final, so a record does not change
 * once the enum is loaded.
 */
package dialogs;

import utils.Args;
import app.editor.actions.EditorAction;
import app.strings.EncodedStrings;
import help.HelpTopic;

/**
 * lists the screen size and help section for the dialogs
 */
public enum DialogScreen {

	/**
	 * The icon name comes from the editor action for the same feature, so the dialog and the
	 * action share one icon. The value is read when this enum is first loaded, so loading
	 * DialogScreen also loads EditorAction.
	 */
	AccentsDialog("DIALOG/ACCENTS",
			"The Editor/accented_characters.htm",
			400, 400, EditorAction.insertAccent.getIconName()),

	/**
	 * The help page is looked up through a HelpTopic constant instead of a literal path. The 1100
	 * by 800 pair is only the default width and height in pixels.
	 */
	AddonCharacterGenerator("DIALOG/GENERATE_ADDON_CHARACTER",
			HelpTopic.CharactersFromAddOns.getHelpFile(),
			1100, 800, "CharacterAddon"),

	/**
	 * A literal string is passed as the help identifier here instead of a HelpTopic lookup. Both
	 * kinds reach the helpId field unchanged, since the constructor does not check that argument.
	 */
	AnalysisDialog("DIALOG/ANALYSIS",
			"Writing Tools/word_frequency.htm",
			800, 600, "TextAnalysis"),

	AppearanceDialog("DIALOG/APPEARANCE",
			HelpTopic.AppearanceSettings.getHelpFile(),
			800, 700, "Appearance"),

	/**
	 * No icon name is given, so the four-argument constructor stores an empty string. getIconName
	 * then returns "" for this dialog.
	 */
	AutoSaveDialog("AUTO_SAVE/DIALOG/SETTINGS",
			HelpTopic.AutoSave.getHelpFile(),
			400, 200),

	BackgroundExportSetupDialog("DIALOG/BACKGROUND",
			HelpTopic.ExportBackgroundDetails.getHelpFile(),
			800, 400, "BackgroundDetails"),

	BookExportSetupDialog("DIALOG/MANUSCRIPT",
			HelpTopic.ExportBookSettings.getHelpFile(),
			800, 600, "Book"),

	/**
	 * Entries may share values. This one repeats the help topic, size and icon of
	 * BookExportSetupDialog.
	 */
	BookInclusionDialog("DIALOG/EXPORT_SETUP",
			HelpTopic.ExportBookSettings.getHelpFile(),
			800, 600, "Book"),

	ChapterExportChoice("DIALOG/CHAPTER/EXPORT_CHOICE",
			HelpTopic.ExportChaptersAndScenes.getHelpFile(),
			300, 150, "Export"),

	/**
	 * The default height of 1200 is larger than the width. The constructor only requires each size
	 * to be at least 1, so nothing limits these values to a screen size.
	 */
	CastDetailsDialog("DIALOG/CHARACTER/CAST_VIEWER",
			HelpTopic.HelpIndex.getHelpFile(),
			1000, 1200, "Cast"),

	ChapterStatisticsDialog("DIALOG/CHAPTER/STATISTICS",
			HelpTopic.ProjectWordCount.getHelpFile(),
			400, 300,
			EditorAction.storyWordCount.getIconName()),

	/**
	 * The help identifier is a literal that starts with a slash, unlike the other literals here.
	 * It is stored exactly as written.
	 */
	CharacterIconDialog("DIALOG/CHARACTER/ICON",
			"/Characters/icon.htm",
			680, 480, "Character"),

	ClichesDialog("DIALOG/CLICHES",
			HelpTopic.Cliches.getHelpFile(),
			500, 450, EditorAction.findCliches.getIconName()),

	ColorPickerDialog("DIALOG/COLOR_PICKER",
			HelpTopic.ColorPicker.getHelpFile(),
			640, 640, "Color"),

	CompareDialog("DIALOG/COMPARE",
			HelpTopic.TextCompare.getHelpFile(),
			1000, 800, "CompareSnapshots"),

	ConfigureTextTidyDialog("DIALOG/TIDY_TEXT",
			HelpTopic.IntroductionToTextTidy.getHelpFile(),
			550, 650, EditorAction.tidyTextRun.getIconName()),

	ConflictDialog("DIALOG/CONFLICT",
			HelpTopic.ConflictChart.getHelpFile(),
			800, 600, "StoryTension"),

	CoverPageExportSetupDialog("DIALOG/COVER_PAGE",
			HelpTopic.ExportCoverPage.getHelpFile(),
			900, 500, "CoverPage"),

	/**
	 * The help page is CharactersFromAddOns, the same topic AddonCharacterGenerator uses. The icon
	 * name "Event" is also used by EventsDialog.
	 */
	CreateTimeline("DIALOG/CREATE_HISTORICAL_EVENTS",
			HelpTopic.CharactersFromAddOns.getHelpFile(),
			700, 400, "Event"),

	CritiqueDialog("DIALOG/CRITIQUE",
			HelpTopic.Critiques.getHelpFile(),
			500, 450, "Critique"),

	DatePickerDialog("DIALOG/DATE",
			HelpTopic.DatePicker.getHelpFile(),
			480, 600, "Date"),

	DictionaryEditorDialog("DIALOG/DICTIONARY_EDITOR",
			HelpTopic.ChangingDictionary.getHelpFile(),
			400, 480, "SpellCheck"),

	DifferencesDialog("DIALOG/TEXT_DIFFERENCES",
			HelpTopic.TextViewingDifferences.getHelpFile(),
			800, 800, "TextDifferences"),

	EditorSettingsDialog("DIALOG/EDITOR_SETTINGS",
			HelpTopic.EditorSettings.getHelpFile(),
			480, 380, "EditorSettings"),

	EditEPUBSettingsDialog("DIALOG/EDIT_EPUB_SETTINGS",
			HelpTopic.EditEBookMetaData.getHelpFile(),
			700, 600, "EditEpubSettings"),

	EditFileLinkDialog("DIALOG/EDIT_FILE_LINK",
			"Links/file_links.htm",
			600, 350, "FileLink"),

	EditWebLinkDialog("DIALOG/EDIT_WEB_LINK",
			HelpTopic.WebLinks.getHelpFile(),
			400, 150, "HyperLink"),

	EventsDialog("DIALOG/EVENTS",
			HelpTopic.EventsChart.getHelpFile(),
			800, 600, "Event"),

	EventSummaryDialog("DIALOG/EVENTS_SUMMARY",
			HelpTopic.EventSummary.getHelpFile(),
			700, 600, "Events"),

	ExportSetupDialog("DIALOG/EXPORT_SETUP",
			HelpTopic.ExportSetup.getHelpFile(),
			800, 640, "ExportSetup"),

	FamilyRelationshipEditor("DIALOG/FAMILY_RELATIONSHIP_EDITOR",
			HelpTopic.FamilyRelationships.getHelpFile(),
			600, 200, "Relationship"),

	FileListEditorDialog("DIALOG/FILE_LIST_EDITOR",
			HelpTopic.Types.getHelpFile(),
			500, 500, "Edit"),

	GenerateCharacterText("DIALOG/GENERATE_CHARACTER_TEXT",
			HelpTopic.CreatingCharacters.getHelpFile(),
			500, 600, "Description"),

	GeneratePersonalityText("DIALOG/GENERATE_PERSONALITY_TEXT",
			HelpTopic.CreatingCharacters.getHelpFile(),
			900, 600, "Personality"),

	GenerateHistoricalEvents("DIALOG/GENERATE_HISTORICAL_EVENTS",
			HelpTopic.CreatingCharacters.getHelpFile(),
			950, 600, "History"),

	GenerateIdeasDialog("DIALOG/GENERATE_IDEAS",
			HelpTopic.CreatingIdeas.getHelpFile(),
			700, 650, "Idea"),

	/**
	 * GetComboItem and GetIntDialog pass no icon, so each gets the empty string. Both point at the
	 * general help index.
	 */
	GetComboItem("DIALOG/COMBO_SELECTOR",
			HelpTopic.HelpIndex.getHelpFile(),
			350, 300),

	/**
	 * At 200 by 130, this is among the smallest defaults. Any value from 1 up passes the range
	 * checks in the constructor.
	 */
	GetIntDialog("DIALOG/GET_INT",
			HelpTopic.HelpIndex.getHelpFile(),
			200, 130),

	GetListItems("DIALOG/LIST_MULTI_SELECTOR",
			HelpTopic.HelpIndex.getHelpFile(),
			400, 400, "List"),

	GlobalFindDialog("DIALOG/GLOBAL_FIND",
			HelpTopic.GlobalFind.getHelpFile(),
			700, 400, "Search"),

	GlobalReplaceDialog("DIALOG/GLOBAL_REPLACE",
			"Find And Replace/global_replace.htm",
			500, 200, "Search"),

	HelpDialog("DIALOG/HELP",
			HelpTopic.HelpIndex.getHelpFile(), 800, 600, "Help"),

	ImportAddSceneToChapterDialog("DIALOG/IMPORT/ADD_SCENE_TO_CHAPTER",
			HelpTopic.InteractiveImporting.getHelpFile(),
			600, 500, "Import"),

	ImportSettingsDialog("DIALOG/IMPORT/SETTINGS",
			HelpTopic.ImportSetup.getHelpFile(), 500, 450,
			"ImportSetup"),

	InteractiveDialog("DIALOG/IMPORT/INTERACTIVE",
			HelpTopic.InteractiveImporting.getHelpFile(), 800,
			600, "ImportInteractive"),

	KeyboardShortcutsDialog("DIALOG/KEYBOARD_SHORTCUTS",
			HelpTopic.KeyboardShortcuts.getHelpFile(),
			800, 800, "Help"),

	LinkSelectorDialog("DIALOG/SELECT_LINK",
			HelpTopic.Links.getHelpFile(),
			500, 200, "Link"),

	NameGeneratorDialog("DIALOG/GENERATE_NAME",
			HelpTopic.TheNamePicker.getHelpFile(),
			700, 600, "Name"),

	NameInitialDialog("DIALOG/EDIT_AUTHOR",
			HelpTopic.References.getHelpFile(),
			400, 160, "References"),

	NewProjectNameDialog("DIALOG/NEW_PROJECT_NAME",
			HelpTopic.CreatingProject.getHelpFile(),
			400, 300),

	OtherRelationshipEditor("DIALOG/OTHER_RELATIONSHIP/EDITOR",
			HelpTopic.OtherRelationships.getHelpFile(),
			600, 200, "Relationship"),

	OutlineViewerDialog("DIALOG/OUTLINE_VIEWER",
			HelpTopic.BookOutline.getHelpFile(),
			1000, 1200, "StoryOutline"),

	PaddingDialog("DIALOG/PADDING",
			HelpTopic.Padding.getHelpFile(),
			500, 450),

	PersonalRelationshipEditor("DIALOG/PERSONAL_RELATIONSHIP/EDITOR",
			HelpTopic.PersonalRelationships.getHelpFile(),
			600, 300, "Relationship"),

	PictureSelectorDialog("DIALOG/PICTURE_SELECTOR",
			HelpTopic.CharacterPicture.getHelpFile(),
			800, 600, "Picture"),

	ProjectWordCountDialog("DIALOG/PROJECT/WORD_COUNT",
			HelpTopic.ProjectWordCount.getHelpFile(),
			480, 700,
			EditorAction.storyWordCount.getIconName()),

	PromptEditorDialog("DIALOG/PROMPT/EDITOR",
			HelpTopic.EditPromptSets.getHelpFile(),
			700, 500, "PromptSet"),

	PromptSetEditorDialog("DIALOG/PROMPT_SET/EDITOR",
			HelpTopic.EditPromptSets.getHelpFile(),
			800, 500, "PromptSet"),

	PromptSetPickerDialog("DIALOG/PROMPT_SET/PICKER",
			HelpTopic.UsingPromptSets.getHelpFile(),
			300, 300, "PromptSet"),

	PromptTestDialog("DIALOG/PROMPT_TEST",
			HelpTopic.PromptSets.getHelpFile(),
			600, 400, "PromptSet"),

	PromptTextDialog("DIALOG/PROMPT_TEXT",
			HelpTopic.PromptSets.getHelpFile(),
			600, 400, "PromptSet"),

	PromptSetViewerDialog("DIALOG/PROMPT_SET/VIEWER",
			HelpTopic.UsingPromptSets.getHelpFile(),
			800, 600, "PromptSet"),

	QuickImportTypeDialog("DIALOG/IMPORT_SECTION_TYPE",
			HelpTopic.AutomaticImporting.getHelpFile(),
			500, 400, "Import"),

	RelationshipsDialog("DIALOG/RELATIONSHIPS",
			HelpTopic.PersonalRelationships.getHelpFile(),
			1000, 1000, "Relationship"),

	RepeatedPhrasesDialog("DIALOG/REPEATED_PHRASES",
			HelpTopic.RepeatedPhrases.getHelpFile(),
			500, 450, "RepeatedPhrases"),

	RepeatedWordsDialog("DIALOG/REPEATED_WORDS",
			HelpTopic.RepeatedWords.getHelpFile(),
			500, 450, "RepeatedWords"),

	RestoreFromSnapshotDialog("DIALOG/SNAPSHOT/RESTORE",
			HelpTopic.RestoringFromSnapshots.getHelpFile(),
			600, 400, "Snapshot"),

	SaveItemNameDialog("DIALOG/SAVE_ITEM_NAME",
			HelpTopic.SavingAndLoadingItems.getHelpFile(),
			400, 300, "Save"),

	SelectItemsDialog("DIALOG/EDITOR_ITEMS",
			HelpTopic.SceneSummaryEditorSelectItems.getHelpFile(),
			300, 400, "SummaryEditor"),

	SentryConfigurationDialog("DIALOG/SENTRY/CONFIGURATION",
			HelpTopic.SpellCheckerSettings.getHelpFile(),
			640, 480, "SpellCheck"),

	SentryStyleDialog("DIALOG/SENTRY/STYLE",
			HelpTopic.SpellCheckerSettings.getHelpFile(),
			300, 240, "SpellCheck"),

	SetConflictDialog("DIALOG/CONFLICT/SET",
			HelpTopic.ConflictChart.getHelpFile(),
			600, 600),

	SearchHelpDialog("DIALOG/SEARCH_HELP",
			HelpTopic.FindingHelp.getHelpFile(),
			600, 600, "Search"),

	SceneSelectorDialog("DIALOG/SCENE_SELECTOR",
			HelpTopic.StorylineEditorSceneSelector.getHelpFile(),
			600, 600, "StorylineEditor"),

	SpellCheckDialog("DIALOG/SPELL_CHECK",
			HelpTopic.IntroductionToSpellChecking.getHelpFile(),
			640, 480, "SpellCheck"),

	StoryBoardView("DIALOG/STORY_BOARD",
			HelpTopic.IntroductionToStoryBoard.getHelpFile(),
			1024, 800, EditorAction.storyBoard.getIconName()),

	StoryBoardBackgroundDialog("DIALOG/STORY_BOARD/BACKGROUND",
			HelpTopic.StoryBoardColors.getHelpFile(),
			400, 400, "SelectColor"),

	StorylineEditorDialog("DIALOG/STORYLINE_EDITOR",
			HelpTopic.IntroductionToStorylineEditor.getHelpFile(),
			1000, 800, "StorylineEditor"),

	StorylineSelectorDialog("DIALOG/THEME_SELECTOR",
			HelpTopic.StorylineEditorStorylineSelector.getHelpFile(),
			800, 600, "StorylineEditor"),

	SummaryEditorDialog("DIALOG/SUMMARY/EDITOR",
			HelpTopic.SceneSummaryEditor.getHelpFile(),
			1000, 600, "SummaryEditor"),

	TargetsChart("DIALOG/TARGETS/CHART",
			HelpTopic.IntroductionToWritingTargets.getHelpFile(),
			800, 800, "Targets"),

	TargetsPanel("DIALOG/TARGETS/PANEL",
			HelpTopic.IntroductionToWritingTargets.getHelpFile(),
			600, 400, "Targets"),

	TraitValueEditorDialog("DIALOG/TRAIT/VALUE_EDITOR",
			HelpTopic.PersonalityTraits.getHelpFile(),
			500, 180, "Personality"),

	TextReadabilityDialog("DIALOG/READABILITY",
			HelpTopic.ReadabilityOfText.getHelpFile(),
			640, 600,
			EditorAction.readability.getIconName()),

	ThesaurusDialog("DIALOG/THESAURUS",
			HelpTopic.IntroductionToThesaurus.getHelpFile(),
			680, 480, EditorAction.thesaurus.getIconName()),

	TitleGeneratorDialog("DIALOG/CREATE_TITLE",
			HelpTopic.CreatingATitle.getHelpFile(),
			500, 300, "CreateTitle"),

	TraitListSelector("DIALOG/TRAIT_SELECTOR",
			HelpTopic.PersonalityTraits.getHelpFile(),
			500, 200, "Personality"),

	TreePrintDialog("DIALOG/TREE/PRINT",
			HelpTopic.PrintingTree.getHelpFile(),
			500, 500, "Tree"),

	UnicodeSelectorDialog("DIALOG/UNCODE_SELECTOR",
			HelpTopic.UnicodeCharacters.getHelpFile(),
			1000, 800, "Unicode"),

	/**
	 * The section is built by joining a prefix with a field of EncodedStrings. The join happens
	 * when this enum is loaded, so the stored key is whatever that field holds at that moment.
	 */
	UnlockDATDialog("DIALOG/GET_" + EncodedStrings.textSeven,
			"Unlocking/how_to_unlock.htm",
			400, 240, "Unlock"),

	UpdateAppearanceFilesDialog("DIALOG/UPDATE_APPEARANCE_FILES",
			HelpTopic.Downloads.getHelpFile(),
			600, 600, "Download"),

	UpdateBackgroundStoryBoardImagesDialog("DIALOG/UPDATE_BACKGROUND_STORY_BOARD_IMAGES",
			HelpTopic.Downloads.getHelpFile(),
			600, 600, "Download"),

	UpdateBackgroundAddonFilesDialog("DIALOG/UPDATE_BACKGROUND_ADDON_FILES",
			HelpTopic.Downloads.getHelpFile(),
			600, 600, "Download"),

	UpdateNamesDialog("DIALOG/UPDATE_NAMES",
			HelpTopic.Downloads.getHelpFile(),
			600, 600, "Download"),

	UpdateOverviewDialog("DIALOG/UPDATE_OVERVIEW",
			HelpTopic.Downloads.getHelpFile(),
			400, 150, "Download"),

	/**
	 * This entry uses the scene summary help topic, not the downloads topic that the neighbouring
	 * Update entries share.
	 */
	UpdateSummaryDialog("DIALOG/UPDATE_SUMMARY",
			HelpTopic.SceneSummaryEditorSelectItems.getHelpFile(),
			400, 150, "Summary"),

	UpdateThemesDialog("DIALOG/UPDATE_THEMES",
			HelpTopic.WebHelp.getHelpFile(),
			600, 600, "Appearance"),

	UpdatePersonalityFilesDialog("DIALOG/UPDATE_PERSONALITY_FILES",
			HelpTopic.Downloads.getHelpFile(),
			600, 600, "Download"),

	UpdatePromptSetsDialog("DIALOG/UPDATE_PROMPT_SETS",
			HelpTopic.Downloads.getHelpFile(),
			600, 600, "Download"),

	VisitSiteDialog("DIALOG/VISIT_SITE",
			HelpTopic.WebHelp.getHelpFile(), 400, 300,
			"WebLogo"),

	WebItemEditor("DIALOG/WEB_ITEM_EDITOR",
			HelpTopic.WebSettings.getHelpFile(), 500, 400,
			"WebSettings"),

	WordsPerPageDialog("DIALOG/WORDS_PER_PAGE",
			HelpTopic.WordsPerPage.getHelpFile(),
			300, 250,
			EditorAction.storyWordCount.getIconName()),

	WordCountDialog("DIALOG/WORD_COUNT",
			HelpTopic.IntroductionToWordCount.getHelpFile(),
			420, 600,
			EditorAction.storyWordCount.getIconName()),

	/**
	 * The last constant ends with a semicolon, which Java requires before the fields and
	 * constructors that follow the constants.
	 */
	WordCountChartDialog("DIALOG/WORD_COUNT_CHART",
			HelpTopic.WordCountChart.getHelpFile(),
			800, 800,
			EditorAction.storyWordCount.getIconName());

	// ===================================================================
	// End of enum constant definitions
	// ===================================================================

	private final String section;
    /**
     * Holds the help identifier exactly as passed. It is not checked, so a null or empty value is
     * stored as given.
     */
    private final String helpId;
	private final int width;
	private final int height;
	/**
	 * Holds an empty string for constants built with four arguments. With five arguments, the
	 * value is stored as passed, without a check.
	 */
	private final String iconName;

	/**
	 * Construct dialog info
	 * @param section locator for property name to store dialog positions
	 * @param helpID help identifier
	 * @param width width in pixels
	 * @param height height in pixels
	 */
	DialogScreen(String section, String helpID, int width, int height) {
		// Hands on an empty icon name, so every constant goes through the same checks in the
		// five-argument constructor.
		this(section, helpID, width, height, "");
	}

	DialogScreen(String section, String helpID,
				 int width, int height, String iconName) {
		// Only the section is checked for null; helpID and iconName are stored without checks.
		Args.checkForNull(section);
		// Width and height are checked against the range 1 to Integer.MAX_VALUE before any field
		// is set. If a check throws inside an enum constructor, the enum class fails to load, and
		// no constant can be used.
		Args.checkInRange(width, 1, Integer.MAX_VALUE);
		Args.checkInRange(height, 1, Integer.MAX_VALUE);
		// Strings and ints are immutable and the fields are final, so a record cannot change after
		// this point.
		this.section = section;
		this.helpId = helpID;
		this.width = width;
		this.height = height;
		this.iconName = iconName;
	}

	/**
	 * Get section
	 * @return section
	 */
	public String getSection() {
		// Returns the first constructor argument, for example "DIALOG/ACCENTS" for AccentsDialog.
		return section;
	}

	/**
	 * Get help id
	 * @return help id
	 */
	public String getHelpId() {
		return helpId;
	}

	/**
	 * Get width
	 * @return width in pixels
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Get height
	 * @return height in pixels
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Get icon name
	 * @return icon name or empty string if none
	 */
	public String getIconName() {
		// Returns "" for constants built without an icon, such as AutoSaveDialog or PaddingDialog.
		return iconName;
	}

	@Override
	public String toString() {
		// Overrides the enum's default toString, which would return the constant's name, so use
		// name() to get that. The text starts with ScreenInfo and quotes the string fields. For
		// example, GetIntDialog gives ScreenInfo{section='DIALOG/GET_INT', helpID='…', width=200,
		// height=130, iconName=''}.
		return "ScreenInfo{" +
				      "section='" + section + '\'' +
				      ", helpID='" + helpId + '\'' +
				      ", width=" + width +
				      ", height=" + height +
				      ", iconName='" + iconName + '\'' +
				      '}';
	}
}
