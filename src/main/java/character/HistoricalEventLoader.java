/*
 * Loads a historical-event XML file in the constructor and keeps its events sorted by start year.
 * A missing file throws IllegalArgumentException. A file that fails XML parsing shows an error and
 * leaves an empty event list. The loaded root element also backs the date-range and location
 * getters, which read it on each call.
 */
package character;

import static language.Utils.translate;

import file.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import message.Messages;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import xmlload.XmlDocumentLoader;
import xmlload.XmlRootSource;

import xmlutils.XmlUtils;

/**
 * Reads a XML file of historical events.
 */
public final class HistoricalEventLoader
{
    private Element root;
    private List<HistoricalEvent> events;
    public HistoricalEventLoader(String file)
    {
        // Checked before parsing, so a missing path throws instead of reaching the XML loader.
        if (!FileUtils.exists(file)) throw new IllegalArgumentException(translate("CANNOT FIND FILE {0}", file));
        root = loadRoot(file);
        if (root == null)
        {
            Messages.showError(translate("CANNOT GET ROOT ELEMENT OF {0}", file));
            // With no root there is nothing to sort; the list is empty but not null.
            events = this.emptyEventList();
        }
        else
        {
            events = this.loadEvents();
            // Sorts in place through HistoricalEvent.compareTo, so getEvents returns events in
            // ascending start-year order.
            this.sortEvents(events);
        }
    }

    /**
     * Turns BC text into a negative year. "44 bc" becomes "44 BC", then "-44 BC", and dropping BC
     * and trimming gives "-44". Text that still fails to parse shows an error and yields 0.
     */
    public int parseYear(Element parent, String eventName)
    {
        int result = 0;
        String text = XmlUtils.getText(parent, eventName);
        text = text.toUpperCase(Locale.ENGLISH).trim();
        if (text.endsWith("BC"))
        {
            text = "-" + text;
            text = text.replace("BC", "").trim();
        }
        try
        {
            result = Integer.parseInt(text);
        }
        catch (NumberFormatException nfe)
        {
            Messages.showError(translate("CANNOT PARSE NUMBER {0} ", text) + nfe);
        }
        return result;
    }

    /**
     * Returns 0 when there is no DATE_RANGE child, the same value as a parsed year of 0.
     */
    public int getStartYear()
    {
        int result = 0;
        Element dateRange = XmlUtils.getFirstChild(root, "DATE_RANGE");
        if (dateRange != null)
        {
            result = parseYear(dateRange, "DATE_START");
        }
        return result;
    }

    public int getEndYear()
    {
        int result = 0;
        Element dateRange = XmlUtils.getFirstChild(root, "DATE_RANGE");
        if (dateRange != null)
        {
            result = parseYear(dateRange, "DATE_END");
        }
        return result;
    }

    public String getLocation()
    {
        return XmlUtils.getChildText(root, "LOCATION");
    }

    public Element loadRoot(String file)
    {
        Element result = null;
        try
        {
            XmlRootSource scanner = new XmlDocumentLoader(file);
            result = scanner.getRootElement();
        }
        catch (SAXException ex)
        {
            // Only SAXException is caught; the null result sends the constructor down the
            // empty-list path.
            Messages.showError(translate("Cannot get information from") + " '" + file + "'\n\n" + ex);
        }
        return result;
    }

    public List<HistoricalEvent> getEvents()
    {
        // Read-only view; the table model indexes it by row, so the row order is the sorted order.
        return Collections.unmodifiableList(events);
    }

    public List<HistoricalEvent> emptyEventList()
    {
        return new ArrayList<>();
    }

    public List<HistoricalEvent> loadEvents()
    {
        List<HistoricalEvent> results = new ArrayList<>();
        Element eventsElement = XmlUtils.getFirstChild(root, "EVENTS");
        if (eventsElement != null)
        {
            // getElementsByTagName searches all descendants, not only direct children, so nested
            // EVENT elements are loaded too.
            NodeList list = eventsElement.getElementsByTagName("EVENT");
            if (list != null)
            {
                for (int i = 0; i < list.getLength(); i++)
                {
                    results.add(new HistoricalEvent((Element) list.item(i)));
                }
            }
        }
        return results;
    }

    private void sortEvents(List<HistoricalEvent> _eventList)
    {
        Collections.sort(_eventList);
    }
}
