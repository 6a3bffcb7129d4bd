/*
 * Runs a book export for one output format chosen with setDocumentFormat. Each action publishes a
 * SingleItemFlag event and shows a wait cursor. A BookExportDirector then writes the document
 * using a BookDocumentDirector, and for EPUB adds metadata and a cover picture to the written
 * file. The cursor is restored whatever happens, and the result is published only when the file
 * was written.
 */
package app.book.export;

import app.export.fonts.ComponentFactory;
import app.characters.BookInfo;
import app.characters.ItemNode;
import app.editor4.SingleItemFlag;
import app.export.DocumentExporter;
import app.export.format.ExportAction;
import app.export.format.ExportFormat;
import app.export.metadata.BookMetadata;
import app.main.MainWindow;

import file.FileUtils;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import org.bushe.swing.event.EventBus;

public class BookExportAction extends ExportAction {
	private final ItemNode storyData;
	private ExportFormat documentFormat;
	
	public BookExportAction(ItemNode storyData)
	  { this.storyData = storyData;
	  }
	
	@Override
	public void actionPerformed(ActionEvent event)
	  { EventBus.publish(new SingleItemFlag(false));

	    // Subclasses set the format either in their constructor or just before calling this
	    // method; without one the export stops here.
	    if(getDocumentFormat() == null)
	      { throw new IllegalStateException("Call setDocumentFormat() first"); }

	    Cursor oldCursor = MainWindow.getMainFrame().getCursor();
	    DocumentExporter director =
	    	new BookExportDirector(ComponentFactory.createDocumentBuilder(), storyData);
	  
	    // Becomes true only when exportToFile reports success; it gates both the EPUB steps and
	    // publishing.
	    boolean create = false;
	    try {
	    	MainWindow.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    	setStoryName(director);
			director.setFormat(getDocumentFormat());
			director.configure(new BookDocumentDirector(storyData));
	    	create = director.exportToFile(getOutputFileName());
	        if(create && documentFormat.isEpub()) {
	    		BookMetadata metaData = new BookMetadata(storyData.getStory().getOverview());
	    		metaData.setDocumentFormat(documentFormat);
	    		// The EPUB file name is the title with apostrophes removed, plus the format's
	    		// extension.
	    		metaData.setFileName(metaData.getTitle().replace("'", "") + documentFormat.getExtension());
	    		
	    		director.applyEpubMetaData(metaData);
	    		director.addCoverPicture(metaData);
	        }
	    }
	    finally {
	    	MainWindow.getMainFrame().setCursor(oldCursor);
	    	// Publishing runs after the cursor is restored, and still runs when an EPUB step
	    	// throws, as long as the file itself was written.
	    	if(create) director.publish();
	    }
	}

	/**
	 * The output name is the book title with apostrophes stripped, then passed through
	 * FileUtils.getValidFileName.
	 */
	private String getOutputFileName() {
	    String result = new BookInfo(storyData.getOverviewElement()).getTitle();
	    result = result.replace("'", "");
	    result = FileUtils.getValidFileName(result);
	    return result;
	}
	
	private ExportFormat getDocumentFormat()
	  { return documentFormat; }

	public void setDocumentFormat(ExportFormat documentFormat)
	  { this.documentFormat = documentFormat; }
	
	private void setStoryName(DocumentExporter director)
	  { director.setFileName(storyData.getStory().getTitle()); }
	
}
