package dialogs;

/**
 * base of dialogs whose content is built on the panel returned by createPanel()
 */
public abstract class BaseDialog extends DialogPanel {

	/**
	 * Creates the dialog with a host owned by the main frame
	 * @param title title to be displayed
	 * @param screen gives stored size section, default size, help file and icon
	 */
	public BaseDialog(String title, DialogScreen screen) {
		// All hosting, buttons and stored bounds come from DialogPanel; this class adds nothing.
		super(title, screen);
	}
}
