/*
 * ArrayList-backed card collection that skips cards already present, using equals through
 * contains, on both add and insert.
 */
package cards;

import java.util.ArrayList;
import java.util.List;

import utils.Args;

public class CardList implements CardCollection {

	private List<Card> cards = new ArrayList<Card>();

	@Override
	public int size() {
		return cards.size();
	}

	@Override
	public void insert(int index, Card card){
		// A duplicate is ignored silently; otherwise the index must lie in 0..size or ArrayList
		// throws.
		if (!cards.contains(card)){
			cards.add(index, card);
		}
	}

	@Override
	public boolean add(Card card){
		boolean result;
		if (cards.contains(card)){
			result = false;
		}else{
			result = cards.add(card);
		}
		return result;
	}

	@Override
	public boolean remove(Card card){
		return cards.remove(card);
	}

	@Override
	public void removeAt(int index) {
		checkIndex(index);
		cards.remove(index);
	}

	@Override
	public Card get(int index) {
		checkIndex(index);
		return cards.get(index);
	}

	@Override
	public void clear() {
		int count = cards.size();
		if (count > 0){
			cards.subList(0, count).clear();
		}
	}

	private void checkIndex(int index) {
		Args.checkForNull(cards,"Cannot check index with null data");
		// The valid range is 0 to size-1, so an empty list rejects every index.
		if (!Args.isInRange(index, 0, cards.size() - 1)){
			throw new IllegalArgumentException("Index (" + index + ") is outside range (0-" + cards.size() + ")");
		}
	}

	@Override
	public List<Card> getCards() {
		// Returns the live list, so changes made through it bypass the duplicate check.
		return cards;
	}

	@Override
	public void setCards(List<Card> data) {
		Args.checkForNull(data, "Cannot set null data");
		cards = data;
	}

}
