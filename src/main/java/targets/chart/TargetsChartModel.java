/*
 * Builds the JavaFX line-chart series for writing totals. Each series getter reloads records for
 * the current period, keeps only records with both words and minutes above zero, and keys every
 * point by its ISO-formatted date. The getters store what they build in fields that
 * installTooltips later reads. So getWordsSeries and getMinutesSeries must run, and their series
 * must be placed on a chart, before installTooltips is called. After changing the period the
 * caller has to rebuild every series.
 */
package targets.chart;

import java.time.format.DateTimeFormatter;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Tooltip;

import app.settings3.SettingKey;
import targets.TargetRecord;
import targets.TargetRecordLoader;
import targets.TargetResultsFile;
import targets.TargetsSource;

public class TargetsChartModel {

    private ChartPeriod period = ChartPeriod.DAYS;
    private final TargetsSource source = new TargetRecordLoader();
    /**
     * Daily totals are loaded once at construction, and every later loadRecords call replaces this
     * list.
     */
    private List<TargetRecord> records = source.loadDailyTotals(new TargetResultsFile().getFilePath());
    private XYChart.Series<String, Number> minutesSeries;
    private XYChart.Series<String, Number> wordsSeries;
    private XYChart.Series<String, Number> wordTargetSeries;
    private XYChart.Series<String, Number> timeTargetSeries;
    private LineChart chart;

    public XYChart.Series<String, Number> getTimeTargetSeries() {
        timeTargetSeries = new XYChart.Series<>();
        timeTargetSeries.setName("Time Target (Minutes)");
        // The target is converted to minutes: for example, 1 hour and 30 minutes gives 1*60+30 =
        // 90. The same value is used at every date, so the series draws a flat line.
        Number target = SettingKey.TARGET_HOURS.getInt() * 60 + SettingKey.TARGET_MINUTES.getInt();
        ObservableList<XYChart.Data<String, Number>> list = timeTargetSeries.getData();
        loadRecords()
                .stream()
                .filter(value -> value.getWordsWritten() > 0 && value.getMinutesWriting() > 0)
                .forEach(value -> {
                    XYChart.Data<String, Number> v;
                    v = new XYChart.Data<>(
                            value.getDateTime().format(DateTimeFormatter.ISO_DATE),
                            target);
                    list.add(v);
                });

        return timeTargetSeries;
    }

    public XYChart.Series<String, Number> getMinutesSeries() {
        minutesSeries = new XYChart.Series<>();
        minutesSeries.setName(getMinutesLabel());
        ObservableList<XYChart.Data<String, Number>> list = minutesSeries.getData();
        loadRecords()
                .stream()
                .filter(value -> value.getWordsWritten() > 0 && value.getMinutesWriting() > 0)
                .forEach(value -> {
                    XYChart.Data<String, Number> v;
                    v = new XYChart.Data<>(
                            value.getDateTime().format(DateTimeFormatter.ISO_DATE),
                            value.getMinutesWriting());
                    list.add(v);
                });

        return minutesSeries;
    }

    public XYChart.Series<String, Number> getWordTargetSeries() {
        wordTargetSeries = new XYChart.Series<>();
        wordTargetSeries.setName("Word Target");
        // The word target setting is read once per call, so every point in this series carries the
        // same value.
        Number target = SettingKey.TARGET_WORDS.getInt();

        loadRecords()
                .stream()
                .filter(value -> value.getWordsWritten() > 0 && value.getMinutesWriting() > 0)
                .forEach(value -> {
                    XYChart.Data<String, Number> d;
                    d = new XYChart.Data<>(
                            value.getDateTime().format(DateTimeFormatter.ISO_DATE),
                            target);
                    wordTargetSeries.getData().add(d);
                });

        return wordTargetSeries;
    }

    public XYChart.Series<String, Number> getWordsSeries() {
        wordsSeries = new XYChart.Series<>();
        wordsSeries.setName(getWordsLabel());

        loadRecords()
                .stream()
                .filter(value -> value.getWordsWritten() > 0 && value.getMinutesWriting() > 0)
                .forEach(value -> {
                    XYChart.Data<String, Number> d;
                    d = new XYChart.Data<>(
                            value.getDateTime().format(DateTimeFormatter.ISO_DATE),
                            value.getWordsWritten());
                    wordsSeries.getData().add(d);
                });
        return wordsSeries;
    }

    public LineChart getChart() {
        return chart;
    }

    public void setChart(LineChart chart) {
        this.chart = chart;
    }

    /**
     * This reads the minutesSeries and wordsSeries fields, so both getters must have been called
     * first. Each data point also needs a node, which exists once its series has been added to a
     * chart, as the panel does before calling this.
     */
    public void installTooltips() {

        minutesSeries.getData().stream().forEach((d) -> {
            Tooltip.install(d.getNode(), new Tooltip(
                    (String) d.getXValue() + "\n"
                    + getMinutesLabel() + ": " + d.getYValue()));

            // The "onHover" style class is added on entry and removed on exit; only minutes points
            // get this hover styling, while words points get just a tooltip.
            d.getNode().setOnMouseEntered(event -> {
                d.getNode().getStyleClass().add("onHover");
            });
            d.getNode().setOnMouseExited(event -> {
                d.getNode().getStyleClass().remove("onHover");
            });
        });

        wordsSeries.getData().stream().forEach(d -> {
            Tooltip.install(d.getNode(), new Tooltip(
                    (String) d.getXValue() + "\n"
                    + getWordsLabel() + ": " + d.getYValue()));
        });
    }

    /**
     * Each call reads the results file again, so each series getter does its own read, choosing
     * daily, monthly or yearly totals by the current period.
     */
    public List<TargetRecord> loadRecords() {
        switch (period) {
            case DAYS:
                records = source.loadDailyTotals(new TargetResultsFile().getFilePath());
                break;
            case MONTHS:
                records = source.loadMonthlyTotals(new TargetResultsFile().getFilePath());
                break;
            case YEARS:
                records = source.loadYearlyTotals(new TargetResultsFile().getFilePath());
                break;
        }
        return records;
    }

    /**
     * The suffix follows the period: for example, MONTHS gives "Words written per month". The
     * result is used both as the series name and in the tooltip text.
     */
    String getWordsLabel() {
        String result = "Words written ";
        switch (period) {
            case DAYS:
                result += "per day";
                break;
            case MONTHS:
                result += "per month";
                break;
            case YEARS:
                result += "per year";
                break;
        }
        return result;
    }

    String getMinutesLabel() {
        String result = "Minutes writing ";
        switch (period) {
            case DAYS:
                result += "per day";
                break;
            case MONTHS:
                result += "per month";
                break;
            case YEARS:
                result += "per year";
                break;
        }
        return result;
    }

    /**
     * This only stores the period; series built earlier keep their old data until the getters run
     * again.
     */
    void setPeriod(ChartPeriod chartType) {
        this.period = chartType;
    }

    public ChartPeriod getPeriod() {
        return period;
    }
}
