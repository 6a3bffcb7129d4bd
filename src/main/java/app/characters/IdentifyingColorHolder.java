/*
 * Reads and writes the identifyingColor value of one character element. getIdentifyingColor looks
 * for that name among all descendants, returns null when none is found, and otherwise reads the
 * colour from the element through XmlUtils. setColor writes the colour under the same name.
 */
package app.characters;

import java.awt.Color;
import java.util.List;

import org.w3c.dom.Element;

import app.xml.NodeName;

import xmlutils.XmlUtils;

public class IdentifyingColorHolder implements ColorSettable {

    private final Element element;

    public IdentifyingColorHolder(Element character) {
        this.element = character;
    }

    public Color getIdentifyingColor() {
        List<Element> components
                = XmlUtils.getAllDescendents(this.element,
                        NodeName.identifyingColor.getNodeName());
        Color color = null;

        // Without this guard, getColor would be called for a colour that is absent; null then
        // means the character has no identifying colour.
        if (!components.isEmpty()) {
            color = XmlUtils.getColor(this.element,
                    NodeName.identifyingColor.getNodeName());
        }
        return color;
    }

    @Override
    public void setColor(Color color) {
        XmlUtils.setColor(element,
                NodeName.identifyingColor.getNodeName(), color);
    }
}
