/*
 * Exports the story's background details to a file in a chosen format. setDocumentFormat must be
 * called before actionPerformed, otherwise it throws IllegalStateException. The action builds a
 * BackgroundDetailsDirector on a fresh document builder, names it, sets its format, and lets a
 * FullExportBuilder over the story write the body. It then exports under a cleaned default name.
 * Only if that succeeds does it add EPUB metadata when needed and publish.
 */
package export.background;

import app.characters.BookInfo;
import app.characters.ItemNode;
import app.export.DocumentExporter;
import app.export.fonts.ComponentFactory;
import app.export.format.ExportAction;
import app.export.format.ExportFormat;
import app.export.metadata.BookMetadata;

import java.awt.event.ActionEvent;

import file.FileUtils;

import text.TextUtils;

public class ExportBackgroundAction extends ExportAction
{
	private final ItemNode storyData;
	
	private ExportFormat documentFormat;
	
	public ExportBackgroundAction(ItemNode storyData)
	{
		this.storyData=storyData;
	}
	

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (getDocumentFormat()==null)
		{
			throw new IllegalStateException("Call setDocumentFormat() first");
		}
		
		DocumentExporter director = new BackgroundDetailsDirector(ComponentFactory.createDocumentBuilder());
		
		setDirectorTitle(director);
		director.setFormat(getDocumentFormat());
		director.configure(new FullExportBuilder(storyData));

		String defaultName = buildFileName(director);

		if (director.exportToFile(defaultName))
		{
			// Only EPUB output gets book metadata. That metadata takes its title from the story
			// overview and points at the same file name the export used.
			if (documentFormat.equals(ExportFormat.EPUB))
			{
				BookMetadata metaData = new BookMetadata(storyData.getStory().getOverview());
				
				metaData.setDocumentFormat(ExportFormat.EPUB);
				metaData.setTitle("Background Details For " + storyData.getStory().getOverview().getTitle());
				metaData.setFileName(defaultName);
				
				director.applyEpubMetaData(metaData);
			}
			
			director.publish();
		}
	}
	

	private ExportFormat getDocumentFormat()
	{
		return documentFormat;
	}
	

	public void setDocumentFormat(ExportFormat documentFormat)
	{
		this.documentFormat = documentFormat;
	}
	
	
	private void setDirectorTitle(DocumentExporter director)
	{
		director.setFileName("Background Details For " + storyData.getStory().getTitle()); //$NON-NLS-1$
	}


	private String buildFileName(DocumentExporter director)
	{
		String result = director.getDefaultName() + new BookInfo(storyData.getOverviewElement()).getTitle();
		// Apostrophes are dropped before sentence casing and file-name cleaning, so a title such
		// as Tom's Tale becomes Toms Tale first.
		result = result.replace("'", "");
		
		// convert to sentence case
		result = TextUtils.getSentenceCase(result);
		
		// remove bad characters
		result = FileUtils.getValidFileName(result);
		
		return result;
	}
	
	
}
