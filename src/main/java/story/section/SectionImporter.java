/*
 * Turns parsed Section objects into items of the current Story and formats section text for
 * display. Most import methods take the item returned by the story's matching getLast call. They
 * fill its title from the section title with prefixes stripped by SectionIdentifier and its
 * description from the normalised section text. They optionally pass the description through the
 * shared tidier, then add the item to the story and publish selection and update events. Text
 * cleanup is shared by cleanText, normalizeSectionText and normalizeTitle, with tab width and
 * fonts read from settings.
 */
package story.section;

import app.characters.Chapter;
import app.characters.Event;
import app.characters.TalneZaItem;
import app.characters.FrontMatterItem;
import app.characters.Idea;
import app.characters.ItemNode;
import app.characters.Location;
import app.characters.NoteItem;
import app.characters.Scene;
import app.characters.Story;
import app.characters.StoryProp;
import app.events3.ElementSelectedEvent;
import app.events3.ElementUpdatedEvent;
import app.settings3.SettingKey;
import app.text.MarkupText;
import app.tidy.TextTidyImpl;

import java.util.List;
import java.util.StringTokenizer;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

public class SectionImporter {

	/**
	 * Source of the Story that all imports write into; it is asked again on every getStory call.
	 */
	private final ItemNode storyData;
	/**
	 * One tidier is reused by every import, and each import calls setText, applySettings and
	 * getText on it in that order.
	 */
	private final TextTidyImpl tidier = new TextTidyImpl();

	public SectionImporter(ItemNode storyData) {
		this.storyData = storyData;
	}

	private Story getStory() {
		return storyData.getStory();
	}

	/**
	 * Selects the parent element first, then reports the item as updated, then selects the item
	 * itself.
	 */
	public void publishNodeEvents(Element addedItem) {
		EventBus.publish(new ElementSelectedEvent((Element) addedItem.getParentNode()));
		EventBus.publish(new ElementUpdatedEvent(addedItem));
		EventBus.publish(new ElementSelectedEvent(addedItem));  // now make it selected
	}

	public void save() {
		storyData.publishChange();
	}

	/**
	 * Runs cleanText, then replaces each tab with DEFAULT_TAB_WIDTH copies of &nbsp; and each
	 * newline with <BR>, all wrapped in a font tag taken from settings. With width 4, "a\tb\nc"
	 * becomes "a&nbsp;&nbsp;&nbsp;&nbsp;b<BR>c". Lone carriage returns survive here, since
	 * normalizeSectionText is not applied.
	 */
	public String toHtml(String aText) {
		String text = cleanText(aText);
		text = text.replace(Character.toString('\t'), htmlTabSpaces());
		text = text.replace("\n", "<BR>");
		text = "<font face='" + getFontName() + "' size=" + getFontSize() + ">" + text + "</font>";

		return text;
	}

	private String getFontName() {
		return SettingKey.SCREEN_FONT_CONTROL_TEXT_NAME.getString();
	}

	private int getFontSize() {
		return SettingKey.EVENT_SUMMARY_POINT_SIZE.getInt();
	}

	/**
	 * Character 12 is deleted, characters 255 and 11 become newlines, and CR LF pairs become a
	 * single newline; lone carriage returns are left for the callers.
	 */
	private static String cleanText(String aText) {
		// Remove new page characters and MS Word newlines
		String text = aText.replace(Character.toString((char) 12), "");
		text = text.replace((char) 255, '\n');
		text = text.replace((char) 11, '\n');
		text = text.replace(Character.toString('\r') + '\n', "\n");
		text = text.replace((char) 10, '\n');
		return text;
	}

	/**
	 * After cleanText, expands tabs to spaces, then turns LF CR pairs and any remaining lone CRs
	 * into newlines. The pair must be handled first, or "a\n\rb" would end up with two newlines.
	 * Section.getTitle calls this on every read.
	 */
	public static String normalizeSectionText(String aText) {
		String text = cleanText(aText);
		text = text.replace("\t", tabSpaces());
		text = text.replace("\n\r", "\n");
		text = text.replace('\r', '\n');

		return text;
	}

	/**
	 * Walks from the end, so removing an entry never shifts an index still to be visited; the list
	 * is changed in place and must allow removal.
	 */
	public void removeBlankSections(List<Section> sections) {
		for (int i = sections.size(); i > 0; i--) {
			Section section = sections.get(i - 1);
			if (!isNotBlank(section)) {
				sections.remove(i - 1);
			}
		}
	}

	/**
	 * Same steps as normalizeSectionText, plus trimming the result.
	 */
	public String normalizeTitle(String aTitle) {
		String text = cleanText(aTitle);
		text = text.replace("\t", tabSpaces());
		text = text.replace("\n\r", "\n");
		text = text.replace('\r', '\n');
		return text.trim();
	}

	/**
	 * A zero or negative DEFAULT_TAB_WIDTH gives an empty string, and tabs are then simply
	 * deleted.
	 */
	private static String tabSpaces() {
		StringBuilder result = new StringBuilder();
		int spaces = SettingKey.DEFAULT_TAB_WIDTH.getInt();

		for (int i = 0; i < spaces; i++) {
			result.append(" ");
		}
		return result.toString();
	}

	private String htmlTabSpaces() {
		StringBuilder result = new StringBuilder();
		int spaces = SettingKey.DEFAULT_TAB_WIDTH.getInt();

		for (int i = 0; i < spaces; i++) {
			result.append("&nbsp;");
		}
		return result.toString();
	}

	/**
	 * A section whose text is only formatting tags and whitespace counts as blank.
	 */
	boolean isNotBlank(Section section) {
		boolean result = true;

		String text = MarkupText.stripFormattingTags(section.getText()).trim();
		if (text.length() == 0) {
			result = false;
		}
		return result;
	}

	// return true if it added a chapter
	public boolean importChapter(Section section) {
		// Returns false only for a null section. Otherwise the chapter gets a prefix-stripped
		// title and a normalised description before addChapter and the events run.
		boolean result = false;

		if (section != null) {
			Chapter chapter = getStory().getLastChapter();
			chapter.setTitle(SectionIdentifier.stripPrefix(section.getTitle()));
			chapter.setDescription(normalizeSectionText(section.getText()));
			// Tidying works on the already normalised description and only when
			// IMPORT_USE_TIDY_TEXT is on; the other import methods repeat this step.
			if (SettingKey.IMPORT_USE_TIDY_TEXT.getBoolean()) {
				tidier.setText(chapter.getDescription());
				tidier.applySettings();
				chapter.setDescription(tidier.getText());
			}

			getStory().addChapter(chapter);
			publishNodeEvents(chapter.getElement());
			result = true;
		}
		return result;
	}

	// return true if it added a front matter item
	public boolean importFrontMatter(Section section) {
		boolean result = false;

		if (section != null) {
			FrontMatterItem item = getStory().getLastFrontMatter();
			item.setTitle(SectionIdentifier.stripPrefix(section.getTitle()));
			item.setDescription(normalizeSectionText(section.getText()));
			if (SettingKey.IMPORT_USE_TIDY_TEXT.getBoolean()) {
				tidier.setText(item.getDescription());
				tidier.applySettings();
				item.setDescription(tidier.getText());
			}

			getStory().addFrontMatter(item);
			publishNodeEvents(item.getElement());
			result = true;
		}
		return result;
	}

	// return true if it added a character
	public boolean importCharacter(Section section) {
		boolean result = false;

		if (section != null) {
			app.characters.Character item = getStory().getLastCharacter();
			String firstName = "";
			String cTitle = "";
			String lastName = "";
			String middleName = "";
			int count = 0;

			// The name parts come from the title alone, while the section text becomes the
			// description.
			String title = SectionIdentifier.stripPrefix(section.getTitle()).trim();
			String text = normalizeSectionText(title);

			// Set the title
			if (text.toLowerCase().startsWith("mrs")) {
				// Tested before "Mr" because every "mrs" heading also starts with "mr".
				cTitle = "Mrs";
			} else if (text.toLowerCase().startsWith("mr")) {
				cTitle = "Mr";
			} else if (text.toLowerCase().startsWith("ms")) {
				cTitle = "Ms";
			} else if (text.toLowerCase().startsWith("miss")) {
				cTitle = "Miss";
			} else if (text.toLowerCase().startsWith("dr")) {
				cTitle = "Dr";
			}
			// A letter straight after the honorific means it belongs to a name: "Drew Carey"
			// starts with "dr" but 'e' follows, so cTitle is cleared and nothing is cut. "Dr Ann
			// Lee" keeps "Dr" because a space follows.
			if (text.length() > cTitle.length() && Character.isLetter(text.charAt(cTitle.length()))) {
				cTitle = ""; // the letters are part of a name, not a title
			}
			text = text.substring(cTitle.length()).trim(); // remove first part

			// Get names
			StringTokenizer strtok = new StringTokenizer(text);
			// Reads at most three tokens. One token gives only a first name, two give first and
			// last, and three give first, middle and last, as in "John Henry Smith"; a fourth
			// token is ignored.
			while (strtok.hasMoreTokens()) {
				text = strtok.nextToken();
				if (count == 0) {
					firstName = text;
				} else if (count == 1 && strtok.hasMoreTokens()) {
					middleName = text;
				} else if (count == 1) {
					lastName = text;
				} else {
					lastName = text;
				}
				++count;
				if (count >= 3) {
					break;
				}
			}

			// Just use the first name for the display name
			item.setTitle(cTitle);
			item.setFirstName(firstName);
			item.setUsualName(firstName);
			item.setMiddleName(middleName);
			item.setLastName(lastName);

			// Set the description
			// This should exclude the title line
			item.setDescription(normalizeSectionText(section.getText()));
			if (SettingKey.IMPORT_USE_TIDY_TEXT.getBoolean()) {
				tidier.setText(item.getDescription());
				tidier.applySettings();
				item.setDescription(tidier.getText());
			}

			// Actually add Character to the model now
			getStory().addCharacter(item);
			publishNodeEvents(item.getElement());
			result = true;
		}
		return result;
	}

	// return true if it added a back matter item
	public boolean importTalneZa(Section section) {
		boolean result = false;

		if (section != null) {
			TalneZaItem item = getStory().getLastTalneZa();
			item.setTitle(SectionIdentifier.stripPrefix(section.getTitle()));
			item.setDescription(normalizeSectionText(section.getText()));
			if (SettingKey.IMPORT_USE_TIDY_TEXT.getBoolean()) {
				tidier.setText(item.getDescription());
				tidier.applySettings();
				item.setDescription(tidier.getText());
			}

			getStory().addTalneZa(item);
			publishNodeEvents(item.getElement());
			result = true;
		}
		return result;
	}

	// return true if it added an event
	public boolean importEvent(Section section) {
		boolean result = false;

		if (section != null) {
			Event item = getStory().getLastEvent();
			item.setTitle(SectionIdentifier.stripPrefix(section.getTitle()));
			item.setDescription(normalizeSectionText(section.getText()));
			if (SettingKey.IMPORT_USE_TIDY_TEXT.getBoolean()) {
				tidier.setText(item.getDescription());
				tidier.applySettings();
				item.setDescription(tidier.getText());
			}

			getStory().addEvent(item);
			publishNodeEvents(item.getElement());
			result = true;
		}
		return result;
	}

	// return true if it added a location
	public boolean importLocation(Section section) {
		boolean result = false;

		if (section != null) {
			Location item = getStory().getLastLocation();
			item.setTitle(SectionIdentifier.stripPrefix(section.getTitle()));
			item.setDescription(normalizeSectionText(section.getText()));
			if (SettingKey.IMPORT_USE_TIDY_TEXT.getBoolean()) {
				tidier.setText(item.getDescription());
				tidier.applySettings();
				item.setDescription(tidier.getText());
			}

			getStory().addLocation(item);
			publishNodeEvents(item.getElement());
			result = true;
		}
		return result;
	}

	// return true if it added an idea
	public boolean importIdea(Section section) {
		boolean result = false;

		if (section != null) {
			Idea item = getStory().getLastIdea();
			item.setTitle(SectionIdentifier.stripPrefix(section.getTitle()));
			item.setDescription(normalizeSectionText(section.getText()));
			if (SettingKey.IMPORT_USE_TIDY_TEXT.getBoolean()) {
				tidier.setText(item.getDescription());
				tidier.applySettings();
				item.setDescription(tidier.getText());
			}

			getStory().addIdea(item);
			publishNodeEvents(item.getElement());
			result = true;
		}
		return result;
	}

	// return true if it added a note
	public boolean importNote(Section section) {
		boolean result = false;

		if (section != null) {
			NoteItem item = getStory().getLastNote();
			// Here the title is kept as read, and stripPrefix is applied to the description, so a
			// leading prefix word is removed from the body.
			item.setTitle(section.getTitle());
			item.setDescription(SectionIdentifier.stripPrefix(normalizeSectionText(section.getText())));
			if (SettingKey.IMPORT_USE_TIDY_TEXT.getBoolean()) {
				tidier.setText(item.getDescription());
				tidier.applySettings();
				item.setDescription(tidier.getText());
			}

			getStory().addNote(item);
			publishNodeEvents(item.getElement());
			result = true;
		}
		return result;
	}

	// return true if it added a prop
	public boolean importProp(Section section) {
		boolean result = false;

		if (section != null) {
			StoryProp item = getStory().getLastProp();
			// Same arrangement as importNote: the title is unchanged and the description loses a
			// leading prefix.
			item.setTitle(section.getTitle());
			item.setDescription(SectionIdentifier.stripPrefix(normalizeSectionText(section.getText())));
			if (SettingKey.IMPORT_USE_TIDY_TEXT.getBoolean()) {
				tidier.setText(item.getDescription());
				tidier.applySettings();
				item.setDescription(tidier.getText());
			}

			getStory().addProp(item);
			publishNodeEvents(item.getElement());
			result = true;
		}
		return result;
	}

	// return true if it added a scene
	public boolean importScene(Section section, Chapter chapter) {
		boolean result = false;

		// Needs both a chapter and a section. The scene comes from addScene(chapter), so unlike
		// the other imports no later add call follows.
		if (chapter != null) {
			if (section != null) {
				Scene scene = getStory().addScene(chapter);
				// stripPrefix runs twice so that prefixes given in reverse list order are both
				// removed: "Scene Chapter 2" loses "scene " on the first pass and "chapter " on
				// the second, leaving "2".
				scene.setTitle(SectionIdentifier.stripPrefix(SectionIdentifier.stripPrefix(section.getTitle())));
				scene.setDescription(normalizeSectionText(section.getText()));
				if (SettingKey.IMPORT_USE_TIDY_TEXT.getBoolean()) {
					tidier.setText(scene.getDescription());
					tidier.applySettings();
					scene.setDescription(tidier.getText());
				}

				publishNodeEvents(scene.getElement());
				result = true;
			}
		}
		return result;
	}

	/**
	 * Every branch yields the last chapter. With no chapters, the one from getLastChapter gets
	 * placeholder text naming the title, is added, its parent is selected and the user is told.
	 * Otherwise the chapter at the last index is returned. The title argument matters only in the
	 * empty case.
	 */
	public Chapter findOrCreateChapter(String title) {
		Chapter chapter;

		// Go with the last so it all goes in to the same one
		if (getStory().getChapters().isEmpty()) {
			chapter = getStory().getLastChapter();
			chapter.setTitle("Chapter for " + title);
			chapter.setDescription("This was created as a place holder.\nPlease change the title and this text.");
			getStory().addChapter(chapter);
			EventBus.publish(new ElementSelectedEvent((Element) chapter.getElement().getParentNode()));
			Messages.showInformation("Added scene to blank chapter.");
		} else if (getStory().getChapters().size() == 1) {
			chapter = getStory().getChapter(0);
		} else {
			chapter = getStory().getChapter(getStory().getChapterCount() - 1);
		}
		return chapter;
	}
}
