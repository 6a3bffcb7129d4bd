package character;

import java.util.Locale;

/**
 * Types of tags in the personality and appearance templates.
 * <ul>
 *     <li>multiple | options</li>
 *     <li>&lt;PRONOUN&gt;</li>
 *     <li>&lt;HESHEIT&gt;</li>
 *     <li>&lt;HIMHERIT&gt;</li>
 *     <li>&lt;HISHERITS&gt;</li>
 *     <li>&lt;HISHERSITS&gt;</li>
 *     <li>&lt;ASSOCIATE&gt;</li>
 *     <li>&lt;COMPARATIVE&gt;</li>
 * </ul>
 */
public enum TagType
{
    multiple("multiple"),
    hisHerIts("hisHerIts"),
    hisHersIts("hisHersIts"),
    heSheIt("heSheIt"),
    himHerIt("himHerIt"),
    pronoun("pronoun"),
    comparative("comparative"),
    associate("associate"),
    unknown("unknown"),
    invalid("invalid");

    /**
     * The label returned by {@link #toString()}.
     */
    private final String label;

    TagType(String name)
    {
        label = name;
    }

    @Override
    public String toString()
    {
        return label;
    }
    /**
     * Checks for a tag in the character text options for personality descriptions.
     *
     * @param value tag to be checked
     * @return tag type, <code>invalid</code> for malformed tags and <code>unknown</code> for unrecognised ones
     * @see #invalid
     */
    public static TagType fromTag(String value)
    {
        // Well-formed tags that match none of the names stay unknown.
        TagType result = unknown;
        // A tag must start with '<', end with '>' and be at least three characters long; anything
        // else, including null, is invalid.
        if (value == null || value.length() < 3 || value.charAt(0) != '<' || !value.endsWith(">"))
        {
            result = invalid;
        }
        else
        {
            // Matching ignores case, so "<pronoun>" and "<PRONOUN>" give the same type; the
            // ENGLISH locale keeps upper-casing stable across default locales.
            String text = value.toUpperCase(Locale.ENGLISH);
            if (text.equals("<|>"))
            {
                result = invalid;
            }
            else if (text.contains("|"))
            {
                result = multiple;
            }
            else if (text.equals("<HESHEIT>"))
            {
                result = heSheIt;
            }
            else if (text.equals("<HIMHERIT>"))
            {
                result = himHerIt;
            }
            else if (text.equals("<HISHERITS>"))
            {
                result = hisHerIts;
            }
            else if (text.equals("<HISHERSITS>"))
            {
                result = hisHersIts;
            }
            else if (text.equals("<PRONOUN>"))
            {
                result = pronoun;
            }
            else if (text.equals("<ASSOCIATE>"))
            {
                result = associate;
            }
            else if (text.equals("<COMPARATIVE>"))
            {
                result = comparative;
            }
        }
        return result;
    }
}
