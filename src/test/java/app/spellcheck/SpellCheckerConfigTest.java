/*
 * Works against the real spelling.properties file at AppPaths.getSpellingPropertiesPath, so each
 * test puts back the values it changed before it ends. The restart helper empties the class's
 * static properties field by reflection, so the next SpellCheckerConfig reads the file again. The
 * last test builds an EditorPanel in a visible frame and counts the highlights painted by
 * BackgroundSpellPainter.
 */
package app.spellcheck;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.editor2.EditorPanel;
import app.resources.AppPaths;

/**
 * The spell checker settings are kept in dictionary/spelling.properties.
 */
class SpellCheckerConfigTest {

	/** The next load reads the file again, as on the next start of the program. */
	private static void restart() throws Exception {
		// Reflection reaches the private static field that holds the loaded properties.
		Field properties = SpellCheckerConfig.class.getDeclaredField("properties");
		properties.setAccessible(true);
		// The first null is passed because the field is static. The second null clears what was
		// loaded.
		properties.set(null, null);
	}

	@Test
	void settingsDialogOptionsAreWrittenToTheFile() throws Exception {
		SpellCheckerConfig config = new SpellCheckerConfig();
		config.setBoolean("CHECK_IN_BACKGROUND_OPT", true);
		config.setMaxSuggestions(12);
		Properties stored = new Properties();
		// The file is read directly rather than through the config, which shows that setBoolean
		// wrote to disk at once.
		try (FileInputStream in = new FileInputStream(AppPaths.getSpellingPropertiesPath())) {
			stored.load(in);
		}
		assertEquals("true", stored.getProperty("CHECK_IN_BACKGROUND_OPT"));
		restart();
		// A fresh load after restart returns 12, so setMaxSuggestions was written to the file as
		// well.
		assertEquals(12, new SpellCheckerConfig().getMaxSuggestions());
		// Leaves the background option off at the end, as the last test also does.
		config.setBoolean("CHECK_IN_BACKGROUND_OPT", false);
	}

	@Test
	void highlightColourIsKeptAfterRestart() throws Exception {
		// stored as the spell check controller stores a colour picked in the settings dialog
		SpellCheckerConfig config = new SpellCheckerConfig();
		// colorToHex gives the text form that getErrorColor parses back into the same colour.
		config.setProperty("SPELL_CHECK_HIGHLIGHT_COLOR", config.colorToHex(Color.BLUE));
		restart();
		assertEquals(Color.BLUE, new SpellCheckerConfig().getErrorColor());
		config = new SpellCheckerConfig();
		// Red is written at the end, which leaves the file with that highlight colour.
		config.setProperty("SPELL_CHECK_HIGHLIGHT_COLOR", config.colorToHex(Color.RED));
	}

	/** A file the loader cannot read (a Windows path written as is) is kept, not overwritten. */
	@Test
	void unreadableFileIsNotOverwrittenByTheNextChange() throws Exception {
		new SpellCheckerConfig().loadProperties();
		Path file = Paths.get(AppPaths.getSpellingPropertiesPath());
		byte[] good = Files.readAllBytes(file);
		byte[] broken = (new String(good, "ISO-8859-1") + "UserLexicon2=C:\\users\\me.tlx\n").getBytes("ISO-8859-1");
		try {
			Files.write(file, broken);
			restart();
			assertThrows(IllegalArgumentException.class, () -> new SpellCheckerConfig().loadProperties());
			// A change made after the failed load also throws instead of writing, and the bytes on
			// disk stay identical.
			assertThrows(IllegalArgumentException.class, () -> new SpellCheckerConfig().setMaxSuggestions(9));
			assertArrayEquals(broken, Files.readAllBytes(file));
		} finally {
			// Restores the good bytes and clears the loaded properties again, so later tests load
			// a readable file.
			Files.write(file, good);
			restart();
		}
	}

	private static long marks(JTextPane pane) throws Exception {
		// An empty invokeAndWait lets the event thread finish its queued work, such as highlights
		// added after the typing, before the count is taken.
		SwingUtilities.invokeAndWait(() -> { });
		return Arrays.stream(pane.getHighlighter().getHighlights())
				.filter(h -> h.getPainter() instanceof BackgroundSpellPainter).count();
	}

	/** Checking in the background marks words typed faster than the checks run, and a right-click replacement. */
	@Test
	void typedWordsAreMarkedOnceEach() throws Exception {
		SpellCheckerConfig config = new SpellCheckerConfig();
		config.setBoolean("CHECK_IN_BACKGROUND_OPT", true);
		EditorPanel editor = new EditorPanel();
		JTextPane pane = editor.getTextPane();
		JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			frame.add(editor);
			frame.setSize(500, 300);
			frame.setVisible(true);
			// Each character goes in through its own replaceSelection, as in typing, so checks
			// start while later characters are still arriving. "shipp" and "burnd" should give one
			// mark each, 2 in all.
			for (char c : "shipp burnd ".toCharArray()) {
				pane.replaceSelection(String.valueOf(c));
			}
		});
		assertEquals(2, marks(pane));
		SwingUtilities.invokeAndWait(() -> {
			try {
				// Offset 1 lies inside "shipp". The press is sent two pixels below the top of that
				// character with the right button, and with the popup-trigger flag set.
				Rectangle at = pane.modelToView(1);
				pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, 0, at.x, at.y + 2, 1, true, MouseEvent.BUTTON3));
			} catch (Exception ex) {
				throw new IllegalStateException(ex);
			}
			((JMenuItem) MenuSelectionManager.defaultManager().getSelectedPath()[0].getSubElements()[0]).doClick();
		});
		// After the replacement only "burnd" is still marked.
		assertEquals(1, marks(pane), pane.getText());
		frame.dispose();
		config.setBoolean("CHECK_IN_BACKGROUND_OPT", false);
	}
}
