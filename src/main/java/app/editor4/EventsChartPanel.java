package app.editor4;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

import app.characters.Event;
import app.characters.Item;
import app.characters.ItemNode;
import date.StoryDate;
import wordcount.chart.MenuChartPanel;

/**
 * JavaFX time line of the project's events: one row per dated event, with a line from its start
 * date to its end date. Events with neither date are left out.
 */
public class EventsChartPanel extends MenuChartPanel {

    public EventsChartPanel(ItemNode projectData) {
        super(projectData);
    }

    @Override
    protected LineChart<Number, String> createChart() {
        List<XYChart.Series<Number, String>> rows = createSeries();
        NumberAxis timeAxis = new NumberAxis();
        timeAxis.setLabel("Year");
        // Story years can lie far from zero, so zero is not forced onto the axis.
        timeAxis.setForceZeroInRange(false);
        CategoryAxis eventAxis = new CategoryAxis();
        // Time runs along the number axis; each event is a row on the category axis.
        LineChart<Number, String> chart = new LineChart<>(timeAxis, eventAxis);
        chart.setTitle("Events");
        chart.setLegendVisible(false);
        chart.getData().addAll(rows);
        // Each event row adds 30 pixels to a 200 pixel base.
        chart.setPrefSize(800, 200 + rows.size() * 30);
        // Both points of a row get the row name as their tooltip.
        for (XYChart.Series<Number, String> series : rows) {
            for (XYChart.Data<Number, String> data : series.getData()) {
                installTooltip(data, series.getName());
            }
        }
        return chart;
    }

    /**
     * One series per dated event, holding its start and end points. The row names are numbered,
     * so two events with the same title get rows of their own.
     */
    private List<XYChart.Series<Number, String>> createSeries() {
        List<XYChart.Series<Number, String>> result = new ArrayList<>();
        // Only dated events take a number, so rows run 1, 2, 3 without gaps.
        int number = 1;
        for (Item item : projectData.getStory().getEvents()) {
            // Every item in the story's events must be an Event, or this cast throws.
            Event event = (Event) item;
            if (event.hasStartDate() || event.hasEndDate()) {
                String name = number + " " + event.getTitle();
                XYChart.Series<Number, String> series = new XYChart.Series<>();
                series.setName(name);
                // An event with only one of its dates gives a row of a single point.
                if (event.hasStartDate()) {
                    series.getData().add(new XYChart.Data<>(toYears(event.getStartDate()), name));
                }
                if (event.hasEndDate()) {
                    series.getData().add(new XYChart.Data<>(toYears(event.getEndDate()), name));
                }
                result.add(series);
                number++;
            }
        }
        return result;
    }

    /**
     * @return the date as a year with a fraction for the day, negative before the common era.
     */
    static double toYears(StoryDate date) {
        // E.g. year 1200, month 6 (July), day 1 gives 1200.5; the same date BC gives -1199.5.
        double year = date.getYear();
        if (date.getEra() == GregorianCalendar.BC) {
            year = -year;
        }
        // Months run from 0 for January; days run from 1, and a missing day counts as the first.
        double month = Math.max(0, date.getMonth());
        // A day of zero or less counts as the first and adds nothing.
        double day = Math.max(0, date.getDay() - 1);
        // A month adds a twelfth of a year, so 1 March adds about 0.1667.
        return year + month / 12.0 + day / 365.25;
    }
}
