/*
 * Parses a small character element with four traits and checks the exact personality text built
 * from it. The highest-valued known trait becomes the main feature, the other known traits follow,
 * and the remaining trait is listed last with its level.
 */
package app.characters;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.w3c.dom.Element;

/**
 * Character.getPersonalityText: traits.xml read through TraitSet/Trait, the strongest trait first,
 * gender and name placeholders filled, unknown traits listed after a blank line.
 */
@Timeout(30)
class CharacterPersonalityTest {

	private static Element parse(String xml) throws Exception {
		// Builds a DOM from the string encoded as UTF-8 and returns its root, so the test needs no
		// file or project.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
	}

	@Test
	void describesKnownTraitsStrongestFirstThenExtraTraits() throws Exception {
		Element element = parse("<character><firstName>Martha</firstName><usualName>Martha</usualName>"
				+ "<gender>2</gender><personality><traits>"
				+ "<trait><name>Honesty</name><value>70</value></trait>"
				+ "<trait><name>Kindness</name><value>95</value></trait>"
				+ "<trait><name>Patience</name><value>45</value></trait>"
				+ "<trait><name>Stubbornness</name><value>75</value></trait>"
				+ "</traits></personality></character>");

		String text = new Character(element).getPersonalityText();

		// Kindness at 95 beats Honesty at 70 and Patience at 45, so it leads. Stubbornness at 75
		// ranks above Honesty yet still comes last, because it is listed with the extra traits.
		assertEquals("Martha's main feature is that she is exceptionally kind.\n\n"
				+ "She is very honest and is quite patient\n\n"
				+ "She has Stubbornness (extreme)", text);
	}
}
