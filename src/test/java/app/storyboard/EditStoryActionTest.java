package app.storyboard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.characters.StoryDocument;
import app.project.loader.ProjectLoader;
import app.recent.DialogDriver;
import app.resources.AppPaths;

/**
 * Writing Tools > Story Board: one card per chapter and scene of the project, with their icons
 * (icons/Chapter16.png, icons/Scene16.png); adding a scene card adds a scene to the chapter.
 */
@Timeout(60)
class EditStoryActionTest {

	@Test
	void showsCardsAndAddsASceneToTheChapter() throws Exception {
		StoryDocument project = new StoryDocument();
		List<Integer> cards = new ArrayList<>();
		try (DialogDriver driver = new DialogDriver()) {
			driver.onDialog(dialog -> {
				StoryBoardView3 view = DialogDriver.find(dialog, StoryBoardView3.class);
				StoryCard chapter = (StoryCard) view.getCards().get(0);
				cards.add(chapter.getChildCards().size());
				view.getBoard().addSceneToChapter(0);
				cards.add(chapter.getChildCards().size());
				dialog.dispose();
			});
			SwingUtilities.invokeAndWait(() -> {
				AppPaths.setProjectData(project);
				new ProjectLoader().loadProjectElement(project, "example.wnwx");
				new EditStoryAction(project).actionPerformed(null);
			});
			while (cards.size() < 2) {
				Thread.sleep(100);
			}
		}
		// The chapter card with its two scene cards, then a third scene
		assertEquals(List.of(2, 3), cards);
		assertEquals(3, project.getStory().getChapter(0).getSceneCount());
	}
}
