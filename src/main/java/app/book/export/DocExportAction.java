/*
 * Book export action fixed to DOC output; the format is set once in the constructor, so
 * actionPerformed needs no setup.
 */
package app.book.export;

import app.characters.ItemNode;
import app.export.format.ExportFormat;

import java.awt.event.ActionEvent;

public class DocExportAction extends BookExportAction {
	private final ItemNode storyData;

	public DocExportAction(ItemNode storyData) {
		super(storyData);
		
		setDocumentFormat(ExportFormat.DOC);
		this.storyData = storyData;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// The local field exists only for this assertion.
		assert storyData != null;
		super.actionPerformed(event);
	}

}
