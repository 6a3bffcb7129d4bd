/*
 * Contract for producing a random character: first, middle and last names, a gender icon, and a
 * description with a suffix. Setup goes through an input file, defaults and an output path.
 */
package character;

import app.character.Gender;

import java.io.IOException;

public interface RandomCharacterGenerator
{
    void setInputFile(String file) throws IOException;
    String getFirstName();
    String getMiddleName();
    String getLastName();
    void setFirstName(String name);
    void setMiddleName(String name);
    void setLastName(String name);
    void setIcon(Gender gender);
    Gender getIcon();

    void loadDefaults();

    void generateName();
    void reset();
    void setOutputPath(String path);

    String getDescriptionSuffix();

    String getDescription();
}
