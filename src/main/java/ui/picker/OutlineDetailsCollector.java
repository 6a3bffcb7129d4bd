package ui.picker;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders the entries of a list picker: each ListItem shows its item text.
 */
public class OutlineDetailsCollector extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		// Other values, null included, are rendered as the default renderer would render them.
		Object shown = (value instanceof ListItem) ? ((ListItem) value).getText() : value;
		return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
	}
}
