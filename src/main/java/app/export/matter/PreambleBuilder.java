package app.export.matter;

import app.export.DocumentExporter;
import app.export.DocumentWriterBase;
import app.export.format.WordDocumentBuilder;

/**
 * Passes the export format and document builder to the supplied export builder
 * and lets it write its body.
 * 
 */

public class PreambleBuilder extends DocumentExporter {

	public PreambleBuilder(WordDocumentBuilder documentBuilder) {
		super(documentBuilder);
	}
	
	@Override
	public void configure(DocumentWriterBase exportBuilder) {
		// The builder must be given the format before writing its body, because writeBody branches
		// on it.
		init("");
		exportBuilder.setDocumentFormat(getFormat());
		exportBuilder.writeBody(getDocumentBuilder());
		// Builder state is reset after the body so later writers start from default formatting.
		exportBuilder.resetBuilderState(getDocumentBuilder());
	}

}
