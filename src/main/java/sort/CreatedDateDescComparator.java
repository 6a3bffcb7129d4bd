/*
 * Orders elements, each read as an app.characters.Reference, by publication date, latest first.
 * References without a date follow dated ones. Each call wraps both elements anew.
 */
package sort;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

public class CreatedDateDescComparator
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

        // A missing date sorts after a present one; two missing dates are equal.
        if (e1.getPublicationDate() == null)
            return e2.getPublicationDate() == null ? 0 : 1;
        if (e2.getPublicationDate() == null)
            return -1;

        int result = 0;
        // Both dates are present here. Example: e1 in January and e2 in March means e1 is before
        // e2, giving 1, so the later e2 comes first.
        if (e1.getPublicationDate().isBefore(e2.getPublicationDate()))
            result = 1;
        else if (e1.getPublicationDate().isAfter(e2.getPublicationDate()))
            result = -1;

        return result;
    }
}
