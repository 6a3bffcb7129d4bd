/*
 * Index-addressed card container with insertion, removal, lookup, clearing and whole-list
 * replacement.
 */
package cards;

import java.util.List;

public interface CardCollection {

	void insert(int index, Card card);

	boolean add(Card card);

	boolean remove(Card card);

	void removeAt(int index);

	Card get(int index);

	void clear();

	int size();

	List<Card> getCards();

	void setCards(List<Card> data);

}
