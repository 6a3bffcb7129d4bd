/*
 * Maps what the scroll pane currently shows to a range of document offsets in the text pane, using
 * viewToModel on the viewport's top-left point and on a point offset from it. The adjustment
 * callback does nothing here, so scrolling has an effect only through a subclass that overrides
 * it.
 */
package app.spellcheck;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JViewport;

/**
 * Tracks the range of text in the view of the scroll pane.
 */
public class VisibleRangeTracker implements AdjustmentListener {

    private final JScrollPane scrollPane;
    private final JTextPane textPane;

    public VisibleRangeTracker(JTextPane textPane, JScrollPane scrollPane) {
        this.textPane = textPane;
        this.scrollPane = scrollPane;
    }

    @Override
    public void adjustmentValueChanged(AdjustmentEvent evt) {
    }

    protected int getVisibleStart() {
        JViewport viewport = scrollPane.getViewport();
        Point startPoint = viewport.getViewPosition();
        // Callers treat a negative result as no visible range.
        int result = textPane.viewToModel(startPoint);
        return result;
    }

    protected int getVisibleEnd() {
        JViewport viewport = scrollPane.getViewport();
        Point startPoint = viewport.getViewPosition();
        Dimension size = viewport.getViewSize();
        Point endPoint = new Point(startPoint.x + size.width,
                startPoint.y + scrollPane.getHeight());
        // Get the pane's dimensions
        endPoint.x = startPoint.x + textPane.getWidth();
        // The end point lies one pane width across and one visible-rectangle height down from the
        // start, so it maps to the offset near the bottom-right of the shown text.
        endPoint.y = startPoint.y + textPane.getVisibleRect().height;
        int result = textPane.viewToModel(endPoint);
        return result;
    }
}
