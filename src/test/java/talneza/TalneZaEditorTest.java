/*
 * Builds a TalneZaEditor for the example project on the Swing thread, selects the project's
 * TalneZa element through the event publisher, and presses the button named Add in the item
 * selector. It then fills the second single-line field and the first text pane, calls reloadData,
 * and expects exactly one matterItem child holding that title and text.
 */
package talneza;

import static app.book.export.SetupDialogs.first;
import static app.book.export.SetupDialogs.findAll;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.w3c.dom.Element;

import app.characters.StoryDocument;
import app.events3.ElementEventPublisher;
import app.project.loader.ExampleProject;
import app.widgets.field.SingleLineTextField;
import ui.ItemSelectorPanel;
import xmlutils.XmlUtils;

/**
 * The Back Matter tab: adding a matter item and giving it a title and text.
 */
@Timeout(60)
class TalneZaEditorTest {

	@Test
	void addsAMatterItemWithTitleAndText() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			StoryDocument project = ExampleProject.load();
			TalneZaEditor editor = new TalneZaEditor(null, project);
			ElementEventPublisher.publishElementSelected(project.getTalneZaElement());
			for (Component button : first(editor, ItemSelectorPanel.class).getComponents()) {
				// Buttons are matched by component name, not by label text, and each child so
				// named is clicked.
				if ("Add".equals(button.getName())) {
					((AbstractButton) button).doClick();
				}
			}
			List<SingleLineTextField> fields = new ArrayList<>();
			findAll(editor, SingleLineTextField.class, fields);
			// The second SingleLineTextField in component order is the one that sets the title.
			fields.get(1).setText("Afterword");
			first(editor, JTextPane.class).setText("Thanks.");
			// The typed values are checked in the XML only after reloadData.
			editor.reloadData();

			List<Element> items = XmlUtils.getChildren(project.getTalneZaElement(), "matterItem");
			assertEquals(1, items.size());
			assertEquals("Afterword", XmlUtils.getText(items.get(0), "title"));
			assertEquals("Thanks.", XmlUtils.getText(items.get(0), "description"));
		});
	}
}
