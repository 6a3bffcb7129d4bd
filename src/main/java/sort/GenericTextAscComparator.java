/*
 * Orders story elements by title, A to Z, with trimmed titles compared in uppercase. The kind of
 * the first element decides which wrapper class reads both titles. Location, note, idea, prop,
 * event and reference are tested in that order, and the first match wins. Blank titles collect at
 * the end, and an unrecognised kind stops the sort with an exception.
 */
package sort;

import app.characters.Idea;
import app.characters.Location;
import app.characters.NoteItem;
import app.characters.StoryProp;
import utils.StoryXml;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

public class GenericTextAscComparator
        implements Serializable, Comparator
{
    @SuppressWarnings("javadoc")
    protected static final long serialVersionUID = 42L;

    @SuppressWarnings("unchecked")
    @Override
    public int compare(Object obj1, Object obj2)
    {
        String t1;
        String t2;

        // The second element is wrapped with the class chosen for the first. A sort is therefore
        // expected to hold elements of a single kind.
        if (StoryXml.isLocation((Element) obj1))
        {
            t1 = new Location((Element) obj1).getTitle().trim().toUpperCase();
            t2 = new Location((Element) obj2).getTitle().trim().toUpperCase();
        }
        else if (StoryXml.isNote((Element) obj1))
        {
            t1 = new NoteItem((Element) obj1).getTitle().trim().toUpperCase();
            t2 = new NoteItem((Element) obj2).getTitle().trim().toUpperCase();
        }
        else if (StoryXml.isIdea((Element) obj1))
        {
            t1 = new Idea((Element) obj1).getTitle().trim().toUpperCase();
            t2 = new Idea((Element) obj2).getTitle().trim().toUpperCase();
        }
        else if (StoryXml.isProp((Element) obj1))
        {
            t1 = new StoryProp((Element) obj1).getTitle().trim().toUpperCase();
            t2 = new StoryProp((Element) obj2).getTitle().trim().toUpperCase();
        }
        else if (StoryXml.isEvent((Element) obj1))
        {
            t1 = new app.characters.Event((Element) obj1).getTitle().trim().toUpperCase();
            t2 = new app.characters.Event((Element) obj2).getTitle().trim().toUpperCase();
        }
        else if (StoryXml.isReference((Element) obj1))
        {
            t1 = new app.characters.Reference((Element) obj1).getTitle().trim().toUpperCase();
            t2 = new app.characters.Reference((Element) obj2).getTitle().trim().toUpperCase();
        }
        else
        {
            // The message includes the first element's string form to show which element could not
            // be classified.
            throw new IllegalArgumentException("Cannot sort items of type " + obj1);
        }

        // A blank title sorts after any non-blank title, and two blank titles are equal, so blank
        // titles collect at the end.
        if (t1.isEmpty() || t2.isEmpty())
            return Boolean.compare(t1.isEmpty(), t2.isEmpty());

        // Example: "  apple" and "Apple" both become "APPLE" and compare equal, while "APPLE"
        // against "BANANA" is negative, so apple comes first.
        return t1.compareTo(t2);
    }

}
