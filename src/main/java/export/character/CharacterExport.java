/*
 * Writes one character profile into a shared Word document builder: a heading and a full-name
 * sentence, an optional picture, the description, then bulleted personality traits and
 * relationships. setRootElement must be called first, since it rejects non-character elements and
 * builds the Character that every section reads. Line spacing is reset to the background spacing
 * before each section.
 */
package export.character;

import app.export.fonts.ComponentFactory;
import export.ExportSettings;
import app.export.ElementFilterBase;
import app.export.format.WordDocumentBuilder;
import file.FileUtils;
import java.util.List;
import app.characters.Character;
import app.characters.Personality;
import app.characters.Trait;
import org.w3c.dom.Element;
import app.model2.Relationship;
import text.TextUtils;
import utils.StoryXml;

public class CharacterExport extends ElementFilterBase {
    private app.characters.Character character;

    @Override
    public void writeBody(WordDocumentBuilder builder) {
        builder.applyStyles();
        startSectionOrBreak(builder);

        builder.setLineSpacing(ExportSettings.getBackgroundLineSpacing());
        exportHeading(builder);

        String picture = character.getFilePathIfEnabled();
        // The picture is inserted only when the path passes FileUtils.validFile.
        if (FileUtils.validFile(picture)) {
            insertImage(builder, picture);
        }

        builder.setLineSpacing(ExportSettings.getBackgroundLineSpacing());
        exportDescription(builder);

        builder.setLineSpacing(ExportSettings.getBackgroundLineSpacing());
        exportPersonality(builder);

        builder.setLineSpacing(ExportSettings.getBackgroundLineSpacing());
        exportRelationships(builder);
    }

    @Override
    public void setRootElement(Element element) {
        if (!StoryXml.isCharacter(element))
            throw new IllegalArgumentException("Cannot build Character with supplied element.");

        character = new Character(element);
    }

    private void exportPersonality(WordDocumentBuilder builder) {
        Personality personality = character.getPersonality();
        List<Trait> traits = personality.getTraits();

        // The heading and list are skipped entirely when there are no traits.
        if (!traits.isEmpty()) {
            writeUnderline(builder, "Personality");
            writeEmptyLine(builder);

            ComponentFactory.setDefaultList(builder);
            for (Trait trait : traits) {
                writeLine(builder, trait.getName() + " " + trait.getValue());
            }
            // Clearing the list after the loop keeps the following empty lines and sections from
            // being bulleted.
            builder.getListFormat().setList(null);
            writeEmptyLine(builder);
            writeEmptyLine(builder);
        }
    }

    private void exportRelationships(WordDocumentBuilder builder) {
        // The heading depends on the relationship count, while each entry is written only when its
        // isEmpty is false.
        if (character.countRelationships() > 0) {
            writeUnderline(builder, "Relationships");
            writeEmptyLine(builder);

            List<Relationship> relationships = character.getAllRelationships();
            ComponentFactory.setDefaultList(builder);
            for (Relationship relationship : relationships) {
                if (!relationship.isEmpty()) {
                    writeLine(builder, relationship.getDescription() + " " + relationship.getName() + " " + relationship.getDateRangeText());
                }
            }
            builder.getListFormat().setList(null);
            writeEmptyLine(builder);
            writeEmptyLine(builder);
        }
    }

    private void exportDescription(WordDocumentBuilder builder) {
        writeLine(builder, tidyHtml(character.getDescription()));
        writeEmptyLine(builder);
        writeEmptyLine(builder);
    }

    private void exportHeading(WordDocumentBuilder builder) {
        writeHeadingAbove(builder, character.getNameOrEmpty());

        // Forms a sentence from the name, with its first letter upper-cased, followed by the full
        // name.
        writeLine(builder, TextUtils.upperCaseStart(character.getName()) + " full name is " + character.getFullName() + ". ");

        String dates = character.getBirthDeathSentence();
        // The dates line and its spacing are written only when the birth and death sentence is
        // non-empty.
        if (dates.length() > 0) {
            writeLine(builder, dates);
            writeEmptyLine(builder);
            writeEmptyLine(builder);
        }
    }
}
