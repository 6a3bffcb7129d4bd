package app.search;

import java.awt.BorderLayout;

import org.w3c.dom.Element;

import app.observer.Observer;
import dialogs.DialogPanel;
import dialogs.DialogScreen;

/**
 This class provides the Global Find dialog, which hosts
 a FindPanel and shows the panel's status in its title.

 @see DialogPanel
 */
public class GlobalFindDialog extends DialogPanel implements Observer {

  private FindPanel searchPanel;

  public GlobalFindDialog(Element root) {
    // The dialog is not modal, so the user can keep working in the editor while results are shown.
    super("Global Find", DialogScreen.GlobalFindDialog);
    initLayout(root);
    // The panel has to exist before this line, because its find button becomes the dialog's
    // default button.
    getRootPane().setDefaultButton(searchPanel.getFindButton());
    add(searchPanel, BorderLayout.CENTER);
    hideCancelButton();
    setModal(false);
  }

  @Override
  public void update(Object object) {
    setTitle((String) object);
  }

  @Override
  public boolean confirm() {
    // Options and recent entries are saved only when cancel is enabled. Returning false keeps the
    // dialog open.
    if (isOkPressed()) {
      searchPanel.saveState();
    }

    return false;
  }

  private void initLayout(Element root) {
    setLayout(new BorderLayout());
    searchPanel = new FindPanel(root);
    searchPanel.addListener(this);
  }
}
