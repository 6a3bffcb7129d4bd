/*
 * Writes a complete book document through the shared builder for the chosen format, then adds book
 * metadata. configure receives the body writer and calls init before anything is written. It then
 * writes the body, optionally numbers sections, applies metadata, resizes shapes where the format
 * supports it, and finally resets the writer's builder state.
 */
package app.book.export;

import app.characters.ItemNode;
import app.export.DocumentExporter;
import app.export.DocumentWriterBase;
import app.export.format.WordDocumentBuilder;
import app.export.metadata.BookMetadata;
import app.export.numbering.NumberingWriter;
import app.settings3.SettingKey;

public class BookExportDirector extends DocumentExporter {
	private final ItemNode storyData;
	
	public BookExportDirector(WordDocumentBuilder documentBuilder, ItemNode storyData) {
		super(documentBuilder);
		this.storyData = storyData;
	}
	
	@Override
	public void configure(DocumentWriterBase exportBuilder) {
		init("");
		exportBuilder.setFirstPageDone(false);
		exportBuilder.setDocumentFormat(getFormat());
		exportBuilder.writeBody(getDocumentBuilder());

		// Section numbering here applies only to Word documents, and only when each section is to
		// be numbered.
		if(getFormat().isWordDocument() &&
				SettingKey.OUTPUT_NUMBER_EACH_SECTION.getBoolean()) {
			new NumberingWriter().numberSections(getDocumentBuilder());
		}

		BookMetadata metaData = new BookMetadata(storyData.getStory().getOverview());
		metaData.setDocumentFormat(getFormat());
		applyMetaData(metaData);
		
		if(getFormat().isDefaultSupported()) {
			getDocumentBuilder().resizeShapes();
		}
		
		exportBuilder.resetBuilderState(getDocumentBuilder());
	}
}
