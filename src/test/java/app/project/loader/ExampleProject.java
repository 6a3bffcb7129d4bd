package app.project.loader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import app.characters.StoryDocument;
import app.resources.AppPaths;

/** Loads the example project of the working folder, as the tests of the editors need it. */
public final class ExampleProject {

	/**
	 * Static helpers only.
	 */
	private ExampleProject() {
	}

	/** A new project document made the current one and filled from example.wnwx. */
	public static StoryDocument load() {
		// The project is made current before it is loaded, the same order the tests use.
		StoryDocument project = new StoryDocument();
		AppPaths.setProjectData(project);
		new ProjectLoader().loadProjectElement(project, "example.wnwx");
		return project;
	}

	/** Copies example.wnwx to book.wnwx in the folder. @return the copy */
	public static Path copyTo(Path dir) throws IOException {
		Path file = dir.resolve("book.wnwx");
		// The relative path is resolved against the working folder. Files.copy throws if book.wnwx
		// already exists, so each call needs a fresh folder.
		Files.copy(Path.of("example.wnwx"), file);
		return file;
	}

	/** A new project document made the current one and filled from the file on the Swing thread. */
	public static StoryDocument open(Path file) throws Exception {
		StoryDocument project = new StoryDocument();
		AppPaths.setProjectData(project);
		// Only the load runs on the Swing thread, and invokeAndWait waits for it to finish.
		SwingUtilities.invokeAndWait(() -> new ProjectLoader().loadProjectElement(project, file.toString()));
		return project;
	}
}
