/*
 * Orders elements, each read as an app.characters.Character, by last name from A to Z without
 * regard to case. Blank names go last. Both arguments are cast to Element and wrapped afresh on
 * every call.
 */
package sort;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

public class AuthorAscComparator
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

        // Blank authors sort after non-blank ones; two blank authors are equal.
        boolean blank1 = c1.getLastName().trim().isEmpty();
        boolean blank2 = c2.getLastName().trim().isEmpty();
        if (blank1 || blank2)
            return Boolean.compare(blank1, blank2);

        // Only non-blank names reach this line. Uppercasing makes "smith" and "Smith" compare
        // equal, so they keep their input order under a stable sort.
        return c1.getLastName().toUpperCase().compareTo(c2.getLastName().toUpperCase());
    }

}
