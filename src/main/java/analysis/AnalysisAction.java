/*
 * Swing action that, each time it fires, builds a fresh word analysis dialog for the story data
 * given at construction and shows it.
 */
package analysis;

import app.characters.ItemNode;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AnalysisAction extends AbstractAction {

    private final ItemNode storyData;

    public AnalysisAction(ItemNode storyData) {
        this.storyData = storyData;
        setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AnalysisDialog dialog = new AnalysisDialog(storyData);
        dialog.setVisible(true);
    }
}
