package app.characters;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import app.xml.NodeName;
import date.StoryDate;

/**
 * Reference description.
 */
public final class Reference extends ac.item.Item implements Item {

	private String other = null;
	private String pages = null;
	private StoryDate publicationDate = null;
	private AuthorSet authors = null;

	/**
	 * Create a reference holder with the data from root.
	 * 
	 * @param element element to load Reference with; cannot be null
	 */
	public Reference(final Element element) {
		load(element);
	}

	/**
	 * Load story reference data into this reference object. Data is held as XML
	 * elements in the story reference XML node.
	 * 
	 * @param element DOM data representing object to load; cannot be null
	 */
	public void load(final Element element) {
		this.element = element;
		setTitle(XmlUtils.getSingleLineText(this.element, NodeName.title.getNodeName()));
		// Plain-string tag names here, unlike the NodeName title.
		this.other = XmlUtils.getChildText(this.element, "other");
		this.pages = XmlUtils.getChildText(this.element, "pages");
		assignIdFrom(element);

		// the publication date and authors elements are created if missing
		publicationDate = new StoryDate(XmlUtils.createElementIfMissing(this.element, "publicationDate"));
		this.authors = new AuthorSet(XmlUtils.createElementIfMissing(this.element, "authors"));
	}

	/**
	 * Each reference holds a single 'other' element.
	 * 
	 * @return the other details of the reference; may be empty
	 */
	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
		// The field and the XML child are updated together so they stay in step.
		XmlUtils.setText(this.element, "other", this.other);
	}

	/**
	 * Pages is a String, for example 32-33 for pages 32 and 33 or 3-9, 21 for 
	 * 3,4,5,6,7,8,9 and 21.
	 * 
	 * @return String containing the page information
	 */
	public String getPages() {
		return pages;
	}

	/**
	 * Set the pages to supplied string.
	 * 
	 * @param pages String containing the pages to set
	 */
	public void setPages(String pages) {
		this.pages = pages;
		XmlUtils.setText(this.element, "pages", this.pages);
	}

	/**
	 * @return Story Date as described in reference; may not be null
	 */
	public StoryDate getPublicationDate() {
		return publicationDate;
	}

	/**
	 * @return the AuthorSet for the authors of this publication; may not be null
	 */
	public AuthorSet getAuthors() {
		return authors;
	}

	
	@Override
	public String getTypeName() {
		return NodeName.reference.getNodeName();
	}

	@Override
	public String getListXmlName() {
		return NodeName.reference.getNodeName();
	}

	/**
	 * @return true if form holds data
	 */
	public boolean isEdited() {
		boolean edited = false;
		if (getTitle().trim().length() > 0) {
			edited = true;
		} else if (getPages().trim().length() > 0) {
			edited = true;
		} else if (getOther().trim().length() > 0) {
			edited = true;
		} else if (getAuthors().size() != 0) {
			edited = true;
		}
		else if (!getPublicationDate().getFormat().isEmpty()) {
			edited = true;
		}
		return edited;
	}

	/**
	 * Generate the details of this reference in a standard[ish] manner.
	 * 
	 * @return text details of form.
	 */
	public String toString(){
		String result = "";
		// Order: authors, (date)., title., (pages)., other. For example, title "Foo" with pages
		// "3-9" gives "Foo. (3-9)." when the other parts are empty.
		result = result + authors.getText();
		result = result + getDateText();
		result = result + getTitleText();
		result = result + getPagesText();
		result = result + getOtherText();

		return result.trim();
	}

	/**
	 * @return the Author Year Title construct for this
	 * 			reference; empty string of nothing exists
	 */
	public String getShortCitation() {
		// Same order as toString without pages and other, so it is a prefix of toString's
		// untrimmed text.
		String result = "";
		result = result + authors.getText();
		result = result + getDateText();
		result = result + getTitleText();

		return result.trim();	
	}

	private String getPagesText() {
		String text = pages.trim();
		if (text.length() > 0) {
			text = "(" + text + "). ";
		}
		return text;
	}

	private String getOtherText() {
		return other.trim();
	}

	private String getTitleText() {
		String title = getTitle();
		title = title.trim();
		if (title.length() > 0) {
			// Adds a period only if one is missing, so "Foo." stays "Foo. " rather than "Foo.. ".
			if (!title.endsWith(".")) {
				title = title + ".";
			}
			title = title + " ";
		}
		return title;
	}

	private String getDateText() {
		String text = publicationDate.toString();
		// Guards against a null toString result from StoryDate.
		if (text == null) text = "";
		if (text.length() > 0) {
			text = "(" + text + "). ";
		}


		return text;
	}

}
