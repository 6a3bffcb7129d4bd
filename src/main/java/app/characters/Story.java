package app.characters;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import logging.Logger;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import app.character.CharacterSet;
import app.editor4.EventSet;
import app.editor4.EventsReloadEvent;
import app.editor2.edit.EditEvent;
import app.xml.NodeName;
import app.document.element.SectionLabels;
import app.settings3.SettingKey;
import app.text.MarkupText;
import date.StoryDate;
import utils.StoryXml;

/**
 * Story model built over one XML root. Each set wraps a child element of that root, so edits
 * through the sets change the DOM directly. The root and the last-modified date are static, so
 * every Story instance shares them.
 */
public final class Story implements EventSubscriber {
	/**
	 * Static: loading a second story replaces the root seen by all existing instances.
	 */
	private static Element root = null;
	private ChapterSet chapters = null;
	private FrontMatterSet frontMatter = null;
	private TalneZaSet talneZa = null;
	private CharacterSet characters = null;
	private NoteSet notes = null;
	private IdeaSet ideas = null;
	private EventSet events = null;
	private LocationSet locations = null;
	private PropSet props = null;
	private SubmissionSet submissions = null;
	private ReferenceSet references = null;
	private BookInfo overview = null;
	private Element overviewElement = null;
	private Element referencesElement = null;

	/**
	 * Create a story object from the supplied XML Element.
	 * 
	 * @param rootElement DOM Element describing the story.  Should follow schema
	 * 
	 */
	public Story(final Element rootElement) {
		// A failure here is only logged; the object still exists, with any set not yet loaded left
		// null.
		try {
			load(rootElement);
			// Subscribed after load so EventsReloadEvent cannot reach a half-built model. The bus
			// keeps this instance as a subscriber after a reload.
			subscribeEvents();
		} catch (Exception ex) {
			Logger.logMessage("Problem loading project. " + ex);
		}

	}

	private void subscribeEvents() {
		EventBus.subscribe(EditEvent.class, this);
		EventBus.subscribe(EventsReloadEvent.class, this);
	}

	/**
	 * Get a list of all the character names.
	 * 
	 * @return	list of Strings containing Character names; possibly empty
	 */
	public List<String> getCharacterNames() {
		List<String> result = new ArrayList<String>();
		// Builds a fresh set from the characters element that StoryXml looks up, not from the
		// characters field, so a separately held set is not read here.
		CharacterSet set = new CharacterSet(StoryXml.getCharactersElement());
		for (int i = 0; i < set.size(); i++) {
			Character c = (Character) set.getItem(i);
			// "?" is passed as the fallback for a character with no name.
			result.add(c.getName("?"));
		}

		return result;
	}

	/**
	 * Get a list of the titles of all events with content.
	 * 
	 * @return list of Strings containing Event names; possibly empty
	 */
	public List<String> getEventNames() {
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < getEventCount(); i++) {
			Event item = getEvent(i);
			if (item.hasContent()) {
				String title = item.getTitle();
				// A blank title still counts, so the list has one entry per event with content.
				if (title.trim().length() == 0) title = "No event name";
				result.add(title);
			}
		}
		return result;
	}

	/**
	 * @return the total number of scenes across all chapters
	 */
	public int getSceneCount() {
		// Only checked with assertions enabled; otherwise a missing chapters set gives a
		// NullPointerException.
		assert chapters != null;
		int sceneCount = 0;
		for (int i = 0; i < chapters.size(); i++) {
			Chapter chapter = (Chapter) chapters.getItem(i);
			sceneCount += chapter.getSceneCount();
		}
		return sceneCount;
	}

	/**
	 * Load a story model from the supplied root element.  Each time a story is loaded
	 * the state of the model (story) is reset. Note: this method allows reloading of a story.
	 *  
	 * @param rootElement the root DOM Element holding the story
	 * 
	 */
	public void load(final Element rootElement) {
		// Set before the loaders run, because each one reads the static root.
		root = rootElement;
		try {
			// Overview loads first because it is the only required part. If it is missing, the
			// IllegalStateException stops every later loader, so all other sets keep their
			// previous values, or null on first load.
			loadOverview();
			loadChapters();
			loadFrontMatter();
			loadTalneZa();
			loadCharacters();
			loadNotes();
			loadIdeas();
			loadLocations();
			loadProps();
			loadSubmissions();
			loadEvents();
			loadReferences();
		} catch (IllegalStateException ise) {
			// The error is shown and swallowed, so callers cannot tell from the return that
			// loading stopped early.
			Messages.showError("Cannot create story " + ise);
		}

	}

	/**
	 * Load the story overview
	 * 
	 * @throws IllegalStateException if cannot get Overview
	 */
	private void loadOverview() throws IllegalStateException {
		overviewElement = XmlUtils.getFirstChild(root, NodeName.overview.getNodeName());
		// No overview element is treated as an invalid story, not as empty data.
		if (overviewElement == null) {
			throw new IllegalStateException("Cannot get " + SectionLabels.getOverviewText());
		}
		overview = new BookInfo(overviewElement);
	}

	/**
	 * @return the Overview data; can be null if none exists
	 */
	public BookInfo getOverview() {
		return overview;
	}


	private void loadCharacters() {
		// Unlike front and back matter, a missing characters element is not created; the set gets
		// null.
		Element element = XmlUtils.getFirstChild(root, NodeName.characters.getNodeName());
		characters = new CharacterSet(element);
	}

	/**
	 * @return the characters as a list
	 */
	public List<Item> getCharacters() {
		return characters.getItems();
	}

	/**
	 * Adds newly added character to list
	 * 
	 * @param character character to append
	 */
	public void addCharacter(Character character) {
		characters.appendItem(character);
	}

	/**
	 * Get the Story's character at the specified index.
	 * 
	 * @param index index of the character to get
	 * 
	 * @return Character object at given index
	 */
	public Character getCharacter(final int index) {
		return (Character) characters.getItem(index);
	}

	/**
	 * Create a new character in the story.
	 * 
	 * @return the new Character object
	 */
	public Character getLastCharacter() {
		// Named as a getter but creates and appends a new character.
		return (Character) characters.createNewItem();
	}

	/**
	 * @return the number of characters available
	 */
	public int getCharacterCount() {
		// Returns 0 when the set was never loaded, for example after a failed load.
		return characters != null ? characters.size() : 0;
	}

	public CharacterSet getCharacterSet() {
		return characters;
	}

	private void loadChapters() {
		Element chaptersElement =
			XmlUtils.getFirstChild(root, NodeName.chapters.getNodeName());
		chapters = new ChapterSet(chaptersElement);
	}


	private void loadFrontMatter() {
		// Front and back matter are created in the DOM if absent, so loading can change the
		// document and its checksum.
		Element frontMatterElement =
			XmlUtils.createElementIfMissing(root, NodeName.frontMatter
					.getNodeName());
		frontMatter = new FrontMatterSet(frontMatterElement);
	}

	private void loadTalneZa() {
		Element element =
			XmlUtils.createElementIfMissing(root, NodeName.talneZa
					.getNodeName());
		talneZa = new TalneZaSet(element);
	}


	/**
	 * @return the chapters as a list
	 */
	public List<Item> getChapters() {
		return chapters.getItems();
	}

	/**
	 * Adds newly added chapter to list
	 * 
	 * @param chapter chapter to append
	 */
	public void addChapter(final Chapter chapter) {
		chapters.appendItem(chapter);
	}

	/**
	 * Remove the Chapter at the given index.
	 * 
	 * @param index index of the chapter to remove
	 */
	public void removeChapter(final int index) {
		chapters.removeItem(index);
	}

	/**
	 * Get the Story's chapter at the specified index.
	 * 
	 * @param index index of the chapter to get
	 * 
	 * @return Chapter object at given index
	 */
	public Chapter getChapter(final int index) {
		return (Chapter) chapters.getItem(index);
	}

	/**
	 * Create a new chapter in the story.
	 * 
	 * @return the new Chapter object
	 */
	public Chapter getLastChapter() {
		// Creates a new chapter rather than returning the existing last one.
		return (Chapter) chapters.createChild();
	}

	/**
	 * Add a Scene to a supplied Chapter
	 * 
	 * @param chapter parent chapter
	 * @return newly created Scene
	 */
	public Scene addScene(final Chapter chapter) {
		// Checked here so a null chapter fails with a clear message instead of inside the chapter.
		if (chapter == null) throw new NullPointerException("Cannot add scene to null chapter");
		return chapter.addNewScene();
	}

	/**
	 * @return the number of chapters available
	 */
	public int getChapterCount() {
		return (chapters == null ? 0 : chapters.size());
	}

	public ChapterSet getChapterSet() {
		return chapters;
	}


	private void loadNotes() {
		Element notesElement = XmlUtils.getFirstChild(root, NodeName.notes.getNodeName());
		notes = new NoteSet(notesElement);
	}

	/**
	 * Adds new note to story
	 * 
	 * @param note Note Item to add
	 */
	public void addNote(final NoteItem note) {
		notes.appendItem(note);
	}

	/**
	 * Create a new note in the story.
	 * 
	 * @return the new Note object
	 */
	public NoteItem getLastNote() {
		// Creates a new note; it does not look up the last existing one.
		return (NoteItem) notes.addNote();
	}

	/**
	 * Create a new Prop in the story.
	 * 
	 * @return the new StoryProp object
	 */
	public StoryProp getLastProp() {
		// Creates a new prop with a fresh random id; see PropSet.addNewItem.
		return (StoryProp) props.addNewItem();
	}

	public NoteSet getNotesSet() {
		return notes;
	}

	private void loadLocations() {
		Element locationsElement = XmlUtils.getFirstChild(root, NodeName.locations.getNodeName());
		locations = new LocationSet(locationsElement);
	}

	private void loadProps() {
		props = new PropSet(XmlUtils.getFirstChild(root, NodeName.props.getNodeName()));
	}

	public List<Item> getLocations() {
		return locations.getItems();
	}

	public List<Item> getProps() {
		return props.getItems();
	}

	public void addLocation(final Location location) {
		locations.appendItem(location);
	}

	/**
	 * Adds new FrontMatterItem
	 * @param item matter to add
	 */
	public void addFrontMatter(final FrontMatterItem item) {
		frontMatter.appendItem(item);
	}

	/**
	 * Adds new TalneZaItem
	 * @param item matter to add
	 */
	public void addTalneZa(final TalneZaItem item) {
		talneZa.appendItem(item);
	}

	/**
	 * Get the Story's location at the specified index.
	 * 
	 * @param index index of the location to get
	 * 
	 * @return Location object at given index
	 */
	public Location getLocation(final int index) {
		return (Location) locations.getItem(index);
	}

	/**
	 * Create a new location in the story.
	 * 
	 * @return the new Location object
	 */
	public Location getLastLocation() {
		// Creates a new location.
		return (Location) locations.createChild();
	}

	/**
	 * @return the number of Locations available
	 */
	public int getLocationCount() {
		// Assertion only; a null set still throws a NullPointerException when assertions are off.
		assert locations != null;
		return locations.size();
	}

	/**
	 * @return the number of Props available
	 */
	public int getPropCount() {
		assert props != null;
		return props.size();
	}


	private void loadIdeas() {
		Element ideasElement = XmlUtils.getFirstChild(root, NodeName.ideas.getNodeName());
		ideas = new IdeaSet(ideasElement);
	}

	/**
	 * Adds a new idea to the Ideas set.
	 * 
	 * @param idea idea to add
	 */
	public void addIdea(final Idea idea) {
		ideas.appendItem(idea);
	}

	/**
	 * Get the Story's Idea at the specified index.
	 * 
	 * @param index index of the idea to get
	 * 
	 * @return Idea object at given index
	 */
	public Idea getIdea(final int index) {
		return (Idea) ideas.getItem(index);
	}

	/**
	 * Create a new Idea in the story.
	 * 
	 * @return the new Idea object
	 */
	public Idea getLastIdea() {
		// Creates a new idea.
		return (Idea) ideas.createChild();
	}

	/**
	 * Create a new FrontMatter item in the story.
	 * 
	 * @return the new front matter object
	 */
	public FrontMatterItem getLastFrontMatter() {
		return (FrontMatterItem) frontMatter.createChild();
	}

	/**
	 * Create a new TalneZa item in the story.
	 * 
	 * @return the new TalneZa object
	 */
	public TalneZaItem getLastTalneZa() {
		// Creates a new back-matter item.
		return (TalneZaItem) talneZa.addNewMatterItem();
	}

	/**
	 * @return the number of Ideas available
	 */
	public int getIdeaCount() {
		return ideas.size();
	}

	public IdeaSet getIdeaSet() {
		return ideas;
	}

	public FrontMatterSet getFrontMatterSet() {
		return frontMatter;
	}

	public TalneZaSet getTalneZaSet() {
		return talneZa;
	}

	private void loadEvents() {
		Element eventsElement = XmlUtils.getFirstChild(root, NodeName.events.getNodeName());
		events = new EventSet(eventsElement);
	}

	/**
	 * @return the number of events with content in this story
	 */
	public int countNamedEvents() {
		int result = 0;
		// This local shadows the events field.
		List<Item> events = getEvents();
		for (Item item : events) {
			Event event = (Event) item;
			if (event.hasContent()) {
				result++;
			}
		}
		return result;
	}

	/**
	 * @return the events as a list
	 */
	public List<Item> getEvents() {
		return events.getItems();
	}

	/**
	 * Adds newly added event to list
	 * 
	 * @param event event to append
	 */
	public void addEvent(final Event event) {
		events.appendItem(event);
	}

	/**
	 * Remove the Event at the given index.
	 * 
	 * @param index index of the event to remove
	 */
	public void removeEvent(final int index) {
		events.removeItem(index);
	}

	/**
	 * Get the Story's event at the specified index.
	 * 
	 * @param index index of the event to get
	 * 
	 * @return Event object at given index
	 */
	public Event getEvent(final int index) {
		return (Event) events.getItem(index);
	}

	/**
	 * Create a new event in the story.
	 * 
	 * @return the new Event object
	 */
	public Event getLastEvent() {
		// Creates a new event.
		return (Event) events.addNewEvent();
	}

	/**
	 * @return the number of events available
	 */
	public int getEventCount() {
		return events.size();
	}

	public EventSet getEventSet() {
		return events;
	}


	/**
	 * Load the story submissions.
	 */
	private void loadSubmissions() {
		Element submissionsElement =
			XmlUtils.getFirstChild(root, NodeName.submissions.getNodeName());
		submissions = new SubmissionSet(submissionsElement);
	}

	/**
	 * Get the story submission at the specified index.
	 * 
	 * @param index index of the submission to get
	 * 
	 * @return Submission object at given index
	 */
	public Submission getSubmission(final int index) {
		return (Submission) submissions.getItem(index);
	}

	/**
	 * @return the number of submissions available
	 */
	public int getSubmissionCount() {
		return submissions.size();
	}

	public SubmissionSet getSubmissionSet() {
		return submissions;
	}


	private void loadReferences() {
		// The element is kept in a field as well as being wrapped in the set.
		referencesElement = XmlUtils.getFirstChild(root, NodeName.references.getNodeName());
		references = new ReferenceSet(referencesElement);
	}

	/**
	 * @param index index of the reference to get
	 * 
	 * @return reference object at given index
	 */
	public Reference getReference(final int index) {
		return (Reference) references.getItem(index);
	}

	/**
	 * @return the number of references available
	 */
	public int getReferenceCount() {
		return references.size();
	}

	public ReferenceSet getReferenceSet() {
		return references;
	}

	public LocationSet getLocationSet() {
		return locations;
	}

	public PropSet getPropSet() {
		return props;
	}


	/**
	 * Get the root Element
	 * 
	 * @return the root Element
	 */
	public Element getRootElement() {
		return root;
	}

	/**
	 * Sums chapter description word counts, not chapter body words.
	 */
	public long getTotalChapterWords() {
		long result = 0;
		if (chapters != null) {
			for (int i = 0; i < chapters.size(); i++) {
				Chapter chapter = (Chapter) chapters.getItem(i);
				result += chapter.getDescriptionWordCount();
			}
		}
		return result;
	}

	/**
	 * The name says characters, but it sums summary word counts, not character counts.
	 */
	public long getTotalChapterCharacters() {
		long result = 0;
		if (chapters != null) {
			for (int i = 0; i < chapters.size(); i++) {
				Chapter chapter = (Chapter) chapters.getItem(i);
				result += chapter.getSummaryWordCount();
			}
		}
		return result;
	}


	/**
	 * Sums the scene summary word counts of every chapter.
	 */
	public long getTotalChapterSegments() {
		long result = 0;
		if (chapters != null) {
			for (int i = 0; i < chapters.size(); i++) {
				Chapter chapter = (Chapter) chapters.getItem(i);
				result += chapter.getSceneSummaryWordCount();
			}
		}
		return result;
	}


	/**
	 * Sums the scene word counts of every chapter.
	 */
	public long getTotalChapterItems() {
		long result = 0;
		if (chapters != null) {
			for (int i = 0; i < chapters.size(); i++) {
				Chapter chapter = (Chapter) chapters.getItem(i);
				result += chapter.getSceneWordCount();
			}
		}
		return result;
	}

	public String getTitle() {
		// Throws NullPointerException if the overview never loaded.
		return overview.getTitle();
	}

	/**
	 * Return the text of the full story.  Concatenates the overview,
	 * chapter, scene, character, event, location, note and idea texts,
	 * each included only when its word count setting is enabled.
	 * No formatting.  No attempt is made to prevent duplicate concatenations.
	 * 
	 * @return a single String large enough to cover story, no formatting is applied
	 */
	String getText() {
		// Each part is empty when its word-count setting is off, so the separators alone may
		// remain. For example, with only overview "A" enabled the result is "A" followed by eight
		// spaces.
		return getOverviewText() + " " + getChaptersText() + " "
				+ getScenesText() + " " + getCharactersText() + " "
				+ getEventsText() + " " + getLocationsText() + " "
				+ getNotesText() + " " + getIdeasText() + " ";
	}


	/**
	 * @return the text of the overview description
	 */
	public String getOverviewText() {
		String result = "";
		if (SettingKey.WORD_COUNT_INCLUDE_OVERVIEW.getBoolean()) {
			// Assumes the overview loaded; otherwise getOverview() is null here.
			result = MarkupText.stripMarkup(getOverview().getDescription());
		}
		return result;
	}

	/**
	 * @return the text of all chapters descriptions
	 */
	public String getChaptersText() {
		// The capacity is only an initial size; the builder grows as needed.
		StringBuilder result = new StringBuilder(4096);
		if (SettingKey.WORD_COUNT_INCLUDE_CHAPTERS.getBoolean()) {
			for (int i = 0; i < chapters.size(); i++) {
				Chapter chapter = (Chapter) chapters.getItem(i);
				result.append(MarkupText.stripMarkup(chapter.getDescription())).append(" ");
			}
		}
		return result.toString();
	}

	/**
	 * @return all scene descriptions from all Chapters on one String; markup is removed
	 */
	public String getScenesText() {
		StringBuilder result = new StringBuilder(4096);
		if (SettingKey.WORD_COUNT_INCLUDE_SCENES.getBoolean()) {
			for (int i = 0; i < chapters.size(); i++) {
				Chapter chapter = (Chapter) chapters.getItem(i);
				// Scenes are appended in chapter order, then scene order within each chapter.
				for (int j = 0; j < chapter.getSceneCount(); j++) {
					Scene scene = chapter.getScene(j);
					result.append(MarkupText.stripMarkup(scene.getDescription())).append(" ");
				}
			}
		}
		return result.toString();
	}

	/**
	 * @return all the character descriptions as one line; MarkUp is removed
	 */
	public String getCharactersText() {
		StringBuilder result = new StringBuilder(1024);
		if (SettingKey.WORD_COUNT_INCLUDE_CHARACTERS.getBoolean()) {
			for (int i = 0; i < characters.size(); i++) {
				Character character = (Character) characters.getItem(i);
				result.append(MarkupText.stripMarkup(character.getDescription())).append(" ");
			}
		}
		return result.toString();
	}

	/**
	 * @return all the event descriptions as one line; MarkUp is removed
	 */
	public String getEventsText() {
		StringBuilder result = new StringBuilder(1024);
		if (SettingKey.WORD_COUNT_INCLUDE_EVENTS.getBoolean()) {
			for (int i = 0; i < events.size(); i++) {
				Event item = (Event) events.getItem(i);
				result.append(MarkupText.stripMarkup(item.getDescription())).append(" ");
			}
		}
		return result.toString();
	}

	/**
	 * @return all the Location descriptions as one line; MarkUp is removed
	 */
	public String getLocationsText() {
		StringBuilder result = new StringBuilder(1024);
		if (SettingKey.WORD_COUNT_INCLUDE_LOCATIONS.getBoolean()) {
			for (int i = 0; i < locations.size(); i++) {
				Location item = (Location) locations.getItem(i);
				result.append(MarkupText.stripMarkup(item.getDescription())).append(" ");
			}
		}
		return result.toString();
	}

	/**
	 * @return all the note descriptions as one line; MarkUp is removed
	 */
	public String getNotesText() {
		StringBuilder result = new StringBuilder(1024);
		if (SettingKey.WORD_COUNT_INCLUDE_NOTES.getBoolean()) {
			for (int i = 0; i < notes.size(); i++) {
				NoteItem item = (NoteItem) notes.getItem(i);
				result.append(MarkupText.stripMarkup(item.getDescription())).append(" ");
			}
		}
		return result.toString();
	}

	/**
	 * @return all the idea descriptions as one line; MarkUp is removed
	 */
	public String getIdeasText() {
		StringBuilder result = new StringBuilder(1024);
		if (SettingKey.WORD_COUNT_INCLUDE_IDEAS.getBoolean()) {
			for (int i = 0; i < ideas.size(); i++) {
				Idea item = (Idea) ideas.getItem(i);
				result.append(MarkupText.stripMarkup(item.getDescription())).append(" ");
			}
		}
		return result.toString();
	}


	public void onEvent(Object event) {
		if (event instanceof EditEvent) {
			EditEvent lastEdit = (EditEvent) event;
			// Records the time of the edit, which may differ from the time the event arrives.
			setLastModified(lastEdit.getDate());
		} else if (event instanceof EventsReloadEvent) {
			// Only events are reloaded; the other sets keep their current wrappers.
			loadEvents();
		}
	}



	/**
	 * Static, so it is shared by all instances. It starts as the class-load time, not as a value
	 * read from the file.
	 */
	private static Date lastModified = new Date();

	public void setLastModified(Date date) {
		// Stores a copy so later changes to the caller's Date do not alter it. A null date throws.
		lastModified = (Date) date.clone();
	}

	public Date getLastModified() {
		// Returns a copy so callers cannot mutate the shared value.
		return (Date) lastModified.clone();
	}

	public void setOverviewDate(StoryDate date) {
		getOverview().setStoryDate(date);
	}

	public void addProp(StoryProp prop) {
		props.appendItem(prop);
	}

	public List<Scene> getAllScenes() {
		List<Scene> result = new ArrayList<Scene>();
		for (int i = 0; i < getChapterCount(); i++) {
			Chapter chapter = getChapter(i);
			for (int j = 0; j < chapter.getSceneCount(); j++) {
				result.add(chapter.getScene(j));
			}
		}
		return result;
	}

	public StoryProp getProp(int index) {
		return (StoryProp) props.getItem(index);
	}
}
