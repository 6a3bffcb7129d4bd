/*
 * Book export action for PDF; the format is set on every action, before the base method, which
 * refuses to run without one.
 */
package app.book.export;

import app.characters.ItemNode;
import app.export.format.ExportFormat;

import java.awt.event.ActionEvent;

public class PdfExportAction extends BookExportAction {
	private final ItemNode storyData;

	public PdfExportAction(ItemNode storyData) {
		super(storyData);
		this.storyData = storyData;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		assert storyData != null;
		setDocumentFormat(ExportFormat.PDF);
		super.actionPerformed(event);
	}
	
}
