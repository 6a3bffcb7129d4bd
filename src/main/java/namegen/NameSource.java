/*
 * Contract for a random name picker. A data file is set first, patterns limit names by how they
 * start, each generate method makes a new name, and the matching getter returns it.
 */
package namegen;

import app.character.Gender;

import java.io.IOException;

interface NameSource {

    void reset();

    void setDataSource(String fileName) throws IOException;

    void setFirstPattern(String pattern);

    void setMiddlePattern(String pattern);

    void setLastPattern(String pattern);

    String getMaleFirstName();

    String getFemaleFirstName();

    String getMaleMiddleName();

    String getFemaleMiddleName();

    String getLastName();

    void generateMaleFirstName();

    void generateFemaleFirstName();

    void generateMaleMiddleName();

    void generateFemaleMiddleName();

    void generateLastName();

    void setGender(Gender gender);
}
