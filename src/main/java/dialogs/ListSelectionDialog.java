package dialogs;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import app.main.MainWindow;
import net.miginfocom.swing.MigLayout;

/**
 * lets the user tick any number of items of a list.
 * After showing, isOkPressed() tells whether OK was pressed and getSelectedItems() gives
 * the ticked items.
 */
public class ListSelectionDialog extends DialogPanel {
	private final List<JCheckBox> checkBoxes = new ArrayList<>();

	/**
	 * Create the dialog
	 * @param items items to choose from, in display order
	 * @param selected items ticked at the start
	 * @param persistentName unique name used as persistent key for window size/position
	 * @param title title to be displayed
	 */
	public ListSelectionDialog(List<String> items, List<String> selected, String persistentName,
							   String title) {
		// The caller's persistentName is used instead of the GetListItems section, so each list
		// keeps its own window bounds.
		super(MainWindow.getMainFrame(), title, persistentName,
				DialogScreen.GetListItems.getHelpId(),
				DialogScreen.GetListItems.getWidth(), DialogScreen.GetListItems.getHeight());
		setIconByName(DialogScreen.GetListItems.getIconName());

		JPanel listPanel = new JPanel(new MigLayout("", "[grow,fill]", "[]"));
		for (String item : items) {
			// Matched by equals on the text; a selected entry that is not in items is ignored.
			JCheckBox checkBox = new JCheckBox(item, selected.contains(item));
			checkBoxes.add(checkBox);
			listPanel.add(checkBox, "wrap");
		}
		// Added to the centre of the BorderLayout, so a long list scrolls.
		add(new JScrollPane(listPanel));
	}

	/**
	 * Get the ticked items
	 * @return ticked items in display order
	 */
	public List<String> getSelectedItems() {
		List<String> result = new ArrayList<>();
		for (JCheckBox checkBox : checkBoxes) {
			if (checkBox.isSelected()) {
				// The checkbox text is returned, so an item listed twice is returned once for each
				// ticked box.
				result.add(checkBox.getText());
			}
		}
		return result;
	}
}
