package controls;

import java.awt.GraphicsEnvironment;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import app.export.fonts.ComponentFactory;
import app.export2.SectionHeaderPanel;
import persistence.PersistentSettings;

/**
 * Font name, point size, bold, italic and underline for one text style of the export, stored under
 * a settings section that ends in '/', e.g. "OUTPUT/TEXT/FOOTER/FONT/" gives
 * "OUTPUT/TEXT/FOOTER/FONT/NAME", ".../POINT_SIZE", ".../BOLD", ".../ITALIC" and ".../UNDERLINE".
 * Configuring gives the title and defaults and shows the stored values; from then on every change
 * is written back. load() rereads the stored values, save() writes the controls, reset() puts the
 * defaults into the controls and the store.
 */
public class FontChooser extends javax.swing.JPanel {

	private static final String NAME_KEY = "NAME";
	private static final String POINT_SIZE_KEY = "POINT_SIZE";
	private static final String BOLD_KEY = "BOLD";
	private static final String ITALIC_KEY = "ITALIC";
	private static final String UNDERLINE_KEY = "UNDERLINE";

	private final String section;
	private String defaultName = "Times New Roman";
	private int defaultSize = 12;
	private boolean configured;
	// Set while stored values are being shown, so showing them does not write them back
	private boolean loading;

	private SectionHeaderPanel titlePanel;
	private JComboBox nameCombo;
	private JSpinner sizeSpinner;
	private OptionCheckBox boldCheck;
	private OptionCheckBox italicCheck;
	private OptionCheckBox underlineCheck;

	/**
	 * @param section settings section the font values are stored under, ending in '/'
	 */
	public FontChooser(String section) {
		this.section = section;
		createControls();
		layoutControls();
	}

	/**
	 * Give the chooser its title and default values and show the stored values.
	 *
	 * @param title        title shown above the controls
	 * @param name         name of the style, e.g. "FOOTER/FONT"; used as the component name
	 * @param fontName     default font name
	 * @param pointSize    default point size
	 * @param bold         default bold
	 * @param italic       default italic
	 * @param underline    default underline
	 */
	public void configure(String title, String name, String fontName, Integer pointSize,
			boolean bold, boolean italic, boolean underline) {
		titlePanel.setText(title);
		setName(name);
		defaultName = fontName;
		// A null pointSize throws here when it is unboxed.
		defaultSize = pointSize;
		configured = true;
		// The check boxes get their own keys and write their own changes, so the name and size
		// listeners do not cover them.
		boldCheck.bindPreference(section + BOLD_KEY, bold);
		italicCheck.bindPreference(section + ITALIC_KEY, italic);
		underlineCheck.bindPreference(section + UNDERLINE_KEY, underline);
		// Loads only after the defaults and keys are set, so a missing stored value shows the
		// given default.
		load();
	}

	/**
	 * Same as configure.
	 */
	public void bind(String title, String name, String fontName, Integer pointSize,
			boolean bold, boolean italic, boolean underline) {
		configure(title, name, fontName, pointSize, bold, italic, underline);
	}

	/**
	 * Same as configure.
	 */
	public void initFont(String title, String name, String fontName, Integer pointSize,
			boolean bold, boolean italic, boolean underline) {
		configure(title, name, fontName, pointSize, bold, italic, underline);
	}

	/**
	 * Show the stored values
	 */
	public void load() {
		// Before configure, no defaults or check-box keys are set, so load, save and reset do
		// nothing.
		if (configured) {
			loading = true;
			try {
				showFontName(PersistentSettings.get(section + NAME_KEY, defaultName));
				sizeSpinner.setValue(PersistentSettings.getInt(section + POINT_SIZE_KEY, defaultSize));
			} finally {
				// Cleared in finally, so a failing read does not leave later user changes unsaved.
				loading = false;
			}
			boldCheck.load();
			italicCheck.load();
			underlineCheck.load();
		}
	}

	/**
	 * Store the values shown
	 */
	public void save() {
		if (configured) {
			saveName();
			saveSize();
			boldCheck.save();
			italicCheck.save();
			underlineCheck.save();
		}
	}

	/**
	 * Put the default values into the controls and the store
	 */
	public void reset() {
		if (configured) {
			showFontName(defaultName);
			sizeSpinner.setValue(defaultSize);
			boldCheck.reset();
			italicCheck.reset();
			underlineCheck.reset();
			// Writes every value, including those a control already showed and so fired no change
			// for.
			save();
		}
	}

	private void createControls() {
		titlePanel = ComponentFactory.createTextInput("");

		// Only fonts installed at construction are listed; showFontName adds any other stored
		// name.
		String[] fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		nameCombo = ComponentFactory.createComboBoxWithItems(fontNames);
		// The combo also fires when load selects an item, so the flag keeps load from writing back
		// what it just read.
		nameCombo.addActionListener(e -> {
			if (!loading) {
				saveName();
			}
		});

		// Starts at the field default of 12 until configure shows the stored size.
		sizeSpinner = ComponentFactory.createSpinner(1, 500, defaultSize);
		sizeSpinner.addChangeListener(e -> {
			if (!loading) {
				saveSize();
			}
		});

		boldCheck = ComponentFactory.createCheckBox("Bold");
		italicCheck = ComponentFactory.createCheckBox("Italic");
		underlineCheck = ComponentFactory.createCheckBox("Underline");
	}

	private void layoutControls() {
		setLayout(ComponentFactory.createMigLayout(ComponentFactory.getZeroInsetsLayoutConstraint(),
				"6[]10[]10[]10[]10[]", "[]2[]"));
		add(titlePanel, "span x,growx,wrap");
		add(nameCombo, "gap left 6,w 150:200:");
		add(sizeSpinner, "w 50:60:");
		add(boldCheck);
		add(italicCheck);
		add(underlineCheck, "wrap");
	}

	/**
	 * A stored name that is not an installed font is added to the list, so it is shown and kept.
	 */
	private void showFontName(String fontName) {
		DefaultComboBoxModel model = (DefaultComboBoxModel) nameCombo.getModel();
		if (model.getIndexOf(fontName) < 0) {
			// A non-editable combo ignores setSelectedItem for an item not in its list, and the
			// next saveName would then store another font.
			model.addElement(fontName);
		}
		nameCombo.setSelectedItem(fontName);
	}

	private void saveName() {
		Object selected = nameCombo.getSelectedItem();
		// With nothing selected, the stored name is left as it was.
		if (selected != null) {
			PersistentSettings.put(section + NAME_KEY, selected.toString());
		}
	}

	private void saveSize() {
		// Number covers whatever number class the spinner model holds.
		PersistentSettings.putInt(section + POINT_SIZE_KEY, ((Number) sizeSpinner.getValue()).intValue());
	}
}
