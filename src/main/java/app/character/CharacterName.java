package app.character;

import org.w3c.dom.Element;

import app.xml.NodeName;

import xmlutils.XmlUtils;

/**
 * The name parts of a character: title, first, middle, last and usual name. load reads them from
 * a character element; each setter writes its part back into that element.
 */
public class CharacterName {
	/**
	 * Setters write into this element, so load must come before any setter.
	 */
	private Element element = null;
	private String title = "";
	private String firstName = "";
	private String middleName = "";
	private String lastName = "";
	private String usualName = "";

	public CharacterName() {
	}

	public void load(Element element) {
		this.element = element;
		// Each part is read once. Later changes made to the element elsewhere are not seen until
		// load runs again.
		title = read(NodeName.title);
		firstName = read(NodeName.firstName);
		middleName = read(NodeName.middleName);
		lastName = read(NodeName.lastName);
		usualName = read(NodeName.usualName);
	}

	private String read(NodeName node) {
		String result = XmlUtils.getSingleLineText(element, node.getNodeName());
		// A missing node reads as "", so the getters never return null.
		return result == null ? "" : result;
	}

	private String write(NodeName node, String value) {
		// Null is stored as empty text, which keeps every field non-null.
		String result = value == null ? "" : value;
		XmlUtils.setText(element, node.getNodeName(), result);
		return result;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = write(NodeName.title, title);
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = write(NodeName.firstName, firstName);
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = write(NodeName.middleName, middleName);
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = write(NodeName.lastName, lastName);
	}

	public String getUsualName() {
		return usualName;
	}

	public void setUsualName(String usualName) {
		this.usualName = write(NodeName.usualName, usualName);
	}

	/**
	 * First, middle and last name joined by single spaces; blank parts are left out.
	 */
	public String getFullName() {
		StringBuilder result = new StringBuilder();
		// The title is not part of the full name. Example: " Ann ", "", "Lee" gives "Ann Lee".
		for (String part : new String[] { firstName, middleName, lastName }) {
			if (part.trim().length() > 0) {
				if (result.length() > 0) {
					result.append(' ');
				}
				result.append(part.trim());
			}
		}
		return result.toString();
	}

	/**
	 * The usual name; without one, the full name; without that, the given default.
	 */
	public String getDisplayName(String defaultName) {
		// A usual name made only of spaces counts as none. The default is returned as given.
		String result = usualName.trim();
		if (result.isEmpty()) {
			result = getFullName();
		}
		if (result.isEmpty()) {
			result = defaultName;
		}
		return result;
	}
}
