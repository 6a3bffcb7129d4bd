/*
 * Orders elements, each read as an app.characters.Character, by name from Z to A without regard to
 * case. A blank first name goes after the other.
 */
package sort;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

public class NameDescComparator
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

        // A blank first name sorts after, unless both are blank.
        if (c1.getName().trim().isEmpty())
            return c2.getName().trim().isEmpty() ? 0 : 1;

        // Swapping the operands reverses the order, so "BEN" sorts before "ANNA".
        return c2.getName().toUpperCase().compareTo(c1.getName().toUpperCase());
    }

}
