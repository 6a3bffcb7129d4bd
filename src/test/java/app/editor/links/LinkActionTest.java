package app.editor.links;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyleConstants;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.w3c.dom.Element;

import app.characters.StoryDocument;
import app.editor.actions.EditorAction;
import app.editor2.EditorPanel;
import app.events3.ElementSelectedEvent;
import app.project.loader.ProjectLoader;
import app.recent.DialogDriver;
import app.resources.AppPaths;
import xmlutils.XmlUtils;

/**
 * Links menu > Add character link (Ctrl+3), then following and deleting the link from the menu
 * its button shows.
 */
@Timeout(60)
class LinkActionTest {

	private static void click(Container container, String text) {
		for (Component child : container.getComponents()) {
			if (child instanceof JButton && text.equals(((JButton) child).getText())) {
				((JButton) child).doClick();
			} else if (child instanceof Container) {
				click((Container) child, text);
			}
		}
	}

	@Test
	void characterLinkIsAddedFollowedAndDeleted() throws Exception {
		List<Object> selected = new ArrayList<>();
		EventSubscriber<Object> listener = event -> selected.add(((ElementSelectedEvent) event).getElement());
		EventBus.subscribe(ElementSelectedEvent.class, listener);
		try (DialogDriver driver = new DialogDriver().onDialog(dialog -> {
			DialogDriver.find(dialog, JList.class).setSelectedIndex(1);
			click(dialog, "Ok");
		})) {
			SwingUtilities.invokeAndWait(() -> {
				StoryDocument project = new StoryDocument();
				AppPaths.setProjectData(project);
				new ProjectLoader().loadProjectElement(project, "example.wnwx");
				EditorPanel editor = new EditorPanel();
				editor.loadElement(project.getOverviewElement());
				JTextPane pane = editor.getTextPane();
				pane.setCaretPosition(1);
				String key = EditorAction.characterLink.getKey();
				pane.getActionMap().get(pane.getInputMap().get(editor.getActionSet().getKeyStroke(key)))
						.actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, key));

				Element tom = XmlUtils.getChildren(project.getCharactersElement(), "character").get(1);
				String link = "<CHARACTER>" + XmlUtils.getLong(tom, "id") + "</CHARACTER>";
				editor.saveToXml();
				assertTrue(XmlUtils.getText(project.getOverviewElement(), "description").startsWith("A" + link + " keeper"));

				// Clicking the link's button shows this menu: go to the character, then delete the link
				LinkButton button = (LinkButton) StyleConstants.getComponent(
						((DefaultStyledDocument) pane.getDocument()).getCharacterElement(1).getAttributes());
				LinkPopupMenu menu = new LinkPopupMenu((DefaultStyledDocument) pane.getDocument(), button.getLinkElement());
				selected.clear();
				((AbstractButton) menu.getComponent(0)).doClick();
				assertEquals(1, selected.size());
				assertEquals(XmlUtils.getLong(tom, "id"), XmlUtils.getLong((Element) selected.get(0), "id"));
				((AbstractButton) menu.getComponent(1)).doClick();
				editor.saveToXml();
				assertEquals("A keeper", XmlUtils.getText(project.getOverviewElement(), "description").substring(0, 8));
				assertNull(StyleConstants.getComponent(((DefaultStyledDocument) pane.getDocument()).getCharacterElement(1).getAttributes()));
			});
		} finally {
			EventBus.unsubscribe(ElementSelectedEvent.class, listener);
		}
	}
}
