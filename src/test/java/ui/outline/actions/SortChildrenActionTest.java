/*
 * Builds small XML fragments with the JDK parser, runs SortChildrenAction on the parent element
 * with one comparator at a time, and reads the child order back through XmlUtils. Each test pins
 * down which field a comparator sorts on for one kind of item. Characters are sorted by usual
 * name, first name or last name, events by start date, and locations by title.
 */
package ui.outline.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.w3c.dom.Element;

import sort.AuthorAscComparator;
import sort.DueDateAscComparator;
import sort.GenericTextDescComparator;
import sort.NameAscComparator;
import sort.TitleAscComparator;
import sort.TitleDescComparator;
import xmlutils.XmlUtils;

/**
 * The outline tree's "Sort" menu items: SortChildrenAction with the comparators of sort/.
 */
@Timeout(30)
class SortChildrenActionTest {

	/**
	 * Returns the root element, which is the parent whose children the action reorders in place.
	 */
	private static Element parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
	}

	/**
	 * A child without the tag still adds an entry; the first test shows that entry to be an empty
	 * string.
	 */
	private static List<String> texts(Element parent, String item, String tag) {
		List<String> result = new ArrayList<>();
		for (Element child : XmlUtils.getChildren(parent, item)) {
			result.add(XmlUtils.getText(child, tag));
		}
		return result;
	}

	/**
	 * Builds one event whose start date is day 1, month 0 of the given year and era.
	 */
	private static String event(String title, int year, String era) {
		return "<event><title>" + title + "</title><startDate><WNDate><era>" + era + "</era><day>1</day><month>0</month>"
				+ "<year>" + year + "</year><format>yyyy</format></WNDate></startDate></event>";
	}

	@Test
	void sortsCharactersByNameIgnoringCase() throws Exception {
		Element characters = parse("<characters><character><usualName>zoe</usualName></character>"
				+ "<character><firstName>Bob</firstName><lastName>Ash</lastName></character>"
				+ "<character><usualName>Adam</usualName></character></characters>");
		new SortChildrenAction(new NameAscComparator(), characters).actionPerformed(null);
		// Bob has no usual name, yet he sorts between Adam and zoe rather than first, so a missing
		// usual name is not sorted as blank. The lower-case zoe still sorts after Adam.
		assertEquals(List.of("Adam", "", "zoe"), texts(characters, "character", "usualName"));
		assertEquals("Bob", texts(characters, "character", "firstName").get(1));
	}

	@Test
	void firstNameItemsSortCharactersByFirstName() throws Exception {
		Element characters = parse("<characters><character><firstName>Cy</firstName></character>"
				+ "<character><firstName>amy</firstName></character><character><firstName>Bo</firstName></character></characters>");
		// For character items, TitleAscComparator orders by first name; amy coming before Bo shows
		// that case is ignored.
		new SortChildrenAction(new TitleAscComparator(), characters).actionPerformed(null);
		assertEquals(List.of("amy", "Bo", "Cy"), texts(characters, "character", "firstName"));
		// Running the descending comparator on the already sorted list reverses it.
		new SortChildrenAction(new TitleDescComparator(), characters).actionPerformed(null);
		assertEquals(List.of("Cy", "Bo", "amy"), texts(characters, "character", "firstName"));
	}

	@Test
	void lastNameSortPutsABlankLastNameLast() throws Exception {
		Element characters = parse("<characters><character><firstName>Nemo</firstName></character>"
				+ "<character><firstName>Bob</firstName><lastName>Bo</lastName></character>"
				+ "<character><firstName>Al</firstName><lastName>Al</lastName></character></characters>");
		// Nemo has no last name and ends up last; the others are ordered by last name, Al before
		// Bo.
		new SortChildrenAction(new AuthorAscComparator(), characters).actionPerformed(null);
		assertEquals(List.of("Al", "Bob", "Nemo"), texts(characters, "character", "firstName"));
	}

	@Test
	void sortsEventsByStartDateAcrossErasAndLocationsByTitle() throws Exception {
		Element events = parse("<events>" + event("Moon", 1969, "AD") + event("Rome", 753, "BC")
				+ event("Caesar", 44, "BC") + "</events>");
		// BC years count backwards, so 753 BC comes before 44 BC, which comes before 1969 AD.
		new SortChildrenAction(new DueDateAscComparator(), events).actionPerformed(null);
		assertEquals(List.of("Rome", "Caesar", "Moon"), texts(events, "event", "title"));

		Element locations = parse("<locations><location><title>b</title></location>"
				+ "<location><title> C </title></location><location><title>A</title></location></locations>");
		new SortChildrenAction(new GenericTextDescComparator(), locations).actionPerformed(null);
		// The padded " C " title reads back as "C", and lower-case b falls between C and A, so the
		// descending order ignores case.
		assertEquals(List.of("C", "b", "A"), texts(locations, "location", "title"));
	}
}
