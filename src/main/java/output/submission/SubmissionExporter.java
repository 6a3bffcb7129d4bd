/*
 * Exports a document by setting the writer's format, calling init with an empty string, applying
 * the background line spacing to the builder, then having the writer write its body.
 */
package output.submission;

import app.export.DocumentExporter;
import app.export.DocumentWriterBase;
import app.export.format.WordDocumentBuilder;

import export.ExportSettings;

public class SubmissionExporter extends DocumentExporter {

	public SubmissionExporter(WordDocumentBuilder documentBuilder) {
		super(documentBuilder);
	}
	
	@Override
	public void configure(DocumentWriterBase exportBuilder) {
		exportBuilder.setDocumentFormat(getFormat());
		
		init("");
		
		getDocumentBuilder().setLineSpacing(ExportSettings.getBackgroundLineSpacing());
		
		exportBuilder.writeBody(getDocumentBuilder());
	}
	
}
