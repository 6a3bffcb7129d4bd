package app.book.export;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/** Finds the controls of the export setup dialogs and of the other windows under test. */
public final class SetupDialogs {

	private SetupDialogs() {
	}

	/** Every component of the type under the container, depth first. */
	public static <T> List<T> findAll(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				// Each level's matches are added right after their parent, giving depth-first
				// order in component order.
				found.addAll(findAll((Container) child, type));
			}
		}
		return found;
	}

	/** Adds every component of the type under the container to the list, depth first. @return the list */
	public static <T> List<T> findAll(Container container, Class<T> type, List<T> found) {
		// Matches are appended after whatever the list already holds.
		found.addAll(findAll(container, type));
		return found;
	}

	/** The first component of the type under the container, depth first. */
	public static <T> T first(Container container, Class<T> type) {
		// Throws IndexOutOfBoundsException when no component of the type exists.
		return findAll(container, type).get(0);
	}
}
