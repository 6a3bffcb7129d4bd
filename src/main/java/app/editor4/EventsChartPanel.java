package app.editor4;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.VBox;

import app.characters.Event2;
import app.characters.Item;
import app.characters.ItemNode;
import date.StoryDate;
import printing.ComponentPrinter;

/**
 * JavaFX time line of the project's events: one row per dated event, with a line from its start
 * date to its end date. Events with neither date are left out.
 */
public class EventsChartPanel extends JFXPanel {

    private final ItemNode projectData;
    private MenuBar menuBar;

    /**
     * The menu and chart are JavaFX nodes, so they are built later on the JavaFX thread.
     */
    public EventsChartPanel(ItemNode projectData) {
        this.projectData = projectData;
        Platform.runLater(() -> {
            createMenuBar();
            layoutChart();
        });
    }

    private void createMenuBar() {
        menuBar = new MenuBar();
        Label printLabel = new Label("Print");
        printLabel.setOnMouseClicked((event) -> {
            ComponentPrinter.printComponent(this);
            layoutChart();
        });
        Menu printMenu = new Menu();
        printMenu.setGraphic(printLabel);
        menuBar.getMenus().add(printMenu);
    }

    private void layoutChart() {
        VBox vBox = new VBox(menuBar);
        Scene scene = new Scene(vBox);
        // Same stylesheet as the other charts, read from the working directory.
        File f = new File("chart.css");
        scene.getStylesheets().clear();
        scene.getStylesheets().add("file:///" + f.getAbsolutePath().replace("\\", "/"));

        List<XYChart.Series<Number, String>> rows = createSeries();
        LineChart<Number, String> chart = createChart(rows);
        vBox.getChildren().add(chart);
        // Each event row adds 30 pixels to a 200 pixel base.
        chart.setPrefSize(800, 200 + rows.size() * 30);
        installTooltips(rows);
        setScene(scene);
    }

    private LineChart<Number, String> createChart(List<XYChart.Series<Number, String>> rows) {
        NumberAxis timeAxis = new NumberAxis();
        timeAxis.setLabel("Year");
        timeAxis.setForceZeroInRange(false);
        CategoryAxis eventAxis = new CategoryAxis();
        LineChart<Number, String> chart = new LineChart<>(timeAxis, eventAxis);
        chart.setTitle("Events");
        chart.setLegendVisible(false);
        chart.getData().addAll(rows);
        return chart;
    }

    /**
     * One series per dated event, holding its start and end points. The row names are numbered,
     * so two events with the same title get rows of their own.
     */
    private List<XYChart.Series<Number, String>> createSeries() {
        List<XYChart.Series<Number, String>> result = new ArrayList<>();
        int number = 1;
        for (Item item : projectData.getStory().getEvents()) {
            Event2 event = (Event2) item;
            if (event.hasStartDate() || event.hasEndDate()) {
                String name = number + " " + event.getTitle();
                XYChart.Series<Number, String> series = new XYChart.Series<>();
                series.setName(name);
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
        double year = date.getYear();
        if (date.getEra() == GregorianCalendar.BC) {
            year = -year;
        }
        // Months run from 0 for January; days run from 1, and a missing day counts as the first.
        double month = Math.max(0, date.getMonth());
        double day = Math.max(0, date.getDay() - 1);
        return year + month / 12.0 + day / 365.25;
    }

    private void installTooltips(List<XYChart.Series<Number, String>> rows) {
        for (XYChart.Series<Number, String> series : rows) {
            for (XYChart.Data<Number, String> data : series.getData()) {
                if (data.getNode() != null) {
                    Tooltip.install(data.getNode(), new Tooltip(series.getName()));
                }
            }
        }
    }
}
