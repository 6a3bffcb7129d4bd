/*
 * Orders elements, each read as an app.characters.Reference, by publication date, earliest first.
 * References without a date follow dated ones. Each call wraps both elements anew and compares
 * their dates with isBefore and isAfter.
 */
package sort;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

public class CreatedDateAscComparator
        implements Serializable, Comparator
{
    @SuppressWarnings("javadoc")
    protected static final long serialVersionUID = 42L;

    @SuppressWarnings("unchecked")
    @Override
    public int compare(Object obj1, Object obj2)
    {
        app.characters.Reference e1 =
            new app.characters.Reference((Element) obj1);
        app.characters.Reference e2 =
            new app.characters.Reference((Element) obj2);

        // A missing first date sorts after, unless the second is missing too.
        if (e1.getPublicationDate() == null)
            return e2.getPublicationDate() == null ? 0 : 1;

        int result = 0;
        // A missing second date places the first before it.
        if (e2.getPublicationDate() == null)
            return -1;
        if (e2.getPublicationDate() != null)
        {
            // Example: e1 in March and e2 in January means e2 is before e1, giving 1, so e1
            // follows e2. Equal dates leave the result at 0.
            if (e2.getPublicationDate().isBefore(e1.getPublicationDate()))
                result = 1;
            else if (e2.getPublicationDate().isAfter(e1.getPublicationDate()))
                result = -1;
        }
        return result;
    }

}
