/*
 * Shows the "trait" children of a personality XML element as table rows and lets the user add,
 * delete, reorder and update them. All data lives in the DOM, not in the model. Each method
 * re-reads the traits with getElementsByTagName and changes the DOM directly, then fires a table
 * event so the view re-reads it. setPersonality must be called first; until then every row method
 * behaves as if there were no traits. Columns 0 to 2 only return icons, and columns 3 and 4 map to
 * the trait's name and value child texts.
 */
package personality;

import dialogs.Dialogs;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import jiconfont.icons.font_awesome.FontAwesome;
import jiconfont.swing.IconFontSwing;

import language.Utils;

import message.Messages;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import utils.CommonColorUtils;

import xmlutils.XmlUtils;

import app.xml.NodeName;

public class TraitTableModel extends AbstractTableModel {
	/**
	 * Parent whose "trait" descendants, in document order, are the rows; null until setPersonality
	 * finds one.
	 */
	private Element traitsElement = null;
	private Element personalityElement = null;
		
	/**
	 * Index order is fixed: 0 to 2 are action icons, 3 is name and 4 is value, and getColumnClass,
	 * getValueAt and setValueAt switch on these same indexes.
	 */
	private final String[] columnNames = { Utils.translate("DELETE"),
                                           Utils.translate("UP"),
                                           Utils.translate("DOWN"),
                                           Utils.translate("NAME"),
                                           Utils.translate("VALUE") };

	// Add a new trait
	public void addTrait() {
		
		// show the dialog
		TraitSelectorDialog dialog = new TraitSelectorDialog(personalityElement); 
		dialog.setVisible(true);
		
		 // Cancel leaves the document unchanged, and so does a blank or whitespace-only selection.
		 if (dialog.isOkPressed()){
	           String name = dialog.getSelectedTrait();
			
	           // if a trait was selected...
	           if(name != null && name.trim().length() > 0) {        	   
	        	   
	        	   // ... create a new trait
	        	   Element newTrait = XmlUtils.createElement(traitsElement, "trait");
	        	   // The value is stored as text, and getValueAt parses it back into an Integer.
	        	   XmlUtils.setText(newTrait, NodeName.value.getNodeName(), "50");
	        	   XmlUtils.setText(newTrait, NodeName.name.getNodeName(), name);
	        	   
	        	   // ... add it to the list of traits
	        	   traitsElement.appendChild(newTrait);
	    			
	        	   // ... refresh table
	        	   fireTableDataChanged();
	           }
		 }
	}
	


	public void deleteTrait(int row) {
		boolean delete = true;

		// A row whose name and initials are both blank is deleted without asking; any other row is
		// kept unless the user answers Yes.
		if (!isRowBlank(row)) {
			int answer = Dialogs.yesNoDialog(Utils
					.translate("DELETE THIS NON-BLANK ROW?"), Utils.translate("DELETE TRAIT"));
			if (answer != JOptionPane.YES_OPTION) {
				delete = false;
			}
		}

		if (delete) {
			Element trait = this.getTraitElement(row);
			// Removes the trait through its own parent node, not through traitsElement.
			trait.getParentNode().removeChild(trait);
			fireTableDataChanged();
		}
	}


	public void moveTraitDown(int row) {
		NodeList traits = traitsElement.getElementsByTagName("trait");

		// Expects a trait at row + 1, so the caller must not pass the last row.
		Node traitOne = traits.item(row);
		Node traitTwo = traits.item(row + 1);

		// Swap in two steps: for [A,B,C] and row 0, A replaces B, giving [A,C], then B goes back
		// in before A, giving [B,A,C].
		traitsElement.replaceChild(traitOne, traitTwo);
		traitsElement.insertBefore(traitTwo, traitOne);
		fireTableDataChanged();
	}


	public void moveTraitUp(int row) {
		NodeList traits = traitsElement.getElementsByTagName("trait");

		Node traitOne = traits.item(row);
		Node traitTwo = traits.item(row - 1);

		// Row 0 has no trait above it, so traitTwo is null and an error is shown instead of a
		// move.
		if (traitOne == null) {
			Messages.showError("Cannot get value at row " + row);

		} else if (traitTwo == null) {
			Messages.showError("Cannot get value at row " + (row - 1));

		} else {
			// Same swap with the roles reversed: for [A,B,C] and row 1, A replaces B, giving
			// [A,C], then B is inserted before A, giving [B,A,C].
			traitsElement.replaceChild(traitTwo, traitOne);
			traitsElement.insertBefore(traitOne, traitTwo);
			fireTableDataChanged();
		}
	}

	private Element getTraitElement(int row) {
		Element result = null;

		if (traitsElement != null) {
			NodeList traits = traitsElement.getElementsByTagName("trait");
			// NodeList.item returns null for an out-of-range row, so the result is null as well.
			result = (Element) traits.item(row);
		}
		return result;
	}


	// The following describes the table etc.
	@Override
	public Class getColumnClass(int col) {
		Class result;

		// JTable picks a renderer by this class, so columns 0 to 2 draw as icons and column 4
		// draws as a number.
		switch (col) {
		case 3:  // name
			result = String.class;
			break;
		case 4:  // value
			result = Integer.class;
			break;
		default:
			result = Icon.class;
			break;
		}

		return result;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	public int getTraitCount() {
		return traitsElement == null ? 0 : traitsElement.getElementsByTagName("trait").getLength();
	}


	@Override
	public int getRowCount() {
		int result = 0;

		if (traitsElement != null) {
			NodeList traits = traitsElement.getElementsByTagName("trait");
			result = traits.getLength();
		}

		return result;
	}

	 /**
     *  Return the appropriate value from the trait element.
     */
	@Override
	public Object getValueAt(int row, int col) {
		Object result = null;

		// With no traits element, or with a row or column out of range, the result is null.
		if ((traitsElement != null) && (isValidRow(row) && isValidColumn(col))) {
			NodeList traits = traitsElement.getElementsByTagName("trait");
			Element traitElement = (Element) traits.item(row);

			switch (col) {
			case 0:
				// Icons are built anew on each call, at 24 points in the current UI foreground
				// colour.
				result = IconFontSwing.buildIcon(FontAwesome.TRASH, 24f, CommonColorUtils.getUIForegroundColor());
				break;
			case 1:
				result = IconFontSwing.buildIcon(FontAwesome.ANGLE_UP, 24f, CommonColorUtils.getUIForegroundColor());
				break;
			case 2:
				result = IconFontSwing.buildIcon(FontAwesome.ANGLE_DOWN, 24f, CommonColorUtils.getUIForegroundColor());
				break;
			case 3:
				result = XmlUtils.getText(traitElement, NodeName.name.getNodeName());
				break;
			case 4:
				String value = XmlUtils.getText(traitElement, NodeName.value
						.getNodeName());
				// Text such as "75" gives Integer 75; text that is not a number makes
				// Integer.valueOf throw NumberFormatException.
				result = Integer.valueOf(value);
				break;
			}
		}

		return result;
	}

	
	private boolean isRowBlank(int row) {
		
		// A row is blank only if both its name and its "initials" text are null, empty or
		// whitespace.
		boolean result = true;
		Element trait = getTraitElement(row);
		String name = XmlUtils.getText(trait, NodeName.name.getNodeName());
		
		if (!isBlankText(name)) {
			result = false;
		}
				
		if (result && !isBlankText(XmlUtils.getText(trait, "initials"))) {
			result = false;
		} 

		return result;
	}

	private boolean isBlankText(String text) {
		boolean result = true;

		if ((text != null) && (text.trim().length() > 0)) {
			result = false;
		}

		return result;
	}


	@Override
	public boolean isCellEditable(int row, int col) {
		// No cell is edited in place; changes go through addTrait, deleteTrait, the move methods
		// or setValueAt.
		return false;
	}


	public void setPersonality(Element personalityElement) {
		// The argument is the parent element; its first "personality" child is what getPersonality
		// returns and what the selector dialog receives.
		this.personalityElement  = XmlUtils.getFirstChild(personalityElement, NodeName.personality.getNodeName());
		if (this.personalityElement != null) {
			// traitsElement is updated, and the table refreshed, only when a personality child
			// exists.
			this.traitsElement = XmlUtils.getFirstChild(this.personalityElement, NodeName.traits.getNodeName());
			fireTableDataChanged();
		}
	}	
	
	public Element getPersonality() {
		return personalityElement;
	}
	
    /**
     *  Set the value at the specified row in the model.
     */
	@Override
	public void setValueAt(Object obj, int row, int col) {

		switch (col) {
		case 3:  // name
			XmlUtils.setText(getTraitElement(row),  NodeName.name.getNodeName(), (String) obj);
			break;
		case 4:   // value
			// The value is stored as text by string concatenation, so Integer 75 becomes "75".
			XmlUtils.setText(getTraitElement(row), NodeName.value.getNodeName(), obj + "");
			break;
		default:
			break;
		}

		// Fires for every column, even icon columns where nothing was written.
		fireTableCellUpdated(row, col);
	}

	private boolean isValidRow(int row) {
		return ((row >= 0) && (row < getTraitCount()));
	}

	private boolean isValidColumn(int col) {
		return ((col >= 0) && (col < getColumnCount()));
	}
	

}
