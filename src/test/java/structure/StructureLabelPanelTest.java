/*
 * Works on the first chapter of the example project and its first scene, on the Swing thread. The
 * label panel first shows the chapter's existing label, then is switched to the scene; a
 * StructureMenuBuilder for the same scene gives a popup whose first submenu is the Three Acts set,
 * and clicking its entries writes the scene's type and changes the panel's label.
 */
package structure;

import static app.book.export.SetupDialogs.findAll;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.w3c.dom.Element;

import app.characters.StoryDocument;
import app.project.loader.ExampleProject;
import xmlutils.XmlUtils;

/**
 * The Structure Label button of the chapter and scene editors: picking a section of a structure
 * set (structure/*.structure.json) labels the item.
 */
@Timeout(60)
class StructureLabelPanelTest {

	@Test
	void labelsASceneWithAStructureSection() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			StoryDocument project = ExampleProject.load();
			Element chapter = XmlUtils.getFirstChild(project.getChaptersElement(), "chapter");
			Element scene = XmlUtils.getFirstChild(chapter, "scene");
			StructureLabelPanel panel = new StructureLabelPanel();
			panel.setElement(chapter);
			List<JLabel> labels = new ArrayList<>();
			findAll(panel, JLabel.class, labels);
			assertEquals("Opening", labels.get(0).getText());
			panel.setElement(scene);

			StructureMenuBuilder builder = new StructureMenuBuilder();
			builder.setElement(scene);
			JPopupMenu menu = builder.createStructureMenu();
			JMenu threeActs = (JMenu) menu.getComponent(0);
			assertEquals("Three Acts", threeActs.getText());
			// a blank entry first, then the sections
			assertEquals(4, threeActs.getItemCount());
			// Index 2 is the second section, because index 0 is the blank entry.
			JMenuItem actTwo = threeActs.getItem(2);
			assertEquals("<html>Confrontation: the hero tries and fails.</html>", actTwo.getToolTipText());
			actTwo.doClick();

			// The stored type joins set and section names with ": ", while the label puts them on
			// two lines in HTML.
			assertEquals("Three Acts: Act Two", XmlUtils.getText(scene, "type"));
			assertEquals("<html>Three Acts<br> Act Two</html>", labels.get(0).getText());
			// Clicking the blank entry empties the label.
			threeActs.getItem(0).doClick();
			assertEquals("", labels.get(0).getText());
		});
	}
}
