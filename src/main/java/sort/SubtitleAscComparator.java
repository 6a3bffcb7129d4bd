/*
 * Orders elements, each read as an app.characters.Character, by getNameOrEmpty from A to Z without
 * regard to case. Blank values go last.
 */
package sort;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

public class SubtitleAscComparator
        implements Serializable, Comparator
{
    @SuppressWarnings("javadoc")
    protected static final long serialVersionUID = 42L;

    @SuppressWarnings("unchecked")
    @Override
    public int compare(Object obj1, Object obj2)
    {
        app.characters.Character c1 = new app.characters.Character((Element) obj1);
        app.characters.Character c2 = new app.characters.Character((Element) obj2);

        // Blank values sort after non-blank ones; two blank values are equal.
        boolean blank1 = c1.getNameOrEmpty().trim().isEmpty();
        boolean blank2 = c2.getNameOrEmpty().trim().isEmpty();
        if (blank1 || blank2)
            return Boolean.compare(blank1, blank2);

        // Only non-blank values reach this line. Case is ignored, but surrounding spaces are not
        // trimmed before comparing.
        return c1.getNameOrEmpty().toUpperCase().compareTo(c2.getNameOrEmpty().toUpperCase());
    }

}
