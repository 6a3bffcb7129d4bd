/*
 * Writes one event element as a page of its own. It writes a title heading, the event's date
 * sentence, its description, an optional picture and a list of participant names. setRootElement
 * must run before writeBody, since writeBody reads the event it builds.
 */
package export.idea;

import app.characters.Event;
import app.characters.Participant;
import app.characters.ParticipantSet;

import app.export.ElementFilterBase;
import app.export.format.WordDocumentBuilder;

import export.ExportSettings;

import file.FileUtils;

import app.export.fonts.ComponentFactory;

import org.w3c.dom.Element;

import utils.StoryXml;

/**
 * Writes a single idea out on one or more pages.
 *
 */

public class IdeaSection extends ElementFilterBase {
  /**
   * Built in setRootElement from an element that StoryXml accepts as an event; writeBody uses it
   * directly.
   */
  private Event idea;

  public IdeaSection() {}

  @Override
  public void writeBody(WordDocumentBuilder builder) {
    startSectionOrBreak(builder);
    resetBuilderState(builder);
    writeHeadingAbove(builder, idea.getTitle());
    builder.setLineSpacing(ExportSettings.getBackgroundLineSpacing());
    writeNotes(builder);
    writeLine(builder, tidyHtml(idea.getDescription()));
    // The picture is inserted only when FileUtils accepts the path returned for the idea's image.
    String picture = idea.getFilePathIfEnabled();
    if (FileUtils.validFile(picture)) {
      insertImage(builder, picture);
    }
    // The blank line separates a non-empty description from the character list.
    if (idea.getDescription().length() > 0) {
      writeEmptyLine(builder);
    }
    writeCharacters(builder);
  }

  private void writeNotes(WordDocumentBuilder builder) {
    String text = idea.getDateSentence();
    // An empty date sentence writes nothing, not even the spacing line.
    if (text.length() > 0) {
      writeLine(builder, text);
      writeEmptyLine(builder);
    }
  }

  private void writeCharacters(WordDocumentBuilder builder) {
    // The list is written only when the idea has at least one participant.
    if (idea.getParticipants().size() > 0) {
      writeLine(builder, "<U>Characters Involved</U>");
      writeEmptyLine(builder);
      // Lines written from here on are list items until the list is cleared below.
      ComponentFactory.setDefaultList(builder);
      ParticipantSet set = idea.getParticipants();
      for (int i = 0; i < set.size(); i++) {
        Participant participant = (Participant) set.getItem(i);
        writeLine(builder, participant.getName());
      }
      // Clearing the list keeps the following empty line and any later text out of the participant
      // list.
      builder.getListFormat().setList(null);
      writeEmptyLine(builder);
    }
  }

  @Override
  public void setRootElement(Element element) {
    if (!StoryXml.isEvent(element)) {
      throw new IllegalArgumentException("Cannot build Idea with supplied element.");
    }
    this.idea = new Event(element);
  }
}
