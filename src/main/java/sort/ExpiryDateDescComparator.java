/*
 * Orders elements, each read as an app.characters.Event, by end date, latest first, with events
 * lacking an end date placed after dated ones.
 */
package sort;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

public class ExpiryDateDescComparator
        implements Serializable, Comparator
{
    @SuppressWarnings("javadoc")
    protected static final long serialVersionUID = 42L;

    @SuppressWarnings("unchecked")
    @Override
    public int compare(Object obj1, Object obj2)
    {
        app.characters.Event e1 = new app.characters.Event((Element) obj1);
        app.characters.Event e2 = new app.characters.Event((Element) obj2);

        // A missing second end date makes the first sort before, unless both are missing.
        if (e2.getEndDate() == null)
            return e1.getEndDate() == null ? 0 : -1;

        int result = 0;
        // Reached only when the second end date is present. A missing first end date falls to the
        // else branch and gives 1, placing that event last.
        if (e1.getEndDate() != null)
        {
            if (e1.getEndDate().isBefore(e2.getEndDate()))
                result = 1;
            else if (e1.getEndDate().isAfter(e2.getEndDate()))
                result = -1;
        }
        else
            result = 1;
        return result;
    }

}
