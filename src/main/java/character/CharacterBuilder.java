/*
 * Assembles a random character from a name generator loaded with one names file, a gender that is
 * either chosen at random or set by the caller, and text drawn from randomly picked data files.
 * Name getters generate names lazily. Generating a first name also hands it to the
 * PersonalityTextWriter, which keeps the gender and name it needs for tag replacement.
 * getDescription delegates the personality text to that writer. getDescriptionSuffix builds
 * appearance text itself from tagged sections of the appearance file, then runs it through the
 * same writer's formatName. The appearance file must be set through setInputFile or reset before
 * getDescriptionSuffix is called.
 */
package character;

import file.FileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import language.Utils;

import message.Messages;

import text.TextUtils;

import utils.RandomUtils;

import namegen.NameGenerator;
import app.character.Gender;
import app.resources.AppPaths;
import ideas.ui.TextGenerator;

/**
 * Builds a random character: names, gender, a personality description and an
 * appearance description.
 * <p>
 * Special tags are used to make the description character-appropriate
 * (e.g. first name replaces the pronoun).
 */
public class CharacterBuilder implements RandomCharacterGenerator
{
    /**
     * Null until loadDefaults or setIcon runs; the name generators and the getters that need a
     * gender call loadDefaults first while it is still null.
     */
    private Gender gender = null;
    private String nickname = null;
    private String firstName = null;
    private String middleName = null;
    private String lastName = null;
    private final NameGenerator nameGenerator;
    /**
     * Besides personality text, this writer also resolves tags in the appearance sentences through
     * formatName, using the gender and name it was last given.
     */
    private final CharacterNameEditor personalityWriter;
    /**
     * Set only by generateName; getDescription refuses to run while it is null.
     */
    private String personalitySource = null;
    /**
     * Path read by readAppearance for every appearance sentence; set by setInputFile or reset.
     */
    private String appearanceSource = null;

    public CharacterBuilder()
    {
        nameGenerator = new NameGenerator();
        // A load failure is reported through Messages and construction continues.
        String nameFile = "./names/American.names.xml";
        try
        {
            nameGenerator.setDataSource(nameFile);
        }
        catch (IOException ex)
        {
            Messages.showError(Utils.translate("FAILED TO INITIALISE NAME GENERATOR USING FILE {0} ", nameFile) + ex);
        }
        personalityWriter = new PersonalityTextWriter();
        // pickPersonalityFile returns null when no personality file exists, and setDisplayName
        // then throws IllegalStateException, so construction fails in that case.
        personalityWriter.setDisplayName(pickPersonalityFile());
    }

    /**
     * @param fileName full path to input file
     * @throws IOException if the file does not exist
     */
    @Override
    public void setInputFile(String fileName) throws IOException
    {
        // Only existence is checked here; the file's sections are read later, each time
        // readAppearance is called.
        if (FileUtils.exists(fileName))
        {
            appearanceSource = fileName;
            assert appearanceSource != null;
        }
        else
        {
            throw new IOException(Utils.translate("CANNOT FIND FILE {0}", fileName));
        }
    }

    /**
     * Generates new names; the name file is only checked.
     *
     * @param nameFile name file
     */
    @Override
    public void setOutputPath(String nameFile)
    {
        assert nameFile != null && nameFile.length() > 1;
        // The argument is used only in the assertion; the call regenerates all three names.
        generateName2();
    }
    // <editor-fold defaultstate="collapsed" desc="HAS-A NAME -- Implements">

    /**
     * Generates first, middle and last names.
     */
    public void generateName2()
    {
        // First and middle names depend on the gender, so the first of these calls may pick a
        // random gender through loadDefaults.
        generateFirstName();
        generateMiddleName();
        generateLastName();
    }

    void generateFirstName()
    {
        if (gender == null)
        {
            loadDefaults();
        }
        // Names are assigned only for Male or Female; any other Gender value leaves the first name
        // unchanged.
        if (gender.equals(Gender.Male))
        {
            setFirstName(nameGenerator.getMaleFirstName());
        }
        else if (gender.equals(Gender.Female))
        {
            setFirstName(nameGenerator.getFemaleFirstName());
        }
        // Keeps the writer's name in step, so its tag replacement uses the newly generated first
        // name.
        personalityWriter.setName(firstName);
    }

    @Override
    public String getFirstName()
    {
        if (firstName == null)
        {
            generateFirstName();
        }
        // Returns an empty string when no name could be set, e.g. for a gender that is neither
        // Male nor Female.
        return firstName == null ? "" : firstName;
    }

    void generateMiddleName()
    {
        if (gender == null)
        {
            loadDefaults();
        }
        if (gender.equals(Gender.Male))
        {
            setMiddleName(nameGenerator.getMaleMiddleName());
        }
        else if (gender.equals(Gender.Female))
        {
            setMiddleName(nameGenerator.getFemaleMiddleName());
        }
    }

    @Override
    public String getMiddleName()
    {
        if (middleName == null)
        {
            generateMiddleName();
        }
        return middleName == null ? "" : middleName;
    }


    void generateLastName()
    {
        setLastName(nameGenerator.getLastName());
    }

    @Override
    public String getLastName()
    {
        // A last name is generated only when none is set, like the first and middle names.
        if (lastName == null)
        {
            generateLastName();
        }
        return lastName == null ? "" : lastName;
    }
    // </editor-fold>

    @Override
    public void loadDefaults()
    {
        // Results of 500 or more from nextInt(1000) choose Male, lower ones Female; the writer is
        // told as well so pronoun tags match.
        if (RandomUtils.nextInt(1000) >= 500)
        {
            gender = Gender.Male;
        }
        else
        {
            gender = Gender.Female;
        }
        personalityWriter.setIcon(gender);
    }

    @Override
    public Gender getIcon()
    {
        if(gender == null)
        {
            loadDefaults();
        }
        return gender;
    }

    @Override
    public String getDescription()
    {
        if (personalitySource == null)
        {
            throw new IllegalArgumentException(Utils.translate("NO SOURCE OF PERSONALITY DATA. CALL SETPERSONALITYSOURCE() FIRST."));
        }
        if (gender == null)
        {
            loadDefaults();
        }
        if (firstName == null)
        {
            generateName2();
        }
        // Gender and first name are pushed again because setFirstName does not update the writer,
        // and getDisplayName rejects a null for either.
        personalityWriter.setIcon(gender);
        personalityWriter.setName(firstName);
        // getDisplayName picks a random personality file and section on each call, so repeated
        // calls give different text.
        return personalityWriter.getDisplayName();
    }

    /**
     * Builds a random appearance description.
     *
     * @return text
     */
    @Override
    public String getDescriptionSuffix()
    {
        // Check input parameters
        if (appearanceSource == null)
        {
            throw new IllegalArgumentException("Call setAppearanceDataSource() first.");
        }
        // Unlike getDescription, a missing gender or first name is not filled in here; the caller
        // must set or generate them first.
        if (gender == null)
        {
            throw new IllegalArgumentException("Call setGender() first.");
        }
        if (firstName == null)
        {
            throw new IllegalArgumentException("Call setFirstName() first.");
        }
        StringBuilder result = new StringBuilder();
        List<String> templates = new ArrayList<>();

        // Each character gets a height and a health sentence, plus four gender-specific ones when
        // the gender is female or male.
        templates.add(randomAppearance("HEIGHT"));
        if (gender.isFemale())
        {
            templates.add(randomAppearance("FEMALE_BUILD"));
            templates.add(randomAppearance("FEMALE_FEATURES"));
            templates.add(randomAppearance("FEMALE_CLOTHES"));
            templates.add(randomAppearance("FEMALE_LOOKS"));
        }
        else if (gender.isMale())
        {
            templates.add(randomAppearance("MALE_BUILD"));
            templates.add(randomAppearance("MALE_FEATURES"));
            templates.add(randomAppearance("MALE_CLOTHES"));
            templates.add(randomAppearance("MALE_LOOKS"));
        }
        templates.add(randomAppearance("HEALTH"));
        // Optional sentences, each with its own nextInt(100) draw: an accessory when the draw is
        // above 50, marks above 70, quirks above 50.
        if( RandomUtils.nextInt(100) > 50)
        {
            if (gender.isFemale())
            {
                templates.add(randomAppearance("FEMALE_ACCESSORY"));
            }
            else if (gender.isMale())
            {
                templates.add(randomAppearance("MALE_ACCESSORY"));
            }
        }
        if (RandomUtils.nextInt(100) > 70)
        {
            templates.add(randomAppearance("MARKS"));
        }
        if (RandomUtils.nextInt(100) > 50)
        {
            templates.add(randomAppearance("QUIRKS"));
        }
        // Randomise and remove sentences
        TextGenerator.shuffleList(templates);
        // Each of four passes removes the first entry with 69% chance after shuffling, while more
        // than one entry is left.
        for (int i = 0; i < 4; i++)
        {
            if ( RandomUtils.nextInt(100) > 30 && templates.size() > 1)
            {
                // With the list shuffled, removing index 0 drops a random sentence; e.g. 8 entries
                // with all four draws above 30 leave 4.
                templates.remove(0);
            }
        }
        // Only the first template containing <PRONOUN> gets the first name; later <PRONOUN> tags
        // are left for formatName, which turns each into a subject pronoun or the name.
        boolean firstNameUsed = false;
        for (int i = 0; i < templates.size(); i++)
        {
            String template = templates.get(i);
            if (isNotBlank(firstName))
            {
                if (template.indexOf("<PRONOUN>") >= 0 && !firstNameUsed)
                {
                    template = template.replace("<PRONOUN>", firstName);
                    firstNameUsed = true;
                }
            }
            else
            {
                if (firstNameUsed)
                {
                    template = template.replace("<PRONOUN>", "<HESHEIT>");
                    firstNameUsed = false;
                }
            }
            // formatName resolves the remaining tags with the writer's gender and name, and
            // formatText is applied per sentence before a separating space is added.
            template = personalityWriter.formatName(template);
            result.append(TextGenerator.formatText(template)).append(" ");
        }
        templates.clear();
        // No double spaces
        result = new StringBuilder(result.toString().replace("  ", " "));
        return result.toString();
    }

    @Override
    public void reset()
    {
        // Pick a random appearance data file
        String[] dataFiles = FileUtils.getMatchingFiles(
                AppPaths.getAddonsRootFolder(), AppPaths.getAppearanceFileName());
        if (dataFiles.length == 0)
        {
            // An empty listing throws rather than leaving the previous appearanceSource in place.
            throw new IllegalStateException(Utils.translate("NO APPEARANCE FILES IN {0}", AppPaths.getAddonsRootFolder()));
        }
        // Listed names are relative, so the addons root folder is prefixed to the randomly indexed
        // entry.
        appearanceSource = AppPaths.getAddonsRootFolder() + dataFiles[RandomUtils.nextInt(dataFiles.length)];
        assert appearanceSource != null;
    }
    
    /**
     * @param section name of section
     * @return first sentence, potentially augmented with a second one
     */
    private String randomAppearance(String section)
    {
        String result = readAppearance(section);
        // When the draw is above 50 a second sentence from the same section is drawn; identical
        // draws are not joined, so a sentence never repeats itself.
        if (RandomUtils.nextInt(100) > 50)
        {
            String secondHalf = readAppearance(section);
            if (!result.equals(secondHalf))
            {
                result = joinHalves(result, secondHalf);
            }
        }
        return result;
    }

    private String joinHalves(String firstHalf, String secondHalf)
    {
        // Drops the first half's final period and joins with "and"; e.g. "<HESHEIT> is tall." and
        // "<HESHEIT> stoops." give "<HESHEIT> is tall and " followed by " stoops." after
        // TextUtils.lowerCaseStart, plus a trailing space.
        String result = firstHalf.trim();
        if (result.endsWith("."))
        {
            result = result.substring(0, result.length() - 1);
        }
        result += " and ";
        String result2 = secondHalf.trim();
        // Replace redundant <HESHEIT>
        if (firstHalf.indexOf("<HESHEIT>") >= 0)
        {
            result2 = result2.replace("<HESHEIT>", "");
        }
        // Replace redundant <PRONOUN>
        if (firstHalf.indexOf("<PRONOUN>") >= 0)
        {
            result2 = result2.replace("<PRONOUN>", "");
        }
        result += TextUtils.lowerCaseStart(result2) + " ";
        return result;
    }

    @Override
    public void setIcon(Gender gender)
    {
        this.gender = gender;
        // Keeps the writer's gender in step so pronoun tags use the new value.
        personalityWriter.setIcon(this.gender);
    }

    private String readAppearance(String section)
    {
        assert appearanceSource != null;
        return TextGenerator.pickTaggedEntry(appearanceSource, section);
    }

    /**
     * Picks a random personality data file.
     */
    @Override
    public void generateName()
    {
        // Changes no name; it only sets personalitySource, which getDescription checks.
        personalitySource = pickPersonalityFile();
    }

    /**
     * @return full path to a personality data file
     */
    private String pickPersonalityFile()
    {
        String result;
        String[] files = FileUtils.getMatchingFiles(
                AppPaths.getAddonsFolder(), AppPaths.getPersonalityFileName());
        result = null;
        if (files.length > 0)
        {
            // Listed names are relative, so the addons folder is prefixed to the entry picked with
            // nextInt(files.length).
            result = AppPaths.getAddonsFolder() + files[RandomUtils.nextInt(files.length)];
        }
        else
        {
            // Reports the problem and returns null instead of throwing.
            Messages.showError(Utils.translate("NO PERSONALITY FILES IN {0}", AppPaths.getAddonsFolder()));
        }
        return result;
    }
    /**
     * Sets value of firstName.
     *
     * @param firstName new value of firstName
     */
    @Override
    public void setFirstName(String firstName)
    {
        // The writer's name is not updated here; generateFirstName and getDescription push it
        // there.
        this.firstName = firstName;
    }

    /**
     * Sets value of middleName.
     *
     * @param middleName new value of middleName
     */
    @Override
    public void setMiddleName(String middleName)
    {
        this.middleName = middleName;
    }

    /**
     * Sets value of lastName.
     *
     * @param lastName new value of lastName
     */
    @Override
    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }

    private boolean isNotBlank(String firstName)
    {
        boolean result = false;
        // Whitespace-only names count as blank.
        if (firstName != null && firstName.trim().length() > 0)
        {
            result = true;
        }
        return result;
    }
}
