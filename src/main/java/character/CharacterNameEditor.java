/*
 * Contract for editing a character's name, display name, description and gender icon, with reset
 * and validate steps.
 */
package character;

import app.character.Gender;

public interface CharacterNameEditor
{

    String formatName(String name);
    void setDisplayName(String name);
    void setIcon(Gender gender);
    String getDisplayName();
    void setName(String name);
    String getDescription();
    void reset();
    void validate();
    void setDescription(String description);
}
