/*
 * Writes a summary attached to a chapter or a scene as a document section. setRootElement only
 * checks and stores the element; writeBody builds the Summary from it on each call. A header is
 * written when the summary has a non-blank title or description or any linked item, followed by
 * one bulleted list for each non-empty kind: characters, events, locations and props. Each list
 * resolves theme ids to elements through StoryXml and skips ids whose element is not of that kind.
 * The header title is built from the summary's parent chapter or scene.
 */
package output.summary;

import app.characters.Chapter;
import app.characters.Character;
import app.characters.Event;
import app.characters.Location;
import app.characters.Scene;
import app.characters.StoryProp;
import app.characters.Summary;

import app.document.element.SectionType;

import app.export.ElementFilterBase;
import app.export.fonts.ComponentFactory;
import app.export.format.WordDocumentBuilder;

import org.w3c.dom.Element;

import utils.StoryXml;

import export.ExportSettings;

public class SummarySection extends ElementFilterBase  {
	private Summary summary;
	private Element summaryElement;
	
	@Override
	public void writeBody(WordDocumentBuilder builder) {
		// setRootElement must have run first; otherwise there is no element to build the Summary
		// from.
		if(summaryElement == null) {
			throw new IllegalStateException("Summary data is null");
		}
		
		startSectionOrBreak(builder);
        resetBuilderState(builder);
        
		// Rebuilt from the stored element on every call; hasText, hasItems and the write methods
		// all read this field, so it must be set before them.
		this.summary = new Summary(summaryElement);
		
		builder.setLineSpacing(ExportSettings.getBackgroundLineSpacing());
		
		if(hasText(summary) || hasItems() ) {
			writeHeader(builder);
		}	
		if(hasItems()) {
			writeCharacters(builder);
			writeEvents(builder);
			writeLocations(builder);
			writeProps(builder);
		}
	}

	/**
	 * True as soon as any of the four theme-id lists is non-empty.
	 */
	private boolean hasItems() {
		boolean result = false;
		if(summary.getCharacters().getThemeIds().size()>0) {
			result = true;
		}else if(summary.getEvents().getThemeIds().size()>0) {
			result = true;
		}else if(summary.getLocations().getThemeIds().size()>0) {
			result = true;
		}else if(summary.getProps().getThemeIds().size()>0) {
			result = true;
		}
		return result;
	}
	
	@Override
	public void setRootElement(Element element) {
		if(!StoryXml.isSummary(element)) {
			throw new IllegalArgumentException("Cannot build Summary with supplied element.");
		}
		this.summaryElement = element;
	}

	private void writeCharacters(WordDocumentBuilder builder) {
		if(summary.getCharacters().getThemeIds().size()>0) {
			writeHeadingAbove(builder, SectionType.characters.getSentenceCaseName());
			writeLine(builder,"");
			// List formatting applies to every line written in the loop and is switched off with
			// setList(null) afterwards, so the trailing blank line and later text are not
			// bulleted.
			ComponentFactory.setDefaultList(builder);


			for(int i=0;i<summary.getCharacters().getThemeIds().size();i++) {
				Element element = StoryXml.findElement(summary.getCharacters().getThemeIds().get(i));
				// Ids whose element is not a character are skipped without output.
				if(StoryXml.isCharacter(element)) {
					Character item = new Character(element);
					writeLine(builder,item.getDisplayName());
				}
			}
			
			builder.getListFormat().setList(null);
			writeLine(builder, "");
		}
	}
	
	private void writeEvents(WordDocumentBuilder builder) {
		if(summary.getEvents().getThemeIds().size()>0) {
			writeHeadingAbove(builder, SectionType.events.getSentenceCaseName());
			writeLine(builder,"");
			ComponentFactory.setDefaultList(builder);


			for(int i=0;i<summary.getEvents().getThemeIds().size();i++) {
				Element element = StoryXml.findElement(summary.getEvents().getThemeIds().get(i));
				if(StoryXml.isEvent(element)) {
					Event item = new Event(element);
					// A non-blank title gets a period if it lacks one, then a space before the
					// date sentence: title "Storm" gives "Storm. " followed by the date sentence,
					// while a blank title leaves the date sentence alone.
					String title =item.getTitle().trim();
					if(title.trim().length()>0){
						if(!title.endsWith(".")) title = title+".";
						title = title+" ";
					}		
					writeLine(builder, title+item.getDateSentence());
				}
			}
			builder.getListFormat().setList(null);
			writeLine(builder, "");
		}
	}
	
	private void writeLocations(WordDocumentBuilder builder) {
		if(summary.getLocations().getThemeIds().size()>0) {
			writeHeadingAbove(builder, SectionType.locations.getSentenceCaseName());
			writeLine(builder,"");
			ComponentFactory.setDefaultList(builder);


			for(int i=0;i<summary.getLocations().getThemeIds().size();i++) {
				Element element = StoryXml.findElement(summary.getLocations().getThemeIds().get(i));
				if(StoryXml.isLocation(element)) {
					Location item = new Location(element);
					writeLine(builder, item.getTitle());
				}
			}
			builder.getListFormat().setList(null);
			writeLine(builder, "");
		}
	}
	
	private void writeProps(WordDocumentBuilder builder) {
		if(summary.getProps().getThemeIds().size()>0) {
			writeHeadingAbove(builder, SectionType.props.getSentenceCaseName());
			writeLine(builder,"");
			ComponentFactory.setDefaultList(builder);


			for(int i=0;i<summary.getProps().getThemeIds().size();i++) {
				Element element = StoryXml.findElement(summary.getProps().getThemeIds().get(i));
				if(StoryXml.isProp(element)) {
					StoryProp item = new StoryProp(element);
					writeLine(builder, item.getTitle());
				}
			}
			builder.getListFormat().setList(null);
			writeLine(builder, "");
		}
	}
	
	/**
	 * The description passes through tidyHtml and is written only when title or description is
	 * non-blank, so a summary with only a title still writes an empty description line.
	 */
	private void writeHeader(WordDocumentBuilder builder) {
		writeHeadingAbove(builder, "Summary For "+buildTitleIndex());
		writeLine(builder,"");
		if(hasText(summary)) {
			writeLine(builder, tidyHtml(summary.getDescription()));
			writeLine(builder, "");
		}
	}
	
	// The summary belongs either to a chapter or to a scene inside a chapter
	private String buildTitleIndex() {
		String titleIndex;
		// Any parent that is not a chapter is taken as a scene whose own parent is the chapter.
		// Indexes are shown one-based: a summary in the scene at index 2 of the chapter at index 0
		// reads as the chapter's section name " #1 ", the scene's section name " #3 " and the
		// scene title.
		if(StoryXml.isChapter((Element)summaryElement.getParentNode())) {
			Chapter chapter = new Chapter((Element)summaryElement.getParentNode());
			titleIndex = SectionType.fromElementCapitalized((Element)summaryElement.getParentNode())+" #"+
					(chapter.getIndex()+1)+" "+
					chapter.getTitle();
		}else {
			Scene scene = new Scene((Element)summaryElement.getParentNode());
			Chapter chapter = new Chapter((Element)summaryElement.getParentNode().getParentNode());
			titleIndex =
					SectionType.fromElementCapitalized((Element)summaryElement.getParentNode().getParentNode())+" #"+(chapter.getIndex()+1)+" "+
							SectionType.fromElementCapitalized((Element)summaryElement.getParentNode())+
							" #"+(scene.getIndex()+1)+" "+
							scene.getTitle();
		}
		return titleIndex;
	}
	
	/**
	 * Whitespace-only title and description do not count as text.
	 */
	private boolean hasText(Summary item) {
		boolean result = false;
		if(item.getTitle().trim().length()>0) {
			result = true;
		}else if(item.getDescription().trim().length()>0) {
			result = true;
		}
		return result;
	}
}
