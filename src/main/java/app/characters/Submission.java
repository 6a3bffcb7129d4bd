package app.characters;

import org.w3c.dom.Element;

import app.xml.NodeName;

import date.StoryDate;

import submission.SubmissionResult;

import utils.StoryXml;

import xmlutils.XmlUtils;

/**
 * A submission of the story to a publisher: to whom it was sent, the amount due, the sent, reply,
 * paid and published dates and the result code. Every setter writes through to the element.
 */
public final class Submission extends ac.item.Item implements Item {
	private StoryDate sentDate = null;
	private StoryDate resultDate = null;
	private StoryDate paidDate = null;
	private StoryDate publishedDate = null;

	/**
	 * Missing date children are created, so wrapping an element can change the document.
	 */
	public Submission(Element inElement) {
		this.element = inElement;
		assignIdFrom(inElement);
		// Missing date children are created here, so every date getter returns a wrapper, never
		// null.
		sentDate = new StoryDate(XmlUtils.createElementIfMissing(element, NodeName.sentDate.getNodeName()));
		resultDate = new StoryDate(XmlUtils.createElementIfMissing(element, NodeName.resultDate.getNodeName()));
		paidDate = new StoryDate(XmlUtils.createElementIfMissing(element, NodeName.paidDate.getNodeName()));
		publishedDate = new StoryDate(XmlUtils.createElementIfMissing(element, NodeName.publishedDate.getNodeName()));
	}

	@Override
	public String getTypeName() {
		return NodeName.submission.getNodeName();
	}

	@Override
	public String getListXmlName() {
		return NodeName.submission.getNodeName();
	}

	/**
	 * The publisher or person the story was sent to; may hold markup.
	 */
	public String getSentTo() {
		return XmlUtils.getText(element, NodeName.sentTo.getNodeName());
	}

	public void setSentTo(String text) {
		XmlUtils.setText(element, NodeName.sentTo.getNodeName(), text);
	}

	public String getAmountDue() {
		// The amount is read as a single line, while the recipient is read with getText.
		return XmlUtils.getSingleLineText(element, NodeName.amountDue.getNodeName());
	}

	public void setAmountDue(String text) {
		XmlUtils.setText(element, NodeName.amountDue.getNodeName(), text);
	}

	/**
	 * An unknown or missing code gives None.
	 */
	public SubmissionResult getResult() {
		// The stored value is an integer code, written by setResultCode.
		return SubmissionResult.fromValue(XmlUtils.getInt(element, NodeName.result.getNodeName()));
	}

	/**
	 * The code is stored as given, with no range check; getResult maps unknown codes to None.
	 */
	public void setResultCode(int code) {
		XmlUtils.setInt(element, NodeName.result.getNodeName(), code);
	}

	public StoryDate getSentDate() {
		return sentDate;
	}

	public void setSentDate(StoryDate date) {
		sentDate = date;
		// The field and the element change together, so getSentDate returns the object passed in.
		StoryXml.setStoryDate(element, date, NodeName.sentDate.getNodeName());
	}

	public StoryDate getResultDate() {
		return resultDate;
	}

	public void setResultDate(StoryDate date) {
		resultDate = date;
		StoryXml.setStoryDate(element, date, NodeName.resultDate.getNodeName());
	}

	public StoryDate getPaidDate() {
		return paidDate;
	}

	public void setPaidDate(StoryDate date) {
		paidDate = date;
		StoryXml.setStoryDate(element, date, NodeName.paidDate.getNodeName());
	}

	public StoryDate getPublishedDate() {
		return publishedDate;
	}

	public void setPublishedDate(StoryDate date) {
		publishedDate = date;
		StoryXml.setStoryDate(element, date, NodeName.publishedDate.getNodeName());
	}

	/**
	 * True when the recipient or the amount due has non-whitespace text, or a result is set.
	 */
	public boolean isEdited() {
		boolean edited = false;
		// Dates do not count, so a submission holding only dates is not edited.
		if (getSentTo().trim().length() > 0) {
			edited = true;
		} else if (getAmountDue().trim().length() > 0) {
			edited = true;
		} else if (getResult() != SubmissionResult.None) {
			edited = true;
		}
		return edited;
	}

	/**
	 * Same test as isEdited.
	 */
	public boolean hasContent() {
		return isEdited();
	}

	@Override
	public String toString() {
		// The recipient may hold markup.
		return getSentTo();
	}
}
