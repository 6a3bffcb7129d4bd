/*
 * Orders elements, each read as an app.characters.Event, by start date, latest first, with undated
 * events after dated ones. The two checks at the top settle every case with a missing date.
 */
package sort;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

public class DueDateDescComparator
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

        // A missing start date makes that event sort after a dated one; two undated events are equal.
        if (e2.getStartDate() == null)
            return e1.getStartDate() == null ? 0 : -1;
        if (e1.getStartDate() == null)
            return 1;

        int result = 0;
        if (e1.getStartDate() != null)
        {
            // Example: e1 starting in May and e2 in July gives 1, so the later e2 sorts first.
            // Equal dates give 0.
            if (e1.getStartDate().isBefore(e2.getStartDate()))
                result = 1;
            else if (e1.getStartDate().isAfter(e2.getStartDate()))
                result = -1;
        }
        return result;
    }

}
