package dialogs;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JComboBox;

/**
 * asks for a text, typed or picked from a list of earlier entries.
 * After showing, isOkPressed() tells whether OK was pressed and getText() gives the text.
 */
public class ListLookupDialog extends DialogPanel {
	private final JComboBox<String> comboBox;

	/**
	 * Create the dialog
	 * @param entries entries offered in the list, the first is shown
	 * @param title title to be displayed
	 */
	public ListLookupDialog(List<String> entries, String title) {
		super(title, DialogScreen.GetComboItem);
		// An empty list gives an empty combo box whose editor starts blank.
		comboBox = new JComboBox<>(entries.toArray(new String[0]));
		// Editable, so text that is not in the list can be typed.
		comboBox.setEditable(true);

		setLayout(new BorderLayout());
		add(comboBox, BorderLayout.NORTH);
		requestFocus(comboBox);
	}

	/**
	 * Get the text typed or picked
	 * @return text, empty if none
	 */
	public String getText() {
		// Read from the editor rather than the selected item, so text that has been typed but not
		// committed is included.
		Object item = comboBox.getEditor().getItem();
		return item == null ? "" : item.toString();
	}
}
