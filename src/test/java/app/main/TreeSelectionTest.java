/*
 * Drives a real outline tree and section tabs together to check one path: selecting a location
 * element in the tree switches the tabbed pane to the locations tab and fills that tab's title
 * field and text editor from the element. Everything runs inside one invokeAndWait on the Swing
 * thread. The project document is made current, then the tabs are built and populated, the example
 * project is loaded and the tabs rebuilt, and the frame is shown. An EventBus subscriber stands in
 * for the main window by forwarding each ElementSelectedEvent to selectPanelForElement.
 */
package app.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.util.function.Predicate;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.w3c.dom.Element;

import app.characters.StoryDocument;
import app.event.DefaultEventBusService;
import app.events3.ElementSelectedEvent;
import app.project.loader.ProjectLoader;
import app.resources.AppPaths;
import app.tree.OutlineTree;
import app.widgets.field.SingleLineTextField;
import xmlutils.XmlUtils;

/**
 * Clicking an item in the outline tree opens its tab, and the tab's editor shows that
 * item (the main window passes each selection to SectionTabsPanel.selectPanelForElement).
 */
@Timeout(60)
class TreeSelectionTest {

	/**
	 * Depth-first search for the first component of the given type that is showing and passes the
	 * test, or null when none matches. The isShowing check passes over components on tabs that are
	 * not selected, so the helper finds the fields of the selected tab rather than another tab's
	 * field of the same type.
	 */
	private static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child) && child.isShowing() && test.test(type.cast(child))) {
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

	@Test
	void selectingALocationOpensItInTheLocationsTab() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			StoryDocument project = new StoryDocument();
			AppPaths.setProjectData(project);
			JFrame frame = new JFrame();
			JTabbedPane pane = new JTabbedPane();
			SectionTabsPanel tabs = new SectionTabsPanel(frame, pane);
			tabs.initTabs();
			tabs.populatePanels();
			OutlineTree tree = new OutlineTree(new DefaultEventBusService());
			// as MainWindow.onEvent does with each selection
			EventSubscriber showTab = event -> tabs.selectPanelForElement(((ElementSelectedEvent) event).getElement());
			// Subscribed before the selection is set, so the event published for that selection
			// reaches the tabs.
			EventBus.subscribe(ElementSelectedEvent.class, showTab);
			try {
				new ProjectLoader().loadProjectElement(project, "example.wnwx");
				tabs.rebuildTabs();
				frame.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), pane));
				frame.setSize(1300, 800);
				// The frame has to be visible, because find only matches components that are
				// showing.
				frame.setVisible(true);

				Element location = XmlUtils.getFirstChild(project.getLocationsElement(), "location");
				// The path runs root, locations element, first location, following the tree's node
				// hierarchy; the assertions come straight after, so the tab switch must happen
				// within this call.
				tree.setSelectionPath(new TreePath(new Object[] {project.getRoot(), project.getLocationsElement(), location}));

				Component tab = pane.getSelectedComponent();
				assertEquals("locationsTab", tab.getName());
				// the title field (the navigator above it reads "1 of 1")
				assertNotNull(find((Container) tab, SingleLineTextField.class, field -> field.getText().equals("Gull Rock Lighthouse")));
				JTextComponent editor = find((Container) tab, JTextPane.class, text -> true);
				assertEquals("A white tower on a bare island, a mile from the mainland.", editor.getText().trim());
				// the item keeps its text
				assertEquals("A white tower on a bare island, a mile from the mainland.",
						XmlUtils.getText(location, "description"));
			} finally {
				// Unsubscribing keeps this handler from reacting to selections made in later tests
				// that share the EventBus.
				EventBus.unsubscribe(ElementSelectedEvent.class, showTab);
				frame.dispose();
			}
		});
	}
}
