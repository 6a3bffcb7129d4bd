/*
 * Lets a caller apply a colour to an object that holds one.
 */
package app.characters;

import java.awt.Color;

public interface ColorSettable {

    void setColor(Color color);
}
