package ideas.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.character.Gender;
import app.characters.Character;
import app.characters.Event;
import app.characters.Location;

import file.FileUtils;

import logging.Logger;

import utils.RandomUtils;

/**
 * Builds ideas from the templates of an ideas file, filling them with the project's characters,
 * locations and events.
 * <p>
 * The ideas file is read with TextGenerator.readTaggedSection: each idea type is a section that
 * starts with a line "&lt;WN_IDEA_CRIME&gt;" at column 0 and ends with "&lt;/WN_IDEA_CRIME&gt;",
 * one template per line, '#' at column 0 for comments. The section WN_IDEA_ALL lists the type
 * names a random idea is chosen from. In a template:
 * <ul>
 * <li>&lt;C1&gt;, &lt;C2&gt;... are the first, second... of the given characters (in random order),</li>
 * <li>&lt;L1&gt;... are locations and &lt;E1&gt;... events, shown by their titles,</li>
 * <li>&lt;HESHEIT&gt;, &lt;HIMHERIT&gt;, &lt;HISHERITS&gt; and &lt;HISHERSITS&gt; are pronouns for the
 * character named last before them (the first character if none was named yet),</li>
 * <li>&lt;A|B|C&gt; is one of the options picked at random,</li>
 * <li>any other tag, such as &lt;F1&gt;, is a random entry from the section of that name.</li>
 * </ul>
 * A template that needs more characters, locations or events than were given is skipped.
 */
public class IdeaGenerator {

	/**
	 * A tag is text between '<' and '>' with neither bracket inside, so "<A|B>" is one tag and
	 * nested brackets never match.
	 */
	private static final Pattern TAG = Pattern.compile("<[^<>]+>");

	private String fileName = null;
	private List<Character> characters = new ArrayList<>();
	private List<Location> locations = new ArrayList<>();
	private List<Event> events = new ArrayList<>();

	/**
	 * Sets the ideas file; a missing file is logged and later ideas come back null.
	 *
	 * @param ideasFileName path of the ideas file
	 */
	public void load(String ideasFileName) {
		// The file is only checked here and read again on each call, so edits to it show in later
		// ideas.
		if (FileUtils.exists(ideasFileName)) {
			fileName = ideasFileName;
		} else {
			fileName = null;
			Logger.logMessage("Cannot find ideas file " + ideasFileName);
		}
	}

	public void loadIdeas(String ideasFileName) {
		load(ideasFileName);
	}

	public void setCharacters(List<Character> characters) {
		// A copy, so later changes to the caller's list do not change the ideas. The setters below
		// copy the same way.
		this.characters = new ArrayList<>(characters);
	}

	public void setLocations(List<Location> locations) {
		this.locations = new ArrayList<>(locations);
	}

	public void setEvents(List<Event> events) {
		this.events = new ArrayList<>(events);
	}

	/**
	 * Returns the held copy itself, so changes to it affect later ideas.
	 */
	public List<Character> getCharacters() {
		return characters;
	}

	public List<Location> getLocations() {
		return locations;
	}

	public List<Event> getEvents() {
		return events;
	}

	/**
	 * @param group section listing type names, e.g. "WN_IDEA_ALL"
	 * @return one of the type names, or null if there is no ideas file or the section is empty
	 */
	public String pickRandomType(String group) {
		String result = null;
		if (fileName != null) {
			List<String> types = TextGenerator.readTaggedSection(fileName, group);
			if (!types.isEmpty()) {
				// Names are trimmed, so spaces around a name in the file do not change the section
				// that is read.
				result = types.get(RandomUtils.nextInt(types.size())).trim();
			}
		}
		return result;
	}

	/**
	 * An idea of a type picked at random from the WN_IDEA_ALL section.
	 *
	 * @return the idea, or null if none could be made
	 */
	public String generateIdea() {
		return generate(pickRandomType("WN_IDEA_ALL"));
	}

	/**
	 * Tries the templates of the type's section in random order and returns the first one that
	 * can be filled, formatted as a sentence.
	 *
	 * @param type section name, e.g. "WN_IDEA_CRIME"
	 * @return the idea, or null if no template could be filled
	 */
	public String generate(String type) {
		// A null type comes from pickRandomType when there is no file or the section is empty.
		if (fileName == null || type == null || type.trim().isEmpty()) {
			return null;
		}
		// A new list, so shuffling never reorders the list that readTaggedSection returned.
		List<String> templates = new ArrayList<>(TextGenerator.readTaggedSection(fileName, type.trim()));
		TextGenerator.shuffleList(templates);
		// The items are shuffled once per call, so every template tried uses the same <C1>, <L1>
		// and <E1>.
		List<Character> chosenCharacters = shuffled(characters);
		List<Location> chosenLocations = shuffled(locations);
		List<Event> chosenEvents = shuffled(events);
		for (String template : templates) {
			String idea = fill(template, chosenCharacters, chosenLocations, chosenEvents);
			// A template that fills to blank text counts as failed, and the next one is tried.
			if (idea != null && !idea.trim().isEmpty()) {
				return TextGenerator.formatText(idea);
			}
		}
		return null;
	}

	private <T> List<T> shuffled(List<T> items) {
		List<T> result = new ArrayList<>(items);
		TextGenerator.shuffleList(result);
		return result;
	}

	/**
	 * @return the template with every tag replaced, or null if it needs an item that is missing
	 */
	private String fill(String template, List<Character> chosenCharacters, List<Location> chosenLocations,
			List<Event> chosenEvents) {
		StringBuilder result = new StringBuilder();
		// Pronouns before any character tag refer to the first shuffled character. With no
		// characters the gender passed on is null.
		Character lastCharacter = chosenCharacters.isEmpty() ? null : chosenCharacters.get(0);
		Matcher matcher = TAG.matcher(template);
		int end = 0;
		while (matcher.find()) {
			// Copies the literal text between the previous tag and this one.
			result.append(template, end, matcher.start());
			end = matcher.end();
			String tag = matcher.group();
			String text;
			switch (TextGenerator.tagKind(tag)) {
			case character:
				Character character = (Character) itemFor(tag, chosenCharacters);
				if (character == null) {
					return null;
				}
				// Later pronoun tags refer to this character.
				lastCharacter = character;
				text = character.getDisplayName();
				break;
			case location:
				Location location = (Location) itemFor(tag, chosenLocations);
				if (location == null) {
					return null;
				}
				text = location.getTitle().trim();
				break;
			case event:
				Event event = (Event) itemFor(tag, chosenEvents);
				if (event == null) {
					return null;
				}
				text = event.getTitle().trim();
				break;
			case heSheIt:
				text = TextGenerator.subjectPronoun(genderOf(lastCharacter));
				break;
			case himHerIt:
				text = TextGenerator.objectPronoun(genderOf(lastCharacter));
				break;
			case hisHerIts:
				text = TextGenerator.possessiveAdjective(genderOf(lastCharacter));
				break;
			case hisHersIts:
				text = TextGenerator.possessivePronoun(genderOf(lastCharacter));
				break;
			case multiple:
				text = TextGenerator.pickMultipleTagOption(tag);
				break;
			case section:
				// The section name is the tag without its brackets, so "<F1>" reads section F1.
				text = TextGenerator.pickTaggedEntry(fileName, tag.substring(1, tag.length() - 1));
				break;
			default:
				// A tag of any other kind stays in the text as written.
				text = tag;
				break;
			}
			result.append(text);
		}
		result.append(template.substring(end));
		return result.toString();
	}

	/**
	 * "&lt;C2&gt;" gives the second item; null when there are fewer items.
	 */
	private Object itemFor(String tag, List<?> items) {
		// The first two characters are skipped and any non-digits dropped: "<C12>" gives 12 and
		// "<C>" gives 1. A number too large for an int throws NumberFormatException.
		String digits = tag.substring(2, tag.length() - 1).replaceAll("\\D", "");
		int index = digits.isEmpty() ? 1 : Integer.parseInt(digits);
		// Indices start at 1. An index of 0 or one past the list gives null, and fill then skips
		// the template.
		return (index >= 1 && index <= items.size()) ? items.get(index - 1) : null;
	}

	private Gender genderOf(Character character) {
		return (character == null) ? null : character.getGender();
	}
}
