/*
 * Orders elements, each read as an app.characters.Character, by name from A to Z without regard to
 * case. Blank names go last.
 */
package sort;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

public class NameAscComparator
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

        // A blank name sorts after any non-blank name; two blank names are equal.
        boolean blank1 = c1.getName().trim().isEmpty();
        boolean blank2 = c2.getName().trim().isEmpty();
        if (blank1 || blank2)
            return Boolean.compare(blank1, blank2);

        // Example: "anna" and "BEN" become "ANNA" and "BEN", a negative result, so anna comes
        // first.
        return c1.getName().toUpperCase().compareTo(c2.getName().toUpperCase());
    }

}
