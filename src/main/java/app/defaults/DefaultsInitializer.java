package app.defaults;

import java.io.File;

import app.resources.AppPaths;
import logging.Logger;

/**
 * Run first at start-up. Nothing tells what the first build set up here; this one makes the
 * default layout of the working directory: it creates the data folders the program lists, reads
 * and downloads into (prompts, pictures, names, ideas, dictionary, add-ons, structure sets,
 * themes and story-board backgrounds) when they are missing. Existing folders are left alone.
 */
public class DefaultsInitializer {

	public DefaultsInitializer() {
		String[] folders = {
				AppPaths.getPromptsFolder(),
				AppPaths.getPicturesFolder(),
				AppPaths.getNamesFolder(),
				AppPaths.getIdeasFolder(),
				AppPaths.getDictionaryFolder(),
				AppPaths.getAddonsFolder(),
				AppPaths.getStructureFolder(),
				AppPaths.getThemesFolder(),
				AppPaths.getBackgroundFolder()
		};
		// Every folder is tried even when an earlier one could not be made; a failure is only
		// logged and start-up goes on.
		for (String folder : folders) {
			createFolder(folder);
		}
	}

	/**
	 * mkdirs also makes any missing parent folders, so the order of the list does not matter.
	 */
	private void createFolder(String folder) {
		File dir = new File(folder);
		// A file of the same name, or a folder that cannot be made, is only logged.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			Logger.logMessage("Cannot create folder " + dir.getAbsolutePath());
		}
	}
}
