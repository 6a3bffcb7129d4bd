package app.synonyms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.characters.StoryDocument;
import app.editor2.EditorKeys;
import app.editor2.EditorPanel;
import app.project.loader.ExampleProject;
import app.recent.DialogDriver;
import menu.WritingToolsMenu;
import wordnet.ui.WordLookup;

/**
 * The thesaurus lists synonyms and antonyms from the WordNet files in thesaurus/; the
 * Writing tools item shows them for the editor in use.
 */
class SynonymLookupTest {

	@Test
	void findsSynonymsAndAntonyms() {
		List<String> synonyms = new SynonymLookup().findSynonyms("stranger");
		assertTrue(synonyms.contains("intruder"), synonyms.toString());
		// Antonyms come from WordLookup, not from SynonymLookup.
		List<String> antonyms = new WordLookup().lookup("stranger");
		assertTrue(antonyms.contains("friend"), antonyms.toString());
		// a plural finds the synonyms of its stem
		assertTrue(new SynonymLookup().findSynonyms("strangers").contains("intruder"));
	}

	@Test
	@Timeout(60)
	void writingToolsThesaurusLooksUpTheWordOfTheEditorInUse() throws Exception {
		JFrame frame = new JFrame();
		EditorPanel[] editor = new EditorPanel[1];
		StoryDocument project = ExampleProject.load();
		SwingUtilities.invokeAndWait(() -> {
			editor[0] = EditorKeys.overview(project);
			frame.add(editor[0]);
			frame.setSize(800, 600);
			frame.setVisible(true);
			// In the example overview text, the word at caret 20 is "stranger".
			editor[0].getTextPane().setCaretPosition(20);
			editor[0].getTextPane().requestFocusInWindow();
			// the main menu is built after the editors of the other tabs, which are not showing
			EditorKeys.overview(project);
		});
		// Focus arrives later, through events, and the Thesaurus item uses the focused editor, so
		// the test waits. The timeout ends a wait that never succeeds.
		while (!editor[0].getTextPane().isFocusOwner()) {
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(() -> {
			DialogDriver.click(new WritingToolsMenu(project).getPopupMenu(), "Thesaurus");
			MenuElement[] shown = MenuSelectionManager.defaultManager().getSelectedPath();
			// The thesaurus popup must be the only element of the selected menu path.
			assertEquals(1, shown.length);
			assertEquals("stranger", DialogDriver.find((JPopupMenu) shown[0], SynonymPopup.class).getOriginalWord());
			// The selection is cleared so the popup does not stay open into later tests.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			frame.dispose();
		});
	}
}
