/*
 * Dialog wrapping the text tidy settings panel without a Cancel button; on confirm it calls the
 * panel's load() when OK was pressed, and confirm always returns false.
 */
package app.tidy2;

import app.export.fonts.ComponentFactory;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

public class TidyTextDialog extends DialogPanel {

  private TidyTextPanel tidyPanel;

  public TidyTextDialog(String aTitle){
    super(aTitle, DialogScreen.ConfigureTextTidyDialog);
    buildUi();
    hideCancelButton();
  }

  private void buildUi(){
    tidyPanel = new TidyTextPanel();
    setLayout(ComponentFactory.createMigLayout("", "[]", "[]"));
    add(tidyPanel);
  }

  @Override
  public boolean confirm() {
    if (isOkPressed()){
      tidyPanel.load();
    }
    return false;
  }

}
