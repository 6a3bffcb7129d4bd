package app.characters;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import app.xml.NodeName;

import xmlutils.XmlUtils;

/**
 * The authors element of a reference. Each author element holds a name (the last name) and
 * initials.
 */
public class AuthorSet {
	private final Element element;

	public AuthorSet(Element authorsElement) {
		this.element = authorsElement;
	}

	public Element getElement() {
		return element;
	}

	/**
	 * @return the number of author elements, blank ones included
	 */
	public int size() {
		return getAuthorElements().size();
	}

	/**
	 * The authors for a citation, e.g. "Smith, J. and Jones, A. ". Blank authors are left out; with
	 * no authors the text is empty.
	 */
	public String getText() {
		List<String> names = new ArrayList<String>();
		for (Element author : getAuthorElements()) {
			String name = XmlUtils.getSingleLineText(author, NodeName.name.getNodeName()).trim();
			String initials = XmlUtils.getSingleLineText(author, "initials").trim();
			// With both parts the entry reads "Smith, J."; with only one part, that part stands
			// alone.
			if (name.length() > 0 && initials.length() > 0) {
				names.add(name + ", " + initials);
			} else if (name.length() + initials.length() > 0) {
				names.add(name + initials);
			}
		}

		StringBuilder result = new StringBuilder();
		for (int i = 0; i < names.size(); i++) {
			if (i > 0) {
				// Only the last pair is joined by " and ", e.g. three names give "A, B and C".
				result.append(i == names.size() - 1 ? " and " : ", ");
			}
			result.append(names.get(i));
		}
		if (result.length() > 0) {
			// A period is added only when the text lacks one, so initials ending in "." get no
			// second period.
			if (result.charAt(result.length() - 1) != '.') {
				result.append('.');
			}
			result.append(' ');
		}
		return result.toString();
	}

	private List<Element> getAuthorElements() {
		List<Element> result = new ArrayList<Element>();
		// A missing authors element counts as no authors: size 0 and empty text.
		if (element != null) {
			result.addAll(XmlUtils.getChildren(element, NodeName.author.getNodeName()));
		}
		return result;
	}
}
