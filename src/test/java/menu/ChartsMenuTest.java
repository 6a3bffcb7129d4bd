/*
 * Drives the Charts menu against the example project and reads back what each chart shows. load
 * builds a fresh StoryDocument and menu on the Swing thread, click presses an item by its text,
 * and chartSeries polls the JavaFX thread until the chart in the showing chart frame exists, then
 * returns a copy of its series. The conflict and relationships tests answer their dialogs through
 * a DialogDriver instead. After each test every OkCancelFrame is disposed, so chartSeries finds
 * only the frame opened by the current test.
 */
package menu;

import static app.book.export.SetupDialogs.findAll;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.chart.XYChart;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.netbeans.api.visual.widget.Widget;
import org.w3c.dom.Element;

import app.characters.StoryDocument;
import app.project.loader.ProjectLoader;
import app.recent.DialogDriver;
import app.resources.AppPaths;
import app.ui.relationships.RelationshipsChartPanel;
import app.ui3.SetConflictAction;
import dialogs.OkCancelFrame;
import xmlutils.XmlUtils;

/**
 * The Charts menu: each item opens its chart of the example project (JavaFX charts in a frame
 * with an Ok button; the conflict chart in a dialog).
 */
@Timeout(60)
class ChartsMenuTest {

	/**
	 * Both fields are set only inside load, on the Swing thread, and are read by click and by the
	 * assertions that inspect the loaded project.
	 */
	private StoryDocument project;
	private ChartsMenu menu;

	/**
	 * The document is registered with AppPaths before it is loaded, and the menu is built last,
	 * from the loaded project. Tests pass either the example project in the working directory or a
	 * temp copy of it.
	 */
	private void load(String file) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			project = new StoryDocument();
			AppPaths.setProjectData(project);
			new ProjectLoader().loadProjectElement(project, file);
			menu = new ChartsMenu(project);
		});
	}

	/**
	 * Clicks the first menu child that is a JMenuItem with exactly this text. If none matches, the
	 * AssertionError thrown inside invokeAndWait comes back wrapped in an
	 * InvocationTargetException, which still fails the test.
	 */
	private void click(String item) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : menu.getMenuComponents()) {
				if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(item)) {
					((JMenuItem) c).doClick();
					return;
				}
			}
			throw new AssertionError(item);
		});
	}

	/**
	 * The series of the JavaFX chart in the chart frame that is showing, once built.
	 */
	private static List<XYChart.Series<?, ?>> chartSeries() throws Exception {
		// A one-element array lets the Swing-thread lambda hand the panel back; if several chart
		// frames are showing, the last one in getFrames order wins.
		JFXPanel[] panel = new JFXPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			for (Frame frame : Frame.getFrames()) {
				if (frame instanceof OkCancelFrame && frame.isShowing()) {
					panel[0] = findAll(frame, JFXPanel.class, new ArrayList<>()).get(0);
				}
			}
		});
		// Each round reads the scene on the JavaFX thread; a null answer means the scene or its
		// chart is not there yet, so it sleeps 100 ms and tries again, leaving the class @Timeout
		// to end an endless wait.
		while (true) {
			CompletableFuture<List<XYChart.Series<?, ?>>> result = new CompletableFuture<>();
			Platform.runLater(() -> {
				XYChart<?, ?> chart = panel[0].getScene() == null ? null : chart(panel[0].getScene().getRoot());
				// The series list is copied on the JavaFX thread, so the test thread gets a
				// snapshot rather than the live observable list.
				result.complete(chart == null ? null : new ArrayList<>(chart.getData()));
			});
			try {
				// No answer within 2 seconds means the JavaFX thread is not running queued tasks,
				// which is reported at once instead of looping.
				List<XYChart.Series<?, ?>> series = result.get(2, TimeUnit.SECONDS);
				if (series != null) {
					return series;
				}
			} catch (TimeoutException e) {
				throw new AssertionError("the JavaFX thread does not run", e);
			}
			Thread.sleep(100);
		}
	}

	/**
	 * Only the root's direct children are checked, so a chart nested deeper in the scene graph is
	 * not found and chartSeries keeps polling.
	 */
	private static XYChart<?, ?> chart(Parent parent) {
		for (Node node : parent.getChildrenUnmodifiable()) {
			if (node instanceof XYChart) {
				return (XYChart<?, ?>) node;
			}
		}
		return null;
	}

	/** "y=x" for each point of the series. */
	private static List<String> points(XYChart.Series<?, ?> series) {
		// Example: a point with x "1 The Storm" and y 37 gives "1 The Storm=37".
		return series.getData().stream().map(d -> d.getYValue() + "=" + d.getXValue()).collect(Collectors.toList());
	}

	/**
	 * Disposes every chart frame, showing or not; the reading-age test also calls it mid-test to
	 * close the first chart before reopening it.
	 */
	@AfterEach
	void closeCharts() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof OkCancelFrame) {
					window.dispose();
				}
			}
		});
	}

	@Test
	void wordCountChartCountsChapterAndSceneWords() throws Exception {
		load("example.wnwx");
		click("Word count");
		// "The night the stranger arrives." and the two scenes' 18 and 14 words
		assertEquals(List.of("1 The Storm=37"), points(chartSeries().get(0)));
	}

	@Test
	void readingAgeChartOpensAgainAfterAChartCloses() throws Exception {
		load("example.wnwx");
		click("Show Reading Age");
		// The first chart's points are kept and compared with those of the reopened chart, so both
		// openings must show the same two points.
		List<String> first = points(chartSeries().get(0));
		assertEquals(2, first.size());
		closeCharts();
		// JavaFX must stay alive after the last chart frame has closed
		click("Show Reading Age");
		assertEquals(first, points(chartSeries().get(0)));
	}

	@Test
	void writingTargetsChartShowsTheWordsWrittenEachDay() throws Exception {
		// Writing Targets is expected to read target_results.csv in the working directory; its
		// prior bytes are kept and put back in finally, or the file is deleted if it did not
		// exist.
		Path results = Path.of("target_results.csv");
		byte[] original = Files.exists(results) ? Files.readAllBytes(results) : null;
		try {
			// A header line, then three rows of date-time, words and minutes; the last two rows
			// fall on the same day.
			Files.writeString(results, "Date and Time (YYYY-MM-DD HH:MM:SS), Words Written, Writing Time(minutes)\n"
					+ "2024-03-01 08:30:00,500,45\n2024-03-02 09:00:00,300,30\n2024-03-02 18:00:00,150,20\n");
			load("example.wnwx");
			click("Writing Targets");
			// Series: words, minutes, word target, time target
			List<XYChart.Series<?, ?>> series = chartSeries();
			// Rows of one day are summed, 300 + 150 = 450 words and 30 + 20 = 50 minutes, and x is
			// the date without its time.
			assertEquals(List.of("500=2024-03-01", "450=2024-03-02"), points(series.get(0)));
			assertEquals(List.of("45=2024-03-01", "50=2024-03-02"), points(series.get(1)));
		} finally {
			if (original == null) {
				Files.deleteIfExists(results);
			} else {
				Files.write(results, original);
			}
		}
	}

	@Test
	void eventsChartPlacesDatedEventsOnTheYearAxis(@TempDir Path dir) throws Exception {
		// Two events, one with a start date and one without; only the dated one is expected on the
		// chart.
		String event = "<events><event><id>4001</id><title>Wreck</title><startDate><WNDate><era>AD</era><second>0</second>"
				+ "<minute>0</minute><hour>0</hour><day>1</day><month>6</month><year>1921</year><format>dd MMM yyyy</format>"
				+ "</WNDate></startDate></event><event><id>4002</id><title>Undated</title></event></events>";
		Path file = dir.resolve("events.wnwx");
		// The events are spliced into a copy of the example project by replacing its empty
		// <events/> element, so the example must contain that exact text.
		Files.writeString(file, Files.readString(Path.of("example.wnwx")).replace("<events/>", event));
		load(file.toString());
		click("Events");
		List<XYChart.Series<?, ?>> rows = chartSeries();
		// A single series: the undated event adds none.
		assertEquals(1, rows.size());
		// 1 July 1921 (months count from 0)
		assertEquals(List.of("1 Wreck=1921.5"), points(rows.get(0)));
	}

	@Test
	void conflictChartSetsTheConflictOfAScene() throws Exception {
		load("example.wnwx");
		// The handler tells the two dialogs apart by whether they hold a JSlider: the chart dialog
		// has none, and its Set Conflict button opens the slider dialog.
		try (DialogDriver driver = new DialogDriver()) {
			driver.onDialog(dialog -> {
				List<JSlider> sliders = findAll(dialog, JSlider.class, new ArrayList<>());
				List<JButton> buttons = findAll(dialog, JButton.class, new ArrayList<>());
				if (!sliders.isEmpty()) {
					// Set Conflict: the start of the first scene, then Ok
					sliders.get(0).setValue(90);
					// The first button labelled Ok confirms the slider value; get() throws if the
					// dialog has no such button.
					buttons.stream().filter(b -> "Ok".equals(b.getText())).findFirst().get().doClick();
				} else {
					// Conflict chart: Set Conflict, then close the chart
					buttons.stream().filter(b -> b.getAction() instanceof SetConflictAction).findFirst().get().doClick();
					dialog.dispose();
				}
			});
			click("Conflict");
		}
		// The value set on the slider is read back from the conflict element of the first scene of
		// the first chapter.
		Element scene = XmlUtils.getFirstChild(
				XmlUtils.getFirstChild(project.getChaptersElement(), "chapter"), "scene");
		assertEquals(90, XmlUtils.getInt(XmlUtils.getFirstChild(scene, "conflict"), "start"));
	}

	@Test
	void characterRelationshipsChartDrawsTheRelatedCharacters() throws Exception {
		load("example.wnwx");
		// Martha's personal relationship with Tom
		Element martha = XmlUtils.getFirstChild(project.getCharactersElement(), "character");
		// The relationship is added to the first character's XML before the chart opens, giving
		// the chart a second character to draw.
		Element relationship = new app.characters.Character(martha).createPersonalRelationship();
		XmlUtils.setText(relationship, "name", "Tom");
		List<String> widgets = new ArrayList<>();
		try (DialogDriver driver = new DialogDriver()) {
			driver.onDialog(dialog -> {
				RelationshipsChartPanel chart = DialogDriver.find(dialog, RelationshipsChartPanel.class);
				try {
					// nodeLayer is a private field of the chart panel, read by reflection; each
					// child widget is one drawn character, identified by its tooltip.
					Field nodes = RelationshipsChartPanel.class.getDeclaredField("nodeLayer");
					nodes.setAccessible(true);
					for (Widget widget : ((Widget) nodes.get(chart)).getChildren()) {
						// String.valueOf turns a missing tooltip into the text "null" rather than
						// a null entry.
						widgets.add(String.valueOf(widget.getToolTipText()));
					}
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
				dialog.dispose();
			});
			click("Character Driven Relationships");
		}
		// Martha in the centre, Tom around her
		assertEquals(2, widgets.size(), widgets.toString());
		// The centre character's widget comes first, so the related one is at index 1; its tooltip
		// has a space on each side.
		assertEquals(" Tom ", widgets.get(1));
	}
}
