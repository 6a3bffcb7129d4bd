/*
 * Action that sets the ProjectHolder project to the root of the story data passed to its
 * constructor, then opens a new CastDetailsDialog. Every invocation builds a separate dialog.
 */
package app.cast.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.characters.ItemNode;
import app.project.store.ProjectHolder;

/**
 * Open a new CastDetailsDialog.
 *
 */
public class OpenCastDetailsAction extends AbstractAction {

    private final ItemNode storyData;

    public OpenCastDetailsAction(ItemNode storyData) {
        this.storyData = storyData;
        setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Set project

        ProjectHolder.setProject(storyData.getRoot());

        CastDetailsDialog dialog = new CastDetailsDialog();
        dialog.setVisible(true);
    }
}
