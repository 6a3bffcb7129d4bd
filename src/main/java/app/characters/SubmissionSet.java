package app.characters;

import org.w3c.dom.Element;

import app.document.element.SectionLabels;
import app.xml.NodeName;

/**
 * Item list that wraps the submissions element and creates a Submission for each child.
 */
public class SubmissionSet extends ItemList {

	public SubmissionSet(Element inXmlNode) {
		// load calls the overrides below from the constructor; they use no fields of this class.
		this.load(inXmlNode);
	}

	@Override
	public String getTypeName() {
		return SectionLabels.getCapitalSubmissionText() + " Set";
	}

	@Override
	public String getListXmlName() {
		return NodeName.submissions.getNodeName();
	}

	@Override
	public String getBlankLabel() {
		return NodeName.submission.getNodeName();
	}

	@Override
	public Item createItem(Element inXmlNode) {
		// Submission creates missing date children, so loading the set can change the document.
		return new Submission(inXmlNode);
	}
}
