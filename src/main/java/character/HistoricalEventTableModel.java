/*
 * Table model that lists a loader's events with four columns: a checkbox, the age at the event
 * relative to a birth year, the start year and the text. Checkbox state lives in a parallel list
 * sized once from the loader's events, so rows and flags line up by index. getSelectedEvents
 * returns the ticked events in row order.
 */
package character;

import static language.Utils.translate;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class HistoricalEventTableModel extends DefaultTableModel
{
    private final String[] columnNames =
    {
        translate("ADD"),
        translate("AGE"),
        translate("DATE"),
        translate("EVENT")
    };

    private final HistoricalEventLoader handler;
    private final int yearOfBirth;
    /**
     * One flag per event, indexed like handler.getEvents(), and all start false.
     */
    private final List<Boolean> selected;

    public HistoricalEventTableModel(HistoricalEventLoader _handler, int _yearOfBirth)
    {
        if (_handler == null) throw new IllegalArgumentException("Historical event handler is null");
        yearOfBirth = _yearOfBirth;
        handler = _handler;
        selected = new ArrayList<>();
        List<HistoricalEvent> events = handler.getEvents();
        for (int i = 0; i < events.size(); i++)
        {
            selected.add(Boolean.FALSE);
        }
    }

    @Override
    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    @Override
    public int getColumnCount()
    {
        return columnNames.length;
    }

    @Override
    public int getRowCount()
    {
        return handler == null ? 0 : handler.getEvents().size();
    }

    @Override
    public boolean isCellEditable(int row, int col)
    {
        // Every cell reports editable, but setValueAt stores only column 0, so edits to other
        // columns are dropped.
        return true;
    }

    @Override
    public Class getColumnClass(int column)
    {
        // Declaring Boolean for column 0 lets JTable render and edit that column as a checkbox.
        if (column == 0) return Boolean.class;
        return String.class;
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        HistoricalEvent event = handler.getEvents().get(row);
        Object result = null;
        switch (column)
        {
            case 0:
                result = selected.get(row);
                break;

            case 1:
                // Example: a start year of 1969 with birth in 1940 gives "29". Events before the
                // birth year give negative ages.
                result = "" + (event.getStartYear() - yearOfBirth);
                break;

            case 2:
                // Returns the raw year as an Integer rather than getDisplayYear, so BC years
                // appear as negative numbers.
                result = event.getStartYear();
                break;

            case 3:
                result = event.getText();
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void setValueAt(Object value, int row, int column)
    {
        if (row < 0 || column < 0) return;
        if (column == 0)
        {
            // JTable passes a Boolean for this column because getColumnClass declares one, so the
            // cast holds for table edits.
            selected.set(row, (Boolean) value);
        }
    }

    public List<HistoricalEvent> getSelectedEvents()
    {
        List<HistoricalEvent> result = new ArrayList<>();
        List<HistoricalEvent> events = handler.getEvents();
        for (int i = 0; i < events.size(); i++)
        {
            if (selected.get(i))
            {
                result.add(events.get(i));
            }
        }
        return result;
    }
}
