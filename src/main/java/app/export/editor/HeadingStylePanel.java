/*
 * Builds an export-settings panel for heading, subheading and body text, with an alignment panel
 * on top. Each level gets a font chooser and a text-color button, and heading and subheading also
 * get a text-case picker and a lines-after panel. The constructor creates the controls, lays them
 * out, then calls save(), which is also the only place the font choosers receive their label, key
 * path and defaults. save(), load() and reset() forward to the child controls in the same order.
 * Colors are not part of save() or load(): a color button writes its color to PersistentSettings
 * as soon as a different one is picked, and reset() writes black back.
 */
package app.export.editor;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JPanel;

import controls.FontChooser;
import app.export.fonts.ComponentFactory;
import app.settings3.SettingKey;
import casing.TextCase;
import export.ExportOptions;
import language.Utils;
import persistence.PersistentSettings;
import ui.picker.ComboPicker;

/**
 * Font Settings panel
 * Font size, color, bold, italic, underline etc
 */
public final class HeadingStylePanel extends JPanel implements ExportOptions {
	/**
	 * Black is both the default passed when reading a stored color and the value reset() writes
	 * for all three color keys.
	 */
	private static final Color defaultColor = Color.BLACK;
	private FontChooser headingFont;
	private FontChooser bodyFont;
	private FontChooser subheadingFont;
	private LinesAfterSectionPanel linesAfterHeading;
	private LinesAfterSectionPanel linesAfterSubheading;
	private JButton headingColorButton;
	private JButton subheadingColorButton;
	private JButton bodyColorButton;
	private ComboPicker headingCaseField;
	private ComboPicker subheadingCaseField;
	private TextAlignmentPanel alignmentDialog;
	
	/**
	 * Fields must exist before layout adds them, and save() runs last so the font choosers get
	 * their labels, key paths and defaults once they exist.
	 */
	public HeadingStylePanel() {
		initFields();
		layoutComponents();
		save();
	}
	
	private void initFields() {
		
		alignmentDialog = new TextAlignmentPanel();
		alignmentDialog.setTitle("Heading Alignment");
		alignmentDialog.init("OUTPUT/TEXT/HEADING/FONT/ALIGNMENT");
		
		// The three font choosers are created from each level's registry key; their labels and
		// defaults are supplied later by save().
		headingFont = ComponentFactory.createSectionHeader(SettingKey.TEXT_HEADING_FONT.getRegistryKey());
		subheadingFont = ComponentFactory.createSectionHeader(SettingKey.TEXT_SUBHEADING_FONT.getRegistryKey());
		bodyFont = ComponentFactory.createSectionHeader(SettingKey.TEXT_BODY_FONT.getRegistryKey());

		linesAfterHeading = new LinesAfterSectionPanel(SettingKey.LINES_AFTER_HEADING);
		linesAfterSubheading = new LinesAfterSectionPanel(SettingKey.LINES_AFTER_SUBHEADING);
		
		// All three color buttons share one caption and differ only in the registry key they read
		// and write and in their tooltip.
		headingColorButton = createColorButton(
			SettingKey.TEXT_HEADING_FONT_COLOR.getRegistryKey(),
			Utils.translate("TEXT COLOR"),
			Utils.translate("SET OUTPUT HEADING FONT COLOR"));
		
		subheadingColorButton = createColorButton(
			SettingKey.TEXT_SUBHEADING_FONT_COLOR.getRegistryKey(),
			Utils.translate("TEXT COLOR"),
			Utils.translate("SET OUTPUT SUBHEADING FONT COLOR"));
		
		bodyColorButton = createColorButton(
			SettingKey.TEXT_BODY_FONT_COLOR.getRegistryKey(),
			Utils.translate("TEXT COLOR"),
			Utils.translate("SET OUTPUT BODY FONT COLOR"));
		
		// Both case pickers offer every TextCase text, each stored under its own setting key.
		headingCaseField = new ComboPicker(SettingKey.OUTPUT_HEADING_CASE, TextCase.getAllTexts(), "Text Case");
		subheadingCaseField = new ComboPicker(SettingKey.OUTPUT_SUBHEADING_CASE, TextCase.getAllTexts(), "Text Case");
	}
	
	/**
	 * The button's text color starts as the stored color for section. On click the picker opens
	 * seeded with the stored color, and chooseColor hands back that same color when the picker
	 * returns null or an unchanged color, so the equals check skips both the write and the
	 * repaint. Example: stored black, user picks red, so red is written under section and the
	 * button's text turns red.
	 */
	private JButton createColorButton(String section, String text, String toolTip) {
		JButton result = ComponentFactory.createButtonWithTooltip(text, toolTip);

		applyButtonColor(result, section);
		
		result.addActionListener(e->{ 
			Color currentColor = PersistentSettings.getColor(section, defaultColor);
			Color color = chooseColor(currentColor);
			if(!currentColor.equals(color)) {
				PersistentSettings.putColor(section, color);
				JButton button = (JButton)e.getSource();
				button.setForeground(color);
			}
		});

        return result;
	}
	
	/**
	 * Returns the picked color only when it is non-null and differs from the input, otherwise the
	 * input itself, so a non-null input never yields null.
	 */
	private Color chooseColor(Color color) {
		Color newColor = utils.ColorPicker.pickColor(color, Utils.translate("SELECT COLOR"));
		if (newColor != null && !newColor.equals(color)) { 
			return newColor;
		}
		return color;
	}
	
	private void layoutComponents() {
		// One-column MigLayout: each font chooser spans the width and wraps, so it starts its own
		// row, followed by a row with that level's color button (minimum and preferred width 150),
		// case picker and lines-after panel. The body row has only a color button.
		setLayout(ComponentFactory.createMigLayout("","[]","[]"));
		
		add(alignmentDialog, "gap left 6,span x,wrap");
		
		add(headingFont, "gap top 5,span x,wrap");
		add(headingColorButton, "gap top 0, gap left 6,w 150:150:");
		add(headingCaseField);
		add(linesAfterHeading,"wrap");
		
		add(subheadingFont, "gap top 5, span x,wrap");
		add(subheadingColorButton, "gap top 0, gap left 6,w 150:150:");
		add(subheadingCaseField);
		add(linesAfterSubheading, "wrap");
		
		add(bodyFont,"gap top 5,span x,wrap");
		add(bodyColorButton, "gap top 0, gap left 6,w 150:150:");
	}
	
	@Override
	public void save() {
		// Each font chooser is configured with its translated label, a key path suffix and the
		// SettingKey defaults for font name, point size, bold, italic and underline.
		alignmentDialog.save();
		
		headingFont.configure(Utils.translate("MAIN HEADING"), "HEADING/FONT",
				SettingKey.TEXT_HEADING_FONT_NAME.getDefaultString(), SettingKey.TEXT_HEADING_POINT_SIZE.getDefaultInteger(),
				SettingKey.TEXT_HEADING_BOLD.getDefaultBoolean(), SettingKey.TEXT_HEADING_ITALIC.getDefaultBoolean(),
				SettingKey.TEXT_HEADING_UNDERLINE.getDefaultBoolean());
		
		subheadingFont.configure(Utils.translate("SUB HEADING"), "SUBHEADING/FONT",
				SettingKey.TEXT_SUBHEADING_FONT_NAME.getDefaultString(), SettingKey.TEXT_SUBHEADING_POINT_SIZE.getDefaultInteger(),
				SettingKey.TEXT_SUBHEADING_BOLD.getDefaultBoolean(), SettingKey.TEXT_SUBHEADING_ITALIC.getDefaultBoolean(),
				SettingKey.TEXT_SUBHEADING_UNDERLINE.getDefaultBoolean());
		
		bodyFont.configure(Utils.translate("BODY TEXT"), "BODY/FONT",
				SettingKey.TEXT_BODY_FONT_NAME.getDefaultString(), SettingKey.TEXT_BODY_POINT_SIZE.getDefaultInteger(),
				SettingKey.TEXT_BODY_BOLD.getDefaultBoolean(), SettingKey.TEXT_BODY_ITALIC.getDefaultBoolean(),
				SettingKey.TEXT_BODY_UNDERLINE.getDefaultBoolean());

		// Colors are not handled here because each color button stores its value when it is
		// picked.
		linesAfterHeading.save();
		linesAfterSubheading.save();
		headingCaseField.save();
		subheadingCaseField.save();
	}
	
	@Override
	public void load() {
		alignmentDialog.load();
		headingFont.load();
		subheadingFont.load();
		bodyFont.load();
		linesAfterHeading.load();
		linesAfterSubheading.load();
		headingCaseField.load();
		subheadingCaseField.load();
	}
	
	@Override
	public void reset() {
		alignmentDialog.reset();
		
		headingFont.reset();
		subheadingFont.reset();
		bodyFont.reset();
		
		linesAfterHeading.reset();
		linesAfterSubheading.reset();
		
		headingCaseField.reset();
		subheadingCaseField.reset();

		// Colors have no child control to reset, so each key is overwritten with black and the
		// button's text color is reapplied from the stored value.
		PersistentSettings.putColor(SettingKey.TEXT_HEADING_FONT_COLOR.getRegistryKey(), defaultColor);
		applyButtonColor(headingColorButton, SettingKey.TEXT_HEADING_FONT_COLOR.getRegistryKey());
		
		PersistentSettings.putColor(SettingKey.TEXT_SUBHEADING_FONT_COLOR.getRegistryKey(), defaultColor);
		applyButtonColor(subheadingColorButton, SettingKey.TEXT_SUBHEADING_FONT_COLOR.getRegistryKey());
		
		PersistentSettings.putColor(SettingKey.TEXT_BODY_FONT_COLOR.getRegistryKey(), defaultColor);
		applyButtonColor(bodyColorButton, SettingKey.TEXT_BODY_FONT_COLOR.getRegistryKey());
	}

	/**
	 * Text color comes from the stored value for section, with black passed as the default; the
	 * background is always set to white whatever the text color.
	 */
	private void applyButtonColor(JButton result, String section) {
		result.setForeground(PersistentSettings.getColor(section, defaultColor));
		result.setBackground(Color.WHITE);
	}
}
