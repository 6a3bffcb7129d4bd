/*
 * Opens the storyboard dialog over the main window for the current project, wiring a new model,
 * view and controller, then restores the element selection the rest of the application held
 * before. The project data is reloaded each time the action runs, so the ItemNode passed to the
 * constructor or to setStoryData is replaced before use.
 */
package app.storyboard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import app.characters.ItemNode;
import app.characters.StoryBase;
import app.project.store.ProjectHolder;
import app.events3.ElementChangedEvent;
import app.events3.ElementSelectedEvent;
import app.events3.ViewRefreshEvent;
import app.main.MainWindow;
import app.resources.AppPaths;

import utils.StoryXml;

/**
 * Opens the storyboard dialog for editing the story and sets up its model and controller.
 */
public class EditStoryAction extends AbstractAction {

    private ItemNode storyData;

    
    /**
     * Constructs the action.
     *
     * @param storyData ( != null )
     */
    public EditStoryAction(final ItemNode storyData) {
        this.storyData = storyData;
        setEnabled(true);
    }
    
    
    @SuppressWarnings("boxing")
    @Override
    public void actionPerformed(final ActionEvent e) {

        storyData = AppPaths.getProjectData();
        ProjectHolder.setProject(storyData.getRootElement());
        
        // The selection is captured before the board is built and events are published, so it can
        // be restored afterward.
        final Element current = ElementSelectedEvent.getCurrentElement();

        final StoryBoardModel model = new StoryBoardModel();
        final StoryBoardView view =
                new StoryBoardDialog(MainWindow.getMainFrame(), storyData);

        final StoryBoardController controller =
                new StoryBoardController(model, view);
        // setStoryData must run before updateView, because updateView reads the model's story data
        // and the model holds none until then.
        controller.setStoryData(storyData);
        view.setVisible(true);
        controller.updateView();
        
        EventBus.publish(new StoryBase());
        EventBus.publish(new ViewRefreshEvent());

        if (StoryXml.containsElement(storyData.getRootElement(), current)) {

            // For a scene, its grandparent and then its parent are also selected. The scene is
            // selected again at the end, so it remains the final selection.
            if (StoryXml.isScene(current)) {
                EventBus.publish(new ElementSelectedEvent(current));
                EventBus.publish(
                        new ElementSelectedEvent(
                                (Element) current.getParentNode()
                                .getParentNode()));
                EventBus.publish(
                        new ElementSelectedEvent(
                                (Element) current.getParentNode()));
            }

            EventBus.publish(new ElementChangedEvent(current));
            EventBus.publish(new ElementSelectedEvent(current));
        }
        else if (!StoryXml.getChapters().isEmpty()) {
            // If the earlier element is not in this story, the first chapter is selected instead.
            // With no chapters, nothing is selected.
            EventBus.publish(
                    new ElementSelectedEvent(
                            StoryXml.getChapters().get(0)));
        }
    }


    /**
     * Sets the story data of the action.
     *
     * @param storyData ( != null )
     */
    public void setStoryData(final ItemNode storyData) {
        this.storyData = storyData;
    }


}
