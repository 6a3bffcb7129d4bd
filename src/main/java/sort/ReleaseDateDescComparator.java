package sort;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

/**
 * Orders character elements by date of birth, earliest first (oldest to youngest), with undated
 * entries placed last.
 */
public class ReleaseDateDescComparator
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

        // When the first date is missing it sorts after a dated entry; two undated entries are equal.
        if (c1.getDateOfBirth() == null)
            return c2.getDateOfBirth() == null ? 0 : 1;

        int result = 0;
        if (c2.getDateOfBirth() != null)
        {
            if (c2.getDateOfBirth().isBefore(c1.getDateOfBirth()))
                result = 1;
            else if (c2.getDateOfBirth().isAfter(c1.getDateOfBirth()))
                result = -1;
        }
        else
        {
            result = -1;
        }
        return result;
    }

}
