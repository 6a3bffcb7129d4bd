package sort;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

/**
 * Orders character elements by age in ascending order (latest date of birth first, as the menu's
 * "youngest to oldest" says), with undated entries placed after dated ones.
 */
public class ReleaseDateAscComparator
        implements Serializable, Comparator
{
    @SuppressWarnings("javadoc")
    protected static final long serialVersionUID = 42L;

    @SuppressWarnings("unchecked")
    @Override
    public int compare(Object obj1, Object obj2)
    {
        app.characters.Character c1 =
            new app.characters.Character((Element) obj1);
        app.characters.Character c2 =
            new app.characters.Character((Element) obj2);

        // When the second date is missing the first sorts before it, unless it is missing too.
        if (c2.getDateOfBirth() == null)
            return c1.getDateOfBirth() == null ? 0 : -1;
        if (c1.getDateOfBirth() == null)
            return 1;

        int result = 0;
        if (c1.getDateOfBirth() != null)
        {
            // Equal dates leave the result at 0.
            if (c1.getDateOfBirth().isBefore(c2.getDateOfBirth()))
                result = 1;
            else if (c1.getDateOfBirth().isAfter(c2.getDateOfBirth()))
                result = -1;
        }
        return result;
    }

}
