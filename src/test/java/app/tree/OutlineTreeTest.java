/*
 * Exercises the outline tree against the example project in a visible frame. Before each test,
 * open loads the project, shows the tree and points MainWindow's static main frame at the test
 * frame; close puts the old frame back. A 100 ms Swing timer runs answerDialogs, which records
 * each new dialog in seen and hands it to answer. Tests set answer before triggering a menu item.
 * Menu items are reached by a synthetic right-click on a row, drops by calling the tree's drop
 * target directly, and every body runs on the event thread through onEdt.
 */
package app.tree;

import static app.recent.DialogDriver.find;
import static app.book.export.SetupDialogs.findAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import app.character.BackgroundColor;
import app.character2.ColorButton;
import app.character2.EditCharacterAction;
import app.characters.Character;
import app.characters.StoryDocument;
import app.editor.actions.SaveItemToFileAction;
import app.event.DefaultEventBusService;
import app.main.MainWindow;
import app.print.PrintTreeDialog;
import app.project.loader.ProjectLoader;
import app.resources.AppPaths;
import app.settings3.ElementTypes;
import language.Utils;
import storage.ElementFileHandler;
import ui.actions.AddItemFromFileAction;
import ui.color.ColorPickerDialog;
import ui.completion.CompletionAction;
import ui.outline.actions.CollapseAllAction;
import ui.outline.actions.DeleteIdentifyingColorAction;
import ui.outline.actions.ExpandAllAction;
import ui.outline.actions.PrintTreeAction;
import ui.outline.actions.SetIdentifyingColorAction;
import xmlutils.XmlUtils;

/**
 * The outline tree with the example project, used as a user does: rows are selected, dropped
 * and right-clicked, and the context menu items (app/tree/TreeNodeMenu) are chosen; the dialogs
 * they open are answered by a timer.
 */
@Timeout(60)
class OutlineTreeTest {

	/**
	 * The colour every picker answer sets; stored colours are compared against it.
	 */
	private static final Color PICKED = new Color(0, 0, 255);

	private StoryDocument project;
	private JFrame frame;
	private OutlineTree tree;
	private JFrame previousMainFrame;
	/**
	 * Names of the dialogs answered, in order of appearance; tests count dialogs by its size.
	 */
	private final List<String> seen = new ArrayList<>();
	/**
	 * By default any dialog is simply closed, so a test expecting none cannot hang on one.
	 */
	private Consumer<JDialog> answer = JDialog::dispose;
	/**
	 * Its ticks run on the event thread, also while a dialog opened by a menu click is showing.
	 * That is how those dialogs get answered during the click.
	 */
	private final Timer driver = new Timer(100, e -> answerDialogs());

	@BeforeEach
	void open() throws Exception {
		onEdt(() -> {
			project = new StoryDocument();
			AppPaths.setProjectData(project);
			frame = new JFrame();
			tree = new OutlineTree(new DefaultEventBusService());
			frame.add(new JScrollPane(tree));
			frame.setSize(900, 900);
			frame.setVisible(true);
			// the tree's context menu places some dialogs on the main window
			previousMainFrame = setMainFrame(frame);
			new ProjectLoader().loadProjectElement(project, "example.wnwx");
			driver.start();
		});
	}

	@AfterEach
	void close() throws Exception {
		onEdt(() -> {
			// Stopped before the frame is disposed, so it answers nothing after this test.
			driver.stop();
			setMainFrame(previousMainFrame);
			frame.dispose();
		});
	}

	// --------------------------------------------------------------------------- tests

	@Test
	void dropsScenesAndRefusesACharacterOnALocation() throws Exception {
		onEdt(() -> {
			// The chapter starts as Lamp Room, The Rocks. Dropping The Rocks on the upper half of
			// Lamp Room's row puts it first, and the labels renumber to 1 and 2.
			Element lamp = scenes().get(0);
			Element rocks = scenes().get(1);
			drop(rocks, lamp);
			assertEquals(List.of(rocks, lamp), scenes());
			assertEquals(List.of("1: The Rocks", "2: Lamp Room"), labels(scenes()));
			// a scene dropped on a chapter becomes its first scene
			drop(lamp, (Element) lamp.getParentNode());
			assertEquals(List.of(lamp, rocks), scenes());

			Element martha = characters().get(0);
			// A character dropped on a location is refused, so Martha keeps the characters element
			// as parent.
			drop(martha, XmlUtils.getFirstChild(project.getLocationsElement(), "location"));
			assertEquals(project.getCharactersElement(), martha.getParentNode());
		});
	}

	@Test
	void closesAndOpensTheWholeTree() throws Exception {
		onEdt(() -> {
			// Counts every node of the model, root included. With everything expanded each node is
			// a row, so the row count must equal it.
			int all = countNodes(tree.getModel().getRoot());
			new CollapseAllAction().actionPerformed(null);
			// Collapsed, the rows are the root and its direct children only, which gives 1 + child
			// count with the root row shown.
			assertEquals(1 + tree.getModel().getChildCount(tree.getModel().getRoot()), tree.getRowCount());
			new ExpandAllAction().actionPerformed(null);
			assertEquals(all, tree.getRowCount());
		});
	}

	@Test
	void printsTheTreeUpToTheHostsPrintDialog() throws Exception {
		List<Integer> rows = new ArrayList<>();
		// The print-tree dialog records its tree's row count and presses Print. The dialog that
		// follows is the host's print dialog or a message box: it is confirmed if it is a box,
		// then closed, and the still-open print-tree dialog is closed with Close.
		answer = dialog -> {
			if (dialog instanceof PrintTreeDialog) {
				rows.add(find(dialog, JTree.class).getRowCount());
				button(dialog, Utils.translate("PRINT")).doClick();
			} else {
				// the host's print dialog (or its "no print service" box): closed, then the tree dialog
				JOptionPane box = find(dialog, JOptionPane.class);
				if (box != null) {
					box.setValue(JOptionPane.OK_OPTION);
				}
				dialog.dispose();
				for (Window window : Window.getWindows()) {
					if (window instanceof PrintTreeDialog && window.isShowing()) {
						button((Container) window, Utils.translate("CLOSE")).doClick();
					}
				}
			}
		};
		onEdt(() -> click(menuItem(project.getCharactersElement(), PrintTreeAction.class)));
		// The print-tree dialog shows every node of the project, so its row count equals the node
		// count. Exactly two dialogs appear: the tree dialog and the host's.
		assertEquals(List.of(countNodes(project.getRoot())), rows);
		assertEquals(2, seen.size(), seen.toString());
	}

	@Test
	void sortsTheCharactersFromTheMenu() throws Exception {
		// Sorting by display name descending reverses the example order Martha, Tom. Both the
		// document and the tree's rows must follow the new order.
		onEdt(() -> click(menuItem(project.getCharactersElement(), Utils.translate("DISPLAY NAME DESCENDING (Z..A)"))));
		onEdt(() -> {
			assertEquals(List.of("Tom", "Martha"), labels(characters()));
			assertEquals(List.of("Tom", "Martha"), labels(rowsUnder(project.getCharactersElement())));
		});
	}

	@Test
	void setsAndClearsTheIdentifyingColourOfAScene() throws Exception {
		// Every dialog in this test is the colour picker, answered with PICKED.
		answer = this::pickColour;
		onEdt(() -> {
			Element rocks = scenes().get(1);
			click(menuItem(rocks, SetIdentifyingColorAction.class));
			assertEquals(PICKED, XmlUtils.getColor(rocks, "identifyingColor"));
			assertNotNull(new StoryTreeRenderer().getIcon(rocks));

			click(menuItem(rocks, DeleteIdentifyingColorAction.class));
			assertNull(XmlUtils.getColor(rocks, "identifyingColor"));
			// With the colour cleared, the row's context menu no longer offers the delete-colour
			// item.
			assertNull(findItem(rocks, DeleteIdentifyingColorAction.class));
		});
	}

	@Test
	void setsACharactersIconBackgroundAndIdColour() throws Exception {
		// A dialog holding a picker is answered through pickColour. The character dialog gets the
		// red background and Set ID Color, which opens the picker answered by the branch above,
		// and then Ok. The guard skips Set ID Color once a picker has already been seen.
		answer = dialog -> {
			ColorPickerDialog picker = find(dialog, ColorPickerDialog.class);
			if (picker != null) {
				pickColour(dialog);
				return;
			}
			for (ColorButton colour : findAll(dialog, ColorButton.class)) {
				if (colour.getBackgroundIndex() == BackgroundColor.Red.getIndex()) {
					colour.doClick();
				}
			}
			if (!seen.contains("ColorPickerDialog")) {
				button(dialog, Utils.translate("SET ID COLOR")).doClick();
			}
			button(dialog, "Ok").doClick();
		};
		onEdt(() -> {
			Element martha = characters().get(0);
			click(menuItem(martha, EditCharacterAction.class));
			Character character = new Character(martha);
			assertEquals(BackgroundColor.Red.getIndex(), character.getBackgroundIndex());
			assertEquals(PICKED, character.getIdentifyingColor());
			// the tree draws the coloured character icon
			assertNotNull(new StoryTreeRenderer().getIcon(martha));
			// Painting into an offscreen image runs the renderer over the rows with the new
			// colours; it only has to finish without throwing.
			tree.paint(new BufferedImage(900, 900, BufferedImage.TYPE_INT_RGB).getGraphics());
		});
	}

	@Test
	void setsTheCompletionStatusOfAScene() throws Exception {
		answer = dialog -> {
			// Choosing In First Draft is expected to store a completion of 20 in the scene, with
			// this dialog the only one seen.
			for (JRadioButton status : findAll(dialog, JRadioButton.class)) {
				if (status.getText().equals("In First Draft")) {
					status.doClick();
				}
			}
		};
		onEdt(() -> {
			Element lamp = scenes().get(0);
			click(menuItem(lamp, CompletionAction.class));
			assertEquals(20, XmlUtils.getInt(lamp, "completion"));
		});
		assertEquals(1, seen.size());
	}

	@Test
	void savesASceneToAFile() throws Exception {
		// The expected file is the name typed into the prompt plus " saved_scene.xml", in the
		// saved-items folder. It is deleted before and after, so a leftover file cannot make the
		// test pass or fail.
		Path saved = Path.of(ElementTypes.getSavedStoryItemsDirectory(), "Lamp Room j2 saved_scene.xml");
		Files.deleteIfExists(saved);
		answer = dialog -> {
			// A message box is confirmed with OK; any other dialog is taken to be the name prompt.
			if (find(dialog, JOptionPane.class) != null) {
				find(dialog, JOptionPane.class).setValue(JOptionPane.OK_OPTION);
			} else {
				find(dialog, JTextField.class).setText("Lamp Room j2");
				button(dialog, "Ok").doClick();
			}
		};
		try {
			onEdt(() -> {
				Element lamp = scenes().get(0);
				long id = XmlUtils.getLong(lamp, "id");
				click(menuItem(lamp, SaveItemToFileAction.class));
				assertTrue(Files.exists(saved));
				Element copy = new storage.ItemReader().readItem(saved.toString());
				assertEquals("scene", copy.getNodeName());
				assertEquals("Lamp Room", XmlUtils.getText(copy, "title"));
				assertFalse(id == XmlUtils.getLong(copy, "id"));
				// the project keeps its own id
				assertEquals(id, XmlUtils.getLong(lamp, "id"));
			});
		} finally {
			Files.deleteIfExists(saved);
		}
	}

	@Test
	void addsASceneFromAFileAndAsksBeforeAddingOneAlreadyThere(@TempDir Path dir) throws Exception {
		File fresh = dir.resolve("new saved_scene.xml").toFile();
		File again = dir.resolve("again saved_scene.xml").toFile();
		onEdt(() -> {
			Element lamp = scenes().get(0);
			// The copy differs in title and id, so it counts as a new scene. The second file holds
			// Lamp Room unchanged, a scene the project already has.
			Element copy = (Element) lamp.cloneNode(true);
			XmlUtils.setText(copy, "title", "Harbour");
			XmlUtils.setLong(copy, "id", 777L);
			try {
				new ElementFileHandler().saveElement(fresh.getPath(), copy);
				new ElementFileHandler().saveElement(again.getPath(), lamp);
			} catch (java.io.IOException ex) {
				throw new IllegalStateException(ex);
			}
		});
		// Each chooser takes the next file in turn: the first click adds Harbour, and the second
		// offers Lamp Room again.
		List<File> files = new ArrayList<>(List.of(fresh, again));
		int[] asked = {0};
		answer = dialog -> {
			JFileChooser chooser = find(dialog, JFileChooser.class);
			if (chooser != null) {
				chooser.setSelectedFile(files.remove(0));
				chooser.approveSelection();
			} else {
				asked[0]++;
				// The question about an item already present is answered No and counted in asked.
				find(dialog, JOptionPane.class).setValue(JOptionPane.NO_OPTION);
			}
		};
		Element chapter = XmlUtils.getFirstChild(project.getChaptersElement(), "chapter");
		onEdt(() -> click(menuItem(chapter, AddItemFromFileAction.class)));
		onEdt(() -> assertEquals(List.of("1: Lamp Room", "2: The Rocks", "3: Harbour"), labels(rowsUnder(chapter))));

		// the same scene again: the question is answered No, and nothing is added
		onEdt(() -> click(menuItem(chapter, AddItemFromFileAction.class)));
		assertEquals(1, asked[0]);
		assertEquals(3, scenes().size());
	}

	// --------------------------------------------------------------------------- helpers

	private List<Element> scenes() {
		// Scenes of the first chapter, in document order.
		return XmlUtils.getChildren(XmlUtils.getFirstChild(project.getChaptersElement(), "chapter"), "scene");
	}

	private List<Element> characters() {
		return XmlUtils.getChildren(project.getCharactersElement(), "character");
	}

	private List<String> labels(List<Element> elements) {
		StoryTreeRenderer renderer = new StoryTreeRenderer();
		// Uses the renderer's row text, such as "1: Lamp Room", so the assertions check what the
		// tree would draw.
		return elements.stream().map(renderer::getLabel).collect(Collectors.toList());
	}

	/** The rows the tree shows directly under a node. */
	private List<Element> rowsUnder(Element parent) {
		List<Element> rows = new ArrayList<>();
		for (Element row : tree.getVisibleNodes()) {
			// Matches direct children by identity among the nodes the tree reports as visible.
			if (row.getParentNode() == parent) {
				rows.add(row);
			}
		}
		return rows;
	}

	private int countNodes(Object node) {
		// Adds one for the node itself to the counts of all its descendants in the tree model; a
		// leaf gives 1.
		int count = 1;
		for (int i = 0; i < tree.getModel().getChildCount(node); i++) {
			count += countNodes(tree.getModel().getChild(node, i));
		}
		return count;
	}

	private TreePath pathOf(Element element) {
		// Searches the displayed rows only, so an element under a collapsed parent has no row and
		// raises IllegalArgumentException.
		for (int row = 0; row < tree.getRowCount(); row++) {
			if (tree.getPathForRow(row).getLastPathComponent() == element) {
				return tree.getPathForRow(row);
			}
		}
		throw new IllegalArgumentException("No row for " + element);
	}

	/** Drags the selected row onto the upper half of the target's row. */
	private void drop(Element moved, Element target) {
		// Selecting first makes moved the row that is dragged.
		tree.setSelectionPath(pathOf(moved));
		Rectangle box = tree.getPathBounds(pathOf(target));
		DropTarget dropTarget = tree.getDropTarget();
		// The point lies 5 pixels in from the left and 1 pixel below the top edge of the target
		// row, inside its upper half. The drop target is called directly, with no real drag
		// gesture.
		dropTarget.drop(new DropTargetDropEvent(dropTarget.getDropTargetContext(),
				new Point(box.x + 5, box.y + 1), DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE, true));
	}

	/** Right-clicks the element's row and returns the item of the context menu, or null. */
	private JMenuItem findItem(Element element, Object actionClassOrText) {
		Rectangle box = tree.getPathBounds(pathOf(element));
		// A right-button press at mid-height of the row, with the popup-trigger flag set, makes
		// the tree open its context menu.
		MouseEvent press = new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON3_DOWN_MASK, box.x + 5, box.y + box.height / 2, 1, true, MouseEvent.BUTTON3);
		tree.dispatchEvent(press);
		List<JMenuItem> items = new ArrayList<>();
		// The popup may sit in a window of its own, so items are gathered from every showing
		// window.
		for (Window window : Window.getWindows()) {
			if (window.isShowing()) {
				items.addAll(findAll(window, JMenuItem.class));
			}
		}
		for (JMenuItem item : items) {
			List<Component> entries = new ArrayList<>(List.of(item));
			// A JMenu keeps its items in its own popup, not as child components, so they are added
			// from getMenuComponents to be searched too.
			if (item instanceof JMenu) {
				entries.addAll(List.of(((JMenu) item).getMenuComponents()));
			}
			for (Component entry : entries) {
				JMenuItem candidate = (JMenuItem) entry;
				// A string matches an item's text; a class matches when the item's action is an
				// instance of it.
				if (actionClassOrText.equals(candidate.getText())
						|| (actionClassOrText instanceof Class && ((Class<?>) actionClassOrText).isInstance(candidate.getAction()))) {
					return candidate;
				}
			}
		}
		// With no match, the open menu is closed before returning null so it does not linger for
		// the next right-click.
		MenuSelectionManager.defaultManager().clearSelectedPath();
		return null;
	}

	private JMenuItem menuItem(Element element, Object actionClassOrText) {
		JMenuItem item = findItem(element, actionClassOrText);
		assertNotNull(item, "no menu item " + actionClassOrText);
		return item;
	}

	private static void click(JMenuItem item) {
		item.doClick();
		// Clears the menu selection after the click, so the next right-click starts with no menu
		// open.
		MenuSelectionManager.defaultManager().clearSelectedPath();
	}

	/** The colour picker: a colour is chosen, then OK. */
	private void pickColour(JDialog dialog) {
		ColorPickerDialog picker = find(dialog, ColorPickerDialog.class);
		picker.setColor(PICKED);
		picker.getOkButton().doClick();
	}

	/** Each dialog that shows is recorded and answered once, as its own event. */
	private void answerDialogs() {
		// Windows no longer showing are dropped, so a dialog object shown again later is answered
		// again.
		handled.removeIf(window -> !window.isShowing());
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing() && !handled.contains(window)) {
				JDialog dialog = (JDialog) window;
				handled.add(dialog);
				// A dialog holding a ColorPickerDialog is recorded under that name whatever its
				// own class; the character test relies on this.
				seen.add(find(dialog, ColorPickerDialog.class) != null ? "ColorPickerDialog" : dialog.getClass().getSimpleName());
				// The answer runs on a later event-loop turn, outside the timer tick, with each
				// dialog as its own event.
				SwingUtilities.invokeLater(() -> answer.accept(dialog));
			}
		}
	}

	/**
	 * Dialogs already answered that are still showing.
	 */
	private final List<Window> handled = new ArrayList<>();

	private static JButton button(Container container, String text) {
		for (JButton button : findAll(container, JButton.class)) {
			if (text.equals(button.getText())) {
				return button;
			}
		}
		throw new IllegalArgumentException("No button " + text);
	}

	private static JFrame setMainFrame(JFrame newFrame) {
		try {
			// MainWindow keeps the main frame in a static field named mainFrame. Reflection swaps
			// it and returns the old value for restoring.
			Field field = MainWindow.class.getDeclaredField("mainFrame");
			field.setAccessible(true);
			JFrame old = (JFrame) field.get(null);
			field.set(null, newFrame);
			return old;
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
	}

	private static void onEdt(Runnable body) throws Exception {
		// Throwables from the event thread are captured here, since invokeAndWait would otherwise
		// wrap them in an InvocationTargetException.
		Throwable[] failure = {null};
		SwingUtilities.invokeAndWait(() -> {
			try {
				body.run();
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		// Errors, such as failed assertions, are rethrown unchanged so JUnit reports them as they
		// are. Any other throwable is wrapped in an AssertionError.
		if (failure[0] instanceof Error) {
			throw (Error) failure[0];
		} else if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
	}
}
