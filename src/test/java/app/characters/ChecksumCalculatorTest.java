/*
 * Checks the checksum calculator on two built elements and on strings. Element sums depend only on
 * text content, not on tag names or attributes. A one-letter change alters the text sum, null
 * gives zero, and sums add up across a 64-character boundary.
 */
package app.characters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class ChecksumCalculatorTest {

	@Test
	void checksumFollowsTextNotMarkupAndWrapsKeyAt64() throws Exception {
		ChecksumCalculator calc = new ChecksumCalculator();
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element a = doc.createElement("Story");
		a.appendChild(doc.createElement("Title")).setTextContent("Hello");
		Element b = doc.createElement("Book");
		b.setAttribute("id", "7");
		b.appendChild(doc.createElement("Name")).setTextContent("Hello");

		// Different tag names and an id attribute on one side still give equal sums, because both
		// elements hold only Hello.
		assertEquals(calc.getElementChecksum(a), calc.getElementChecksum(b));
		assertNotEquals(calc.getTextChecksum("Hello"), calc.getTextChecksum("Hellp"));
		assertEquals(0, calc.getTextChecksum(null));
		String sixtyFour = "x".repeat(64);
		// Equality here means that the 65th character adds exactly what a lone x would.
		assertEquals(calc.getTextChecksum(sixtyFour) + calc.getTextChecksum("x"),
				calc.getTextChecksum(sixtyFour + "x"));
	}
}
