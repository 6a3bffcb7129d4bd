/*
 * Builds one historical event from an XML element: its text, its section codes mapped to
 * HistoricalEventSection values, and its start and end years. compareTo orders events by start
 * year alone, which is what HistoricalEventLoader uses to sort them. getDisplayYear shows negative
 * start years with a BC suffix.
 */
package character;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public class HistoricalEvent implements Comparable
{

    private String text = null;
    private int startYear = 0;
    private int endYear = 0;
    /**
     * Replaced by a fresh list in readSections, so once the constructor completes it is never
     * null.
     */
    private List<HistoricalEventSection> sections = null;

    public HistoricalEvent(Element element)
    {
        if (element == null)
        {
            throw new IllegalArgumentException("Element is null");
        }
        readText(element);
        // Any unknown section code throws IllegalStateException, so a single bad SECTION tag stops
        // the whole event from being built.
        readSections(element);
        readStartYear(element);
        readEndYear(element);
    }

    public String getText()
    {
        return text;
    }

    /**
     * Examples: 1492 gives "1492", -44 gives "44BC" and 0 gives "0".
     */
    public String getDisplayYear()
    {
        String result;
        if (getStartYear() >= 0)
        {
            result = "" + getStartYear();
        }
        else
        {
            result = "" + (-getStartYear()) + "BC";
        }
        return result;
    }

    private void readText(Element element)
    {
        text = XmlUtils.getText(element, "TEXT");
    }

    private void readStartYear(Element element)
    {
        // Stores DATE_START as an int; the BC form exists only in getDisplayYear.
        startYear = XmlUtils.getInt(element, "DATE_START");
    }

    private void readEndYear(Element element)
    {
        endYear = XmlUtils.getInt(element, "DATE_END");
    }

    private void readSections(Element element)
    {
        sections = new ArrayList<>();
        List list = XmlUtils.getList(element, "SECTIONS", "SECTION");
        for (int i = 0; i < list.size(); i++)
        {
            Element e = (Element) list.get(i);
            String section = e.getTextContent();
            // Trimming and upper-casing let " mil " match MIL. Locale.ENGLISH keeps the mapping
            // the same under locales such as Turkish, where upper-casing 'i' differs.
            section = section.trim().toUpperCase(Locale.ENGLISH);
            HistoricalEventSection s;
            if (section.equals("AL"))
            {
                s = HistoricalEventSection.ArtsAndLiterature;
            }
            else if (section.equals("ENT"))
            {
                s = HistoricalEventSection.Entertainment;
            }
            else if (section.equals("HIS"))
            {
                s = HistoricalEventSection.Historical;
            }
            else if (section.equals("MIL"))
            {
                s = HistoricalEventSection.Military;
            }
            else if (section.equals("POL"))
            {
                s = HistoricalEventSection.Political;
            }
            else if (section.equals("REL"))
            {
                s = HistoricalEventSection.Religious;
            }
            else if (section.equals("SCI"))
            {
                s = HistoricalEventSection.Science;
            }
            else if (section.equals("SOC"))
            {
                s = HistoricalEventSection.Social;
            }
            else
            {
                // The message shows the normalised code, for example "XYZ" for an input of " xyz
                // ".
                throw new IllegalStateException("Section text '" + section
                        + "' is not valid");
            }
            this.getSections().add(s);
        }
    }

    public List<HistoricalEventSection> getSections()
    {
        return sections;
    }

    public int getStartYear()
    {
        return startYear;
    }

    /**
     * Casts without a check, so comparing with a non-HistoricalEvent throws ClassCastException.
     * Equal start years return 0, so the stable Collections.sort keeps their document order.
     */
    @Override
    public int compareTo(Object o)
    {
        int result = 0;
        if (this.getStartYear() < ((HistoricalEvent) o).getStartYear())
        {
            result = -1;
        }
        if (this.getStartYear() > ((HistoricalEvent) o).getStartYear())
        {
            result = 1;
        }
        return result;
    }
}
