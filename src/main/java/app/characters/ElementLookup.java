/*
 * Returns the element matched by the given string, as each implementation defines it.
 */
package app.characters;

import org.w3c.dom.Element;

public interface ElementLookup {
    
    public Element findElement(String from);
    
}
