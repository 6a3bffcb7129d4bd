package app.search;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.characters.ItemNode;
import app.project.store.ProjectHolder;

/**
 This action opens the Replace All dialog for the
 given project data.

 @see GlobalReplaceDialog
 */
public class GlobalReplaceAction extends AbstractAction {

  private final ItemNode projectData;

  public GlobalReplaceAction(ItemNode itemNode) {
    // The item node is kept so that its project can become the current one each time the action
    // runs.
    projectData = itemNode;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The project is set as current before the dialog is built, because the dialog may read it.
    ProjectHolder.setProject(projectData.getRootElement());
    GlobalReplaceDialog replace = new GlobalReplaceDialog(projectData);
    replace.setVisible(true);
  }
}
