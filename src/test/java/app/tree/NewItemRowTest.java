package app.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.w3c.dom.Element;

import app.characters.StoryDocument;
import app.event.DefaultEventBusService;
import app.events.NodeChangedEvent;
import app.events3.ElementSelectedEvent;
import app.project.loader.ProjectLoader;
import app.resources.AppPaths;
import ui.outline.actions.ExpandAllAction;
import xmlutils.XmlUtils;

/**
 * The outline tree when an item tab adds an item: the tab puts the new element into the document
 * and announces it as selected before the tree has been told of the insertion.
 */
@Timeout(30)
class NewItemRowTest {

	// The tree once looked the new row up by a child index it did not hold yet and threw.
	@Test
	void selectsAnItemTheTreeHasNotSeenYet() throws Exception {
		StoryDocument project = new StoryDocument();
		OutlineTree[] tree = new OutlineTree[1];
		SwingUtilities.invokeAndWait(() -> {
			AppPaths.setProjectData(project);
			tree[0] = new OutlineTree(new DefaultEventBusService());
			new ProjectLoader().loadProjectElement(project, "example.wnwx");
		});
		// Expanding runs as its own event-thread task, so the location rows exist before the
		// events below.
		SwingUtilities.invokeAndWait(() -> new ExpandAllAction().actionPerformed(null));
		SwingUtilities.invokeAndWait(() -> {
			Element locations = project.getLocationsElement();
			// A change to an existing location comes first, so the tree has already looked at the
			// locations.
			tree[0].onEvent(new NodeChangedEvent(XmlUtils.getFirstChild(locations, "location")));
			Element added = XmlUtils.createElement(locations, "location");
			// The new element goes into the document, and the tree gets no insertion event.
			locations.appendChild(added);
			tree[0].onEvent(new ElementSelectedEvent(added));
			// The tree must still find the new row and select it.
			assertEquals(added, tree[0].getSelectionPath().getLastPathComponent());
		});
	}
}
