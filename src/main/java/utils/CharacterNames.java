/*
 * Builds a display name for a character element from its name children and finds a character by a
 * typed name. findCharacter lower-cases and trims the query. findCharacterMatching then compares
 * it with each character's built name and raw usual, first and last names, and takes the first
 * character that matches any of them.
 */
package utils;

import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;

import text.TextUtils;

import app.xml.NodeName;

import xmlutils.XmlUtils;

public class CharacterNames {

    public static String getReasonableName(Element element) {
        return buildName(element, "");
    }


    /**
     * Null becomes empty, and line breaks are removed rather than replaced by spaces, so
     * "Ann\nLee" becomes "AnnLee" before the trim.
     */
    private static String cleanText(String aText) {
        String text;
        if (aText == null) {
            text = "";
        } else {
            text = aText.replace("\n", "");
        }
        text = text.replace("\r", "");
        return text.trim();
    }


    public static String buildName(Element element, String defaultName) {
        String name = "";
        final String usualName = cleanText(XmlUtils.getChildText(element, NodeName.usualName.getNodeName()));
        final String firstName = cleanText(XmlUtils.getChildText(element, NodeName.firstName.getNodeName()));
        final String middleName = cleanText(XmlUtils.getChildText(element, NodeName.middleName.getNodeName()));
        final String lastName = cleanText(XmlUtils.getChildText(element, NodeName.lastName.getNodeName()));
        final String title = cleanText(XmlUtils.getChildText(element, NodeName.title.getNodeName()));

        // A usual name overrides every other part. Otherwise first and last name are joined, and
        // the title is used only with a last name and no first name. For example, title "Dr" with
        // last "Who" gives "Dr Who", while first "Ann" with title "Dr" and last "Lee" gives "Ann
        // Lee".
        if (TextUtils.valid(usualName)) {
            name = usualName;
        } else {
            if (TextUtils.valid(firstName)) {
                name += firstName + " ";
            }
            if (TextUtils.valid(lastName)) {
                if (name.trim().isEmpty() && title.length() > 0) {
                    name = title + " ";
                }
                name += lastName;
            }
            name = name.trim();
            // The middle name is the last resort before defaultName.
            if (name.isEmpty()) {
                name = middleName;
            }

        }
        if (name == null || name.trim().isEmpty()) {
            name = defaultName;
        }
        return name;
    }


    public static Element findCharacter(String aName) {
        Element newCharacter = null;
        // aName must not be null. The English locale keeps lower-casing the same whatever the
        // system locale is.
        final String name = aName.toLowerCase(Locale.ENGLISH).trim();
        if (!TextUtils.valid(name)) {
            // Empty name, ignore
        } else {
            final List<Element> characters = StoryXml.getCharacterElements();
            newCharacter = findCharacterMatching(name, characters);
        }
        return newCharacter;
    }


    private static Element findCharacterMatching(String name, List<Element> characters) {
        Element newCharacter = null;
        if (characters != null) {
            for (int i = 0; i < characters.size(); i++) {
                final Element character = characters.get(i);
                final String reasonableName = CharacterNames.getReasonableName(character).toLowerCase(Locale.ENGLISH);
                // These child texts are not passed through cleanText. A stored name with
                // surrounding spaces or line breaks can therefore only match through the built
                // name.
                final String usualName = XmlUtils.getChildText(character, NodeName.usualName.getNodeName()).toLowerCase(Locale.ENGLISH);
                final String firstName = XmlUtils.getChildText(character, NodeName.firstName.getNodeName()).toLowerCase(Locale.ENGLISH);
                final String lastName = XmlUtils.getChildText(character, NodeName.lastName.getNodeName()).toLowerCase(Locale.ENGLISH);
                if (name.equals(reasonableName)) {
                    newCharacter = character;
                    break;
                } else if (name.equals(usualName)) {
                    newCharacter = character;
                    break;
                } else if (name.equals(firstName)) {
                    newCharacter = character;
                    break;
                } else if (name.equals(lastName)) {
                    newCharacter = character;
                    break;
                }
            }
        }
        return newCharacter;
    }

}
