/*
 * Writes the story's background material into a word-document builder as a series of optional
 * sections. writeBody may first show the export setup dialog. It then starts a section or page
 * break, applies styles, background line spacing, page size and margins. Next it writes each
 * section whose ExportSettings flag is on, in a fixed order from overview to submissions. Each
 * section method reads its elements from the project's XML root, writes a cased level-1 heading,
 * and passes every edited item to a per-type writer that shares the same builder. Empty sections
 * are removed at the end.
 */
package export.background;

import app.characters.Chapter;
import app.characters.Character;
import app.characters.Event;
import app.characters.Idea;
import app.characters.ItemNode;
import app.characters.Location;
import app.characters.NoteItem;
import app.characters.Reference;
import app.characters.Scene;
import app.characters.StoryProp;
import app.characters.Submission;
import app.document.element.SectionType;
import app.export.ElementFilterBase;
import app.export.format.WordDocumentBuilder;
import app.xml.NodeName;
import document.note.Note;
import document.overview.Overview;
import document.prop.Prop;
import export.ExportSettings;
import export.character.CharacterExport;
import export.idea.IdeaSection;
import export.ideasummary.IdeaSummarySection;
import output.submission.SubmissionSection;
import output.summary.SummarySection;

import java.util.List;

import language.Utils;

import org.w3c.dom.Element;

import utils.StoryXml;
import xmlutils.XmlUtils;

public class FullExportBuilder extends ElementFilterBase
{
	private final ItemNode projectData;
	/**
	 * Defaults to true, so the one-argument constructor shows the setup dialog at the start of
	 * writeBody.
	 */
	private boolean showExportSettingsDialog = true;
	
	public FullExportBuilder(ItemNode projectData)
	{
		this.projectData=projectData;
	}
	
	
	/**
	 * Passing false makes writeBody skip the setup dialog and use the stored settings as they are.
	 */
	public FullExportBuilder(ItemNode projectData, boolean showExportSettingsDialogIfRequested)
	{
		this(projectData);
		
		this.showExportSettingsDialog=showExportSettingsDialogIfRequested;
	}


	@Override
	public void writeBody(WordDocumentBuilder builder)
	{
		if (showExportSettingsDialog==true)
		{
			// The dialog runs before any setting below is read, so choices made in it apply to
			// this export.
			showExportSetup();
		}
		
		startSectionOrBreak(builder);
		builder.applyStyles();
		
		// Uses the background spacing rather than the book spacing. With the 1.5 flag set this is
		// 1.5, and with neither the 1.5 nor the 2 flag set it is 1.0.
		builder.setLineSpacing(ExportSettings.getBackgroundLineSpacing());
		
		setFirstPageDone(true); // always
		builder.setPageSize();
		builder.setPageMargins();
		
		// The order of these blocks is the order of sections in the document.
		if (ExportSettings.isOverviewIncluded())
			writeOverview(builder);
		
		// Summaries are controlled by output flags that read plain setting keys. The section flags
		// below read the key plus /INCLUDE instead.
		if (ExportSettings.isChaptersSummaryOutput())
			writeChapterSummaries(builder);
		
		if (ExportSettings.isScenesSummaryOutput())
			writeSceneSummaries(builder);
		
		if (ExportSettings.isCharactersIncluded())
			writeCharacters(builder);
		
		if (ExportSettings.isEventsIncluded())
			writeEvents(builder);
		
		if (ExportSettings.isLocationsIncluded())
			writeLocations(builder);
		
		if (ExportSettings.isPropsIncluded())
			writeProps(builder);
		
		if (ExportSettings.isNotesIncluded())
			writeNotes(builder);
		
		if (ExportSettings.isIdeasIncluded())
			writeIdeas(builder);
		
		if (ExportSettings.isReferencesIncluded())
			writeReferences(builder);
		
		if (ExportSettings.isSubmissionsIncluded())
			writeSubmissions(builder);

		// Called once, after every section has been written.
		builder.removeEmptySections();
	}
	

	/**
	 * The heading is written even when no chapter has a summary. Each chapter contributes only its
	 * first summary child, and chapters without one are skipped.
	 */
	private void writeChapterSummaries(WordDocumentBuilder builder)
	{
		builder.applyHeading1Style();
		builder.writeln(changeCase(ExportSettings.getHeadingCase(), Utils.getInternationalisedString("CHAPTER SUMMARIES")));
		
		List<Element> children = StoryXml.getChapters(projectData.getXmlRoot());
		
		for(Element chapterElement : children)
		{
			Chapter chapter = new Chapter(chapterElement);
			Element content = chapter.getElement();
			Element summary = XmlUtils.getFirstChild(content, NodeName.summary.getNodeName());
			
			if (isMissingElement(summary)==false)
			{
				SummarySection summaryBuilder = new SummarySection();
				
				summaryBuilder.setRootElement(summary);
				summaryBuilder.writeBody(builder);
			}
		}
	}


	/**
	 * Walks every scene of every chapter in order and writes each scene's first summary child. The
	 * heading is written even when there are none.
	 */
	private void writeSceneSummaries(WordDocumentBuilder builder)
	{
		builder.applyHeading1Style();
		builder.writeln(changeCase(ExportSettings.getHeadingCase(), Utils.getInternationalisedString("SCENE SUMMARIES")));
		
		List<Element> children = StoryXml.getChapters(projectData.getXmlRoot());
		
		for(Element chapterElement : children)
		{
			Chapter chapter = new Chapter(chapterElement);
			
			for (int count=0; count < chapter.getSceneCount(); count++)
			{
				Scene scene = chapter.getScene(count);
				Element summary = XmlUtils.getFirstChild(scene.getElement(), NodeName.summary.getNodeName());
				
				if (isMissingElement(summary)==false)
				{
					SummarySection summaryBuilder = new SummarySection();
					
					summaryBuilder.setRootElement(summary);
					summaryBuilder.writeBody(builder);
				}
			}
		}
	}


	/**
	 * True only for null. An element that exists but is empty counts as present.
	 */
	private boolean isMissingElement(Element element)
	{
		boolean result=false;
		
		if (element==null)
		{
			result=true;
		}
		
		return result;
	}
	

	/**
	 * Writes the overview element through the Overview writer, then two blank lines before the
	 * next section.
	 */
	private void writeOverview(WordDocumentBuilder builder)
	{
		ElementFilterBase overviewBuilder = new Overview();
		
		overviewBuilder.setRootElement(StoryXml.getOverview(projectData.getXmlRoot()));
		overviewBuilder.writeBody(builder);
		
		builder.writeln();
		builder.writeln();
	}


	/**
	 * Events are written with IdeaSection. One empty line follows the heading and two follow each
	 * edited event, while unedited events are skipped.
	 */
	private void writeEvents(WordDocumentBuilder builder)
	{
		List<Element> elements = StoryXml.getEvents(projectData.getXmlRoot());
		
		builder.applyHeading1Style();
		builder.writeln(changeCase(ExportSettings.getHeadingCase(), SectionType.events.getSentenceCaseName()));
		
		writeEmptyLine(builder);
		
		for(Element el : elements)
		{
			Event item = new Event(el);
			
			if (item.isEdited())
			{
				ElementFilterBase itemBuilder = new IdeaSection();
				
				itemBuilder.setRootElement(el);
				itemBuilder.writeBody(builder);
				
				writeEmptyLine(builder);
				writeEmptyLine(builder);
			}
		}
	}


	/**
	 * Here the two blank lines come once, after the whole list. They appear only when the list has
	 * any element, edited or not.
	 */
	private void writeReferences(WordDocumentBuilder builder)
	{
		List<Element> elements = StoryXml.getReferences(projectData.getXmlRoot());
		
		builder.applyHeading1Style();
		builder.writeln(changeCase(ExportSettings.getHeadingCase(), SectionType.references.getSentenceCaseName()));
		
		for(Element el : elements)
		{
			Reference item = new Reference(el);
			
			if (item.isEdited())
			{
				document.reference.Reference itemBuilder = new document.reference.Reference();
				
				itemBuilder.setRootElement(el);
				itemBuilder.writeBody(builder);
			}
		}
		
		if (elements.isEmpty()==false)
		{
			writeEmptyLine(builder);
			writeEmptyLine(builder);
		}
	}


	/**
	 * Same layout as writeReferences: items are written back to back, with two blank lines after
	 * the list when it has any element.
	 */
	private void writeSubmissions(WordDocumentBuilder builder)
	{
		List<Element> elements = StoryXml.getSubmissions(projectData.getXmlRoot());
		
		builder.applyHeading1Style();
		builder.writeln(changeCase(ExportSettings.getHeadingCase(), SectionType.submissions.getSentenceCaseName()));
		
		for(Element el : elements)
		{
			Submission item = new Submission(el);
			
			if (item.isEdited())
			{
				SubmissionSection itemBuilder = new SubmissionSection();
				
				itemBuilder.setRootElement(el);
				itemBuilder.writeBody(builder);
			}
		}
		
		if (elements.isEmpty()==false)
		{
			writeEmptyLine(builder);
			writeEmptyLine(builder);
		}
	}


	/**
	 * Only edited characters are written, each through CharacterExport and followed by two blank
	 * lines.
	 */
	private void writeCharacters(WordDocumentBuilder builder)
	{
		List<Element> elements = StoryXml.getCharacters(projectData.getXmlRoot());
		
		builder.applyHeading1Style();
		builder.writeln(changeCase(ExportSettings.getHeadingCase(), SectionType.characters.getSentenceCaseName()));
		
		for(Element el : elements)
		{
			Character item = new Character(el);
			
			if (item.isEdited())
			{
				CharacterExport itemBuilder = new CharacterExport();
				
				itemBuilder.setRootElement(el);
				itemBuilder.writeBody(builder);
				
				writeEmptyLine(builder);
				writeEmptyLine(builder);
			}
		}
	}


	/**
	 * Each edited idea goes through IdeaSummarySection and is followed by two blank lines.
	 */
	private void writeIdeas(WordDocumentBuilder builder)
	{
		List<Element> elements = StoryXml.getIdeas(projectData.getXmlRoot());
		
		builder.applyHeading1Style();
		builder.writeln(changeCase(ExportSettings.getHeadingCase(), SectionType.ideas.getSentenceCaseName()));
		
		for(Element el : elements)
		{
			Idea item = new Idea(el);
			
			if (item.isEdited())
			{
				IdeaSummarySection itemBuilder = new IdeaSummarySection();
				
				itemBuilder.setRootElement(el);
				itemBuilder.writeBody(builder);
				
				writeEmptyLine(builder);
				writeEmptyLine(builder);
			}
		}
	}


	/**
	 * Each edited note is followed by a single blank line, not two.
	 */
	private void writeNotes(WordDocumentBuilder builder)
	{
		List<Element> elements = StoryXml.getNotes(projectData.getXmlRoot());
		
		builder.applyHeading1Style();
		builder.writeln(changeCase(ExportSettings.getHeadingCase(), SectionType.notes.getSentenceCaseName()));
		
		for(Element el : elements)
		{
			NoteItem item = new NoteItem(el);
			
			if (item.isEdited())
			{
				Note itemBuilder = new Note();
				
				itemBuilder.setRootElement(el);
				itemBuilder.writeBody(builder);
				
				writeEmptyLine(builder);
			}
		}
	}


	/**
	 * The writer is named with its full package because the imported simple name Location is the
	 * model class.
	 */
	private void writeLocations(WordDocumentBuilder builder)
	{
		List<Element> elements = StoryXml.getLocations(projectData.getXmlRoot());
		
		builder.applyHeading1Style();
		builder.writeln(changeCase(ExportSettings.getHeadingCase(), SectionType.locations.getSentenceCaseName()));
		
		for(Element el : elements)
		{
			Location item = new Location(el);
			
			if (item.isEdited())
			{
				document.location.Location itemBuilder = new document.location.Location();
				
				itemBuilder.setRootElement(el);
				itemBuilder.writeBody(builder);
				
				writeEmptyLine(builder);
				writeEmptyLine(builder);
			}
		}
	}


	/**
	 * Each edited prop goes through the Prop writer and is followed by two blank lines.
	 */
	private void writeProps(WordDocumentBuilder builder)
	{
		List<Element> elements = StoryXml.getProps(projectData.getXmlRoot());
		
		builder.applyHeading1Style();
		builder.writeln(changeCase(ExportSettings.getHeadingCase(), SectionType.props.getSentenceCaseName()));
		
		for(Element el : elements)
		{
			StoryProp item = new StoryProp(el);
			
			if (item.isEdited())
			{
				Prop itemBuilder = new Prop();
				
				itemBuilder.setRootElement(el);
				itemBuilder.writeBody(builder);
				
				writeEmptyLine(builder);
				writeEmptyLine(builder);
			}
		}
	}	


	/**
	 * Does nothing, because the section methods read from projectData's XML root instead of a set
	 * root element.
	 */
	@Override
	public void setRootElement(Element element)
	{

	}
	
}
