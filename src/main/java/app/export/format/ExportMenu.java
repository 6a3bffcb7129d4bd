/*
 * Builds a Swing menu for exporting one story element, with a setup item followed by one item per
 * export format. Each format item runs a FormatAction that checks the element set through
 * setElement. It then publishes a single-item flag and an export-started event, and drives the
 * director: set the file name, apply format metadata, let it configure with the builder, resize
 * images, export to a file and publish. The director and builder come from the constructor and are
 * shared by every item. setElement must be called before an item is chosen, and setBuilderElement
 * needs a builder already set.
 */
package app.export.format;

import app.characters.BookInfo;

import app.document.element.SectionType;

import app.editor4.SingleItemFlag;

import app.event.ExportStartedEvent;

import app.export.DocumentExporter;
import app.export.DocumentWriterBase;
import app.export.ElementFilterBase;
import app.export.editor.OpenEpubSettingsAction;
import app.export.metadata.BookMetadata;

import app.tree.StoryTreeRenderer;

import app.ui.ImageUtils;

import file.FileUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import language.Utils;

import menu.MenuUtils;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import text.TextUtils;

import utils.StoryXml;

@SuppressWarnings("serial")
public class ExportMenu extends JMenu{
	
	/**
	 * Element being exported; while it is null, every format item only shows an error.
	 */
	private Element element;
	private String displayName;
	private String nodeName;
	private DocumentExporter director;
	/**
	 * Kept as an ElementFilterBase so setBuilderElement can set its root element, but getBuilder
	 * hands it back as a DocumentWriterBase.
	 */
	private ElementFilterBase builder;
	
	/**
	 * displayName is assigned before setText and addMenuItems because both read it through
	 * getDisplayName for the label and each item's tooltip.
	 */
	public ExportMenu(DocumentExporter director, ElementFilterBase builder, String displayName, String tooltip,
			String nodeName){
		setBuilder(builder);
		setDirector(director);
		setToolTipText(tooltip);		
		setNodeName(nodeName);
		this.displayName = displayName; 
		setText(getDisplayName());
		setIcon(ImageUtils.getIcon("Export24"));
		addMenuItems();
	}

	public void setElement(Element element) {
		this.element = element;
	}
	
	/**
	 * Passes the root element straight to the builder; with no builder set it throws a
	 * NullPointerException instead of failing later during export.
	 */
	public void setBuilderElement(Element element) {
		if(builder == null) {
			throw new NullPointerException("Initialise builder before setting bulder element");
		}
		builder.setRootElement(element);
	}
	
	/**
	 * Adds items in the order setup, DOCX, DOC, RTF, EPUB, PDF, HTML, TXT; with display name
	 * "Chapter" the DOCX tooltip is built from "{0} AS {1} FILE" using "Chapter" and ".docx".
	 */
	private void addMenuItems(){
		
		add(createSetupItem());
		
		add(MenuUtils.getMenuItem(Utils.translate("AS DOCX"),
				Utils.translate("{0} AS {1} FILE", getDisplayName(), ExportFormat.DOCX.getExtension()),
				new FormatAction(ExportFormat.DOCX), ImageUtils.getIcon("ExportDoc24")));

		add(MenuUtils.getMenuItem(Utils.translate("AS DOC"),
				Utils.translate("{0} AS {1} FILE", getDisplayName(), ExportFormat.DOC.getExtension()),
				new FormatAction(ExportFormat.DOC), ImageUtils.getIcon("ExportDoc24")));
		
		add(MenuUtils.getMenuItem(Utils.translate("AS RTF"),
				Utils.translate("{0} AS {1} FILE", getDisplayName(), ExportFormat.RTF.getExtension()),
				new FormatAction(ExportFormat.RTF), ImageUtils.getIcon("ExportRtf24")));
		
		add(MenuUtils.getMenuItem(Utils.translate("AS EPUB"),
				Utils.translate("{0} AS {1} FILE", getDisplayName(), ExportFormat.EPUB.getExtension()),
				new FormatAction(ExportFormat.EPUB), ImageUtils.getIcon("ExportEpub24")));
		
		add(MenuUtils.getMenuItem(Utils.translate("AS PDF"),
				Utils.translate("{0} AS {1} FILE", getDisplayName(), ExportFormat.PDF.getExtension()),
				new FormatAction(ExportFormat.PDF), ImageUtils.getIcon("ExportPdf24")));		
			
		add(MenuUtils.getMenuItem(Utils.translate("AS HTML"),
				Utils.translate("{0} AS {1} FILE", getDisplayName(), ExportFormat.HTML.getExtension()),
				new FormatAction(ExportFormat.HTML), ImageUtils.getIcon("ExportHtml24")));
		
		
		
		add(MenuUtils.getMenuItem(Utils.translate("AS TXT"),
				Utils.translate("{0} AS {1} FILE", getDisplayName(), ExportFormat.TXT.getExtension()),
				new FormatAction(ExportFormat.TXT), ImageUtils.getIcon("ExportText24")));
		
		

	}

	/**
	 * @return the element
	 */
	public Element getElement() {
		return element;
	}
	
	/**
	 * One instance per menu item, fixed to the format it was created with.
	 */
	private class FormatAction extends AbstractAction{
		
		private ExportFormat format; 
		
		public FormatAction(ExportFormat format){
			this.format = format;
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			// No events are published and no export is attempted when nothing is selected.
			if (getElement()== null) {
            	Messages.showError("No " + getDisplayName() + " specified!");
            }
			else {
				// Both events go out before the export runs, so listeners hear of the export even
				// if it later fails.
				EventBus.publish(new SingleItemFlag(true));
				publishExportStarted();
				exportFormat(format);
			}			
		}
		
		private void publishExportStarted() {			
			EventBus.publish(new ExportStartedEvent());
		}
		
		/**
		 * Order matters: the setup dialog runs first, then the file name comes from the element's
		 * tree label in sentence case, and metadata for this format is applied before configure
		 * lets the builder write the content.
		 */
		private void exportFormat(ExportFormat format) {
			getBuilder().showExportSetup();			
			StoryTreeRenderer treeManager = new StoryTreeRenderer();			
			getDirector().setFileName(TextUtils.getSentenceCase(treeManager.getLabel(element)));			
			getDirector().applyMetaData(format);
			getDirector().configure(getBuilder());
			
			// Tests the format held by the director, not the format parameter.
			if(getDirector().getFormat().isDefaultSupported()) {
				getDirector().getDocumentBuilder().resizeShapes();
			}

			// EPUB metadata and publish run only when exportToFile reports success.
			if (getDirector().exportToFile(getOutputFileName())) {
				// Only for EPUB, metadata is built from the story overview, Amazon id, ISBN and
				// DOI are blanked, and the director's file name is used as the title before it is
				// applied and a cover picture is added.
				if(format.equals(ExportFormat.EPUB)) {
					BookInfo overview = new BookInfo(StoryXml.getOverviewElement());
					BookMetadata metaData = new BookMetadata(overview);
					metaData.setDocumentFormat(ExportFormat.EPUB);
					metaData.setFileName(getDirector().getFileName());
					metaData.setAmazonId("");
					metaData.setIsbn("");
					metaData.setDoi("");
					metaData.setTitle(getDirector().getFileName());
					director.applyEpubMetaData(metaData);
					director.addCoverPicture(metaData);

				}

				getDirector().publish();
			}	
				
		}
	
	}
	
	/**
	 * @return the displayName
	 */
	public final String getDisplayName() {
		return displayName;
	}
	
	/**
	 * @param nodeName the nodeName to set
	 */
	public final void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
	
	/**
	 * @return the director
	 */
	public DocumentExporter getDirector() {
		return director;
	}
	/**
	 * @param manager the director to set
	 */
	public final void setDirector(DocumentExporter manager) {
		this.director = manager;
	}

	/**
	 * @return the builder
	 */
	public DocumentWriterBase getBuilder() {
		return builder;
	}
	
	/**
	 * @param builder the builder to set
	 */
	public final void setBuilder(ElementFilterBase builder) {
		this.builder = builder;
	}
	
	private JMenuItem createSetupItem(){
		JMenuItem result = MenuUtils.getMenuItem(new OpenEpubSettingsAction(), 
				ImageUtils.loadIcon("ExportSetup24"));
		
		result.setText(Utils.translate("EXPORT GENERAL SETUP OPTIONS"));
		result.setToolTipText(Utils.translate("EXPORT SETUP OPTIONS TOOLTIP"));
		
		return result;
	}
	
	/**
	 * Joins the director's default name, the element title and the book title; for example default
	 * "Export", title "Chapter one" and book "My Book" give "Export Chapter one. My Book", before
	 * apostrophes are dropped and FileUtils makes the name valid.
	 */
	private String getOutputFileName() {
		
		String itemName = getTitle().trim();

		// An empty title adds nothing, so the default name runs straight into the book title
		// without a separating space.
		if(itemName.length() > 0) {
			itemName = " " + itemName + ". ";
		}
		
		String result = getDirector().getDefaultName() + itemName
				+ new BookInfo(StoryXml.getOverviewElement()).getTitle();

		result = result.replace("'", "");

		result = FileUtils.getValidFileName(result);
		
		return result;
	}

    /**
     * Picks the title by element kind: overview gives its capitalized section type, story gives an
     * empty string, character gives its name or empty, submission gives "Submission", and anything
     * else gives its tree title. The assert only fires when assertions are enabled.
     */
    private String getTitle(){
    	assert this.element != null;
    	
		String result;
		
		if (StoryXml.isOverview(this.element)) {
			result = SectionType.fromElementCapitalized(this.element); 			
		} else if (StoryXml.isStory(this.element)) {
			result = "";
		} else if (StoryXml.isCharacter(this.element)) {
			result = new app.characters.Character(this.element).getNameOrEmpty();
		} else if (StoryXml.isSubmission(this.element)) {
			result = "Submission";
		} else {
			result = StoryTreeRenderer.getElementTitle(this.element);
		}

		// Apostrophes are removed before sentence casing, so "Ann's Day" becomes "Anns day" if
		// sentence case lowers the later words.
		result = result.replace("'", "");

		result = TextUtils.getSentenceCase(result);			

		return result;
	}
		
}
