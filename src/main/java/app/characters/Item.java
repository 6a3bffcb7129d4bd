package app.characters;

import org.w3c.dom.Element;

/**
 *
 * Interface for items whose elements contain other elements
 *
 */
public interface Item {

    /**
     * Returns the element associated with this object. Used in interface of List
     * A List knows which element holds the items, so it can manage the items in
     * an element externally.
     */
    Element getElement();

    /**
     * Items supply names used by the lists that manage their elements.
     */
    String getTypeName();

    String getListXmlName();

    String getBlankLabel();

    String getFileName();
}
