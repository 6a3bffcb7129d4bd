/*
 * Starts a DownloadSite over the download-site folder before all tests, points DOWNLOAD_SITE_URL
 * at it, and restores the previous URL afterwards. Each test runs a download action through run.
 * run notes which expected files are not yet on disk and clicks OK in the download dialog. It then
 * asserts those files now exist, runs an optional check while they are in place, and deletes them.
 * The returned message text is searched for what the action reported.
 */
package web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.recent.DialogDriver;
import app.settings3.SettingKey;
import character.AppearanceAddOnsAction;
import character.BackgroundImagesAction;
import character.HistoricalEventAddOnsAction;
import character.PersonalityFilesAction;
import dialogs.DialogPanel;
import namegen.NameFilesAction;
import persistence.PersistentSettings;
import prompts.GetPromptsAction;
import site.DownloadSite;
import structure.StructureSetAction;
import theme.ThemeDownloadAction;
import theme.ThemeManager;

/**
 * File>Downloads against the stand-in download site serving the repo's
 * download-site/ folder on a free loopback port: each action lists the site's files, ticks those
 * not on disk and fetches them into its folder of the working directory; a fetched theme applies
 * (Settings > Appearance).
 */
@Timeout(60)
class DownloadDialogTest {

	/**
	 * Shared by all tests; started once in startSite and stopped in stopSite.
	 */
	private static DownloadSite site;
	/**
	 * Read with a null default, so the stored value itself is kept rather than the setting's
	 * default.
	 */
	private static String oldUrl;
	/**
	 * Files this test created. JUnit makes a new instance for each test, so the list starts empty
	 * every time.
	 */
	private final List<Path> made = new ArrayList<>();

	@BeforeAll
	static void startSite() throws IOException {
		// Port 0 lets the system pick a free port; without a basedir property, the folder is
		// looked up under the working directory.
		site = new DownloadSite(Paths.get(System.getProperty("basedir", "."), "download-site"), 0);
		oldUrl = PersistentSettings.get(SettingKey.DOWNLOAD_SITE_URL.getRegistryKey(), null);
		SettingKey.DOWNLOAD_SITE_URL.setString(site.getUrl());
	}

	@AfterAll
	static void stopSite() {
		site.stop();
		PersistentSettings.put(SettingKey.DOWNLOAD_SITE_URL.getRegistryKey(), oldUrl);
	}

	/** Runs the menu action, pressing the download dialog's OK button; @return the messages shown. */
	private String run(AbstractAction action, String... expected) throws Exception {
		return run(action, () -> { }, expected);
	}

	/** As above, running then while the fetched files are in place. */
	private String run(AbstractAction action, Runnable then, String... expected) throws Exception {
		List<Path> fresh = new ArrayList<>();
		// Expected paths are relative to the working directory, where the actions save their
		// files.
		for (String file : expected) {
			Path path = Paths.get(file);
			// Files already on disk are not asserted to be created and are not deleted afterwards.
			if (!Files.exists(path)) {
				fresh.add(path);
			}
		}
		// Recorded before the action runs, so the finally block removes them even when an
		// assertion fails midway.
		made.addAll(fresh);
		try (DialogDriver driver = new DialogDriver()) {
			// Every dialog the driver sees is treated as the download dialog and confirmed with
			// its OK button.
			driver.onDialog(d -> DialogDriver.find(d, DialogPanel.class).getOkButton().doClick());
			SwingUtilities.invokeAndWait(() -> action.actionPerformed(null));
			for (Path path : fresh) {
				assertTrue(Files.isRegularFile(path), path + " " + driver.allMessages());
			}
			// then runs before finally deletes the files, so it can use them, as the theme test
			// does.
			then.run();
			return driver.allMessages();
		} finally {
			// made grows across calls within one test, so each cleanup also covers earlier calls'
			// files; deleteIfExists ignores those already gone.
			for (Path path : made) {
				Files.deleteIfExists(path);
			}
		}
	}

	@Test
	void promptSetsWithSpacesAndAmpersandsAreFetched() throws Exception {
		// The names contain spaces and an ampersand, and both files must still be created under
		// those exact names.
		String shown = run(new GetPromptsAction(), "prompts/Turning Point.scene.prompts.xml",
				"prompts/Places & People.location.prompts.xml");
		assertTrue(shown.toLowerCase().contains("2 prompt sets downloaded"), shown);
	}

	@Test
	void eachAddOnActionFetchesItsFiles() throws Exception {
		run(new NameFilesAction(), "names/English.names.xml");
		run(new BackgroundImagesAction(), "background/Cork Board.jpg");
		run(new PersonalityFilesAction(), "addons/Everyday.personality.xml");
		run(new AppearanceAddOnsAction(), "addons/Everyday.appearance.xml");
		run(new HistoricalEventAddOnsAction(), "addons/Victorian Britain.character.timeline.xml");
		// Only the structure set's message is checked; the other calls rely on the file assertions
		// inside run.
		assertTrue(run(new StructureSetAction(), "structure/Hero Journey.structure.json").contains("Structure set downloaded"));
	}

	@Test
	void themeComesWithItsLicenceAndApplies() throws Exception {
		// Saved so the stored look-and-feel setting can be put back after the theme is applied.
		String laf = PersistentSettings.get(SettingKey.LAF.getRegistryKey(), null);
		try {
			assertTrue(run(new ThemeDownloadAction(), () -> {
				ThemeManager.applyIntelliJTheme("Plain Light");
				assertEquals("Plain Light", UIManager.getLookAndFeel().getName());
			}, "themes/Plain Light.theme.json", "themes/Plain Light.LICENSE.txt").contains("1 Theme downloaded"));
		} finally {
			// Switches back to the FlatLaf light look and feel, so later tests do not run under
			// Plain Light.
			ThemeManager.applyFlatLightLaf();
			PersistentSettings.put(SettingKey.LAF.getRegistryKey(), laf);
		}
	}

	@Test
	void unreachableSiteListsNothing() throws Exception {
		// A site is started and stopped at once to obtain a URL on which nothing is listening.
		DownloadSite gone = new DownloadSite(Paths.get(System.getProperty("basedir", "."), "download-site"), 0);
		String url = gone.getUrl();
		gone.stop();
		SettingKey.DOWNLOAD_SITE_URL.setString(url);
		try {
			// No expected files are given, so only the messages are checked.
			String shown = run(new StructureSetAction());
			assertTrue(shown.contains("Cannot get list of files"), shown);
			// indexOf returning -1 means "downloaded" appears nowhere, so nothing was reported as
			// fetched.
			assertEquals(-1, shown.indexOf("downloaded"), shown);
		} finally {
			// Points back at the running site for the other tests; stopSite later restores the
			// original URL.
			SettingKey.DOWNLOAD_SITE_URL.setString(site.getUrl());
		}
	}
}
