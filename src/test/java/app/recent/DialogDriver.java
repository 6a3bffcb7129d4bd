package app.recent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import app.book.export.SetupDialogs;

/**
 * Answers the modal dialogs that the project actions show, so their tests do not block:
 * message and question boxes are recorded and answered (questions with {@link #answer}),
 * file choosers get the next queued file (or are cancelled), any other dialog goes to the
 * handler set with {@link #onDialog}.
 */
public final class DialogDriver implements AutoCloseable {
	public final List<String> messages = new CopyOnWriteArrayList<>();
	public final List<String> seen = new CopyOnWriteArrayList<>();
	private final Queue<File> files = new ConcurrentLinkedQueue<>();
	private final Set<Window> handled = Collections.newSetFromMap(new IdentityHashMap<>());
	private final Timer timer = new Timer(100, e -> scan());
	private volatile int answer = JOptionPane.YES_OPTION;
	private volatile Consumer<JDialog> other = JDialog::dispose;

	public DialogDriver() {
		timer.start();
	}

	/** The answer given to yes/no(/cancel) questions; YES unless set. */
	public DialogDriver answer(int option) {
		answer = option;
		return this;
	}

	/** Queues a file for the next file chooser. */
	public DialogDriver choose(File file) {
		files.add(file);
		return this;
	}

	public DialogDriver onDialog(Consumer<JDialog> handler) {
		other = handler;
		return this;
	}

	/** @return every message shown so far, one line */
	public String allMessages() {
		return String.join(" | ", messages).replace('\n', ' ');
	}

	private void scan() {
		handled.removeIf(w -> !w.isShowing());
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing() && handled.add(window)) {
				// handled as its own event, so a dialog opened by the answer is still seen
				SwingUtilities.invokeLater(() -> handle((JDialog) window));
			}
		}
	}

	private void handle(JDialog dialog) {
		JOptionPane pane = find(dialog, JOptionPane.class);
		JFileChooser chooser = find(dialog, JFileChooser.class);
		if (pane != null) {
			seen.add("message");
			messages.add(String.valueOf(pane.getMessage()));
			pane.setValue(pane.getOptionType() == JOptionPane.DEFAULT_OPTION ? JOptionPane.OK_OPTION : answer);
		} else if (chooser != null) {
			seen.add("chooser");
			File file = files.poll();
			if (file == null) {
				chooser.cancelSelection();
			} else {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		} else {
			seen.add(dialog.getClass().getSimpleName());
			other.accept(dialog);
		}
	}

	/** The first component of the type under the container, depth first. */
	public static <T> T find(Container container, Class<T> type) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first button with the text under the container, depth first; null if there is none. */
	public static AbstractButton button(Container container, String text) {
		for (AbstractButton button : SetupDialogs.findAll(container, AbstractButton.class)) {
			if (text.equals(button.getText())) {
				return button;
			}
		}
		return null;
	}

	/** Clicks the first button with the text under the container. @return whether there was one */
	public static boolean click(Container container, String text) {
		AbstractButton button = button(container, text);
		if (button != null) {
			button.doClick();
		}
		return button != null;
	}

	@Override
	public void close() {
		timer.stop();
	}
}
