package sort;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

/**
 * Orders character elements by first name, ignoring case, with blank first names placed last.
 */
public class TitleAscComparator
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

        // Blank first names sort after non-blank ones, and two blank first names compare equal.
        if (c1.getFirstName().trim().isEmpty() || c2.getFirstName().trim().isEmpty())
            return Boolean.compare(c1.getFirstName().trim().isEmpty(), c2.getFirstName().trim().isEmpty());

        return c1.getFirstName().toUpperCase().compareTo(c2.getFirstName().toUpperCase());
    }

}
