/*
 * Two tests drive the scene summary editor and its template actions against
 * templates/Default.Scene.Template.xml, whose original bytes are written back in each finally
 * block. The first opens a modeless editor on a new scene's summary, loads the template into its
 * text pane, saves edited text as the template while a timer accepts the overwrite question, and
 * presses Ok. The second saves a template straight from a summary and checks that the summary's
 * description is unchanged.
 */
package summary;

import static app.recent.DialogDriver.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.w3c.dom.Element;

import app.characters.StoryDocument;
import app.recent.DialogDriver;
import app.project.loader.ExampleProject;
import xmlutils.XmlUtils;

/**
 * Scene Tools > Edit Scene Summary Details, with Summary Tools > Load Template and Save Template
 * (templates/Default.Scene.Template.xml).
 */
@Timeout(60)
class SummaryEditorDialogTest {

	@Test
	void loadsAndSavesTheSceneSummaryTemplate() throws Exception {
		Path template = Path.of("templates", "Default.Scene.Template.xml");
		byte[] original = Files.readAllBytes(template);
		// A one-element array carries the summary out of the Swing-thread lambda for the check
		// made after the dialog has closed.
		Element[] summaries = new Element[1];
		try {
			SwingUtilities.invokeAndWait(() -> {
				StoryDocument project = ExampleProject.load();
				Element chapter = XmlUtils.getFirstChild(project.getChaptersElement(), "chapter");
				// A new, empty scene is appended, so the summary starts blank, as the first
				// assertion expects.
				Element scene = XmlUtils.createElement(chapter, "scene");
				chapter.appendChild(scene);
				Element summary = XmlUtils.createElementIfMissing(scene, "summary");
				summaries[0] = summary;
				SummaryEditorDialog dialog = new SummaryEditorDialog(summary);
				// Modeless, so setVisible returns and the test can go on in the same lambda.
				dialog.setModal(false);
				dialog.setVisible(true);
				JTextPane text = find(dialog, JTextPane.class);
				assertEquals("", text.getText());

				LoadTemplateAction load = new LoadTemplateAction();
				load.setElement(summary);
				load.actionPerformed(null);
				// The template text has one heading per line.
				assertEquals("Goal:\nConflict:\nOutcome:", text.getText());

				text.setText("Goal: light the lamp");
				// Answer Yes to "Template ... exists. Over-write?"
				Timer user = new Timer(100, e -> {
					for (Window window : Window.getWindows()) {
						if (window.isShowing() && window instanceof JDialog
								&& find(((JDialog) window).getContentPane(), JOptionPane.class) != null) {
							// Clicks the first JButton found in the option pane's dialog.
							find(((JDialog) window).getContentPane(), JButton.class).doClick();
						}
					}
				});
				user.start();
				SaveTemplateAction save = new SaveTemplateAction();
				save.setElement(summary);
				save.actionPerformed(null);
				user.stop();
				dialog.getOkButton().doClick();
			});
			// The text goes back into the summary once the closed dialog has been hidden
			SwingUtilities.invokeAndWait(() -> assertEquals("Goal: light the lamp", XmlUtils.getText(summaries[0], "description")));
			// The saved template must carry the edited text in its description element.
			assertTrue(Files.readString(template).contains("<description>Goal: light the lamp</description>"));
		} finally {
			Files.write(template, original);
		}
	}

	@Test
	void savingATemplateKeepsTheSummaryDescription() throws Exception {
		Path template = Path.of("templates", "Default.Scene.Template.xml");
		byte[] original = Files.readAllBytes(template);
		try (DialogDriver driver = new DialogDriver()) {
			SwingUtilities.invokeAndWait(() -> {
				StoryDocument project = ExampleProject.load();
				Element chapter = XmlUtils.getFirstChild(project.getChaptersElement(), "chapter");
				Element summary = XmlUtils.createElementIfMissing(XmlUtils.getFirstChild(chapter, "scene"), "summary");
				XmlUtils.setText(summary, "description", "Goal: light the lamp");
				SaveTemplateAction save = new SaveTemplateAction();
				save.setElement(summary);
				save.actionPerformed(null);
				// Saving must leave the summary's own description as it was.
				assertEquals("Goal: light the lamp", XmlUtils.getText(summary, "description"));
			});
		} finally {
			Files.write(template, original);
		}
	}
}
