/*
 * A JavaFX panel, embeddable in Swing, that shows the targets chart under a bar of clickable
 * labels. The constructor schedules the building of the menu bar and the first chart on the JavaFX
 * thread. Clicking a period label sets the model's period and rebuilds the layout. The Print label
 * prints the panel and then also rebuilds it. Each rebuild creates a new scene, stylesheet link,
 * chart and tooltips, reusing only the menu bar and the model.
 */
package targets.chart;

import java.io.File;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.layout.VBox;

import printing.ComponentPrinter;

/**
 * Display writing progress in a line chart
 */
public class TargetsChartPanel extends JFXPanel {

    /**
     * The model is shared with the menu click handlers, so a period change made there is seen by
     * the next createChart.
     */
    TargetsChartModel model = new TargetsChartModel();
    private Scene scene;
    private MenuBar menuBar;

    public TargetsChartPanel() {
        // Keeps JavaFX alive after a chart closes, so a chart can be opened again (as HelpDialog).
        Platform.setImplicitExit(false);
        // JavaFX nodes are built on the JavaFX thread. The menu bar is created first because
        // layoutChart asserts it exists and puts it at the top of the layout.
        Platform.runLater(() -> {
            createMenuBar();
            layoutChart();
        });

    }

    private void createMenuBar() {
        menuBar = new MenuBar();
        Label daysLabel = new Label("Show Days");
        // A click sets the period and then rebuilds the whole scene, so the chart and its labels
        // reflect the new grouping.
        daysLabel.setOnMouseClicked((event) -> {
            this.model.setPeriod(ChartPeriod.DAYS);
            layoutChart();
        });

        Menu daysMenu = new Menu();
        daysMenu.setGraphic(daysLabel);
        menuBar.getMenus().add(daysMenu);

        Label monthsLabel = new Label("Show Months");
        monthsLabel.setOnMouseClicked((event) -> {
            this.model.setPeriod(ChartPeriod.MONTHS);
            layoutChart();
        });
        Menu monthsMenu = new Menu();
        monthsMenu.setGraphic(monthsLabel);
        menuBar.getMenus().add(monthsMenu);

        Label yearsLabel = new Label("Show Years");
        yearsLabel.setOnMouseClicked((event) -> {
            this.model.setPeriod(ChartPeriod.YEARS);
            layoutChart();
        });
        Menu yearsMenu = new Menu();
        yearsMenu.setGraphic(yearsLabel);
        menuBar.getMenus().add(yearsMenu);

        Label printLabel = new Label("Print");
        // The panel is printed as it is, then laid out again.
        printLabel.setOnMouseClicked((event) -> {
            ComponentPrinter.printComponent(this);
            layoutChart();
        });
        Menu printMenu = new Menu();
        printMenu.setGraphic(printLabel);
        menuBar.getMenus().add(printMenu);
    }

    private void layoutChart() {
        assert this.menuBar != null;
        VBox vBox = new VBox(menuBar);
        this.scene = new Scene(vBox);
        File f = new File("chart.css");

        this.scene.getStylesheets().clear();
        this.scene.getStylesheets().add("file:///"
                + f.getAbsolutePath().replace("\\", "/"));
        setScene(scene);

        // createChart must run before installTooltips, because it builds the series the tooltips
        // read and adds them to the chart.
        model.setChart(createChart());
        model.installTooltips();

        vBox.getChildren().add(model.getChart());

        // leave room for the menu bar
        model.getChart().setPrefSize(
                getWidth(),
                getHeight() - 40);
    }

    @SuppressWarnings({"ConvertToStringSwitch", "rawtypes", "unchecked"})
    protected LineChart<String, Number> createChart() {

        // The x axis is categorical, so dates are plotted as string labels in the order the series
        // supply them.
        final NumberAxis yAxis = new NumberAxis();
        final CategoryAxis xAxis = new CategoryAxis();
        final LineChart<String, Number> lineChart;
        lineChart = new LineChart<>(xAxis, yAxis);

        lineChart.setTitle("Writing Targets");
        xAxis.setLabel("Date");

        lineChart.getData().add(model.getWordsSeries());
        lineChart.getData().add(model.getMinutesSeries());
        // The two target lines are added only in the daily view; monthly and yearly totals are
        // drawn without them.
        if (model.getPeriod() == ChartPeriod.DAYS) {
            lineChart.getData().add(model.getWordTargetSeries());
            lineChart.getData().add(model.getTimeTargetSeries());
        }
        return lineChart;
    }

}
