/*
 * Builds StoryDate objects from small XML strings parsed with the JDK DOM parser, where each
 * startDate holder wraps a WNDate element with era, time, day, month, year and format children.
 * One test checks formatting, era reading and ordering. The other writes through setters into an
 * empty WNDate and reads the result back with a fresh StoryDate on the same holder.
 */
package date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * StoryDate read from and written to the WNDate element of a story item.
 */
@Timeout(30)
class StoryDateTest {

	private static Element parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
	}

	private static StoryDate date(int year, int month, int day, String era) throws Exception {
		return new StoryDate(parse("<startDate><WNDate><era>" + era + "</era><second>0</second><minute>30</minute>"
				+ "<hour>9</hour><day>" + day + "</day><month>" + month + "</month><year>" + year + "</year>"
				+ "<format>dd MMM yyyy</format></WNDate></startDate>"));
	}

	@Test
	void loadsFormatsAndOrdersDatesAcrossEras() throws Exception {
		StoryDate ad = date(1921, 9, 14, "AD");
		// A stored month of 9 formats as Oct, so months are counted from zero as in
		// GregorianCalendar, where 9 is the tenth month.
		assertEquals("14 Oct 1921", ad.getFormattedDate());
		assertEquals("Friday 09:30", ad.formatDate("EEEE HH:mm"));

		StoryDate caesar = date(44, 2, 15, "BC");
		// The era is written in lower case here and still reads as BC.
		StoryDate troy = date(1184, 5, 1, "bc");
		assertEquals(java.util.GregorianCalendar.BC, troy.getEra());
		assertTrue(troy.isBefore(caesar));
		assertTrue(caesar.isBefore(ad));
		assertTrue(ad.isAfter(troy));
		assertEquals(0, ad.compareTo(date(1921, 9, 14, "AD")));
		assertThrows(ClassCastException.class, () -> ad.compareTo("14 Oct 1921"));
	}

	@Test
	void settersWriteTheDateElementAndBcFormatShowsEra() throws Exception {
		Element story = parse("<event><startDate><WNDate><format/></WNDate></startDate></event>");
		Element holder = XmlUtils.getFirstChild(story, "startDate");
		StoryDate unset = new StoryDate(holder);
		assertFalse(unset.hasFormat());
		assertEquals("", unset.toString());

		// The negative year is read back as year 753 with era BC, and the four-letter year pattern
		// pads it to 0753.
		unset.setYear(-753);
		unset.setMonth(3);
		unset.setDay(21);
		unset.setFormat("yyyy BC");
		StoryDate reread = new StoryDate(holder);
		assertEquals("0753 BC", reread.getFormattedDate());
		assertEquals(753, reread.getYear());
		assertEquals(java.util.GregorianCalendar.BC, reread.getEra());
		// Passing the WNDate element itself, instead of its holder, is rejected.
		assertThrows(IllegalArgumentException.class,
				() -> new StoryDate(XmlUtils.getFirstChild(holder, "WNDate")));
	}
}
