package app.storyboard;

import java.awt.Color;
import java.util.List;

import javax.swing.JFrame;

import app.characters.ItemNode;
import cards.Card;

/**
 * The story board as hosted in the story board dialog: the board of chapter and scene cards,
 * with the card, style and colour operations the dialog and its menus use.
 */
public class StoryBoardScene extends StoryBoard {

    /**
     * @param frame the owning frame.
     * @param storyData the book data to display.
     */
    public StoryBoardScene(JFrame frame, ItemNode storyData) {
        super(frame, storyData);
    }

    /**
     * @return the chapter cards, each holding its scene cards; the board's own list.
     */
    public List<Card> getCards() {
        return getCardList();
    }

    public void setChapterStyle(CardStyle style) {
        setChapterAppearance(style);
    }

    public void setSceneStyle(CardStyle style) {
        setSceneAppearance(style);
    }

    /**
     * Removes the background image; the background colour then shows.
     */
    public void clearBackgroundImage() {
        clearBackground();
        // Layout is redone before the repaint, so the cleared background is drawn at the new
        // layout.
        validate();
        repaint();
    }

    /**
     * Sets the background colour of every chapter and scene card.
     */
    public void setCardColor(Color color) {
        // Applies to every card on the board, chapters and scenes alike.
        setAppearanceColors(color);
    }

    /**
     * Gives every chapter and scene the default title colour of its kind, replacing colours set on
     * single cards.
     */
    public void applyDefaultColors() {
        // Colours set on single cards are lost.
        refreshItemColors();
    }

    /**
     * Redraws the card borders, which are coloured or white depending on the card heading
     * setting.
     */
    public void updateCardHeadings() {
        // Setting the scene style again redraws the borders of every card, chapters included.
        setSceneAppearance(getSceneAppearance());
        // Validate before repaint so the redrawn borders are painted at the updated layout.
        validate();
        repaint();
    }
}
