package app.readability2;

import app.characters.ItemNode;

import com.sun.javafx.charts.Legend;

import java.io.File;
import java.util.List;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.layout.VBox;


import persistence.PersistentSettings;

import printing.ComponentPrinter;

import utils.CommonColorUtils;

/**
 * Represents a JavaFx view of readability data depending on the user's
 * selection of chapters or scenes.
 *
 */
public class ReadabilityChartPanel extends JFXPanel {

    /**
     * Model for displayed reading age data.
     */
    ReadabilityChartModel model;

    /**
     * The menu bar for the chart.
     */
    private MenuBar menuBar;
    private ItemNode projectData;

    /**
     * Sole constructor; the model and chart are built later on the JavaFX
     * thread.
     */
    public ReadabilityChartPanel(ItemNode projectData) {
        this.projectData = projectData;
        // Keeps JavaFX alive after a chart closes, so a chart can be opened again (as HelpDialog).
        Platform.setImplicitExit(false);
        // The model, menu and scene are built on the JavaFX thread, so model is null until this
        // task has run.
        Platform.runLater(() -> {
            this.model = new ReadabilityChartModel(projectData);
            buildMenu();
            refreshChart();
        });
    }

    /**
     * Adds menu items to this report for show by chapters or scenes, and one
     * to print the report.
     */
    private void buildMenu() {
        menuBar = new MenuBar();

        Label chapterLabel = new Label("Show By Chapters");
        chapterLabel.setOnMouseClicked((event) -> {
            model.setChartType(ChartType.CHAPTERS);
            // The model reads the ordinal written here back as a ChartType ordinal.
            PersistentSettings.putInt("READABILITY_CHART/TYPE", ChartType.CHAPTERS.ordinal());
            refreshChart();
        });
        Menu chapterMenu = new Menu();
        chapterMenu.setGraphic(chapterLabel);
        menuBar.getMenus().add(chapterMenu);

        Label sceneLabel = new Label("Show By Scenes");
        sceneLabel.setOnMouseClicked((event) -> {
            model.setChartType(ChartType.SCENES);
            PersistentSettings.putInt("READABILITY_CHART/TYPE", ChartType.SCENES.ordinal());
            refreshChart();
        });
        Menu sceneMenu = new Menu();
        sceneMenu.setGraphic(sceneLabel);
        menuBar.getMenus().add(sceneMenu);

        Label printLabel = new Label("Print");
        printLabel.setOnMouseClicked((event) -> {
            ComponentPrinter.printComponent(this);
            // The chart is rebuilt after printing so the panel shows fresh data.
            refreshChart();
        });
        Menu printMenu = new Menu();
        printMenu.setGraphic(printLabel);
        menuBar.getMenus().add(printMenu);
    }

    /**
     * Rebuilds the bar chart.
     */
    private void refreshChart() {
        // buildMenu must run first, because the menu bar is the first child of the new scene.
        assert menuBar != null;

        VBox vBox = new VBox(menuBar);
        Scene scene = new Scene(vBox);

        // add the stylesheets for the chart
        File f = new File("chart.css");
        // The stylesheet is loaded from chart.css in the working directory, as a file URL with
        // forward slashes.
        scene.getStylesheets().clear();

        // windows filesystem
        scene.getStylesheets().add("file:///" + f.getAbsolutePath().replace("\\", "/"));

        // The chart must be set on the model before tooltips are installed and before it is added
        // to the box.
        model.setChart(createBarChart());
        model.installTooltips();
        vBox.getChildren().add(model.getChart());

        // scale the size of this to fit the number of chapters and scenes
        // that are shown
        int count = 1;
        switch (model.getChartType()) {
            case SCENES:
                count = projectData.getProject().getSceneCount();
                break;
            case CHAPTERS:
                count = projectData.getProject().getChapterCount();
                break;
            case CHAPTERS_AND_SCENES:
                // Each scene counts twice here, so with 3 chapters and 10 scenes count is 23 and
                // the height is 300 + 23*35 = 1105.
                count = projectData.getProject().getChapterCount() + (2 * projectData.getProject().getSceneCount());
                break;
            default:
                break;
        }
        // Each counted bar adds 35 pixels to a 300 pixel base; 12 scenes give a height of 720.
        model.getChart().setPrefSize(700, 300 + (count * 35));

        setScene(scene);
    }

    /**
     * Creates a bar chart and adds the series to it. Each bar is filled with
     * the color of its entry.
     *
     * @return the bar chart
     */
    protected BarChart<Number, String> createBarChart() {
        NumberAxis yAxis = new NumberAxis();
        CategoryAxis xAxis = new CategoryAxis();
        // Values go on the horizontal axis and names on the vertical one, so bars run
        // horizontally.
        BarChart<Number, String> chart = new BarChart<>(yAxis, xAxis);
        chart.setTitle("Reading Age (Years)");

        chart.setLegendVisible(false);

        chart.getData().add(model.createSeries());

        // get legend
        Legend legend = (Legend) chart.lookup(".chart-legend");

        // The lookup assumes the chart has a legend node even though it is hidden.
        legend.getItems();

        model.installTooltips();

        // set custom colors from bar chart
        List<ReadabilityEntry> data = model.getEntries();
        for (int i = 0; i < data.size(); i++) {
            // style all data - note that .data<index> is not the same thing as the tooltip
            // and that the hex color is a javafx color specifier starting with hash mark
            Node n = chart.lookup(".data" + i + ".chart-bar");
            // The hex digits follow a literal '#' because JavaFX colour values need that prefix.
            n.setStyle("-fx-bar-fill: #" + CommonColorUtils.getHexColor(data.get(i).getColor()));
        }

        return chart;
    }
}
