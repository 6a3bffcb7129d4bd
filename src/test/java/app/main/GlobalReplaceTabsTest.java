package app.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.characters.StoryBase;
import app.characters.StoryDocument;
import app.events3.ElementSelectedEvent;
import app.export.fonts.ComponentFactory;
import app.project.loader.ProjectLoader;
import app.resources.AppPaths;
import app.search.FindReplacePanel;
import language.Utils;
import theme.ThemeManager;
import xmlutils.XmlUtils;

/**
 * After Global replace the main window rebuilds its tabs, and the selected tab must still
 * show its editor (the overview editor once re-selected its tab while being added, which left the
 * tab blank).
 */
@Timeout(60)
class GlobalReplaceTabsTest {

	/**
	 * Walks the component tree depth first and appends every match to found, including matches
	 * nested inside other matches.
	 */
	private static <T> void findAll(Container parent, Class<T> type, List<T> found) {
		for (Component child : parent.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				findAll((Container) child, type, found);
			}
		}
	}

	@Test
	void replaceAllLeavesTheSelectedTabShowing() throws Exception {
		// the main window's look and tabbed pane
		SwingUtilities.invokeAndWait(() -> new ThemeManager().applyLookAndFeel());
		JFrame frame = new JFrame();
		JTabbedPane pane = ComponentFactory.createTabbedPane();
		StoryDocument project = new StoryDocument();
		// A one-slot array lets the subscriber reach the tabs panel, which is only created later
		// on the event thread.
		SectionTabsPanel[] tabs = new SectionTabsPanel[1];
		// as MainWindow.onEvent does with selections and story resets
		EventSubscriber<Object> window = event -> {
			if (event instanceof ElementSelectedEvent) {
				tabs[0].selectPanelForElement(((ElementSelectedEvent) event).getElement());
			} else {
				tabs[0].rebuildTabs();
			}
		};
		EventBus.subscribe(ElementSelectedEvent.class, window);
		EventBus.subscribe(StoryBase.class, window);
		// answers Yes to "Replace every ... with ...?"
		Timer yes = new Timer(200, e -> {
			for (Window w : Window.getWindows()) {
				List<JOptionPane> panes = new ArrayList<>();
				findAll(w, JOptionPane.class, panes);
				if (w instanceof JDialog && w.isShowing() && !panes.isEmpty()) {
					panes.get(0).setValue(JOptionPane.YES_OPTION);
				}
			}
		});
		try {
			SwingUtilities.invokeAndWait(() -> {
				AppPaths.setProjectData(project);
				// The tabs are set up before the project loads, and rebuilt once it has loaded.
				tabs[0] = new SectionTabsPanel(frame, pane);
				tabs[0].initTabs();
				tabs[0].populatePanels();
				new ProjectLoader().loadProjectElement(project, "example.wnwx");
				tabs[0].rebuildTabs();
				frame.add(pane);
				frame.setSize(1200, 800);
				frame.setVisible(true);
				// as the outline tree does when the project opens
				EventBus.publish(new ElementSelectedEvent(project.getOverviewElement()));
			});
			SwingUtilities.invokeAndWait(() -> {
				FindReplacePanel replace = new FindReplacePanel(project);
				List<JComboBox> boxes = new ArrayList<>();
				findAll(replace, JComboBox.class, boxes);
				// The first combo is the search text and the second is the replacement.
				boxes.get(0).setSelectedItem("keeper");
				boxes.get(1).setSelectedItem("warden");
				List<AbstractButton> buttons = new ArrayList<>();
				findAll(replace, AbstractButton.class, buttons);
				// Only the button labelled with the translated REPLACE ALL text is kept, so get(0)
				// clicks that button.
				buttons.removeIf(b -> !Utils.translate("REPLACE ALL").equals(b.getText()));
				yes.start();
				buttons.get(0).doClick();
				yes.stop();
			});
			// after anything the rebuild queued
			SwingUtilities.invokeAndWait(() -> {
				// The example title "The Lighthouse Keeper" becomes "The Lighthouse warden". The
				// search "keeper" therefore matched "Keeper" regardless of case.
				assertEquals("The Lighthouse warden", XmlUtils.getText(project.getOverviewElement(), "title"));
				assertEquals("overviewsTab", pane.getSelectedComponent().getName());
				// A selected tab whose component is hidden is the blank tab this test guards
				// against.
				assertTrue(pane.getSelectedComponent().isVisible(), "the selected tab is blank");
			});
		} finally {
			// The timer is stopped and the subscriptions are removed so nothing keeps acting on
			// the shared EventBus after the test.
			yes.stop();
			EventBus.unsubscribe(ElementSelectedEvent.class, window);
			EventBus.unsubscribe(StoryBase.class, window);
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}
}
