package app.storyboard;

import java.util.List;

import cards.Card;

/**
 * A view that hosts a StoryBoardScene: the story board dialog.
 */
public interface StoryBoardHost extends StoryBoardView {

    /**
     * Implementations return the hosted StoryBoardScene; the dialog returns its own field.
     */
    @Override
    StoryBoardScene getBoard();

    @Override
    List<Card> getCards();

    @Override
    void setCards(List<Card> cards);
}
