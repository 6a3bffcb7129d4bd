/*
 * Runs one background export. It gives the output the "Background Details " label, has the given
 * writer fill the body, and resizes shapes when the format reports default support. It then resets
 * that writer's builder state.
 */
package export.background;

import app.export.DocumentExporter;
import app.export.DocumentWriterBase;
import app.export.format.WordDocumentBuilder;

public class BackgroundDetailsDirector extends DocumentExporter
{
	
	public BackgroundDetailsDirector(WordDocumentBuilder documentBuilder)
	{
		super(documentBuilder);
	}



	@Override
	public void configure(DocumentWriterBase exportBuilder)
	{
		init("Background Details ");
		exportBuilder.writeBody(getDocumentBuilder());
		
		if (getFormat().isDefaultSupported())
		{
			getDocumentBuilder().resizeShapes();
		}
		
		exportBuilder.resetBuilderState(getDocumentBuilder());
	}
	
	
}
