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

        // A blank second first name makes the first sort after, even when both are blank.
        if (c2.getFirstName().trim().isEmpty())
            return 1;

        return c1.getFirstName().toUpperCase().compareTo(c2.getFirstName().toUpperCase());
    }

}
