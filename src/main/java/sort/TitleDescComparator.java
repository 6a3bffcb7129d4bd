package sort;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

/**
 * Orders character elements by first name in reverse, ignoring case, with blank first names placed last.
 */
public class TitleDescComparator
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

        // A blank first name always sorts after; two blank first names are equal.
        if (c1.getFirstName().trim().isEmpty())
            return c2.getFirstName().trim().isEmpty() ? 0 : 1;

        return c2.getFirstName().toUpperCase().compareTo(c1.getFirstName().toUpperCase());
    }
}
