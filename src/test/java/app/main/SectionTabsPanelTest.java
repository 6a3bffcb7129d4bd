/*
 * Opens one frame with the section tabs and the example project for the whole class. Each test
 * then works a tab through press, which selects the tab by name and clicks a named button. It uses
 * type to fill the shown item's title and text pane, and then checks the project's XML through
 * texts and count. Because all tests share the same project, they measure changes against counts
 * or lists taken beforehand. They also read new items from the end of each list.
 */
package app.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.w3c.dom.Element;

import app.characters.Event;
import app.characters.StoryDocument;
import app.project.loader.ProjectLoader;
import app.resources.AppPaths;
import app.widgets.field.SingleLineTextField;
import language.Utils;
import xmlutils.XmlUtils;

/**
 * The item tabs (events, locations, notes, props, ideas, references, submissions) as the main
 * window builds them, used through their buttons and fields.
 */
@Timeout(60)
class SectionTabsPanelTest {
	/**
	 * These fields are shared by every test and are set up once in open. Items added by one test
	 * stay for the tests that follow.
	 */
	private static StoryDocument story;
	private static JFrame frame;
	private static JTabbedPane pane;

	@BeforeAll
	static void open() throws Exception {
		// All Swing setup runs on the event thread and finishes before any test starts.
		SwingUtilities.invokeAndWait(() -> {
			// the same order as MainWindow: tabs first, then the project
			story = new StoryDocument();
			AppPaths.setProjectData(story);
			frame = new JFrame();
			pane = new JTabbedPane();
			SectionTabsPanel tabs = new SectionTabsPanel(frame, pane);
			tabs.initTabs();
			tabs.populatePanels();
			new ProjectLoader().loadProjectElement(story, "example.wnwx");
			tabs.rebuildTabs();
			frame.add(pane);
			frame.setSize(1200, 800);
			frame.setVisible(true);
		});
	}

	@AfterAll
	static void close() throws Exception {
		// Disposing the frame releases the window opened for the class.
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/**
	 * Searches depth first and returns the first component of the type that passes the test, or
	 * null if none does. A caller that dereferences the result fails if nothing matches.
	 */
	private static <T extends Component> T find(Container parent, Class<T> type, Predicate<T> test) {
		for (Component child : parent.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Shows the tab and presses one of its item buttons (Add, Delete, First, Next...). */
	private static Container press(String tab, String button) throws Exception {
		// A one-slot array carries the tab found on the event thread back to the caller.
		Container[] panel = new Container[1];
		SwingUtilities.invokeAndWait(() -> {
			// Tabs are found by component name, such as "eventsTab".
			panel[0] = find(pane, Container.class, c -> tab.equals(c.getName()));
			// The tab is selected before its button is clicked, as a user would have to do.
			pane.setSelectedComponent(panel[0]);
			find(panel[0], JButton.class, b -> button.equals(b.getName())).doClick();
		});
		return panel[0];
	}

	/** Types a title and a text into the item now shown in the tab. */
	private static void type(Container tab, String title, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// A null title skips the title field. This is for tabs such as submissions that have
			// no Title label.
			if (title != null) {
				// the field beside the "Title" label
				JLabel label = find(tab, JLabel.class, l -> Utils.translate("TITLE").equals(l.getText().trim()));
				// The title field is the one sharing a parent with the "Title" label.
				find(label.getParent(), SingleLineTextField.class, f -> true).setText(title);
			}
			// The first text pane in the tab is taken as the item's text.
			find(tab, JTextPane.class, p -> true).setText(text);
		});
	}

	/**
	 * Returns one entry per item, in document order, holding the text of the given child tag.
	 */
	private static List<String> texts(Element parent, String item, String tag) {
		List<String> result = new ArrayList<>();
		for (Element child : XmlUtils.getChildren(parent, item)) {
			result.add(XmlUtils.getText(child, tag));
		}
		return result;
	}

	private static int count(Element parent, String item) {
		return XmlUtils.getChildren(parent, item).size();
	}

	@Test
	void addsAnEventOnTheStoryDate() throws Exception {
		Container tab = press("eventsTab", "Add");
		type(tab, "Storm hits", "The lamp fails.");
		List<Element> events = XmlUtils.getChildren(story.getEventsElement(), "event");
		// The new event is the last child of the events element.
		Event event = new Event(events.get(events.size() - 1));
		assertEquals("Storm hits", event.getTitle());
		// Both dates of the new event must fall on the story date, 14 Oct 1921.
		assertTrue(event.getStartDate().getFormattedDate().endsWith("14 Oct 1921"), event.getStartDate().getFormattedDate());
		assertTrue(event.getEndDate().getFormattedDate().endsWith("14 Oct 1921"));
	}

	@Test
	void addsALocationAndKeepsEachText() throws Exception {
		List<String> before = texts(story.getLocationsElement(), "location", "description");
		Container tab = press("locationsTab", "Add");
		type(tab, "Harbour", "Boats come in.");
		// Stepping to the first location and back to the last makes the editor leave the new item
		// and return to it.
		press("locationsTab", "First");
		press("locationsTab", "Last");
		List<String> after = texts(story.getLocationsElement(), "location", "description");
		assertEquals(before.size() + 1, after.size());
		// The first location's text must be unchanged after the steps.
		assertEquals(before.get(0), after.get(0));
		assertTrue(after.contains("Boats come in."), after.toString());
	}

	@Test
	void addsAndDeletesANote() throws Exception {
		int notes = count(story.getNotesElement(), "note");
		Container tab = press("notesTab", "Add");
		type(tab, "To check", "");
		// The new note is appended, so it sits at index notes in the list of titles.
		assertEquals(List.of("To check"), texts(story.getNotesElement(), "note", "title").subList(notes, notes + 1));
		type(tab, "", "");
		press("notesTab", "Delete");
		// After Delete, the count returns to what it was before Add.
		assertEquals(notes, count(story.getNotesElement(), "note"));
	}

	// Props, ideas and references once shared the note editor's add and delete events, so adding
	// in one of these tabs added a note as well (or instead).
	@Test
	void addingAndDeletingAPropLeavesTheOtherTabsAlone() throws Exception {
		int props = count(story.getPropsElement(), "prop");
		int notes = count(story.getNotesElement(), "note");
		int ideas = count(story.getIdeasElement(), "idea");
		// The counts of the props, notes and ideas tabs are compared before and after the prop's
		// Add and Delete.
		press("propsTab", "Add");
		assertEquals(props + 1, count(story.getPropsElement(), "prop"));
		press("propsTab", "Delete");
		assertEquals(props, count(story.getPropsElement(), "prop"));
		assertEquals(notes, count(story.getNotesElement(), "note"));
		assertEquals(ideas, count(story.getIdeasElement(), "idea"));
	}

	// Stepping back to an idea once wrote the text of the idea shown before into it.
	@Test
	void keepsTheTextOfEachIdeaWhenSteppingThrough() throws Exception {
		Container tab = press("ideasTab", "Add");
		type(tab, "Fog", "A ship lost in fog.");
		press("ideasTab", "Add");
		// The second idea is left with empty text, so copying one idea's text into the other would
		// show in either slot.
		type(tab, "Gull", "");
		press("ideasTab", "First");
		press("ideasTab", "Last");
		List<String> ideas = texts(story.getIdeasElement(), "idea", "description");
		// The last two ideas must keep their own texts: the fog text first, then empty.
		assertEquals(List.of("A ship lost in fog.", ""), ideas.subList(ideas.size() - 2, ideas.size()));
	}

	@Test
	void addsAReferenceWithItsTitle() throws Exception {
		int references = count(story.getReferencesElement(), "reference");
		Container tab = press("referencesTab", "Add");
		type(tab, "Lighthouse logs", "Volume 3");
		assertEquals(List.of("Lighthouse logs"), texts(story.getReferencesElement(), "reference", "title").subList(references, references + 1));
	}

	// Stepping to a submission once wrote the "sent to" text of the one shown before into it.
	@Test
	void keepsSentToAndAmountOfEachSubmission() throws Exception {
		Container tab = press("submissionsTab", "Add");
		// In the submissions tab, the text pane holds the sent-to text.
		type(tab, null, "Harbour Magazine");
		// The amount field is the text field whose titled border reads the translated AMOUNT.
		SwingUtilities.invokeAndWait(() -> find(tab, JTextField.class, f -> f.getBorder() instanceof TitledBorder
				&& Utils.translate("AMOUNT").equals(((TitledBorder) f.getBorder()).getTitle())).setText("150"));
		// A second, empty submission is added before stepping to the first, so a text carried from
		// one item into another would show here.
		press("submissionsTab", "Add");
		press("submissionsTab", "First");
		List<String> sentTo = texts(story.getSubmissionsElement(), "submission", "sentTo");
		List<String> amounts = texts(story.getSubmissionsElement(), "submission", "amountDue");
		// The last two submissions must keep their own values, with the first filled and the new
		// one empty.
		assertEquals(List.of("Harbour Magazine", ""), sentTo.subList(sentTo.size() - 2, sentTo.size()));
		assertEquals(List.of("150", ""), amounts.subList(amounts.size() - 2, amounts.size()));
	}
}
