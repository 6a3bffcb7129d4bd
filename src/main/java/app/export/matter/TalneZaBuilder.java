/*
 * Writes one back-matter item into a Word document builder. setRootElement must come first,
 * because writeBody reads the item's title and description. writeBody applies styles, optionally
 * adds a break and first-page headers with page numbering restarted at 1 for paginated formats,
 * and sets line spacing and the header and footer. It then writes the heading and the tidied HTML
 * description when settings allow and they are not blank.
 */
package app.export.matter;

import app.characters.TalneZaItem;

import app.export.ElementFilterBase;
import export.ExportSettings;
import app.export.format.WordDocumentBuilder;
import app.export.style.PageNumberSettings;

import app.settings3.SettingKey;

import org.w3c.dom.Element;

import utils.StoryXml;

/**
 * Writes the back matter heading and html formatted body text.
 *
 */
public class TalneZaBuilder extends ElementFilterBase{
	
	
	/**
	 * Null until setRootElement succeeds.
	 */
	private TalneZaItem section;

	@Override
	public void writeBody(WordDocumentBuilder builder) {

		boolean addedSomething = false;

		builder.applyStyles();
		
		if ( getShowHeaders() ) {
			addBreak(builder);
			
			if (getDocumentFormat().isPaginated()) {				
				applyFirstPageHeaders(builder);
				restartPageNumbering(builder.getCurrentSection(), 1);
			}			
		}
		// With headers hidden, page numbering is told not to restart for this section.
		if ( !getShowHeaders() ) {
			stopPageNumberRestart(builder.getCurrentSection());
		}		

		resetBuilderState(builder);		
		builder.setLineSpacing(ExportSettings.getBookLineSpacing());
		addHeaderFooter(builder, section.getTitle(), new PageNumberSettings("OUTPUT/BACK_MATTER/NUMBER_STYLE/")
				.getStyleKey());

		
		if( SettingKey.OUTPUT_BACK_MATTER_INCLUDE_HEADING_TEXT.getBoolean() 
				&& section.getTitle().trim().length() > 0 
				) {
			writeHeadingBelow(builder, section.getTitle());			
			addedSomething = true;
		}
		
		if( SettingKey.OUTPUT_BACK_MATTER_INCLUDE_BODY_TEXT.getBoolean() 
				&& section.getDescription().trim().length() > 0 ) {
			builder.setLineSpacing(ExportSettings.getBookLineSpacing());
			writeLine(builder,tidyHtml(section.getDescription()));
			addedSomething = true;
		}
		
		// A closing break is added only when footers are hidden and a heading or body was written.
		if( !getShowFooters() && addedSomething ) {						
			addBreak(builder);
		}

	}

	@Override
	public void setRootElement(Element element) {
		// Rejects any element that is not a matter item, so the section keeps its previous value.
		if (!StoryXml.isMatterItem(element)) {
			throw new IllegalArgumentException("Cannot build TalneZa with supplied element.");
		}
		section = new TalneZaItem(element);		
	}
		

}
