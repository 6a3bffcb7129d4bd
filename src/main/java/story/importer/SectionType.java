/*
 * Lists the section kinds; stripSectionPrefix matches headings against these names.
 */
package story.importer;

public enum SectionType {
    FrontMatter,
    Chapter,
    Scene,
    TalneZa,
    Character,
    Event,
    Location,
    Note,
    Idea,
    Prop,
    Unknown
}
