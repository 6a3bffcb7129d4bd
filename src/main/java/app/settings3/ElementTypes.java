/*
 * Classifies story XML elements into groups by type through StoryXml checks, and builds the
 * blank-file name and the paths to the saved-items and templates folders under the current
 * directory.
 */
package app.settings3;

import file.FileUtils;

import org.w3c.dom.Element;

import app.resources.AppPaths;

import utils.StoryXml;

public class ElementTypes {

	public static String getBlankName() {

		// Example: with an extension ".xyz" this returns "blank.xyz".
		return "blank" + AppPaths.getFileExtension();
	}

	/**
	 * True for eleven element kinds; it returns false for anything not listed, including container
	 * elements.
	 */
	public static boolean isTextBlock(Element elem) {
		boolean is = false;
		if (StoryXml.isChapter(elem)) {
			is = true;
		} else if (StoryXml.isMatterItem(elem)) {
			is = true;
		} else if (StoryXml.isScene(elem)) {
			is = true;
		} else if (StoryXml.isEvent(elem)) {
			is = true;
		} else if (StoryXml.isCharacter(elem)) {
			is = true;
		} else if (StoryXml.isNote(elem)) {
			is = true;
		} else if (StoryXml.isIdea(elem)) {
			is = true;
		} else if (StoryXml.isLocation(elem)) {
			is = true;
		} else if (StoryXml.isReference(elem)) {
			is = true;
		} else if (StoryXml.isSubmission(elem)) {
			is = true;
		} else if (StoryXml.isProp(elem)) {
			is = true;
		}
		return is;
	}

	/**
	 * Covers the same kinds as isTextBlock except references and submissions.
	 */
	public static boolean isSimpleBlock(Element elem) {
		boolean is = false;
		if (StoryXml.isChapter(elem)) {
			is = true;
		} else if (StoryXml.isScene(elem)) {
			is = true;
		} else if (StoryXml.isMatterItem(elem)) {
			is = true;
		} else if (StoryXml.isEvent(elem)) {
			is = true;
		} else if (StoryXml.isCharacter(elem)) {
			is = true;
		} else if (StoryXml.isNote(elem)) {
			is = true;
		} else if (StoryXml.isIdea(elem)) {
			is = true;
		} else if (StoryXml.isLocation(elem)) {
			is = true;
		} else if (StoryXml.isProp(elem)) {
			is = true;
		}
		return is;
	}

	/**
	 * True only for scenes, matter items and chapters.
	 */
	public static boolean isParagraph(Element elem) {
		boolean is = false;
		if (StoryXml.isScene(elem)) {
			is = true;
		} else if (StoryXml.isMatterItem(elem)) {
			is = true;
		} else if (StoryXml.isChapter(elem)) {
			is = true;
		}
		return is;
	}

	/**
	 * Mostly the plural container kinds, plus single chapters, front matter and the TalneZa check.
	 */
	public static boolean isInlineElement(Element elem) {
		boolean is = false;
		if (StoryXml.isChapters(elem)) {
			is = true;
		} else if (StoryXml.isChapter(elem)) {
			is = true;
		} else if (StoryXml.isFrontMatter(elem)) {
			is = true;
		} else if (StoryXml.isTalneZa(elem)) {
			is = true;
		} else if (StoryXml.isEvents(elem)) {
			is = true;
		} else if (StoryXml.isCharacters(elem)) {
			is = true;
		} else if (StoryXml.isNotes(elem)) {
			is = true;
		} else if (StoryXml.isIdeas(elem)) {
			is = true;
		} else if (StoryXml.isLocations(elem)) {
			is = true;
		} else if (StoryXml.isProps(elem)) {
			is = true;
		}
		return is;
	}

	/**
	 * True for seven plural container kinds, including references.
	 */
	public static boolean isFormattingElement(Element elem) {
		boolean is = false;
		if (StoryXml.isEvents(elem)) {
			is = true;
		} else if (StoryXml.isCharacters(elem)) {
			is = true;
		} else if (StoryXml.isNotes(elem)) {
			is = true;
		} else if (StoryXml.isIdeas(elem)) {
			is = true;
		} else if (StoryXml.isLocations(elem)) {
			is = true;
		} else if (StoryXml.isReferences(elem)) {
			is = true;
		} else if (StoryXml.isProps(elem)) {
			is = true;
		}
		return is;
	}

	public static String getSavedStoryItemsDirectory() {
		// The path always ends with a separator, so a file name can be appended directly.
		return FileUtils.getCurrentDirectory() + FileUtils.getFileSeparator() + "saved_story_items" + FileUtils.getFileSeparator();
	}

	public static String getTemplatesDirectory() {
		return FileUtils.getCurrentDirectory() + FileUtils.getFileSeparator() + "templates" + FileUtils.getFileSeparator();
	}

}
