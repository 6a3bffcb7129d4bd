package dialogs;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.MenuSelectionManager;

import net.miginfocom.swing.MigLayout;

/**
 * A titled list of words shown inside a popup menu; subclasses add their own controls below the
 * list, one per row.
 */
public abstract class PopupList extends JPanel {
	private final JLabel title;
	private final JList<String> list;

	/**
	 * Create the title and the list
	 * @param maxSize number of visible entries in the list
	 */
	public PopupList(int maxSize) {
		title = new JLabel();
		list = new JList<>();
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Sets the height of the scroll area in rows; with more entries the list scrolls.
		list.setVisibleRowCount(maxSize);

		setLayout(new MigLayout("", "[grow,fill]", "[]"));
		add(title, "wrap");
		// grow gives the list any extra height, and each control added later takes its own row in
		// the single column.
		add(new JScrollPane(list), "grow,wrap");
	}

	/**
	 * Get the list of words
	 * @return list
	 */
	public JList<String> getList() {
		return list;
	}

	/**
	 * Get the title label above the list
	 * @return title label
	 */
	public JLabel getTitle() {
		return title;
	}

	/**
	 * Replace the words shown, clearing the selection
	 * @param values words to show
	 */
	public void setList(List<String> values) {
		// The entries are copied into a new array, so later changes to values do not show in the
		// list.
		list.setListData(values.toArray(new String[0]));
	}

	/**
	 * Close the popup menu holding this list
	 */
	public void hideMenu() {
		// Clears the whole menu path, so every open menu and popup closes, not only the one
		// holding this list.
		MenuSelectionManager.defaultManager().clearSelectedPath();
	}
}
