/*
 * Imports a document file into the project held by an ItemNode and reports what was added.
 * importFile parses the file into typed sections with DocumentImporter, passes each section to the
 * matching SectionImporter method and saves once at the end. getImportSummary then counts the same
 * parsed list by type, so it must be called after importFile.
 */
package story.section;

import file.FileUtils;

import story.importer.DocumentImporter;
import story.importer.SectionType;

import java.util.List;

import message.Messages;

import app.characters.Chapter;
import app.characters.ItemNode;


import app.xml.NodeName;

/**
 * Import formatted sections into the current project
 * 
 * 
 */
public class StoryImporter {

    /**
     * Set only by importFile and null until then, so getImportSummary called earlier fails with a
     * NullPointerException in countSections.
     */
    private List<Section> sections;
    private final ItemNode storyData;

    public StoryImporter(ItemNode storyData) {
        this.storyData = storyData;
    }

    /**
     * Builds one line for each type that has at least one section, in a fixed order; if no type
     * has any, the result is "Nothing to import".
     */
    public String getImportSummary() {
        String result = "";
        result += this.appendCountLine(SectionType.FrontMatter,
                NodeName.frontMatter.getNodeName(),
                NodeName.frontMatter.getNodeName());
        result += this.appendCountLine(SectionType.Chapter,
                NodeName.chapter.getNodeName(), NodeName.chapters.getNodeName());
        result += this.appendCountLine(SectionType.Scene,
                NodeName.scene.getNodeName(), NodeName.scenes.getNodeName());
        result += this.appendCountLine(SectionType.TalneZa,
                NodeName.talneZa.getNodeName(),
                NodeName.talneZa.getNodeName());
        result += this
                .appendCountLine(SectionType.Character,
                        NodeName.character.getNodeName(),
                        NodeName.characters.getNodeName());
        result += this.appendCountLine(SectionType.Event,
                NodeName.event.getNodeName(), NodeName.events.getNodeName());
        result += this.appendCountLine(SectionType.Location,
                NodeName.location.getNodeName(),
                NodeName.locations.getNodeName());
        result += this.appendCountLine(SectionType.Note,
                NodeName.note.getNodeName(), NodeName.notes.getNodeName());
        result += this.appendCountLine(SectionType.Idea,
                NodeName.idea.getNodeName(), NodeName.ideas.getNodeName());
        result += this.appendCountLine(SectionType.Prop,
                NodeName.prop.getNodeName(), NodeName.props.getNodeName());
        if (result.trim().length() == 0) {
            result = "Nothing to import";
        }
        return result;
    }

    /**
     * Returns an empty string for a zero count. Otherwise it picks the singular tag for a count of
     * one and the plural tag for any other count, and turns that tag into a display name through
     * app.document.element.SectionType, a different class from the story.importer.SectionType used
     * for counting. For example, 2 scenes give "Added 2 " followed by the plural scene name and a
     * newline.
     */
    private String appendCountLine(SectionType type, String singularNodeName,
            String pluralNodeName) {
        String result = "";
        int count = this.countSections(type);
        if (count > 0) {
            result += "Added "
                    + count
                    + " "
                    + (count == 1 ? app.document.element.SectionType
                            .fromTagName(singularNodeName)
                            : app.document.element.SectionType.fromTagName(pluralNodeName))
                    + "\n";
        }
        return result;
    }

    private int countSections(SectionType type) {
        int result = 0;
        for (Section section : this.sections) {
            if (section.getType().equals(type)) {
                result++;
            }
        }
        return result;
    }

    public void importFile(String fileName) {
        if (!FileUtils.exists(fileName)) {
            Messages.showError("Cannot find '" + fileName + "'");
            return;
        }
        final DocumentImporter reader = new DocumentImporter();
        this.sections = reader.parseSections(fileName);
        SectionImporter importAPI = new SectionImporter(this.storyData);
        for (Section section : this.sections) {
            switch (section.getType()) {
            case Character:
                importAPI.importCharacter(section);
                break;
            // Chapter sections and any type without its own case share this branch, so all of them
            // are imported as chapters.
            case Chapter:
            default:
                importAPI.importChapter(section);
                break;
            case Event:
                importAPI.importEvent(section);
                break;
            case FrontMatter:
                importAPI.importFrontMatter(section);
                break;
            case Idea:
                importAPI.importIdea(section);
                break;
            case Location:
                importAPI.importLocation(section);
                break;
            case Note:
                importAPI.importNote(section);
                break;
            case TalneZa:
                importAPI.importTalneZa(section);
                break;
            case Scene:
                // A scene needs a chapter to go into, so when the story has none yet a placeholder
                // chapter is imported first.
                if (this.lastChapter() == null) {
                    Section newSection = new Section(
                            "Added during import",
                            "This chapter was created to add a scene to. Please"
                                    + " change the title and this text.");
                    importAPI.importChapter(newSection);
                }
                // lastChapter is read again here, after any placeholder import, so the scene goes
                // to whatever chapter is last at this point.
                importAPI.importScene(section, this.lastChapter());
                break;
            case Prop:
                importAPI.importProp(section);
                break;
            }
        }
        // The change is announced once after all sections, not per section.
        importAPI.save();
    }

    /**
     * Returns the chapter with the highest index, or null when the story has no chapters.
     */
    private Chapter lastChapter() {
        Chapter result = null;
        if (this.storyData.getStory().getChapterCount() > 0) {
            result = this.storyData.getStory().getChapter(
                    this.storyData.getStory().getChapterCount() - 1);
        }
        return result;
    }
}
