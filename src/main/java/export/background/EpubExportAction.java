/*
 * Background export action fixed to EPUB. Choosing this format also makes the parent attach book
 * metadata to the file before publishing.
 */
package export.background;

import app.characters.ItemNode;
import app.export.format.ExportFormat;

import java.awt.event.ActionEvent;

public class EpubExportAction extends ExportBackgroundAction
{
	private final ItemNode	storyData;

	public EpubExportAction(ItemNode storyData)
	{
		super(storyData);
		
		this.storyData = storyData;
	}


	@Override
	public void actionPerformed(ActionEvent e)
	{
		assert storyData != null;
		
		setDocumentFormat(ExportFormat.EPUB);
		super.actionPerformed(e);
	}
	
}
