package app.recent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

import app.settings3.SettingKey;

/**
 * After a test that opened a project in a temporary folder: the project folder setting goes back
 * to the working folder and the event queue is emptied, so outline trees still redrawing do not
 * create their picture folders in the temporary folder while it is being deleted.
 */
public final class ProjectFolderReset implements AfterEachCallback {

	@Override
	public void afterEach(ExtensionContext context) throws Exception {
		SwingUtilities.invokeAndWait(() -> SettingKey.PROJECT_FOLDER.setString("."));
		SwingUtilities.invokeAndWait(() -> { });
	}
}
