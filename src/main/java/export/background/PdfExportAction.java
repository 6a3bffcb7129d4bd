/*
 * Background export action fixed to the PDF format. It sets the format first, because the parent
 * action throws when none has been set.
 */
package export.background;

import app.characters.ItemNode;
import app.export.format.ExportFormat;

import java.awt.event.ActionEvent;

public class PdfExportAction extends ExportBackgroundAction
{
	private final ItemNode	storyData;

	public PdfExportAction(ItemNode storyData)
	{
		super(storyData);
	
		this.storyData = storyData;
	}


	@Override
	public void actionPerformed(ActionEvent e)
	{
		assert storyData != null;
	
		setDocumentFormat(ExportFormat.PDF);
		super.actionPerformed(e);
	}

}
