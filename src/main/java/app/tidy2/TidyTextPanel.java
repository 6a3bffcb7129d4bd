/*
 * Settings panel for the text tidy options: paragraph indents and spacing, extra-space removal,
 * character conversions and a finished message. Each option control is tied to a SettingKey, the
 * conversion and message boxes when created and the paragraph and space controls in save(), which
 * the constructor calls before setting enabled states. load(), save() and reset() each cover the
 * same eleven option controls, and the two change checkboxes enable or disable the controls that
 * depend on them.
 */
package app.tidy2;

import controls.NumberSpinner;

import controls.OptionCheckBox;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

import language.Utils;

import export.ExportOptions;

import app.settings3.SettingKey;

import app.export.fonts.ComponentFactory;

public class TidyTextPanel extends JPanel implements ExportOptions{
  private OptionCheckBox changeParagraphIndents;
  private OptionCheckBox indentFirstParagraph;
  private NumberSpinner paragraphSpaces;
  private OptionCheckBox removeExtraSpaces;
  private JLabel spacesLabel;
  private JLabel linesLabel;
  private OptionCheckBox useSmartQuotes;
  private OptionCheckBox convertEllipses;
  private OptionCheckBox convertHyphensToNDash;
  private OptionCheckBox convertHyphensToMDash;
  private OptionCheckBox showFinishedMessage;
  private OptionCheckBox changeParagraphLines;
  private NumberSpinner paragraphLines;
  private JButton resetButton;

  public TidyTextPanel(){
    createControls();
    layoutControls();
    // Runs before the two update calls so they read checkboxes that are already bound to their
    // settings.
    save();
    // Sets the initial enabled state; after this the item listeners keep it in step with the
    // checkboxes.
    updateIndentControls(changeParagraphIndents);
    updateLinesControls(changeParagraphLines);
  }

  private void createControls(){
    spacesLabel = ComponentFactory.createLabel("Spaces at paragraph start");

    linesLabel = ComponentFactory.createLabel("Lines between paragraphs");

    indentFirstParagraph = ComponentFactory.createEmptyCheckBox();
    removeExtraSpaces = ComponentFactory.createEmptyCheckBox();
    paragraphSpaces = ComponentFactory.createRadioMenuItem();
    // Starts at 8 spaces, allowed 0 to 100 in steps of 1.
    paragraphSpaces.setModel(new SpinnerNumberModel(8,0,100,1));
    paragraphLines = ComponentFactory.createRadioMenuItem();
    // Starts at 1 line, allowed 0 to 100 in steps of 1.
    paragraphLines.setModel(new SpinnerNumberModel(1, 0, 100, 1));
    changeParagraphIndents = ComponentFactory.createEmptyCheckBox();
    // Each toggle reruns the matching update so dependent controls follow the box.
    changeParagraphIndents.addItemListener( (e) -> updateIndentControls((OptionCheckBox) e.getSource()) );
    changeParagraphLines = ComponentFactory.createEmptyCheckBox();
    changeParagraphLines.addItemListener( (e) -> updateLinesControls((OptionCheckBox) e.getSource()) );

    showFinishedMessage = ComponentFactory.createCheckBoxWithTip(Utils.translate("TIDY TEXT SHOW FINISHED MESSAGE"), Utils.translate("TIDY TEXT SHOW FINISHED MESSAGE TOOLTIP"));
    // These five boxes are bound here with their labels; the paragraph and space controls get
    // their bindings and labels in save() instead.
    showFinishedMessage.bindSetting(SettingKey.TIDY_TEXT_SHOW_FINISHED_MESSAGE);
    useSmartQuotes = ComponentFactory.createCheckBoxWithTip(Utils.translate("USE SMART QUOTES"), Utils.translate("SELECT TO USE SMART QUOTES WITH OUTPUT"));
    useSmartQuotes.bindSetting(SettingKey.TIDY_TEXT_SMART_QUOTES);
    convertEllipses = ComponentFactory.createCheckBoxWithTip(Utils.translate("DOTS TO ELLIPSIS"), Utils.translate("DOTS TO ELLIPSIS TOOLTIP"));
    convertEllipses.bindSetting(SettingKey.TIDY_TEXT_CONVERT_ELLIPSES);
    convertHyphensToNDash = ComponentFactory.createCheckBoxWithTip(Utils.translate("HYPHENS TO N DASH"), Utils.translate("HYPHENS TO N DASH TOOLTIP"));
    convertHyphensToNDash.bindSetting(SettingKey.TIDY_TEXT_CONVERT_HYPHENS_TO_N_DASH);
    convertHyphensToMDash = ComponentFactory.createCheckBoxWithTip(Utils.translate("HYPHENS TO M DASH"), Utils.translate("HYPHENS TO M DASH TOOLTIP"));
    convertHyphensToMDash.bindSetting(SettingKey.TIDY_TEXT_CONVERT_HYPHENS_TO_M_DASH);

    resetButton = ComponentFactory.createButtonWithTooltip("Reset Text Change Settings to Defaults", "Change text change settings to default values");
    resetButton.addActionListener( (l) -> reset());
  }


  /**
   * update controls that are related to indents
   * @param aCb
   */
  private void updateIndentControls(OptionCheckBox aCb){
    // The indent-first checkbox, the spaces spinner and its label are usable only while the
    // change-indents box is selected.
    indentFirstParagraph.setEnabled(aCb.isSelected());
    paragraphSpaces.setEnabled(aCb.isSelected());
    spacesLabel.setEnabled(aCb.isSelected());
  }

  private void updateLinesControls(OptionCheckBox aCb){
    // The lines spinner and its label are usable only while the change-lines box is selected.
    paragraphLines.setEnabled(aCb.isSelected());
    linesLabel.setEnabled(aCb.isSelected());

  }

  private void layoutControls(){
    setLayout(ComponentFactory.createMigLayout("","[]","[]"));

    add(resetButton, "wrap");


    add(ComponentFactory.createTextInput("Paragraph Settings"),"gapy 15,span x,wrap");

    add(changeParagraphIndents, "gapy 15,gapx 30,span x,wrap");
    // split 3 keeps the spinner, its label and the indent-first checkbox on one row, indented by
    // gapx 30 under their checkbox.
    add(paragraphSpaces, "gapx 30,split 3");
    add(spacesLabel);
    add(indentFirstParagraph, "wrap");
    add(changeParagraphLines, "gapy 15,gapx 30,span x");
    // split 2 does the same for the lines spinner and its label.
    add(paragraphLines, "gapx 30,split 2");
    add(linesLabel, "wrap");

    add(ComponentFactory.createTextInput("Spaces"),"gapy 15,span x,wrap");
    add(removeExtraSpaces, "gapy 15,gapx 30,wrap");


    add(ComponentFactory.createTextInput(Utils.translate("CHARACTER CONVERSIONS")),"gapy 15,span x,wrap");
    add(useSmartQuotes,"gapy 15,span x, gapx 30,wrap");
    add(convertEllipses,"span x, gapx 30,wrap");
    add(convertHyphensToNDash,"span x, gapx 30,wrap");
    add(convertHyphensToMDash,"span x, gapx 30,wrap");
    add(showFinishedMessage,"gapy 25,span x, gapx 30,wrap");
  }



  /**
   * Final because the constructor calls it, so a subclass cannot change what runs during
   * construction. Paragraph and space controls are bound to their setting keys with labels here,
   * while the five boxes bound in createControls only save.
   */
  @Override
  public final void save() {

    indentFirstParagraph.bindSettingWithLabel(SettingKey.TIDY_TEXT_INDENT_FIRST_PARAGRAPH,Utils.translate("INDENT FIRST PARAGRAPH"));
    paragraphSpaces.bindSetting(SettingKey.TIDY_TEXT_INDENT_PARAGRAPH_SPACES);
    removeExtraSpaces.bindSettingWithLabel(SettingKey.TIDY_TEXT_REMOVE_EXTRA_SPACES, "Remove Extra Spaces");
    changeParagraphIndents.bindSettingWithLabel(SettingKey.TIDY_TEXT_CHANGE_PARAGRAPH_INDENTS,"Change Paragraph Indents");
    changeParagraphLines.bindSettingWithLabel(SettingKey.TIDY_TEXT_CHANGE_PARAGRAPH_LINES,"Change Lines Between Paragraphs");
    paragraphLines.bindSetting(SettingKey.TIDY_TEXT_PARAGRAPH_LINES);
    useSmartQuotes.save();
    showFinishedMessage.save();
    convertEllipses.save();
    convertHyphensToNDash.save();
    convertHyphensToMDash.save();
  }


  @Override
  public void load() {

    // Calls load() on each of the eleven option controls, the same set save() and reset() handle.
    changeParagraphIndents.load();
    changeParagraphLines.load();
    indentFirstParagraph.load();
    paragraphSpaces.load();
    removeExtraSpaces.load();
    paragraphLines.load();
    useSmartQuotes.load();
    convertEllipses.load();
    convertHyphensToNDash.load();
    convertHyphensToMDash.load();
    showFinishedMessage.load();
  }

  @Override
  public void reset() {
    // Called from the reset button; resets the same eleven controls.
    changeParagraphIndents.reset();
    changeParagraphLines.reset();
    indentFirstParagraph.reset();
    paragraphSpaces.reset();
    removeExtraSpaces.reset();
    paragraphLines.reset();
    useSmartQuotes.reset();
    convertEllipses.reset();
    convertHyphensToNDash.reset();
    convertHyphensToMDash.reset();
    showFinishedMessage.reset();
  }

}
