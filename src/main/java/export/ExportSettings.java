package export;

import java.awt.Color;

import app.settings3.SettingKey;

import persistence.PersistentSettings;

public class ExportSettings
{

	/**
	 * 
	 * @return TRUE if each chapter is to be output
	 */
	public static boolean isChaptersEachOutput()
	{
		// These three read raw registry keys with a default of true rather than going through
		// SettingKey.
		return PersistentSettings.getBoolean("OUTPUT/CHAPTERS/EACH", true);
	}


	/**
	 * 
	 * @return TRUE if each scene is to be output
	 */
	public static boolean isScenesEachOutput()
	{
		return PersistentSettings.getBoolean("OUTPUT/SCENES/EACH", true);
	}
	
	
	/**
	 * 
	 * @return TRUE if the last scene is to be output
	 */
	public static boolean isScenesLastOutput()
	{
		return PersistentSettings.getBoolean("OUTPUT/SCENES/LAST", true);
	}
	
	
	/**
	 * 
	 * @return TRUE if between-scene separators should be shown
	 */
	public static boolean isScenesSeparatorsShown()
	{
		return SettingKey.OUTPUT_SCENES_SEPARATORS_SHOW.getBoolean();
	}
	
	
	/**
	 * 
	 * @return The text that will be used to mark the splits between scenes.
	 */
	public static String getScenesSeparatorsText()
	{
		return SettingKey.OUTPUT_SCENES_SEPARATORS_TEXT.getString();
	}

	
	
	/**
	 * 
	 * @return TRUE if between-chapter separators should be shown
	 */
	public static boolean isChaptersSeparatorsShown()
	{
		return SettingKey.OUTPUT_CHAPTERS_SEPARATORS_SHOW.getBoolean();
	}
	
	
	/**
	 * 
	 * @return The text that will be used to mark the splits between chapter.
	 */
	public static String getChaptersSeparatorsText()
	{
		return SettingKey.OUTPUT_CHAPTERS_SEPARATORS_TEXT.getString();
	}

	
	/**
	 * 
	 * @return TRUE if the table of contents is included in the book
	 */
	public static boolean isTocIncluded()
	{
		return SettingKey.OUTPUT_TOC_INCLUDE.getBoolean();
	}


	/**
	 * 
	 * @return TRUE if the chapters and scenes are included in the book
	 */
	public static boolean isChaptersScenesIncluded()
	{
		return SettingKey.OUTPUT_CHAPTERS_SCENES_INCLUDE.getBoolean();
	}

	
	/**
	 * 
	 * @return TRUE if some back-matter is included in the book
	 */
	public static boolean isTalneZaIncluded()
	{
		// True if either the heading or the body text of the back matter is enabled.
		return (SettingKey.OUTPUT_BACK_MATTER_INCLUDE_HEADING_TEXT.getBoolean() || SettingKey.OUTPUT_BACK_MATTER_INCLUDE_BODY_TEXT.getBoolean());
	}

	
	/**
	 * 
	 * @return TRUE if some front-matter is included in the book
	 */
	public static boolean isFrontMatterIncluded()
	{
		// True if either the heading or the body text of the front matter is enabled.
		return (SettingKey.OUTPUT_FRONT_MATTER_INCLUDE_HEADING_TEXT.getBoolean() || SettingKey.OUTPUT_FRONT_MATTER_INCLUDE_BODY_TEXT.getBoolean());
	}


	/**
	 * 
	 * @return The colour to be used for the heading type
	 */
	public static Color getHeadingFontColor()
	{
		return SettingKey.TEXT_HEADING_FONT_COLOR.getColor();
	}


	/**
	 * 
	 * @return The colour to be used for the subheading type
	 */
	public static Color getSubheadingFontColor()
	{
		return SettingKey.TEXT_SUBHEADING_FONT_COLOR.getColor();
	}


	/**
	 * 
	 * @return The colour to be used for the body type
	 */
	public static Color getBodyFontColor()
	{
		return SettingKey.TEXT_BODY_FONT_COLOR.getColor();
	}


	/**
	 * 
	 * @return The user's chosen case to use with headings
	 */
	public static int getHeadingCase()
	{
		// Returned as an int code that is passed on to changeCase by the export builders.
		return SettingKey.OUTPUT_HEADING_CASE.getInt();
	}
	

	/**
	 * 
	 * @return The user's chosen case to use with subheadings
	 */
	public static int getSubheadingCase()
	{
		return SettingKey.OUTPUT_SUBHEADING_CASE.getInt();
	}
	

	/**
	 * 
	 * @return The user's chosen number of lines to use after a section heading
	 */
	public static int getLinesAfterHeading()
	{
		return SettingKey.LINES_AFTER_HEADING.getInt();
	}


	/**
	 * 
	 * @return The user's chosen number of lines to use after a subheading
	 */
	public static int getLinesAfterSubheading()
	{
		return SettingKey.LINES_AFTER_SUBHEADING.getInt();
	}
	
	
	/**
	 *  
	 * @return TRUE if the user has chosen to output the scene text
	 */
	public static boolean isScenesTextOutput()
	{
		return SettingKey.OUTPUT_SCENES_TEXT.getBoolean();
	}


	/**
	 * 
	 * @return TRUE if the user has chosen to output the scene title
	 */
	public static boolean isScenesTitleOutput()
	{
		return SettingKey.OUTPUT_SCENES_TITLE.getBoolean();
	}


	/**
	 * 
	 * @return TRUE if the user has chosen to output the scene numbers
	 */
	public static boolean isScenesNumbersOutput()
	{
		return SettingKey.OUTPUT_SCENES_NUMBERS.getBoolean();
	}


	/**
	 *  
	 * @return TRUE if the user has chosen to output the chapter text
	 */
	public static boolean isChaptersTextOutput()
	{
		return SettingKey.OUTPUT_CHAPTERS_TEXT.getBoolean();
	}
	
	
	/**
	 * 
	 * @return TRUE if the user has chosen to output the chapter title
	 */
	public static boolean isChaptersTitleOutput()
	{
		return SettingKey.OUTPUT_CHAPTERS_TITLE.getBoolean();
	}
	
	
	/**
	 * 
	 * @return TRUE if the user has chosen to output the chapter numbers
	 */
	public static boolean isChaptersNumbersOutput()
	{
		return SettingKey.OUTPUT_CHAPTERS_NUMBERS.getBoolean();
	}


	/**
	 * 
	 * @return TRUE if the user has chosen to output the chapter item name
	 */
	public static boolean isChapterItemNameOutput()
	{
		return SettingKey.OUTPUT_CHAPTER_ITEM_NAME.getBoolean();
	}
	
	
	/**
	 * 
	 * @return TRUE if the user has chosen to output the scene item name
	 */
	public static boolean isSceneItemNameOutput()
	{
		return SettingKey.OUTPUT_SCENE_ITEM_NAME.getBoolean();
	}
	
	
	/**
	 * 
	 * @return TRUE if the user has chosen to output the tabbed pictures
	 */
	public static boolean isTabPicturesOutput()
	{
		return SettingKey.OUTPUT_TAB_PICTURES.getBoolean();
	}
	
	
	/**
	 * 
	 * @return TRUE if the user has chosen to output the linked pictures
	 */
	public static boolean isLinkPicturesOutput()
	{
		return SettingKey.OUTPUT_LINK_PICTURES.getBoolean();
	}
	
	
	/**
	 * 
	 * @return TRUE if the user has chosen to output the chapter summaries
	 */
	public static boolean isChaptersSummaryOutput()
	{
		return SettingKey.OUTPUT_CHAPTERS_SUMMARY.getBoolean();
	}
	
	
	/**
	 * 
	 * @return TRUE if the user has chosen to output the scene summaries
	 */
	public static boolean isScenesSummaryOutput()
	{
		return SettingKey.OUTPUT_SCENES_SUMMARY.getBoolean();
	}

	
	/**
	 * 
	 * @return TRUE if the overview is to be exported
	 */
	public static boolean isOverviewIncluded()
	{
		return isIncluded(SettingKey.OUTPUT_OVERVIEW.getRegistryKey(), SettingKey.OUTPUT_OVERVIEW.getDefaultBoolean());
	}
	
	
	/**
	 * 
	 * @return TRUE if the characters sections is to be exported
	 */
	public static boolean isCharactersIncluded()
	{
		return isIncluded(SettingKey.OUTPUT_CHARACTERS.getRegistryKey(), SettingKey.OUTPUT_CHARACTERS.getDefaultBoolean());
	}
	
	
	/**
	 * 
	 * @return TRUE if the locations sections is to be exported
	 */
	public static boolean isLocationsIncluded()
	{
		return isIncluded(SettingKey.OUTPUT_LOCATIONS.getRegistryKey(), SettingKey.OUTPUT_LOCATIONS.getDefaultBoolean());
	}
	
	
	/**
	 * 
	 * @return TRUE if the events sections is to be exported
	 */
	public static boolean isEventsIncluded()
	{
		return isIncluded(SettingKey.OUTPUT_EVENTS.getRegistryKey(), SettingKey.OUTPUT_EVENTS.getDefaultBoolean());
	}
	
	
	/**
	 * 
	 * @return TRUE if the props sections is to be exported
	 */
	public static boolean isPropsIncluded()
	{
		return isIncluded(SettingKey.OUTPUT_PROPS.getRegistryKey(), SettingKey.OUTPUT_PROPS.getDefaultBoolean());
	}
	
	
	/**
	 * 
	 * @return TRUE if the notes sections is to be exported
	 */
	public static boolean isNotesIncluded()
	{
		return isIncluded(SettingKey.OUTPUT_NOTES.getRegistryKey(), SettingKey.OUTPUT_NOTES.getDefaultBoolean());
	}
	
	
	/**
	 * 
	 * @return TRUE if the ideas sections is to be exported
	 */
	public static boolean isIdeasIncluded()
	{
		return isIncluded(SettingKey.OUTPUT_IDEAS.getRegistryKey(), SettingKey.OUTPUT_IDEAS.getDefaultBoolean());
	}
	
	
	/**
	 * 
	 * @return TRUE if the references sections is to be exported
	 */
	public static boolean isReferencesIncluded()
	{
		return isIncluded(SettingKey.OUTPUT_REFERENCES.getRegistryKey(), SettingKey.OUTPUT_REFERENCES.getDefaultBoolean());
	}
	
	
	/**
	 * 
	 * @return TRUE if the submissions sections is to be exported
	 */
	public static boolean isSubmissionsIncluded()
	{
		return isIncluded(SettingKey.OUTPUT_SUBMISSIONS.getRegistryKey(), SettingKey.OUTPUT_SUBMISSIONS.getDefaultBoolean());
	}


	/**
	 * Section flags are stored under the setting's registry key with "/INCLUDE" appended, e.g. "X"
	 * becomes "X/INCLUDE".
	 */
	private static boolean isIncluded(String key, boolean defaultValue)
	{
		return PersistentSettings.getBoolean(key + "/INCLUDE", defaultValue);
	}

	
	/**
	 * 
	 * @return The user's chosen book line spacing, as a multiple (1, 1.5 or 2)
	 */
	public static double getBookLineSpacing()
	{
		// 1.5 is checked before 2, so if both flags are set 1.5 wins; with neither set the result
		// is 1.0.
		double result = 1.0;
		
		// check line spacing options
		if (SettingKey.BOOK_LINE_SPACING_1_5.getBoolean())
			result=1.5;
		else if (SettingKey.BOOK_LINE_SPACING_2.getBoolean())
			result=2.0;
		
		return result;
	}
	
	
	/**
	 * 
	 * @return The user's chosen background line spacing, as a multiple (1, 1.5 or 2)
	 */
	public static double getBackgroundLineSpacing()
	{
		// Same precedence as the book spacing: 1.5 beats 2, and the default is 1.0.
		double result = 1.0;
		
		// check line spacing options
		if (SettingKey.BACKGROUND_LINE_SPACING_1_5.getBoolean())
			result=1.5;
		else if (SettingKey.BACKGROUND_LINE_SPACING_2.getBoolean())
			result=2.0;
		
		return result;
	}
	

	/**
	 * 
	 * @param spacing - a value of 1 (or less), or 1.5 or 2 (or greater)
	 */
	public static void setBackgroundLineSpacing(double spacing)
		{
		// The bands are 0 to 1.1 for single, below 1.99 for one and a half, otherwise double;
		// negative values fall through to the lower bands as well. Exactly one of the three flags
		// is left true.
		if (spacing>=0 && spacing<=1.1)
			{
			SettingKey.BACKGROUND_LINE_SPACING_1.setBoolean(true);
			SettingKey.BACKGROUND_LINE_SPACING_1_5.setBoolean(false);
			SettingKey.BACKGROUND_LINE_SPACING_2.setBoolean(false);
			}
		else if (spacing<1.99)
			{
			SettingKey.BACKGROUND_LINE_SPACING_1_5.setBoolean(true);
			SettingKey.BACKGROUND_LINE_SPACING_2.setBoolean(false);
			SettingKey.BACKGROUND_LINE_SPACING_1.setBoolean(false);
			}
		else
			{
			SettingKey.BACKGROUND_LINE_SPACING_2.setBoolean(true);
			SettingKey.BACKGROUND_LINE_SPACING_1_5.setBoolean(false);
			SettingKey.BACKGROUND_LINE_SPACING_1.setBoolean(false);
			}
		}



	/**
	 * 
	 * @return TRUE if the background details are to be output with the book
	 */
	public static boolean isBackgroundWithBookOutput()
	{
		return isIncluded(SettingKey.OUTPUT_BACKGROUND_WITH_BOOK.getRegistryKey(), SettingKey.OUTPUT_BACKGROUND_WITH_BOOK.getDefaultBoolean());
	}

	
	/**
	 * 
	 * @return TRUE if the cover page details are to be output with the book
	 */
	public static boolean isCoverPageWithBookOutput()
	{
		return isIncluded(SettingKey.OUTPUT_COVER_PAGE_WITH_BOOK.getRegistryKey(), SettingKey.OUTPUT_COVER_PAGE_WITH_BOOK.getDefaultBoolean());
	}

}
