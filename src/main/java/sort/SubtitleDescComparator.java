/*
 * Orders elements, each read as an app.characters.Character, by getNameOrEmpty from Z to A without
 * regard to case. A blank first value goes last.
 */
package sort;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

public class SubtitleDescComparator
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

        // A blank first value sorts after, and two blank values are equal.
        if (c1.getNameOrEmpty().trim().isEmpty())
            return c2.getNameOrEmpty().trim().isEmpty() ? 0 : 1;

        // Swapping the operands gives descending order. Example: "ZOE" sorts before "ADA".
        return c2.getNameOrEmpty().toUpperCase().compareTo(c1.getNameOrEmpty().toUpperCase());
    }

}
