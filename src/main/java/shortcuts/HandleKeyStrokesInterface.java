package shortcuts;

import javax.swing.KeyStroke;

/**
 * Keyboard shortcuts by action name.
 */
public interface HandleKeyStrokesInterface {

	/**
	 * @param name          action name, e.g. "font-bold"
	 * @param defaultStroke stroke used when none is set for the name
	 * @return the stroke set for the name, or defaultStroke
	 */
	KeyStroke getKeyStroke(String name, KeyStroke defaultStroke);
}
