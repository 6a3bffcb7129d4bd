/*
 * Produces a personality description from randomly chosen personality data files. getDisplayName
 * is the entry point and needs a gender and a name set first. It then picks a random file (reset)
 * and a random personality type from that file's PERSONALITY section (validate), and assembles the
 * text in getDescription. That text is a header, several distinct statements and an optional
 * example line. Statements pass through formatName, which replaces one tag per pass via
 * replaceTag, using the stored gender for pronouns; CharacterBuilder also calls formatName for
 * appearance text.
 */
package character;

import file.FileUtils;

import java.util.ArrayList;
import java.util.List;

import message.Messages;

import text.TextUtils;

import utils.Args;
import utils.RandomUtils;

import ideas.ui.TextGenerator;
import app.document.element.SectionLabels;
import app.resources.AppPaths;
import app.character.Gender;

/**
 * Writes a personality description from a data file.
 * <p>
 * Statements are read from the sections named after the personality type with the
 * suffixes <code>_SPECIFIC</code> and <code>_FAMOUS</code>. The 'famous' example is a
 * well-known person of that type.
 * <p>
 * Tags such as <code>&lt;PRONOUN&gt;</code> are replaced by a pronoun for the gender
 * or by the name.
 *
 * @see TextGenerator
 */
public class PersonalityTextWriter implements CharacterNameEditor
{
    /**
     * Path read by every section lookup; replaced by a random file on each getDisplayName call.
     */
    private String dataFile = null;
    /**
     * Personality type name; section lookups append _SPECIFIC or _FAMOUS to it.
     */
    private String section = null;
    private Gender gender = null;
    private String name = null;

    @Override
    public void setDisplayName(String fileName)
    {
        // A null name throws, but a missing file is only reported and the path is still stored.
        checkFileExists(fileName);
        dataFile = fileName;
    }
    
    @Override
    public void validate()
    {
        // Each PERSONALITY entry is a type name; one is chosen at random and becomes the current
        // section.
        List<String> sections = TextGenerator.readTaggedSection(dataFile, "PERSONALITY");
        assert sections.isEmpty() == false;
        section = sections.get(RandomUtils.nextInt(sections.size()));
        assert section != null;
    }
    
    @Override
    public void setDescription(String section)
    {
        if (hasSection(section))
        {
            this.section = section;
        }
        else
        {
            throw new IllegalArgumentException("Section " + section + "' in file '" + dataFile + "' is not valid");
        }
    }
    
    public String getAddonName()
    {
        // The file is expected to hold exactly one ADDON_NAME entry; only the first is used.
        List<String> statements = TextGenerator.readTaggedSection(dataFile, "ADDON_NAME");
        assert statements.size() == 1;
        String result = statements.get(0);
        statements.clear();
        return result;
    }
    
    @Override
    public String getDisplayName()
    {
        Args.checkForNull(gender, "Call setGender() first.");
        Args.checkForNull(name, "Call setName() first.");
        // Replaces the file set by setDisplayName, so each call may use a different file and type.
        reset();
        validate();
        String result = getDescription();
        assert section != null;
        assert dataFile != null;
        assert result != null;
        return result;
    }
    
    @Override
    public void reset()
    {
        String[] dataFiles = FileUtils.getMatchingFiles(AppPaths.getAddonsFolder(), AppPaths.getPersonalityFileName());
        assert dataFiles.length > 0;
        dataFile = AppPaths.getAddonsFolder() + pickRandom(dataFiles);
    }
    
    @Override
    public String getDescription()
    {
        checkSection(section);
        StringBuilder result = new StringBuilder("Created with the " + getAddonName()
                + " personality data using the " + SectionLabels.getCapitalCharacterText()
                + " type '" + sectionTitle(section) + "'. "
                + TextUtils.NEW_LINE + TextUtils.NEW_LINE);
        
        // Makes 4 plus nextInt(4) draws. A repeated statement is kept only once, including the
        // empty string returned for an empty section, so fewer statements can result.
        final int max = 4 + RandomUtils.nextInt(4);
        List<String> templates = new ArrayList<>();
        for (int i = 0; i < max; i++)
        {
            String template = specificStatement();
            if (!templates.contains(template))
            {
                templates.add(template);
            }
        }
    
        // Format each statement
        boolean usedName = false;
        for (int i =0; i < templates.size(); i++)
        {
            String statement = templates.get(i);
            // Every <PRONOUN> in the first statement becomes the name and every one in the second
            // becomes <HESHEIT>, so the name is introduced once and then replaced by a pronoun;
            // later statements keep <PRONOUN> for formatName.
            if (i == 0 && name != null)
            {
                statement = statement.replace("<PRONOUN>", name);
                usedName = true;
            }
            else if (i == 1 && usedName)
            {
                statement = statement.replace("<PRONOUN>", "<HESHEIT>");
            }
            statement = formatName(statement);
            statement = TextGenerator.formatText(statement);
            result.append(statement).append(" ");
        }
        
        templates.clear();

        result.append(TextUtils.NEW_LINE).append(TextUtils.NEW_LINE);
        // Appended only when the type has a non-empty _FAMOUS section.
        String famous = famousExample();
        if (famous != null && famous.length() > 0)
        {
            result.append(famous).append(TextUtils.NEW_LINE).append(TextUtils.NEW_LINE);
        }
        return result.toString();
    }
    
    private static final String[] associates =
            {"colleague", "co-worker", "friend", "family member", "relative", "partner"};
    private void checkSection(String section)
    {
        // Every read of a _SPECIFIC or _FAMOUS section requires a section chosen by validate or
        // setDescription.
        Args.checkForNull(section, "Call setRandomSection() or setSection(section) first!");
    }

    private String randomAssociate()
    {
        return pickRandom(associates);
    }

    private static final String[] comparatives =
            {"extremely", "exceptionally", "moderately", "quite", "very"};
    private String randomComparative()
    {
        return pickRandom(comparatives);
    }

    public String famousExample()
    {
        String result = "";
        checkSection(section);
        List<String> statements = TextGenerator.readTaggedSection(dataFile, section + "_FAMOUS");
        if (statements.isEmpty() == false)
        {
            int num = RandomUtils.nextInt(statements.size());
            result = statements.get(num);
            result = result.trim();
            // The trimmed entry is followed by a random phrase from famousSuffixes, then formatted
            // and its articles adjusted.
            result = result + " " + pickRandom(famousSuffixes);
            result = TextGenerator.formatText(result);
            result = TextGenerator.fixArticles(result);
        }
        return result;
    }

    private final String[] famousSuffixes =
            {
                    "is a famous example of this type.",
                    "is a typical example of this.",
                    "is typical.",
                    "matches this pattern.",
                    "is like this.",
                    "is similar to this.",
                    "is one well-known example of this type.",
                    "has these characteristics."
            };
    @Override
    public String formatName(String aText)
    {
        String result = aText;
        String tag;
        int count = 0;
        // Each pass replaces one tag; passing 30 replacements throws, which bounds the loop if
        // replacements keep bringing in tags.
        while (TextGenerator.containsTag(result))
        {
            tag = TextGenerator.extractTag(result);
            result = replaceTag(result, tag);
            if (++count > 30)
            {
                throw new IllegalStateException("Cannot replace tag '" + tag + "' in text '" + aText + "'");
            }
        }
        return result;
    }

    private String specificStatement()
    {
        checkSection(section);
        String result = "";
        // Rereads the file on each call; an empty section yields an empty string rather than an
        // error.
        List<String> statements = TextGenerator.readTaggedSection(dataFile, section + "_SPECIFIC");
        if (statements.isEmpty() == false)
        {
            int num = RandomUtils.nextInt(statements.size());
            result = statements.get(num);
            statements.clear();
        }
        return result;
    }

    private void checkFileExists(String fileName)
    {
        if (fileName == null)
        {
            throw new IllegalStateException("Data file is null");
        }
        if (FileUtils.exists(fileName) == false)
        {
            Messages.showError("Personality file '" + fileName + "' is not valid");
        }
    }
    
    /**
     * Checks for the presence of a section in the current data file.
     * @param section name of the section
     * @return <code>true</code> if there is at least one statement matching the prefix `section`.
     */
    private boolean hasSection(String section)
    {
        // The section name is used as given, with no suffix, so setDescription accepts any section
        // present in the file.
        List<String> statements = TextGenerator.readTaggedSection(dataFile, section);
        return statements.isEmpty() == false;
    }
    
    @Override
    public void setIcon(Gender gender)
    {
        this.gender = gender;
    }

    @Override
    public void setName(String name)
    {
        this.name = name;
    }

    protected String replaceTag(String aText, String tag)
    {
        String result = aText;
        String replacement = "[?]";
        // Unknown and invalid tags get "[?]", so they are still removed from the text and
        // formatName moves on.
        switch (TagType.fromTag(tag))
        {
            case multiple:
                replacement = TextGenerator.pickMultipleTagOption(tag);
                break;
            case hisHerIts:
                replacement = TextGenerator.possessiveAdjective(gender);
                break;
            case hisHersIts:
                replacement = TextGenerator.possessivePronoun(gender);
                break;
            case heSheIt:
                replacement = TextGenerator.subjectPronoun(gender);
                break;
            case himHerIt:
                replacement = TextGenerator.objectPronoun(gender);
                break;
            case pronoun:
                replacement = pronoun();
                break;
            case associate:
                replacement = randomAssociate();
                break;
            case comparative:
                replacement = randomComparative();
                break;
            case unknown:
            case invalid:
                break;
            default:
                assert false;
        }
        // Only the first occurrence is replaced, and formatName's loop handles the rest; a tag
        // missing from the text throws.
        int pos = result.indexOf(tag);
        if (pos >= 0)
        {
            result = aText.substring(0,pos) + replacement + aText.substring(pos + tag.length());
        }
        else
        {
            throw new IllegalStateException("Cannot find tag '" + tag + " in '" + aText + "'");
        }
        return result;
    }
    
    private String pickRandom(String[] text)
    {
        // Expects a non-empty array; used for the word lists and for the personality file listing.
        return text[RandomUtils.nextInt(text.length)];
    }
    
    /**
     * Replaces the underscores in a section name with spaces.
     * @param text section name
     * @return formatted name
     */
    private String sectionTitle(String text)
    {
        assert text != null;
        return text.replace("_", " ");
    }

    /**
     * Currently, returns either <code>he/she/it</code> OR the saved name.
     *
     * @return random pronoun
     */
    private String pronoun()
    {
        String result;
        // Results above 200 from nextInt(1000) give the subject pronoun; lower ones give the name
        // when one is set, otherwise also the pronoun.
        if (RandomUtils.nextInt(1000) > 200)
        {
            result = TextGenerator.subjectPronoun(gender);
        }
        else if (name != null && name.length() > 0)
        {
            result = name;
        }
        else
        {
            result = TextGenerator.subjectPronoun(gender);
        }
        return result;
    }
}
