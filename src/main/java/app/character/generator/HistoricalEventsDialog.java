/*
 * Shows, in a modal dialog, the events of one time line file from the add-ons folder, chosen in a
 * combo box. The year of birth is worked out once from the character's date of birth and signed by
 * era. Each file choice gets a new loader and a new table model built with that year. On OK,
 * confirm reads the selected events from the current model, appends them to the description and
 * publishes an ElementChangedEvent.
 */
package app.character.generator;

import java.awt.BorderLayout;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.bushe.swing.event.EventBus;

import app.characters.Character;
import app.events3.ElementChangedEvent;
import app.resources.AppPaths;
import character.HistoricalEvent;
import character.HistoricalEventLoader;
import character.HistoricalEventTableModel;
import date.StoryDate;
import dialogs.DialogPanel;
import dialogs.DialogScreen;
import file.FileUtils;
import message.Messages;

/**
 * Lists the historical events of a time line add-on with the character's age at each; OK adds
 * the ticked events to the end of the character's description, one line each, e.g.
 * "1969 (age 19): Men land on the moon."
 */
public class HistoricalEventsDialog extends DialogPanel {

    private final Character character;
    private final int yearOfBirth;
    private final JTable table;
    private HistoricalEventTableModel model = null;

    public HistoricalEventsDialog(Character character) {
        super("Historical Events for " + character.getNameOr(""), DialogScreen.GenerateHistoricalEvents);
        this.character = character;
        // Worked out once, so each model and every age line use the same year.
        this.yearOfBirth = birthYear(character.getDateOfBirth());
        table = new JTable();
        table.setRowHeight(22);

        String[] files = FileUtils.getMatchingFiles(AppPaths.getAddonsFolder(),
                AppPaths.getCharacterTimelineFileName());
        JComboBox<String> fileBox = new JComboBox<>(files);
        // A null selection is ignored in loadEvents.
        fileBox.addActionListener(e -> loadEvents((String) fileBox.getSelectedItem()));
        JPanel top = new JPanel();
        top.add(new JLabel("Time line"));
        top.add(fileBox);
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        // The listener does not run for the items the box starts with, so the first file is loaded
        // here.
        if (files.length > 0) {
            loadEvents(files[0]);
        } else {
            Messages.showInformation("No historical event files in " + AppPaths.getAddonsFolder());
        }
        setModal(true);
        hideCancelButton();
    }

    /**
     * @return the year of birth, negative before the common era; 0 when no date is set.
     */
    private static int birthYear(StoryDate date) {
        // Without a date the year stays 0, so the age shown equals the event's start year.
        int year = 0;
        if (date != null) {
            year = date.getYear();
            // The year is negated before the common era, e.g. 50 BC gives -50, so an event in the
            // year 10 gives an age of 10 - (-50) = 60.
            if (date.getEra() == GregorianCalendar.BC) {
                year = -year;
            }
        }
        return year;
    }

    private void loadEvents(String fileName) {
        if (fileName != null) {
            HistoricalEventLoader loader = new HistoricalEventLoader(AppPaths.getAddonsFolder() + fileName);
            model = new HistoricalEventTableModel(loader, yearOfBirth);
            // Setting a new model makes the table rebuild its columns, so the widths below have to
            // be set again after every load.
            table.setModel(model);
            table.getColumnModel().getColumn(0).setMaxWidth(50);
            table.getColumnModel().getColumn(1).setMaxWidth(60);
            table.getColumnModel().getColumn(2).setMaxWidth(80);
        }
    }

    /**
     * OK adds the ticked events to the description.
     */
    @Override
    public boolean confirm() {
        // model stays null when no file was found, and then nothing is added.
        if (isOkPressed() && model != null) {
            List<HistoricalEvent> events = model.getSelectedEvents();
            if (!events.isEmpty()) {
                StringBuilder text = new StringBuilder();
                for (HistoricalEvent event : events) {
                    // The age is the start year minus the year of birth, e.g. 1969 - 1950 = 19.
                    text.append(event.getDisplayYear()).append(" (age ")
                            .append(event.getStartYear() - yearOfBirth).append("): ")
                            .append(event.getText()).append('\n');
                }
                String description = character.getDescription();
                // An existing description is kept, followed by a blank line. The trim removes the
                // newline left after the last event.
                if (description != null && !description.trim().isEmpty()) {
                    description = description + "\n\n" + text.toString().trim();
                } else {
                    description = text.toString().trim();
                }
                character.setDescription(description);
                EventBus.publish(new ElementChangedEvent(character.getElement()));
            }
        }
        return false;
    }
}
