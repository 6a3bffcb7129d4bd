package sort;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

/**
 * Orders event elements by end date, with events lacking one placed last.
 */
public class ExpiryDateAscComparator
        implements Serializable, Comparator
{
    @SuppressWarnings("javadoc")
    protected static final long serialVersionUID = 42L;

    @SuppressWarnings("unchecked")
    @Override
    public int compare(Object obj1, Object obj2)
    {
        app.characters.Event e1 =  new app.characters.Event((Element) obj1);
        app.characters.Event e2 = new app.characters.Event((Element) obj2);

        // A missing first end date sorts after a present one, and equal to another missing one.
        if (e1.getEndDate() == null)
            return e2.getEndDate() == null ? 0 : 1;
        if (e2.getEndDate() == null)
            return -1;

        int result = 0;
        // Both end dates are present here.
        if (e2.getEndDate() != null)
        {
            if (e2.getEndDate().isBefore(e1.getEndDate()))
                result = 1;
            else if (e2.getEndDate().isAfter(e1.getEndDate()))
                result = -1;
        }
        return result;
    }

}
