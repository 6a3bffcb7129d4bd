/*
 * Builds the editor settings panel, where each spinner and checkbox is bound to a stored setting,
 * initialized from it and laid out in a scrolling two-column grid. The constructor snapshots the
 * clamped scroll speed before the controls are built, so confirm can tell whether it changed. On
 * confirm every control saves its setting and the main window's component tree is refreshed. A
 * restart notice is then shown if a toolbar-button option was clicked or the scroll speed differs
 * from the snapshot.
 */
package app.editor.settings;

import app.export.fonts.ComponentFactory;

import app.main.MainWindow;

import app.settings3.EditorColors;

import app.settings3.SettingKey;

import controls.NumberSpinner;

import controls.OptionCheckBox;

import dialogs.DialogPanel;

import dialogs.DialogScreen;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import language.Utils;

import message.Messages;

/**
 * Show dialog to select how may space characters are used to replace a Tab character.
 */
public class EditorSettingsDialog extends DialogPanel {

  private NumberSpinner tabWidthSpinner;
  private NumberSpinner scrollSpeedSpinner;

  private OptionCheckBox indentCheckBox;

  private OptionCheckBox quickButtonsCheckBox;
  private OptionCheckBox boldItalicUnderlineCheckBox;
  private OptionCheckBox superscriptCheckBox;
  private OptionCheckBox paragraphFormatCheckBox;
  private OptionCheckBox undoRedoCheckBox;

  private OptionCheckBox wideIndicatorCheckBox;
  private JScrollPane scrollPane;   

  /**
   * Clamped scroll speed read when the dialog was built; confirm compares the spinner's final
   * value against it to decide whether a restart notice is needed.
   */
  int scrollSpeed;    // stored when dialog created
  /**
   * Set by the toolbar-button checkbox listeners on any click and never reset, so clicking a box
   * twice still triggers the notice in confirm.
   */
  boolean restartRequired = false;

  public EditorSettingsDialog(String title) {
    super(title, DialogScreen.EditorSettingsDialog);
    scrollSpeed = loadScrollSpeed(); // record this on dialog display

    initLayout();
    attachToHost();
    hideCancelButton();
  }


  /**
   * Reads the stored scroll speed and clamps it to 1..100, so 0 becomes 1 and 250 becomes 100; the
   * spinner model uses the same bounds, and SpinnerNumberModel rejects an initial value outside
   * them.
   */
  private int loadScrollSpeed() {
    int result = SettingKey.DEFAULT_SCROLL_SPEED.getInt();
    if (result < 1) {
      result = 1;
    }
    if (result > 100) {
      result = 100;
    }
    return result;
  }

  private void initLayout() {
    scrollPane = ComponentFactory.createScrollPaneWithPanel();

    tabWidthSpinner = ComponentFactory.createRadioMenuItem();
    tabWidthSpinner.bindSetting(SettingKey.DEFAULT_TAB_WIDTH);
    // Limits tab width to 0..80 spaces; zero is allowed here, unlike the scroll speed's minimum of
    // 1.
    tabWidthSpinner.setModel(new SpinnerNumberModel(
            SettingKey.DEFAULT_TAB_WIDTH.getDefaultInteger().intValue(), 0, 80, 1));
    tabWidthSpinner.initialize();
    tabWidthSpinner.setToolTipText(Utils.translate("SELECT SPACES PER TAB"));

    scrollSpeedSpinner = ComponentFactory.createRadioMenuItem();
    scrollSpeedSpinner.bindSetting(SettingKey.DEFAULT_SCROLL_SPEED);
    scrollSpeedSpinner.setModel(new SpinnerNumberModel(loadScrollSpeed(), 1, 100, 1));
    scrollSpeedSpinner.initialize();
    scrollSpeedSpinner.setToolTipText("Editor scroll speed.  1=very slow  100=very fast");

    indentCheckBox = ComponentFactory.createCheckBoxWithTip(Utils
            .translate("INDENT NEXT LINE") + "?", Utils.translate("INDENTED WHEN ENTER PRESSED"));
    indentCheckBox.bindSetting(SettingKey.EDITOR_INDENT_LINES);
    indentCheckBox.initialize();

    // Show/Hide toolbar buttons.
    quickButtonsCheckBox = ComponentFactory.createCheckBoxWithTip("Show Quick Buttons?",
            "Select to show quick buttons on editor toolbar?");
    quickButtonsCheckBox.bindSetting(SettingKey.EDITOR_QUICK_BUTTONS);
    quickButtonsCheckBox.initialize();
    // Unlike the other toolbar options, this listener does not set restartRequired; it shows the
    // restart notice on every click.
    quickButtonsCheckBox.addActionListener(e -> {
      Messages.showInformation("Please restart program to apply change to quick buttons.");
    });

    boldItalicUnderlineCheckBox = ComponentFactory.createCheckBoxWithTip(
            "Show Bold/Italic/Underline Buttons?", "Select to show Bold/Italic/Underline buttons "
            + "on editor toolbar?");
    boldItalicUnderlineCheckBox.bindSetting(SettingKey.EDITOR_BOLD_ITALIC_UNDERLINE_BUTTONS);
    boldItalicUnderlineCheckBox.initialize();
    // Any click marks a restart as needed, whether the box ends up checked or not; the next three
    // boxes follow the same pattern.
    boldItalicUnderlineCheckBox.addActionListener(e -> {
      restartRequired = true;
    });

    superscriptCheckBox = ComponentFactory.createCheckBoxWithTip(
            "Show Superscript/Subscript/StrikeThrough Buttons?",
            "Select to show Superscript/subscript/StrikeThrough buttons "
            + "on editor toolbar?");
    superscriptCheckBox.bindSetting(SettingKey.EDITOR_SUBSCRIPT_SUPERSCRIPT_STRIKETHROUGH_BUTTONS);
    superscriptCheckBox.initialize();
    superscriptCheckBox.addActionListener(e -> {
      restartRequired = true;
    });

    paragraphFormatCheckBox = ComponentFactory.createCheckBoxWithTip(
            "Show Paragraph Format Buttons?", "Select to show paragraph format "
            + "buttons on editor toolbar?");
    paragraphFormatCheckBox.bindSetting(SettingKey.EDITOR_PARAGRAPH_FORMAT_BUTTONS);
    paragraphFormatCheckBox.initialize();
    paragraphFormatCheckBox.addActionListener(e -> {
      restartRequired = true;
    });

    undoRedoCheckBox = ComponentFactory.createCheckBoxWithTip("Show Undo/Redo Buttons?",
            "Select to show undo and redo buttons on editor toolbar?");
    undoRedoCheckBox.bindSetting(SettingKey.EDITOR_UNDO_REDO_BUTTONS);
    undoRedoCheckBox.initialize();
    undoRedoCheckBox.addActionListener(e -> {
      restartRequired = true;
    });
    
    wideIndicatorCheckBox = ComponentFactory.createCheckBoxWithTip(
            Utils.translate("USE WIDE INDICATOR") + "?", Utils.translate("SET WIDE TEXT INSERTION POINT"));
    // Bound through an editor-colors key with an explicit default of false rather than through a
    // SettingKey.
    wideIndicatorCheckBox.bindSettingWithDefault(EditorColors.FAT_CARET_PREFERENCE_KEY, false);
    wideIndicatorCheckBox.initialize();
    }

      private void attachToHost() {
    setLayout(ComponentFactory.createBorderLayout());
    // The factory's scroll pane is expected to hold a JPanel as its viewport view; the cast throws
    // ClassCastException if it does not.
    JPanel panel = (JPanel) scrollPane.getViewport().getView();
    // MigLayout with a label column and a growing, filling control column; 'span' lets a checkbox
    // take the full row and 'wrap' ends each row.
    panel.setLayout(ComponentFactory.createMigLayout("", "[][grow,fill]", ""));
    panel.add(ComponentFactory.createLabel(Utils.translate("SET NUMBER OF SPACES PER TAB")));
    panel.add(tabWidthSpinner, "wrap");
    panel.add(indentCheckBox, "span 2, wrap");
    panel.add(quickButtonsCheckBox, "span x, wrap");
    panel.add(boldItalicUnderlineCheckBox, "span x, wrap");
    panel.add(superscriptCheckBox, "span x, wrap");
    panel.add(paragraphFormatCheckBox, "span x, wrap");
    panel.add(undoRedoCheckBox, "span x, wrap");
    panel.add(wideIndicatorCheckBox, "span 2, wrap");
    panel.add(ComponentFactory.createLabel("Scroll bar speed (1=v.slow 100=v.fast)"));
    panel.add(scrollSpeedSpinner, "wrap");
    add(scrollPane, "Center");
  }

  @Override
  public boolean confirm() {
    super.confirm();
    tabWidthSpinner.save();
    scrollSpeedSpinner.save();
    indentCheckBox.save();
    quickButtonsCheckBox.save();
    boldItalicUnderlineCheckBox.save();
    superscriptCheckBox.save();
    paragraphFormatCheckBox.save();
    undoRedoCheckBox.save();
    wideIndicatorCheckBox.save();
    
    // Refreshes the look-and-feel delegates of every component in the main window after all
    // settings are saved.
    SwingUtilities.updateComponentTreeUI(MainWindow.getMainFrame());    
    // getValue returns an Object, and the cast unboxes the Integer the model holds; for example, a
    // snapshot of 10 and a spinner value of 25 force the restart notice.
    if (scrollSpeed != (int) scrollSpeedSpinner.getValue()) {
      restartRequired = true;
    }
    if (restartRequired) {
      Messages.showInformation("Please restart program to apply changes.");
    }
    return false; 
  }
}
