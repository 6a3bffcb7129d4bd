package app.storyboard;

import java.util.List;

/**
 * Stateless class for calculating card pixel locations and conversely the array index for an x, y location.
 */
public class StoryBoardLayout {


    /**
     * Determines the gap left of the cards: 20 pixels when details are shown, else 5.
     *
     * @return the gap left of the cards
     */
    protected int cardGapLeft() {
        return StoryCard.showDetails() ? 20 : 5;
    }


    /**
     * Determines the gap above the cards: 15 pixels when details are shown, else 5.
     *
     * @return the gap above the cards
     */
    protected int cardGapTop() {
        return StoryCard.showDetails() ? 15 : 5;
    }

    
    /**
     * @return the start offset on the x-scale before the first column.
     */
    protected int columnStart() {
        // Columns begin after one card width plus the left gap, the column gap and 30 pixels. With
        // details off and a 140-pixel card: 5 + 5 + 140 + 30 = 180.
        return (int)(columnGap() + cardGapLeft() + StoryCard.cardWidth() + 30);
    }

    
    /**
     * @return the start offset on the y-scale before the first row.
     */
    protected int rowStart() {
        return StoryCard.showDetails() ? 15 : 5;
    }

    
    /**
     * @return the gap on the x-scale between columns.
     */
    protected int columnGap() {
        return StoryCard.showDetails() ? 10 : 5;
    }


    /**
     * @return the gap on the y-scale between rows.
     */
    protected int rowGap() {
        return StoryCard.showDetails() ? 8 : 4;
    }


    /**
     * When dragging, need to determine from pixel x-position where the card falls by column.
     *
     * @param x is the pixel position on the x-axis.
     * @return the index
     */
    protected int columnAt(final int x) {
        int pos = x - columnStart();
        // Adding half a card width rounds to the nearest column.
        pos = (int) (pos + (StoryCard.cardWidth() / 2));
        // unshift if past edge
        pos = Math.max(pos, 0);
        // With details off, a 140-pixel card and x = 400: (400 - 180 + 70) / 145 gives column 2.
        return (int) (pos / (columnGap() + StoryCard.cardWidth()));
    }


    /**
     * When dragging, need to determine from pixel y-position where the card falls by row.
     *
     * @return the index
     * @param y is the pixel position on the y-axis.
     */
    protected int rowAt(final int y) {
        int pos = y - rowStart();
        int result =
                (int) (pos / (rowGap() + StoryCard.cardHeight()));
        // Negative positions become row 0.
        return Math.max(result, 0);
    }


    /**
     * Determines the ArrayList row where a card is currently positioned.
     *
     * @param list
     *            is the board.
     * @param scene
     *            is the card
     * @return the row where scene should fall by y-value.
     */
    protected int rowFor(final List list, final StoryCard scene) {

        int pos = scene.getY() - rowStart();
        // Half a card height is added here, and rowAt subtracts rowStart again, so the offset is
        // applied twice.
        pos = (int) (pos + (StoryCard.cardHeight() / 2));
        // map y to row

        final int row = rowAt(pos);

        if (row >= list.size()) {
            // For an empty list this returns -1.
            return list.size() - 1;
        }
        else if (row < 0) {
            return 0;
        }

        return row;
    }

}
