/*
 * Orders elements, each read as an app.characters.Character, by the integer from getType, smallest
 * first.
 */
package sort;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

public class RatingAscComparator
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
        
        int rating1 = c1.getType();
        int rating2 = c2.getType();
        
        // Compares explicitly rather than subtracting, which avoids overflow at extreme values.
        // Example: 2 against 5 gives -1, and equal values give 0.
        int result = 0;
        if (rating1 < rating2)
            result = -1;
        else if (rating1 > rating2)
            result = 1;
        
        return result;
    }

}
