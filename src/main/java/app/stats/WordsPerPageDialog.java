/*
 * Shows a single spinner for the words-per-page setting, bound through its registry key, plus a
 * note giving the standard default. initLayout must run before layoutControls because
 * layoutControls adds the spinner that initLayout creates; confirm only saves the spinner's value.
 */
package app.stats;

import controls.NumberSpinner;

import app.export.fonts.ComponentFactory;

import app.settings3.SettingKey;

import dialogs.DialogPanel;

import dialogs.DialogScreen;

import java.awt.Color;

import javax.swing.JLabel;

public class WordsPerPageDialog extends DialogPanel {

  private NumberSpinner wordsPerPageSpinner;

  public WordsPerPageDialog() {
    super("Set Words Per Page", DialogScreen.WordsPerPageDialog);
    initLayout();
    layoutControls();
    hideCancelButton();
  }

  @Override
  public boolean confirm() {
    wordsPerPageSpinner.save();
    return false;
  }

  private void initLayout() {
    wordsPerPageSpinner = ComponentFactory.createRadioMenuItem();
    // Binds by registry key, passing the current setting as a string.
    wordsPerPageSpinner.bindRegistry(SettingKey.WORDS_PER_PAGE.getRegistryKey(),
            "" + SettingKey.WORDS_PER_PAGE.getLong());
    wordsPerPageSpinner.initialize();
  }

  private void layoutControls() {
    setLayout(ComponentFactory.createMigLayout("", 
            "[align right][grow, fill]", "[grow]"));
    add(ComponentFactory.createLabelWithTip("Words Per Page", "Set how any words are on an average page"), 
            "align right");
    add(wordsPerPageSpinner, "wrap");
    JLabel label = ComponentFactory.createLabel(
            "N.B. Standard Words Per Page=" + SettingKey.WORDS_PER_PAGE.getDefaultLong());
    label.setForeground(Color.DARK_GRAY);
    // The note spans both columns and is left-aligned under the spinner row.
    add(label, "align left,span 2, wrap");
  }

}
