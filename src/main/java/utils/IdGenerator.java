package utils;

import app.xml.NodeName;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * Something that assigns random Ids to Elements.
 *
 */
public class IdGenerator {

    /**
     *
     * @return A positive random number.
     */
    public static long newPositiveId() {
        // The abs guards against a negative value; note Math.abs of Long.MIN_VALUE stays negative.
        return Math.abs(RandomUtils.nextPositiveLong());
    }


    /**
     * @return A random identifier as a string.
     */
    public static String newIdString() {
        return "" + newPositiveId();
    }


    /**
     * Add a new <id></id> element to the given parent.
     */
    public static void addIdElement(Element parent) {
        // The new id element is appended last among the parent's children.
        final Element id = XmlUtils.createElement(parent, NodeName.id.getNodeName());
        id.setTextContent(newIdString());
        parent.appendChild(id);
    }

}
