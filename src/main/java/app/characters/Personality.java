/*
 * Loads a list of Trait objects from the "trait" entries under "traits" in a given element. Every
 * load replaces the list. toString prints one trait per line.
 */
package app.characters;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import text.TextUtils;

import xmlutils.XmlUtils;

public class Personality {

	private Element element = null;
	private List<Trait> traits = null;

	public Personality(Element element) {
		load(element);
	}

	public final void load(Element element) {
		if (element == null) {
			throw new IllegalArgumentException("Personality Element is null");
		}
		this.element = element;
		// Each entry becomes a Trait whose constructor checks its name and value, so one bad trait
		// makes the whole load throw IllegalArgumentException.
		List list = XmlUtils.getList(this.element, "traits", "trait");
		setTraits(new ArrayList<Trait>());
		for (int i = 0; i < list.size(); i++) {
			Element traitElement = (Element) list.get(i);
			Trait trait = new Trait(traitElement);
			getTraits().add(trait);
		}
	}

	/**
	 * @return the traits
	 */
	public List<Trait> getTraits() {
		return traits;
	}

	/**
	 * @param traits
	 *            the traits to set
	 */
	public void setTraits(List<Trait> traits) {
		this.traits = traits;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(1024);
		for (Trait trait : traits) {

			text.append(trait.toString()).append(TextUtils.NEW_LINE);
		}
		// The trailing blank line is added only when at least one trait was written; no traits
		// gives "".
		if (text.length() > 0) {
			text.append(TextUtils.NEW_LINE);
		}
		return text.toString();
		}
}
