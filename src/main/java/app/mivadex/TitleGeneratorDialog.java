package app.mivadex;

import app.characters.ItemNode;

import dialogs.DialogPanel;

import dialogs.DialogScreen;

import java.awt.BorderLayout;

public class TitleGeneratorDialog extends DialogPanel {

  private final TitleGeneratorPanel generatorPanel;

  public TitleGeneratorDialog(ItemNode aStoryData) {
    super("Create New Title", DialogScreen.TitleGeneratorDialog);
    // The layout must be set before the BorderLayout.CENTER constraint is used in add().
    initLayout();
    generatorPanel = new TitleGeneratorPanel(aStoryData);
    hideCancelButton();
    // The panel is added after hideCancelButton(), so hideCancelButton runs before the generator panel is in the
    // dialog.
    add(generatorPanel, BorderLayout.CENTER);

  }

  private void initLayout() {
    setLayout(new BorderLayout());
  }

}
