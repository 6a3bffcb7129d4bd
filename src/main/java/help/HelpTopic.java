/*
 * Maps each help topic to a page path relative to the help root, made of a folder name and an HTML
 * file name and fixed when the constant is created; callers read it back with getHelpFile. Several
 * topics share one page, so the mapping is not one-to-one and a path cannot be turned back into a
 * single topic.
 */
package help;

/**
 * Help topics, each holding the path of the help file it opens.
 */
public enum HelpTopic
{
	/**
	 * Declaration order sets ordinal() and the order of values(); adding or moving a constant
	 * shifts the ordinals of those after it, while appending new topics at the end leaves existing
	 * ordinals unchanged.
	 */
	Acknowledgements("Acknowledgements/people_who_have_helped.htm"),
	InsertAccentedCharacter("Accents/inserting_an_accented_character.htm"),
	UnicodeCharacters("The Editor/unicode_characters.htm"),
	/**
	 * Paths use forward slashes and may contain spaces, and the folder text must match the folder
	 * names on disk exactly, including capitalisation where the file system is case sensitive.
	 */
	CharactersFromAddOns("Add Ons/creating_characters_from_add_ons.htm"),
	IntroductionToAddOns("Add Ons/introduction_to_add_ons.htm"), 
	AddingAndDeletingItems("Adding and Deleting Items/introduction_to_adding_and_deleting_items.htm"),
	IntroductionToTalneZa("Back Matter/introduction_to_back_matter.htm"), 
	IntroductionToBackingUp("Backing Up/introduction_to_backing_up.htm"),
	Chapters("Chapters and Scenes/Chapters.htm"),
	IntroctionsToChaptersAndScenes("Chapters And Scenes/introduction_to_chapters_and_scenes.htm"),
	Scenes("Chapters and Scenes/Scenes.htm"),
	FamilyRelationships("Characters/family.htm"), 
	/**
	 * CharacterIcons and CharacterPicture both resolve to this same picture-selector page, so the
	 * two topics open identical help.
	 */
	CharacterIcons("The Picture Selector/pictures.htm"),
	/**
	 * A bare file name with no folder part, so unlike the other entries it points at the top level
	 * of the help tree.
	 */
	Index("index.htm"),
	IntroductionToCharacters("Characters/introduction_to_characters.htm"),
	OtherRelationships("Characters/other.htm"), 
	PersonalRelationships("Characters/personal.htm"),
	PersonalityTraits("Characters/traits.htm"),
	CharacterPicture("The Picture Selector/pictures.htm"), 
	/**
	 * Many folders have their own index.htm, so the folder part is what tells these pages apart
	 * from the top-level Index and from each other.
	 */
	ColorPicker("Color Picker/index.htm"),
	TextCompare("Compare/index.htm"),
	TextViewingDifferences("Compare/viewing_differences.htm"),
	CompletionStatus("Completion Status/getting_started.htm"),
	Storylines("The Storyline Editor/storylines_and_lines.htm"),
	CreatingAManuscript("Creating A Manuscript/introduction_to_creating_a_manuscript.htm"),
	CreatingATitle("Creating A Title/how_to_create_a_title.htm"),
	CreatingAnEBook("Creating An eBook/introduction_To_creating_an_ebook.htm"),
	CreatingCharacters("Creating Characters/introduction_to_creating_characters.htm"),
	CreatingIdeas("Ideas/creating_ideas.htm"),
	CreatingNames("Creating Names/introduction_to_creating_names.htm"),
	TheNamePicker("Creating Names/the_name_picker.htm"),
	Cliches("Critiques/cliches.htm"),
	Critiques("Critiques/introduction_to_critiques.htm"),
	Padding("Critiques/padding.htm"),
	RepeatedPhrases("Critiques/repeated_phrases.htm"),
	RepeatedWords("Critiques/repeated_words.htm"),
	EventSummary("Events/event_summary_screen.htm"),
	IntroductionToEvents("Events/introduction_to_events.htm"),
	ExportBackgroundDetails("Exporting/background_details.htm"),
	ExportBookSettings("Exporting/book_settings.htm"),
	ExportCoverPage("Exporting/cover_page.htm"),
	ExportChaptersAndScenes("Exporting/export_settings_for_chapters_and_scenes.htm"),
	ExportSetup("Exporting/export_setup.htm"),
	ExportFonts("Exporting/fonts.htm"),
	IntroductionToExporting("Exporting/introduction_to_exporting.htm"),
	FAQ("FAQ/index.htm"),
	Find("Find And Replace/find_in_editor.htm"),
	GlobalFind("Find And Replace/global_find.htm"),
	GlobalReplace("Find And Replace/global_replace.htm"),
	FindAndReplace("Find And Replace/introduction_to_find_and_replace.htm"),
	FindingHelp("Finding Help/introduction.htm"), 
	IntroductionToFrontMatter("Front Matter/introduction_to_front_matter.htm"),
	/**
	 * HelpIndex and Index are separate pages: this one sits inside the help-about-help folder, the
	 * other at the root.
	 */
	HelpIndex("Help About Help/index.htm"),
	HelpMenus("Help About Help/the_help_menu.htm"),
	WebHelp("Help About Help/web_site.htm"),
	/**
	 * CreateIdeasTool and CreatingIdeas share this path, so both topics open the same ideas page.
	 */
	CreateIdeasTool("Ideas/creating_ideas.htm"),
	IntroductionToIdeas("Ideas/introduction_to_ideas.htm"),
	IdentifyingColors("Identifying Color/introduction_to_identifying_colors.htm"),
	AutomaticImporting("Importing/automatic_importing.htm"),
	Importing("Importing/index.htm"),
	InteractiveImporting("Importing/interactive_importing.htm"),
	ImportSetup("Importing/setup_options.htm"),
	IntroductionToInstalling("Installing/introduction_to_installing.htm"),
	Upgrading("Installing/upgrading.htm"),
	Introduction("Introduction/index.htm"),
	KeyboardShortcuts("Keyboard Shortcuts/index.htm"),
	FileLinks("Links/file_links.htm"),
	Links("Links/introduction_to_links.htm"),
	WebLinks("Links/web_links.htm"),
	IntroductionToLocations("Locations/introduction_to_locations.htm"), 
	IntroductionToNavigating("Navigating/introduction_to_navigating.htm"),
	IntroductionToNotes("Notes/introduction_to_notes.htm"), 
	EditEBookMetaData("Overview/edit_ebook_metadata.htm"),
	IntroductionToOverview("Overview/introduction_to_the_overview.htm"),
	PrintMenu("Printing/the_print_menu.htm"),
	EditPromptSets("Prompt Sets/editing_prompt_sets.htm"),
	PromptSets("Prompt Sets/index.htm"),
	IntroductionToPromptSets("Prompt Sets/introduction_to_prompt_sets.htm"),
	UsingPromptSets("Prompt Sets/using_prompt_sets.htm"),
	IntroductionToProps("Props/introduction_to_props.htm"),
	IntroductionToReadability("Readability/introduction_to_readability.htm"),
	ReadabilityOfABook("Readability/showing_the_reading_age_of_a_book.htm"),
	ReadabilityOfText("Readability/showing_the_readability_of_text.htm"),
	References("References/index.htm"),
	IntroductionToReferences("References/introduction_to_references.htm"),
	IntroductionToSaving("Saving/introduction_to_saving.htm"),
	SavingAndLoadingItems("Saving/saving_and_loading_items.htm"),
	SceneSummaryEditor("Summary Editor/index.htm"),
	SceneSummaryEditorSelectItems("Summary Editor/selecting_items.htm"), 
	IntroductionToSnapshots("Snapshots/introduction_to_snapshots.htm"),
	RestoringFromSnapshots("Snapshots/restoring_a_project_from_a_snapshot.htm"),
	ChangingDictionary("Spell Checking/changing_the_spell_checking_dictionary.htm"),
	IntroductionToSpellChecking("Spell Checking/introduction_to_spell_checking.htm"),
	IntroductionToSubmissions("Submissions/introduction_to_submissions.htm"),
	IntroductionToTextTidy("Tidy Text/introduction.htm"),
	DatePicker("The Date Picker/index.htm"),
	IntroductionToTheEditor("The Editor/introduction_to_the_editor.htm"),
	Downloads("The File Menu/downloads.htm"),
	IntroductionToFileMenu("The File Menu/the_file_menu_2.htm"),
	IntroductionToMainMenus("The Main Menus/introduction_to_the_main_menus.htm"),
	IntroductionToMainScreenAreas("The Main Screen Areas/introduction_to_the_main_screen_areas.htm"),
	BookSections("The Main Tabs/book_sections.htm"),
	/**
	 * ConflictChart, EventsChart and RelationshipsChart each live in their own folder even though
	 * they are declared among the main-tab topics, so a constant's position in the list says
	 * nothing about its folder.
	 */
	ConflictChart("Conflict Chart/the_conflict_chart.htm"),
	EventsChart("Events Chart/the_events_chart.htm"),
	IntroductionToMainTabs("The Main Tabs/introduction_to_the_main_tabs.htm"),
	RelationshipsChart("Relationships Chart/the_relationships_charts.htm"),
	AppearanceSettings("The Settings Menu/appearance.htm"),
	AutoSave("The Settings Menu/auto_save.htm"),
	EditorSettings("The Settings Menu/editor_settings.htm"),
	Types("Story Structure Labels/table_of_contents.htm"),
	IntroductionToSettingsMenu("The Settings Menu/introduction_to_the_settings_menu.htm"), 
	SpellCheckerSettings("The Settings Menu/spell_checker_settings.htm"),
	WebSettings("The Settings Menu/web_settings.htm"),
	StoryBoardColors("The Story Board/changing_colors.htm"), 
	IntroductionToStoryBoard("The Story Board/introduction_to_the_story_board.htm"),
	IntroductionToStorylineEditor("The Storyline Editor/introduction_to_the_storyline_editor.htm"),
	StorylineEditorSceneSelector("The Storyline Editor/the_scene_selector.htm"),
	StorylineEditorStorylineSelector("The Storyline Editor/the_storyline_selector.htm"),
	IntroductionToThesaurus("The Thesaurus/introduction_to_the_thesaurus.htm"),
	IntroductionToTree("The Tree/introduction_to_the_tree.htm"), 
	PrintingTree("The Tree/printing_the_tree.htm"),
	TransferringToNewComputer("Transferring To A New Computer/introduction_to_transferring_to_a_new_computer.htm"),
	Unlocking("Unlocking/index.htm"),
	CreatingProject("What Is A Project/creating_a_new_project.htm"),
	IntroductionToProjects("What Is A Project/introduction_to_projects.htm"),
	IntroductionToWordCount("Word Count/introduction_to_the_word_count.htm"),
	ProjectWordCount("Word Count/project_word_count.htm"),
	FindingWordFrequency("Word Frequency/finding_word_frequencies.htm"),
	IntroductionToWritingTargets("Writing Targets/introduction_to_writing_targets.htm"),
	BookOutline("Writing Tools/book_outline.htm"), 
	NewIn6("What Is New In Version 6/changes.htm"),
	PcMacDifferences("Pc and Mac Differences/introduction.htm"),
	WordCountChart("Word Count Chart/the_word_count_chart.htm"),
	/**
	 * WordFrequency points to the writing-tools folder, while FindingWordFrequency uses the
	 * word-frequency folder, so the two topics open different pages.
	 */
	WordFrequency("Writing Tools/word_frequency.htm"),
	/**
	 * WordsPerPage shares its page with ProjectWordCount, so both open the project word count
	 * help.
	 */
	WordsPerPage("Word Count/project_word_count.htm"),
	WritingAdvice("Writing Advice/index.htm"),
	WritingTargets("Writing Targets/index.htm"),
	/**
	 * The semicolon after the last constant ends the list; Java requires it here because the enum
	 * goes on to declare a field and methods.
	 */
	IntroductionToWritingTools("Writing Tools/introduction_to_writing_tools.htm");	
	
	/**
	 * Nothing outside this enum can assign it, and within the enum only the constructor does, so
	 * each topic keeps its declared path for the life of the program.
	 */
	private String helpFile;
	
	private HelpTopic(String helpFile)
	{
		this.setHelpFile(helpFile);
	}

	/**
	 * Returns the relative path exactly as declared, spaces included; no root directory, separator
	 * change or URL encoding is applied here.
	 */
	public String getHelpFile()
	{
		return helpFile;
	}

	/**
	 * Private, so the path can only be set while the constant is being constructed.
	 */
	private void setHelpFile(String helpFile)
	{
		this.helpFile = helpFile;
	}
}
