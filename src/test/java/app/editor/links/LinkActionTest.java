/*
 * Loads the example overview into an editor, puts the caret after its first character, and presses
 * the character-link key; the dialog handler picks the second list entry. The saved description
 * must then hold a link to the second character. The link's popup menu must first publish that
 * character as selected and then remove the link. A bus subscriber collects selected elements and
 * is unsubscribed in finally.
 */
package app.editor.links;

import static app.recent.DialogDriver.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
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
import app.editor2.EditorKeys;
import app.editor2.EditorPanel;
import app.events3.ElementSelectedEvent;
import app.project.loader.ExampleProject;
import app.recent.DialogDriver;
import xmlutils.XmlUtils;

/**
 * Links menu > Add character link (Ctrl+3), then following and deleting the link from the menu
 * its button shows.
 */
@Timeout(60)
class LinkActionTest {

	@Test
	void characterLinkIsAddedFollowedAndDeleted() throws Exception {
		List<Object> selected = new ArrayList<>();
		EventSubscriber<Object> listener = event -> selected.add(((ElementSelectedEvent) event).getElement());
		// Subscribed before anything runs, so the selection made from the menu is caught.
		EventBus.subscribe(ElementSelectedEvent.class, listener);
		try (DialogDriver driver = new DialogDriver().onDialog(dialog -> {
			// Index 1 is the second entry, which must be the second character taken as tom below.
			DialogDriver.find(dialog, JList.class).setSelectedIndex(1);
			click(dialog, "Ok");
		})) {
			SwingUtilities.invokeAndWait(() -> {
				StoryDocument project = ExampleProject.load();
				EditorPanel editor = EditorKeys.overview(project);
				JTextPane pane = editor.getTextPane();
				// Position 1 puts the link just after the leading A, as the expected description
				// requires.
				pane.setCaretPosition(1);
				String key = EditorAction.characterLink.getKey();
				EditorKeys.press(editor, key);

				Element tom = XmlUtils.getChildren(project.getCharactersElement(), "character").get(1);
				String link = "<CHARACTER>" + XmlUtils.getLong(tom, "id") + "</CHARACTER>";
				// saveToXml writes the pane back to the overview element; the description is read
				// only after that.
				editor.saveToXml();
				assertTrue(XmlUtils.getText(project.getOverviewElement(), "description").startsWith("A" + link + " keeper"));

				// Clicking the link's button shows this menu: go to the character, then delete the link
				LinkButton button = (LinkButton) StyleConstants.getComponent(
						((DefaultStyledDocument) pane.getDocument()).getCharacterElement(1).getAttributes());
				// The link's button is the component at offset 1, where the link was inserted. Its
				// link element builds the same menu the button shows.
				LinkPopupMenu menu = new LinkPopupMenu((DefaultStyledDocument) pane.getDocument(), button.getLinkElement());
				// Cleared so that only selections made by the menu item are counted.
				selected.clear();
				((AbstractButton) menu.getComponent(0)).doClick();
				// Item 0 must publish exactly one selection, and it must be the linked character,
				// compared by id.
				assertEquals(1, selected.size());
				assertEquals(XmlUtils.getLong(tom, "id"), XmlUtils.getLong((Element) selected.get(0), "id"));
				((AbstractButton) menu.getComponent(1)).doClick();
				editor.saveToXml();
				// After item 1 deletes the link and the text is saved again, the first eight
				// characters are plain and offset 1 holds no component.
				assertEquals("A keeper", XmlUtils.getText(project.getOverviewElement(), "description").substring(0, 8));
				assertNull(StyleConstants.getComponent(((DefaultStyledDocument) pane.getDocument()).getCharacterElement(1).getAttributes()));
			});
		} finally {
			EventBus.unsubscribe(ElementSelectedEvent.class, listener);
		}
	}
}
