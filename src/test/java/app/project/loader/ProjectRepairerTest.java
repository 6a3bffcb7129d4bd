/*
 * Writes a copy of the example project whose overview holds an escaped ampersand, a bare ampersand
 * and a control-character entity, and checks that ProjectFileValidator rejects it. It then reads
 * the file with ProjectRepairer.parse and opens it with ProjectLoader. A second test calls
 * repairEntities directly on numeric entities.
 */
package app.project.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import app.characters.StoryDocument;
import app.recent.ProjectFileValidator;
import app.recent.ProjectFolderReset;
import app.resources.AppPaths;
import utils.StoryXml;
import xmlutils.XmlUtils;

/**
 * Start-up repair: a project with stray "&amp;" and control-character entities fails the
 * validator, the repairer reads it with those replaced by spaces, and the project opens.
 */
@Timeout(60)
@ExtendWith(ProjectFolderReset.class)
class ProjectRepairerTest {

	@Test
	void damagedEntitiesAreRepairedAndTheProjectOpens(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("book.wnwx");
		// The bare & and the &#2; reference make the file ill-formed XML, while &amp; is well
		// formed.
		Files.writeString(file, Files.readString(Path.of("example.wnwx"))
				.replace("and the island", "&amp; the island & the sea&#2;"));
		String name = file.toString();
		assertFalse(new ProjectFileValidator().isValidFile(name));

		ProjectRepairer repairer = new ProjectRepairer();
		repairer.setFileName(name);
		Element repaired = repairer.parse();
		// The bare & becomes a space, leaving three spaces before "the sea"; in &#2; only the & is
		// replaced, leaving " #2;"; and &amp; reads back as &.
		assertEquals("A keeper finds a stranger washed up on the rocks, & the island   the sea #2; is never quiet again.",
				XmlUtils.getText(StoryXml.getOverview(repaired), "description"));

		StoryDocument project = new StoryDocument();
		AppPaths.setProjectData(project);
		SwingUtilities.invokeAndWait(() -> new ProjectLoader().loadProjectElement(project, name));
		assertEquals("The Lighthouse Keeper", project.getStory().getTitle());
		assertEquals(name, project.getFileName());
	}

	@Test
	void controlEntitiesGoWholeAndLongerEntitiesStay() {
		// &#01; is removed entirely, with no space put in its place, while &#100; and &#1234; pass
		// through unchanged.
		assertEquals("&#100;&#1234;x", new ProjectRepairer().repairEntities("&#100;&#01;&#1234;x"));
	}
}
