/*
 * Picks random first, middle and last names from a text file whose sections are marked by tag
 * lines. setDataSource must come first: it records the file and reads three lists from it, for
 * male first names, female first names and last names. setGender rereads them and uses a gendered
 * last-name section when that section has entries. Each generate method draws one name, limited to
 * names starting with the current pattern, and caches it; each getter returns the cached name, or
 * generates one when TextUtils.valid rejects it. Middle names are drawn from the first-name lists.
 */
package namegen;

import app.character.Gender;
import file.FileUtils;
import message.Messages;
import text.TextUtils;
import utils.RandomUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NameGenerator implements NameSource {

    private List<String> maleFirstNames = null;
    private List<String> femaleFirstNames = null;
    private List<String> lastNames = null;
    private Gender gender = null;
    private String dataSource;

    private String maleFirstName = null;
    private String maleMiddleName = null;
    private String femaleFirstName = null;
    private String femaleMiddleName = null;
    private String lastName = null;
    /**
     * Prefix filters set through the set...Pattern methods; null is refused there, and a blank
     * pattern means no filter.
     */
    private String firstPattern = "";
    private String middlePattern = "";
    private String lastPattern = "";

    @Override
    public void setDataSource(String fileName) throws IOException {
        if (FileUtils.exists(fileName)) {
            dataSource = fileName;
            // Lists from the previous file are dropped before the new file's sections are read.
            clearNames();
            loadNameLists();
            assert dataSource != null;
        } else {
            throw new IOException("Cannot find file " + fileName);
        }
    }

    private void loadNameLists() throws IOException {
        maleFirstNames = readSection(dataSource, "MALE_FIRST_NAME");
        femaleFirstNames = readSection(dataSource, "FEMALE_FIRST_NAME");
        // The last-name section depends on gender, so setGender reloads all three lists rather
        // than only this one.
        lastNames = readSection(dataSource, chooseLastNameSection());
    }

    private String chooseLastNameSection() {
        // Default section, used when no gender is set, when the gender is neither female nor male,
        // or when the gendered section is empty.
        String result = "LAST_NAME";
        if (gender != null) {
            if (gender.isFemale()) {
                result = "FEMALE_LAST_NAME";
            } else if (gender.isMale()) {
                result = "MALE_LAST_NAME";
            }
            try {
                // Reads the file once more only to test the gendered section; a female gender with
                // no FEMALE_LAST_NAME entries falls back to LAST_NAME.
                if (readSection(dataSource, result).isEmpty()) {
                    result = "LAST_NAME";
                }
            } catch (IOException ex) {
                // After a read error the gendered section name is kept, and the error is shown
                // rather than thrown.
                Messages.showError("Problem with  file " + dataSource + " " + ex);
            }
        }
        return result;
    }

    public void clearNames() {
        if (maleFirstNames != null) {
            maleFirstNames.clear();
            maleFirstNames = null;
        }
        if (femaleFirstNames != null) {
            femaleFirstNames.clear();
            femaleFirstNames = null;
        }
        if (lastNames != null) {
            lastNames.clear();
            lastNames = null;
        }
    }

    /**
     * Returns the lines between a start tag line and its end tag line, matching tags by
     * case-insensitive whole-line equality with no trimming. For the lines "<last_name>", "Smith",
     * "Jones" and "</LAST_NAME>" with section "LAST_NAME", it returns Smith and Jones. Without a
     * start tag the list is empty; without an end tag it holds every line after the start tag. The
     * file is opened anew on each call and read as ISO-8859-1.
     */
    List<String> readSection(String fileName, String section) throws IOException {
        List<String> result = new ArrayList<>();
        String start = "<" + section.toUpperCase(Locale.ENGLISH) + ">";
        String end = "</" + section.toUpperCase(Locale.ENGLISH) + ">";
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(new FileInputStream(fileName),
                        StandardCharsets.ISO_8859_1))) {
            boolean started = false;
            boolean done = false;
            while (!done) {
                String str = in.readLine();
                if (str == null) {
                    done = true;
                } else {
                    // The started branch is tested before the start-tag check, so the start tag
                    // line itself is never added.
                    if (started) {
                        if (str.toUpperCase(Locale.ENGLISH).equals(end)) {
                            return result;
                        } else {
                            result.add(str);
                        }
                    }
                    if (!started) {
                        if (str.toUpperCase(Locale.ENGLISH).equals(start)) {
                            started = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void setFirstPattern(String pattern) {
        checkPattern(pattern);
        firstPattern = pattern;

    }

    @Override
    public void setMiddlePattern(String pattern) {
        checkPattern(pattern);
        middlePattern = pattern;
    }

    @Override
    public void setLastPattern(String pattern) {
        checkPattern(pattern);
        lastPattern = pattern;
    }

    @Override
    public String getFemaleFirstName() {
        if (!TextUtils.valid(femaleFirstName)) {
            generateFemaleFirstName();
        }
        return femaleFirstName;
    }

    @Override
    public String getFemaleMiddleName() {
        if (!TextUtils.valid(femaleMiddleName)) {
            generateFemaleMiddleName();
        }
        return femaleMiddleName;
    }

    @Override
    public String getMaleFirstName() {
        if (!TextUtils.valid(maleFirstName)) {
            generateMaleFirstName();
        }
        return maleFirstName;
    }

    @Override
    public String getMaleMiddleName() {
        if (!TextUtils.valid(maleMiddleName)) {
            generateMaleMiddleName();
        }
        return maleMiddleName;
    }

    @Override
    public String getLastName() {
        if (!TextUtils.valid(lastName)) {
            generateLastName();
        }
        return lastName;
    }

    @Override
    public void reset() {
        // Drops the cached names by overwriting them with empty strings; the loaded lists and the
        // patterns are left as they are.
        maleFirstName = "";
        maleMiddleName = "";
        femaleFirstName = "";
        femaleMiddleName = "";
        lastName = "";
    }

    private String pickName(List<String> names, String startPattern) {
        assert names != null;
        String result = null;
        // Returns null for an empty list or when no name matches the pattern; otherwise it makes
        // one uniform pick with RandomUtils.nextInt over the number of candidates.
        if (!names.isEmpty()) {
            if (startPattern == null || startPattern.trim().length() == 0) {
                result = names.get(RandomUtils.nextInt(names.size()));
            } else {
                List<String> matchingNames = filterByPrefix(names, startPattern);
                if (!matchingNames.isEmpty()) {
                    result = matchingNames.get(RandomUtils.nextInt(matchingNames.size()));
                }
            }
        }
        return result;
    }

    private List<String> filterByPrefix(List<String> names, String startPattern) {
        // Only the pattern is lowercased here, while each name is trimmed and lowercased before
        // the prefix test, so the pattern "jo" matches "John" and " joan".
        String pattern = startPattern.toLowerCase(Locale.ENGLISH);
        List<String> result = new ArrayList<>();
        for (String name : names) {
            if (name.trim().toLowerCase(Locale.ENGLISH).startsWith(pattern)) {
                result.add(name);
            }
        }
        return result;
    }

    @Override
    public void generateMaleFirstName() {
        // Throws IllegalArgumentException before any list is touched if setDataSource has not
        // stored a file.
        checkDataSource();
        maleFirstName = pickName(maleFirstNames, firstPattern);
    }

    @Override
    public void generateFemaleFirstName() {
        checkDataSource();
        femaleFirstName = pickName(femaleFirstNames, firstPattern);
    }

    @Override
    public void generateMaleMiddleName() {
        checkDataSource();
        // Middle names come from the first-name lists, filtered by the middle pattern instead of
        // the first pattern.
        maleMiddleName = pickName(maleFirstNames, middlePattern);
    }

    @Override
    public void generateFemaleMiddleName() {
        checkDataSource();
        femaleMiddleName = pickName(femaleFirstNames, middlePattern);
    }

    @Override
    public void generateLastName() {
        checkDataSource();
        lastName = pickName(lastNames, lastPattern);
    }

    private void checkPattern(String pattern) {
        if (pattern == null) {
            throw new IllegalArgumentException("Error. Pattern is null");
        }
    }

    private void checkDataSource() {
        if (dataSource == null || dataSource.trim().length() == 0) {
            throw new IllegalArgumentException("Error. Call setDataSource() first.");
        }
    }

    @Override
    public void setGender(Gender gender) {
        try {
            this.gender = gender;
            // Rereads all three lists from the data source; a read error is shown as a message,
            // not thrown.
            loadNameLists();
        } catch (IOException ex) {
            Messages.showError("Problem setting gender " + ex);
        }
    }

}
