package app.storyboard;

import java.util.List;

import cards.Card;

/**
 * The graphical view for visually editing a story.
 */
public interface StoryBoardView {


    /**
     * The board that supplies the card font used when the controller wraps card text.
     */
    StoryBoard getBoard();

    /**
     * Sets the list of chapter cards for the view to display.
     *
     * @param chapters is the list of chapter cards to use.
     */
    void setCards(List<Card> chapters);


    /**
     * Gets the chapter cards of the view.
     *
     * @return the list of chapter cards.
     */
    List<Card> getCards();

    /**
     * Shows or hides the view.
     */
    void setVisible(boolean visible);
    
}
