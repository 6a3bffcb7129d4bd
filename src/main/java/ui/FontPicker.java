package ui;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;

import app.export.fonts.ComponentFactory;

/**
 * Font name and size picker. Every change of name or size, made by the user or through
 * setFontName / setFontSize, is passed to the attached observers.
 */
public class FontPicker extends JPanel {

	private final JComboBox nameCombo;
	private final JSpinner sizeSpinner;
	/**
	 * Told in the order attached; an observer attached twice is told twice.
	 */
	private final List<FontChangeObserver> observers = new ArrayList<>();

	public FontPicker() {
		String[] fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		nameCombo = ComponentFactory.createComboBoxWithItems(fontNames);
		nameCombo.addActionListener(e -> notifyNameChanged());

		sizeSpinner = ComponentFactory.createSpinner(4, 72, 12);
		sizeSpinner.addChangeListener(e -> notifySizeChanged());

		setLayout(ComponentFactory.createMigLayout("", "[grow,fill]10[]", "[]"));
		add(nameCombo, "w 150:250:");
		add(sizeSpinner, "w 50:60:");
	}

	/**
	 * Show the title as a titled border round the picker.
	 */
	public void setTitle(String title) {
		setBorder(ComponentFactory.createTitledBorder(title));
	}

	/**
	 * Select the font; a name that is not an installed font is added to the list.
	 */
	public void setFontName(String fontName) {
		// The cast assumes ComponentFactory gives the combo a DefaultComboBoxModel; another model
		// throws ClassCastException.
		DefaultComboBoxModel model = (DefaultComboBoxModel) nameCombo.getModel();
		// A name missing from the list, for example a font saved on another machine, is added
		// first, since a non-editable combo box only selects items in its list.
		if (model.getIndexOf(fontName) < 0) {
			model.addElement(fontName);
		}
		nameCombo.setSelectedItem(fontName);
	}

	public void setFontSize(Integer fontSize) {
		// Observers hear of the new size through the spinner's change listener.
		sizeSpinner.setValue(fontSize);
	}

	public void attach(FontChangeObserver observer) {
		observers.add(observer);
	}

	private void notifyNameChanged() {
		Object selected = nameCombo.getSelectedItem();
		// Nothing is selected, for example when the font list is empty; no observer is told then.
		if (selected != null) {
			for (FontChangeObserver observer : observers) {
				observer.fontNameChanged(selected.toString());
			}
		}
	}

	private void notifySizeChanged() {
		int fontSize = ((Number) sizeSpinner.getValue()).intValue();
		for (FontChangeObserver observer : observers) {
			observer.fontSizeChanged(fontSize);
		}
	}
}
