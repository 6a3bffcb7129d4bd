package app.storyboard;

import java.awt.Point;

import org.bushe.swing.event.EventBus;
import org.netbeans.api.visual.action.MoveProvider;
import org.netbeans.api.visual.widget.Widget;

import utils.Args;

/**
 * Handles moving cards on the storyboard; when a move finishes the board re-sorts and re-lays out its cards.
 */
public class CardMoveProvider implements MoveProvider {

    // the board interprets widgets
    private final StoryBoard board;


    /**
     * Detects the action of moving cards.
     *
     * @param storyBoard to interpret Widgets as Card items.
     */
    public CardMoveProvider(final StoryBoard storyBoard) {
        Args.checkForNull(storyBoard, "StoryBoard is null");
        board = storyBoard;
    }
    
    
    @Override
    public void movementStarted(final Widget widget) {

        widget.bringToFront();
    }

    
    @Override
    public void movementFinished(final Widget widget) {
        
        // Cards are re-sorted and laid out before the events go out, so subscribers see the new
        // order.
        board.sortCards();
        board.refreshLayout();
        
        EventBus.publish(new WidgetHolder(widget));
        EventBus.publish(new StoryBoardMarker());
    }
    
    
    @Override
    public Point getOriginalLocation(final Widget widget) {
        return widget.getLocation();
    }
    
    
    @Override
    public void setNewLocation(final Widget widget, final Point location) {
        // The preferred location is set; the widget's layout positions it from there.
        widget.setPreferredLocation(location);
    }


}
