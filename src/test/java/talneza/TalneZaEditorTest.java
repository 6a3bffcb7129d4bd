package talneza;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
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
import app.project.loader.ProjectLoader;
import app.resources.AppPaths;
import app.widgets.field.SingleLineTextField;
import ui.ItemSelectorPanel;
import xmlutils.XmlUtils;

/**
 * The Back Matter tab: adding a matter item and giving it a title and text.
 */
@Timeout(60)
class TalneZaEditorTest {

	private static <T> void findAll(Container container, Class<T> type, List<T> found) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				findAll((Container) child, type, found);
			}
		}
	}

	private static <T> T first(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		findAll(container, type, found);
		return found.get(0);
	}

	@Test
	void addsAMatterItemWithTitleAndText() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			StoryDocument project = new StoryDocument();
			AppPaths.setProjectData(project);
			new ProjectLoader().loadProjectElement(project, "example.wnwx");
			TalneZaEditor editor = new TalneZaEditor(null, project);
			ElementEventPublisher.publishElementSelected(project.getTalneZaElement());
			for (Component button : first(editor, ItemSelectorPanel.class).getComponents()) {
				if ("Add".equals(button.getName())) {
					((AbstractButton) button).doClick();
				}
			}
			List<SingleLineTextField> fields = new ArrayList<>();
			findAll(editor, SingleLineTextField.class, fields);
			fields.get(1).setText("Afterword");
			first(editor, JTextPane.class).setText("Thanks.");
			editor.reloadData();

			List<Element> items = XmlUtils.getChildren(project.getTalneZaElement(), "matterItem");
			assertEquals(1, items.size());
			assertEquals("Afterword", XmlUtils.getText(items.get(0), "title"));
			assertEquals("Thanks.", XmlUtils.getText(items.get(0), "description"));
		});
	}
}
