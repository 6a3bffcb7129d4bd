package progress;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Shows the busy (wait) cursor over a component and its window from creation until
 * finish() or stop() is called, which restore the cursors that were there before.
 */
public class ProgressIndicator {
	private final JComponent component;
	private final Cursor oldCursor;
	private final Window window;
	private final Cursor oldWindowCursor;
	private boolean running = true;

	/**
	 * Start showing the busy cursor
	 * @param component component to show busy
	 */
	public ProgressIndicator(JComponent component) {
		this.component = component;
		// isCursorSet is false when the cursor is inherited. Keeping null then lets restore go
		// back to inheriting instead of fixing a cursor.
		this.oldCursor = component.isCursorSet() ? component.getCursor() : null;
		this.window = SwingUtilities.getWindowAncestor(component);
		// window is null when the component is not yet in a window, and then only the component
		// gets the busy cursor.
		this.oldWindowCursor = (window != null && window.isCursorSet()) ? window.getCursor() : null;

		Cursor busy = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		component.setCursor(busy);
		if (window != null) {
			window.setCursor(busy);
		}
	}

	/**
	 * Stop showing busy, the work is finished
	 */
	public void finish() {
		stop();
	}

	/**
	 * Stop showing busy; calling it again does nothing
	 */
	public void stop() {
		// Only the first call restores, so a later call never overwrites a cursor set after that.
		if (running) {
			running = false;
			restore(component, oldCursor);
			if (window != null) {
				restore(window, oldWindowCursor);
			}
		}
	}

	// a null cursor makes the component use its parent's cursor again
	private static void restore(Component target, Cursor cursor) {
		target.setCursor(cursor);
	}
}
