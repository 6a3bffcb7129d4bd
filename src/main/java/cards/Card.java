/*
 * A card that exposes its child cards and the DOM element behind it.
 */
package cards;

import java.util.List;

import org.w3c.dom.Element;

public interface Card {

	List<Card> getChildCards();

	Element getElement();

}
