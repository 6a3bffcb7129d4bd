package icons.cache;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icons already loaded, by name, so each is read only once.
 */
public class IconRegistry {

	/**
	 * Guarded by this object's lock, since every access goes through a synchronized method.
	 */
	private final Map<String, Icon> icons = new HashMap<>();

	public IconRegistry() {
	}

	public synchronized boolean hasIcon(String name) {
		return icons.containsKey(name);
	}

	/** @return the icon registered under the name, else the icon of that name loaded (and registered) by ImageUtils */
	public Icon getIcon(String name) {
		// The lock is held only for the lookup, not while ImageUtils loads an icon that is not
		// registered yet.
		Icon icon = peek(name);
		return icon != null ? icon : app.ui.ImageUtils.loadIcon(name);
	}

	private synchronized Icon peek(String name) {
		return icons.get(name);
	}

	/** Registers the icon under the name, replacing any earlier one. */
	public synchronized void registerIcon(ImageIcon icon, String name) {
		icons.put(name, icon);
	}
}
