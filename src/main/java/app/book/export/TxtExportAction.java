/*
 * Book export action for plain text; the format is set on every action, before the base method,
 * which refuses to run without one.
 */
package app.book.export;

import app.characters.ItemNode;
import app.export.format.ExportFormat;

import java.awt.event.ActionEvent;

public class TxtExportAction extends BookExportAction {
	private final ItemNode storyData;

	public TxtExportAction(ItemNode storyData) {
		super(storyData);
		this.storyData = storyData;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		assert storyData != null;
		setDocumentFormat(ExportFormat.TXT);
		super.actionPerformed(event);
	}
	
}
