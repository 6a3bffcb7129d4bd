package app.spellcheck;

import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import language.Utils;

import message.Messages;

import controls.NumberSpinner;
import controls.OptionCheckBox;
import app.SpellCheckSettings;
import app.ui.ColorPanel;
import app.export.fonts.ComponentFactory;

/**
 * The main panel for configuring spell check settings. This may be included as
 * part of a dialog or tab panel etc.
 * 
 */
public class SpellSettingsPanel extends JPanel {

	/** The button to choose the error highlight color. */
	private ColorPanel highlightColorButton = null;

	/** The button to choose the error highlight style. */
	private JButton highlightStyleButton = null;

	/** The button that resets properties to their defaults. */
	private JButton resetButton = null;

	/** Checker option to count mixed case as errors. */
	private OptionCheckBox mixedCaseBox = null;

	/** Checker option to count mixed digits as errors. */
	private OptionCheckBox mixedDigitsBox = null;

	/** Checker option to ignore domain names. */
	private OptionCheckBox domainNamesBox = null;

	/** Checker option to ignore all capitals words. */
	private OptionCheckBox allCapsBox = null;

	/** Option to treat the hyphen symbol as a word separator */
	private OptionCheckBox hyphenBox = null;

	/** Checker option to perform spell checking in the background. */
	private OptionCheckBox backgroundBox = null;

	/**
	 * Every instance shares the same static properties held by SpellCheckerConfig.
	 */
	private SpellCheckerConfig config = null;

	private NumberSpinner maxSuggestionsSpinner = null;

	/**
	 * Construct a panel containing controls for changing the properties of the
	 * background spell checker.
	 * 
	 */
	public SpellSettingsPanel() {
		super();
		createComponents();
		layoutComponents();
	}

	/**
	 * Construct the GUI elements that appear on the dialog
	 */
	private void createComponents() {

		// create the default spell check configuration store
		config = new SpellCheckerConfig();

		this.highlightColorButton = new ColorPanel("SPELL_CHECK_HIGHLIGHT_COLOR");

		// Reading the color loads the properties file on first use.
		this.highlightColorButton.setColor(config.getErrorColor());
		this.highlightColorButton.setText(Utils.translate("SET HIGHLIGHTER COLOR"));
		this.highlightColorButton.setToolTipText(Utils.translate("SET THE COLOR OF THE ERROR HIGHLIGHTER"));

		this.highlightStyleButton = ComponentFactory.createButtonWithTooltip(Utils.translate("SET HIGHLIGHTER STYLE"),
				Utils.translate("SET THE STYLE OF THE ERROR HIGHLIGHTER"));

		this.resetButton = ComponentFactory.createButtonWithTooltip(Utils.translate("RESET VALUES TO DEFAULTS"),
				Utils.translate("RESET VALUES TO DEFAULT SPELL CHECKER SETTINGS"));
		this.resetButton.addActionListener(e -> resetToDefaults());

		backgroundBox = createCheckBox(Utils.translate("SPELL CHECK TEXT IN BACKGROUND"),
				Utils.translate("HIGHLIGHT SPELLING ERRORS AS YOU WRITE"));

		this.mixedCaseBox = createCheckBox(Utils.translate("COUNT MIXED CASE AS ERROR"),
				Utils.translate("COUNT WORDS WITH UNUSUAL CASE AS ERRORS"));

		this.mixedDigitsBox = createCheckBox(Utils.translate("COUNT MIXED DIGITS AS ERROR"),
				Utils.translate("COUNT WORDS WITH DIGITS AS ERRORS"));

		this.domainNamesBox = createCheckBox(Utils.translate("IGNORE DOMAIN NAMES"),
				Utils.translate("DONT COUNT DOMAIN NAMES AS ERRORS"));

		this.allCapsBox = createCheckBox(Utils.translate("IGNORE ALL CAPITALS"),
				Utils.translate("DONT COUNT WORDS IN ALL CAPITALS AS ERRORS"));

		this.hyphenBox = createCheckBox(Utils.translate("TREAT HYPHENS AS WORD SEPARATORS"),
				Utils.translate("WORD IS CORRECTLY SPELLED IF SUB-WORDS ARE CORRECTLY SPELLED"));

		this.highlightStyleButton.addActionListener(e -> {
            // invoke to show the highlighter style dialog
            HighlightStyleDialog dialog = new HighlightStyleDialog(Utils.translate("SET HIGHLIGHTER STYLE"), config
                    .getHighlightStyle());
            dialog.setVisible(true);
            // The style is stored as the dialog returns it, even if the dialog was cancelled.
            config.setHighlightStyle(dialog.getStyle());

        });

		try {
			// The mixed case and mixed digits boxes show the opposite of their IGNORE_ properties;
			// storeSelections inverts them back.
			this.mixedCaseBox.setSelected(!config.isDictionaryAvailable("IGNORE_MIXED_CASE_OPT"));
			this.mixedDigitsBox.setSelected(!config.isDictionaryAvailable("IGNORE_MIXED_DIGITS_OPT"));
			this.backgroundBox.setSelected(config.isDictionaryAvailable("CHECK_IN_BACKGROUND_OPT"));
			this.domainNamesBox.setSelected(config.isDictionaryAvailable("IGNORE_DOMAIN_NAMES_OPT"));
			this.allCapsBox.setSelected(config.isDictionaryAvailable("IGNORE_ALL_CAPS_WORD_OPT"));
			this.hyphenBox.setSelected(config.isDictionaryAvailable("SPLIT_HYPHENATED_WORDS_OPT"));
		} catch (IOException ex) {
			Messages.showError(Utils.translate("PROBLEM INITIALISING CHECK BOXES {0}", ex));
		}

		maxSuggestionsSpinner = ComponentFactory.createRadioMenuItemWithTip(Utils.translate("MAXIMUM NUMBER OF SUGGESTIONS"));
		// The model throws IllegalArgumentException if the stored value is outside 1 to 100;
		// getMaxSuggestions only guards against negatives.
		maxSuggestionsSpinner.setModel(new SpinnerNumberModel(config.getMaxSuggestions(), 1, 100, 1));

		// Values can then change only through the arrows, keeping them within the model's 1 to 100
		// range.
		disableSpinnerEditing(maxSuggestionsSpinner);

	}

	/**
	 * Disable editing on the spinner so that values cannot be typed in
	 * manually
	 * 
	 * @param spinner
	 *            the spinner to be modified
	 */
	private void disableSpinnerEditing(JSpinner spinner) {

		// disable editing on the spinner
		JFormattedTextField ftf = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
		ftf.setEditable(false);

	}

	/**
	 * Reset the controls to their default settings and store the selections
	 */
	private void resetToDefaults() {
		mixedCaseBox.setSelected(false);
		mixedDigitsBox.setSelected(false);
		backgroundBox.setSelected(false);
		domainNamesBox.setSelected(true);
		allCapsBox.setSelected(false);
		hyphenBox.setSelected(true);
		this.highlightColorButton.setColor(SpellCheckSettings.ERROR_COLOR);
		// The color and highlight style are not saved by storeSelections, so reset only changes
		// the color on screen and leaves the style untouched.
		maxSuggestionsSpinner.setValue(8);

		storeSelections();

	}

	/**
	 * Create a check box with the given text and hint
	 * 
	 * @param text
	 *            text appearing to the right of the check box
	 * @param toolTipText
	 *            tool tip message
	 * 
	 * @return a new check box
	 */
	private OptionCheckBox createCheckBox(String text, String toolTipText) {
		OptionCheckBox result = ComponentFactory.createCheckBoxWithTip(text, toolTipText);
		// Each click writes straight away, so the settings are saved even if the dialog is
		// cancelled.
		result.addActionListener(e -> storeSelections());

		return result;
	}

	/**
	 * Commit (save) all selections or changes back to the main properties file
	 */
	public void save() {
		storeSelections();
	}

	/**
	 * Save the settings as if click on either OK or Apply was done
	 */
	private void storeSelections() {
		try {
			config.setBoolean("IGNORE_MIXED_CASE_OPT", !this.mixedCaseBox.isSelected());
			config.setBoolean("IGNORE_MIXED_DIGITS_OPT", !this.mixedDigitsBox.isSelected());
			config.setBoolean("CHECK_IN_BACKGROUND_OPT", this.backgroundBox.isSelected());
			config.setBoolean("IGNORE_DOMAIN_NAMES_OPT", this.domainNamesBox.isSelected());
			config.setBoolean("IGNORE_ALL_CAPS_WORD_OPT", this.allCapsBox.isSelected());
			config.setBoolean("SPLIT_HYPHENATED_WORDS_OPT", this.hyphenBox.isSelected());

			// Assumes the spinner model holds Integer values, as the SpinnerNumberModel set up
			// above does.
			Integer suggestions = ((Integer) maxSuggestionsSpinner.getValue()).intValue();
			config.setMaxSuggestions(suggestions);

		} catch (IOException ex) {
			Messages.showError("Problem saving check box selections " + ex);
		}

	}

	/**
	 * Layout the graphical components on the content pane
	 */
	private void layoutComponents() {
		setLayout(
				ComponentFactory.createMigLayout("", "[]", "[]"));

		this.add(resetButton, "wrap");
		this.add(this.highlightColorButton);
		this.add(this.highlightStyleButton, "wrap");
		this.add(backgroundBox);
		this.add(mixedCaseBox, "wrap");
		this.add(mixedDigitsBox);
		this.add(domainNamesBox, "wrap");
		this.add(allCapsBox);
		this.add(hyphenBox, "wrap");
		this.add(ComponentFactory.createLabel(Utils.translate("MAXIMUM NUMBER OF SUGGESTIONS")),
				"align right");
		this.add(maxSuggestionsSpinner, "w 100:110:150, wrap");

	}

}
