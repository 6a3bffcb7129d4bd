/*
 * Swing action that, when fired, builds a new title generator dialog around the project data given
 * at construction and makes it visible; each firing creates a fresh dialog.
 */
package app.mivadex;

import app.characters.ItemNode;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Create a new title action.
 */
public class NewTitleAction extends AbstractAction{

    private final ItemNode projectData;
    
    public NewTitleAction(ItemNode aStoryData){
        projectData = aStoryData;
    }

    @Override
    public void actionPerformed(ActionEvent aEvt) {
        TitleGeneratorDialog d = new TitleGeneratorDialog(projectData);
        d.setVisible(true);
    }
    
}
