package app.readability2;

import app.characters.ItemNode;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.chart.Chart;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Tooltip;

import message.Messages;

import persistence.PersistentSettings;

/**
 * The model for ReadabilityChartPanel that keeps track of the chart view.
 *
 */
public class ReadabilityChartModel {

    /**
     * Null until loadChartType matches a stored ordinal; getEntries and buildSeriesName switch on
     * it.
     */
    private ChartType chartType;

    /**
     * Builds the readability entries for chapters or scenes.
     */
    private final ReadabilityDataSource dataSource = new ReadabilityDataBuilder();

    /**
     * This is the list of chart chartEntries used to model this table.
     */
    private List<ReadabilityEntry> entries;

    /**
     * The data series used by the bar chart, one data item per entry with a
     * positive score.
     */
    private XYChart.Series<Number, String> series;

    /**
     * Single JavaFX chart to display.
     */
    private Chart chart;
    
    /**
     * The project being reported on.
     */
    private ItemNode projectData;

    /**
     * Basic constructor, must be passed a non-null instance of the project we
     * are reporting on. The initial view is the one last chosen by the user.
     *
     * @param projectData the project data model
     */
    public ReadabilityChartModel(ItemNode projectData) {
        assert projectData != null;
        this.projectData = projectData;

        // Must run in the constructor, since later calls switch on chartType.
        loadChartType();
    }

    /**
     * Retrieves the user selection for the last chart view.
     */
    private void loadChartType() {

        // A missing setting defaults to SCENES. An ordinal matching no constant leaves chartType
        // null.
        int chartSetting = PersistentSettings.getInt("READABILITY_CHART/TYPE", ChartType.SCENES.ordinal());

        if (chartSetting == ChartType.SCENES.ordinal()) {
            setChartType(ChartType.SCENES);
        } else if (chartSetting == ChartType.CHAPTERS.ordinal()) {
            setChartType(ChartType.CHAPTERS);
        } else if (chartSetting == ChartType.CHAPTERS_AND_SCENES.ordinal()) {
            setChartType(ChartType.CHAPTERS_AND_SCENES);
        }
    }

    /**
     * Creates a series to add to a bar chart, copies the data from the entries
     * array into it.
     *
     * @return a series to add to a bar chart
     */
    public XYChart.Series<Number, String> createSeries() {
        // Each call replaces the series, so installTooltips only ever decorates the latest one.
        series = new XYChart.Series<>();
        series.setName(buildSeriesName());

        // Entries scoring zero or less are dropped, so the series can hold fewer items than the
        // entry list.
        getEntries()
                .stream()
                .filter((value) -> (value.getReadability() > 0))
                .forEach((value) -> {
                    XYChart.Data<Number, String> d = new XYChart.Data<>(value.getReadability(), value.getName());
                    series.getData().add(d);
                });

        return series;
    }

    /**
     * Gets the bar chart to use to show stats.
     *
     * @return the chart
     */
    public Chart getChart() {
        return chart;
    }

    /**
     * Sets the chart to display readability data.
     *
     * @param chart the chart to set
     */
    public void setChart(Chart chart) {
        this.chart = chart;
    }

    /**
     * Installs the hover text for data.
     */
    public void installTooltips() {
        // show tooltips for bars
        series.getData().forEach((d) -> {
            // Bar nodes exist only once the series is in a chart, so call this after the chart
            // holds the series.
            Tooltip.install(d.getNode(), new Tooltip(d.getYValue() + "\n"));

            // dynamic hover
            d.getNode().setOnMouseEntered((event) -> {
                d.getNode().getStyleClass().add("onHover");
            });

            // remove hover
            d.getNode().setOnMouseExited((event) -> {
                d.getNode().getStyleClass().remove("onHover");
            });
        });
    }

    /**
     * If the chart type is chapters, returns a list with one entry for each
     * chapter. If the chart type is scenes, returns a list with one entry for
     * each scene. If the chart type is chapters and scenes, returns the chapter
     * entries followed by the scene entries.
     *
     * @return the chartEntries
     */
    public List<ReadabilityEntry> getEntries() {

        // CHAPTERS_AND_SCENES builds the chapter entries followed by the scene entries.
        switch (chartType) {
            case CHAPTERS:
                // Entries are rebuilt from the project on every call, so repeated calls pick up
                // edits but repeat the work.
                entries = dataSource.buildChapterEntries(projectData);
                break;
            case SCENES:
                entries = dataSource.buildSceneEntries(projectData);
                break;
            case CHAPTERS_AND_SCENES:
                entries = new ArrayList<>(dataSource.buildChapterEntries(projectData));
                entries.addAll(dataSource.buildSceneEntries(projectData));
                break;

            default:
                break;
        }

        return entries;
    }

    /**
     * Builds the name of the series depending on the chart type.
     *
     * @return the name
     */
    String buildSeriesName() {
        String result = "";

        switch (chartType) {
            case CHAPTERS:
                result += "Reading Age of Chapters " + projectData.getProject().getTitle();
                break;

            case SCENES:
                result += "Reading Age of Scenes " + projectData.getProject().getTitle();
                break;

            case CHAPTERS_AND_SCENES:
                result += "Reading Age of Chapters and Scenes in " + projectData.getProject().getTitle();
                break;

            default:
                // Reached only when the type is none of the three named constants; the name then
                // stays empty.
                Messages.showError("Cannot show reading age chart for " + chartType);
                break;
        }

        return result;
    }

    /**
     * Set the type of chart data the user selects.
     *
     * @param chartType the type to set
     */
    void setChartType(ChartType chartType) {
        this.chartType = chartType;
    }

    /**
     * Gets the user selected chart type.
     *
     * @return the chartType
     */
    public ChartType getChartType() {
        return chartType;
    }

}
