/*
 * Writes one note into the export document. setRootElement must run first with a note element,
 * which becomes the NoteItem that writeBody reads. writeBody starts a section or break, resets
 * builder state, writes the title as a heading, then writes an optional picture and the tidied
 * description at background line spacing.
 */
package document.note;

import app.characters.NoteItem;

import export.ExportSettings;
import app.export.ElementFilterBase;
import app.export.format.WordDocumentBuilder;

import file.FileUtils;

import org.w3c.dom.Element;

import utils.StoryXml;

public class Note extends ElementFilterBase {

  private NoteItem noteData;

  public Note() {
  }

  @Override
  public void writeBody(WordDocumentBuilder documentBuilder) {
    startSectionOrBreak(documentBuilder);
    resetBuilderState(documentBuilder);
    writeHeadingAbove(documentBuilder, noteData.getTitle());
    documentBuilder.setLineSpacing(ExportSettings.getBackgroundLineSpacing());

    String picturePath = noteData.getFilePathIfEnabled();
    // The picture is added only when FileUtils.validFile accepts the path, so a note with no
    // enabled picture writes just its text.
    if (FileUtils.validFile(picturePath)) {
      insertImage(documentBuilder, picturePath);
    }

    writeLine(documentBuilder, tidyHtml(noteData.getDescription()));
  }

  @Override
  public void setRootElement(Element element) {

    if (!StoryXml.isNote(element)) {
      throw new IllegalArgumentException("Cannot build Note with supplied element.");
    }

    this.noteData = new NoteItem(element);
  }
}
