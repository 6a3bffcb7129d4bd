package xmlutils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reading and writing the child elements of a DOM element.
 * <p>
 * Nearly every method takes (Element parent, String childTag[, value]): values are stored as the
 * text content of the first direct child with that tag, e.g. setInt(chapter, "completion", 30)
 * gives &lt;chapter&gt;...&lt;completion&gt;30&lt;/completion&gt;&lt;/chapter&gt;. A setter creates the child
 * when it is missing; a getter of a missing child returns "" (text), 0 (int), -1 (long), null
 * (colour, date) or the default passed in.
 * <p>
 * Dates are stored as &lt;tag&gt;&lt;WNDate&gt;&lt;era&gt;AD|BC&lt;/era&gt;&lt;second/&gt;&lt;minute/&gt;&lt;hour/&gt;&lt;day/&gt;
 * &lt;month/&gt;&lt;year/&gt;&lt;format/&gt;&lt;/WNDate&gt;&lt;/tag&gt;, the month counted from 0 and the year always
 * positive (the era tells BC); a blank format marks a date that is not set (see date.StoryDate).
 * Colours are stored as "#RRGGBB".
 */
public final class XmlUtils {

	private static final String DATE_TAG = "WNDate";

	private XmlUtils() {
	}

	// ------------------------------------------------------------------
	// Elements
	// ------------------------------------------------------------------

	/**
	 * @return the first direct child element of parent named tag, or null if there is none (or
	 *         parent is null)
	 */
	public static Element getFirstChild(Element parent, String tag) {
		if (parent == null || tag == null) {
			return null;
		}
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			// Only direct children count; node names include any prefix, so "x:title" does not
			// match "title".
			if (node.getNodeType() == Node.ELEMENT_NODE && tag.equals(node.getNodeName())) {
				return (Element) node;
			}
		}
		return null;
	}

	/**
	 * Creates a new element named tag in parent's document and appends it to parent.
	 *
	 * @return the new child
	 */
	public static Element createElement(Element parent, String tag) {
		checkParent(parent, tag);
		// Created in parent's own document, since a node from another document cannot be appended.
		Element child = parent.getOwnerDocument().createElement(tag);
		parent.appendChild(child);
		return child;
	}

	/**
	 * @return the first child named tag, created and appended if there was none
	 */
	public static Element createElementIfMissing(Element parent, String tag) {
		Element child = getFirstChild(parent, tag);
		if (child == null) {
			child = createElement(parent, tag);
		}
		return child;
	}

	/**
	 * @return the direct children of parent named tag, in document order; empty if none
	 */
	public static List<Element> getChildren(Element parent, String tag) {
		// A null parent, e.g. a missing list element passed on by getList, gives an empty list.
		List<Element> result = new ArrayList<>();
		if (parent == null || tag == null) {
			return result;
		}
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && tag.equals(node.getNodeName())) {
				result.add((Element) node);
			}
		}
		return result;
	}

	/**
	 * Same as getChildren.
	 */
	public static List<Element> getList(Element parent, String tag) {
		return getChildren(parent, tag);
	}

	/**
	 * Items of a list element, e.g. getList(relationship, "synonyms", "synonym") gives the
	 * &lt;synonym&gt; children of the first &lt;synonyms&gt; child.
	 *
	 * @return the items; empty when the list element is missing
	 */
	public static List<Element> getList(Element parent, String listTag, String itemTag) {
		return getChildren(getFirstChild(parent, listTag), itemTag);
	}

	/**
	 * @return every element named tag below ancestor (at any depth, not ancestor itself), in
	 *         document order
	 */
	public static List<Element> getAllDescendents(Element ancestor, String tag) {
		List<Element> result = new ArrayList<>();
		if (ancestor == null || tag == null) {
			return result;
		}
		// getElementsByTagName searches all depths and leaves out ancestor itself; the live list
		// is copied so callers can change the tree while looping.
		NodeList list = ancestor.getElementsByTagName(tag);
		for (int i = 0; i < list.getLength(); i++) {
			result.add((Element) list.item(i));
		}
		return result;
	}

	/**
	 * Renames an element in place, keeping its children and attributes.
	 *
	 * @return the renamed element (the same node where the DOM allows it)
	 */
	public static Element rename(Element element, String newTag) {
		if (element == null) {
			throw new IllegalArgumentException("Cannot rename null element to '" + newTag + "'");
		}
		Document document = element.getOwnerDocument();
		// Keeps the element's namespace; callers must go on with the returned element, which may
		// be a new node.
		return (Element) document.renameNode(element, element.getNamespaceURI(), newTag);
	}

	/**
	 * Whether an element takes part in an export: true unless it has an &lt;include&gt; child
	 * saying false/no/N.
	 */
	public static boolean include(Element element) {
		Element child = getFirstChild(element, "include");
		if (child == null) {
			return true;
		}
		String text = child.getTextContent().trim().toLowerCase(Locale.ENGLISH);
		// Case and surrounding spaces are ignored, so " No " and "0" also exclude; empty text
		// includes.
		return !(text.equals("false") || text.equals("no") || text.equals("n") || text.equals("0"));
	}

	// ------------------------------------------------------------------
	// Text
	// ------------------------------------------------------------------

	/**
	 * @return the text of the first child named tag, or "" when it is missing
	 */
	public static String getText(Element parent, String tag) {
		return getText(parent, tag, "");
	}

	/**
	 * @return the text of the first child named tag, or defaultText when it is missing
	 */
	public static String getText(Element parent, String tag, String defaultText) {
		Element child = getFirstChild(parent, tag);
		if (child == null) {
			return defaultText;
		}
		// getTextContent joins the text of all descendants, not only direct text.
		return child.getTextContent();
	}

	/**
	 * Same as getText(parent, tag).
	 */
	public static String getChildText(Element parent, String tag) {
		return getText(parent, tag);
	}

	/**
	 * Text of the child with line breaks turned into single spaces and the ends trimmed, for
	 * one-line fields such as titles.
	 */
	public static String getSingleLineText(Element parent, String tag) {
		// Example: "A\r\n  B\n" becomes "A B".
		return getText(parent, tag).replaceAll("\\s*[\\r\\n]+\\s*", " ").trim();
	}

	/**
	 * Text of the direct child named tag; when there is none, the text of the first descendant
	 * with that name; "" when there is no such element.
	 */
	public static String getFirstElementText(Element parent, String tag) {
		// A direct child wins over a deeper match that comes earlier in document order.
		Element child = getFirstChild(parent, tag);
		if (child == null) {
			List<Element> all = getAllDescendents(parent, tag);
			if (!all.isEmpty()) {
				child = all.get(0);
			}
		}
		return (child == null) ? "" : child.getTextContent();
	}

	/**
	 * Sets the text of the first child named tag, creating the child if needed. Null is stored
	 * as "".
	 */
	public static void setText(Element parent, String tag, String text) {
		Element child = createElementIfMissing(parent, tag);
		// setTextContent replaces any child elements of the child with a single text node.
		child.setTextContent(text == null ? "" : text);
	}

	// ------------------------------------------------------------------
	// Numbers and booleans
	// ------------------------------------------------------------------

	/** @return the child's value, or 0 when it is missing or not a number */
	public static int getInt(Element parent, String tag) {
		return getInt(parent, tag, 0);
	}

	/** @return the child's value, or defaultValue when it is missing or not a number */
	public static int getInt(Element parent, String tag, int defaultValue) {
		return parse(parent, tag, Integer::valueOf, defaultValue);
	}

	public static void setInt(Element parent, String tag, int value) {
		setText(parent, tag, Integer.toString(value));
	}

	/** @return the child's value, or -1 when it is missing or not a number (ids are positive) */
	public static long getLong(Element parent, String tag) {
		return getLong(parent, tag, -1L);
	}

	public static long getLong(Element parent, String tag, long defaultValue) {
		return parse(parent, tag, Long::valueOf, defaultValue);
	}

	private static <T> T parse(Element parent, String tag, Function<String, T> parser, T defaultValue) {
		Element child = getFirstChild(parent, tag);
		if (child == null) {
			return defaultValue;
		}
		try {
			// Trimmed first, so " 30 " reads as 30; text out of range for the type also gives the
			// default.
			return parser.apply(child.getTextContent().trim());
		} catch (NumberFormatException ex) {
			return defaultValue;
		}
	}

	public static void setLong(Element parent, String tag, long value) {
		setText(parent, tag, Long.toString(value));
	}

	/**
	 * @return true for "true" (any case), false for any other text, defaultValue when the child is
	 *         missing or blank
	 */
	public static boolean getBooleanValue(Element parent, String tag, boolean defaultValue) {
		Element child = getFirstChild(parent, tag);
		if (child == null || child.getTextContent().trim().isEmpty()) {
			return defaultValue;
		}
		// Any text other than "true" in any case, such as "yes" or "1", reads as false.
		return Boolean.parseBoolean(child.getTextContent().trim());
	}

	/** Stores "true" or "false". */
	public static void setBoolean(Element parent, String tag, boolean value) {
		setText(parent, tag, Boolean.toString(value));
	}

	// ------------------------------------------------------------------
	// Colours
	// ------------------------------------------------------------------

	/**
	 * @return the colour stored in the child ("#RRGGBB", "0xRRGGBB" or a decimal RGB number), or
	 *         null when the child is missing, blank or unreadable
	 */
	public static Color getColor(Element parent, String tag) {
		Element child = getFirstChild(parent, tag);
		if (child == null) {
			return null;
		}
		String text = child.getTextContent().trim();
		if (text.isEmpty()) {
			return null;
		}
		try {
			// Six hex digits without a mark get a "#", so "123456" is always read as hex, never
			// decimal; Color.decode handles "#", "0x" and decimal.
			if (text.matches("[0-9A-Fa-f]{6}")) {
				text = "#" + text;
			}
			return Color.decode(text);
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	/**
	 * Stores the colour as "#RRGGBB"; a null colour removes the child.
	 */
	public static void setColor(Element parent, String tag, Color color) {
		if (color == null) {
			Element child = getFirstChild(parent, tag);
			if (child != null) {
				// Removes only the first child named tag; any later duplicates stay.
				parent.removeChild(child);
			}
			return;
		}
		// Alpha is dropped; e.g. red 255, green 128, blue 0 is stored as "#FF8000".
		setText(parent, tag, String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue()));
	}

	// ------------------------------------------------------------------
	// Dates
	// ------------------------------------------------------------------

	/**
	 * Builds a date element &lt;tag&gt;&lt;WNDate&gt;...&lt;/WNDate&gt;&lt;/tag&gt; in the document of
	 * documentSource. The element is not added anywhere; the caller appends it. Its fields are the
	 * zero date (day 1, AD) with the given format; a blank format marks a date not yet set.
	 */
	public static Element getDateElement(Element documentSource, String tag, String format) {
		// Throws IllegalArgumentException for a null source, before its document is used.
		checkParent(documentSource, tag);
		Element result = documentSource.getOwnerDocument().createElement(tag);
		// Arguments: AD, 0:00:00, day 1, month 0 (January), year 0.
		writeDate(createElement(result, DATE_TAG), false, 0, 0, 0, 1, 0, 0, format);
		return result;
	}

	/**
	 * Writes a date under parent's child named tag (created if missing). A null date writes the
	 * blank (not set) date.
	 *
	 * @param format the SimpleDateFormat pattern used to show the date
	 */
	public static void setDate(Element parent, Date date, String format, String tag) {
		Element holder = createElementIfMissing(parent, tag);
		// Reuses an existing WNDate child, so every field is overwritten rather than appended.
		Element dateElement = createElementIfMissing(holder, DATE_TAG);
		if (date == null) {
			// A null date keeps the number fields but blanks the format, which getDate reads as
			// not set.
			writeDate(dateElement, false, 0, 0, 0, 1, 0, 0, "");
			return;
		}
		// Default time zone; GregorianCalendar gives YEAR as a positive count with ERA telling BC,
		// matching the stored form.
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// HOUR_OF_DAY keeps 24-hour time; MONTH is counted from 0, as stored.
		writeDate(dateElement, calendar.get(Calendar.ERA) == GregorianCalendar.BC, calendar.get(Calendar.SECOND),
				calendar.get(Calendar.MINUTE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR), format);
	}

	private static void writeDate(Element dateElement, boolean bc, int second, int minute, int hour, int day,
			int month, int year, String format) {
		// Every field is written, so an element read back always has all eight children.
		setText(dateElement, "era", bc ? "BC" : "AD");
		setInt(dateElement, "second", second);
		setInt(dateElement, "minute", minute);
		setInt(dateElement, "hour", hour);
		setInt(dateElement, "day", day);
		setInt(dateElement, "month", month);
		setInt(dateElement, "year", year);
		setText(dateElement, "format", format == null ? "" : format);
	}

	/**
	 * Reads the date held in parent's child named dateTag (normally "WNDate").
	 *
	 * @return the date, or null when the element is missing or its format is blank (date not set)
	 */
	public static Date getDate(Element parent, String dateTag) {
		Element dateElement = getFirstChild(parent, dateTag);
		// A blank format means not set, whatever the number fields hold.
		if (dateElement == null || getText(dateElement, "format").trim().isEmpty()) {
			return null;
		}
		Calendar calendar = new GregorianCalendar();
		// clear() drops the current time, so fields not set here, such as milliseconds, are zero.
		calendar.clear();
		// Stored years are positive with the era kept apart; abs also reads a negative year as its
		// size, the era coming from <era>.
		calendar.set(Calendar.YEAR, Math.abs(getInt(dateElement, "year")));
		calendar.set(Calendar.MONTH, getInt(dateElement, "month"));
		calendar.set(Calendar.DAY_OF_MONTH, getInt(dateElement, "day"));
		calendar.set(Calendar.HOUR_OF_DAY, getInt(dateElement, "hour"));
		calendar.set(Calendar.MINUTE, getInt(dateElement, "minute"));
		calendar.set(Calendar.SECOND, getInt(dateElement, "second"));
		// Any era other than "BC", in any case, counts as AD.
		boolean bc = getText(dateElement, "era").trim().equalsIgnoreCase("BC");
		calendar.set(Calendar.ERA, bc ? GregorianCalendar.BC : GregorianCalendar.AD);
		return calendar.getTime();
	}

	private static void checkParent(Element parent, String tag) {
		if (parent == null) {
			throw new IllegalArgumentException("Cannot create '" + tag + "' under a null element");
		}
	}
}
