package sort;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

/**
 * Orders event elements by start date, with events lacking one placed last.
 */
public class DueDateAscComparator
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

        // A missing first start date sorts after, unless the second is missing too.
        if (e1.getStartDate() == null)
            return e2.getStartDate() == null ? 0 : 1;

        // A missing second start date sorts the second after the first.
        if (e2.getStartDate() == null)
            return -1;

        int result = 0;
        if (e2.getStartDate() != null)
        {
            if (e2.getStartDate().isBefore(e1.getStartDate()))
                result = 1;
            else if (e2.getStartDate().isAfter(e1.getStartDate()))
                result = -1;
        }
        return result;
    }

}
