/*
 * Writes one submission as a document section: it starts a section or break, resets builder state
 * and sets the background line spacing. It then writes the sent-to value in bold, two blank lines,
 * and translated labelled lines for result, dates and amount due.
 */
package output.submission;

import app.characters.Submission;

import app.export.ElementFilterBase;
import app.export.format.WordDocumentBuilder;

import language.Utils;

import org.w3c.dom.Element;

import utils.StoryXml;

import export.ExportSettings;

public class SubmissionSection extends ElementFilterBase {
	private Submission submission;
	
	@Override
	public void writeBody(WordDocumentBuilder builder) {
		startSectionOrBreak(builder);
        
        resetBuilderState(builder);
        
		builder.setLineSpacing(ExportSettings.getBackgroundLineSpacing());
		
		writeLine(builder, Utils.translate("SENT TO")+":");
		writeBold(builder, submission.getSentTo());
		writeLine(builder,"");
		writeLine(builder,"");
		writeLine(builder, Utils.translate("RESULT")+": "+submission.getResult());
		writeLine(builder, Utils.translate("SENT")+": "+submission.getSentDate());
		writeLine(builder, Utils.translate("REPLY")+": "+submission.getResultDate());
		writeLine(builder, Utils.translate("PUBLISHED")+": "+submission.getPublishedDate());
		writeLine(builder, Utils.translate("PAID")+": "+submission.getPaidDate());
		writeLine(builder, Utils.translate("AMOUNT")+": "+submission.getAmountDue());
		writeLine(builder, "");
	}
	
	/**
	 * Elements that are not submissions are rejected; writeBody needs this to have run first,
	 * since submission stays null until then.
	 */
	@Override
	public void setRootElement(Element element) {
		if(!StoryXml.isSubmission(element)) {
			throw new IllegalArgumentException("Cannot build Submission with supplied element.");
		}
		submission = new Submission(element);
	}
}
