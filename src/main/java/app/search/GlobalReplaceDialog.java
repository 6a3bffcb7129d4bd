/*
 * Shows a Replace All dialog with no Cancel button around a FindReplacePanel for the given story
 * data; the panel reports status through observeChanges and update shows it in the title.
 */
package app.search;

import java.awt.BorderLayout;

import language.Utils;

import app.characters.ItemNode;
import app.observer.Observer;
import dialogs.DialogPanel;
import dialogs.DialogScreen;

/**
 This class provides the Replace All dialog, which hosts
 a FindReplacePanel and shows the panel's status in its title.

 @see DialogPanel
 */
public class GlobalReplaceDialog extends DialogPanel implements Observer {

  private final FindReplacePanel replacePanel;

  public GlobalReplaceDialog(ItemNode storyData) {
    super(Utils.translate("REPLACE ALL"), DialogScreen.GlobalReplaceDialog);
    // The BorderLayout must be in place before the panel is added at CENTER.
    initLayout();
    replacePanel = new FindReplacePanel(storyData);
    add(replacePanel, BorderLayout.CENTER);
    attachPanel();
    requestFocus(getOkButton());
    // Enter triggers the panel's Replace All button.
    getRootPane().setDefaultButton(replacePanel.getReplaceAllButton());
    hideCancelButton();
  }

  private void attachPanel() {
    replacePanel.observeChanges(this);
  }

  @Override
  public void update(Object object) {
    setTitle((String) object);
  }

  @Override
  public boolean confirm() {
    // OK only refreshes the panel's options; the method returns false either way.
    if (isOkPressed()) {
      replacePanel.refreshOptions();
    }

    return false;
  }

  private void initLayout() {
    setLayout(new BorderLayout());
  }
}
