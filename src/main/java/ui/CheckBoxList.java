package ui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/** 
 * An extension of JList that supports JCheckBox elements.
 */
public class CheckBoxList extends JList
{
	/**
	 * Unselected cells use this one-pixel blank border so they line up with the focus border of
	 * the selected cell.
	 */
	protected static Border			emptyBorder		= new EmptyBorder(1, 1, 1, 1);

	public CheckBoxList()
	{
		setCellRenderer(new CheckBoxRenderer());
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				int index = locationToIndex(e.getPoint());
				// locationToIndex gives -1 for an empty list and the nearest row for a click below the
				// last one, so the click must also lie inside that row's cell.
				if(index != -1 && getCellBounds(index, index).contains(e.getPoint()))
				{
					// The model must hold JCheckBox items; any other type fails this cast at click
					// time.
					JCheckBox checkbox = (JCheckBox) getModel().getElementAt(index);
					checkbox.setSelected(!checkbox.isSelected());
					// The checkbox is not a live component in the list, so the list must be
					// repainted to show its new state.
					repaint();
				}
			}
		});

		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	protected class CheckBoxRenderer implements ListCellRenderer
	{
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			// The renderer hands back the model's own checkbox, so styling here also changes the
			// stored item.
			JCheckBox checkbox = (JCheckBox) value;
			checkbox.setBackground(isSelected ? getSelectionBackground() : getBackground());
			checkbox.setForeground(isSelected ? getSelectionForeground() : getForeground());
			checkbox.setEnabled(isEnabled());
			checkbox.setFont(getFont());
			checkbox.setFocusPainted(false);
			checkbox.setBorderPainted(true);
			checkbox.setBorder(isSelected ? UIManager.getBorder("List.focusCellHighlightBorder") : emptyBorder);
			return checkbox;
		}
	}
}
