package wordcount.chart;

import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

import app.characters.Chapter;
import app.characters.ItemNode;
import app.characters.Scene;
import app.characters.Story;
import app.text.MarkupText;
import text.TextUtils;

/**
 * JavaFX bar chart of the words in each chapter or, chosen from its menu, in each scene. A
 * chapter's count is its own text and the text of its scenes.
 */
public class WordCountChartPanel extends MenuChartPanel {

    /**
     * Set by the menu entries; createSeries reads it when the chart is rebuilt after the click.
     */
    private boolean showScenes = false;

    public WordCountChartPanel(ItemNode projectData) {
        super(projectData);
    }

    @Override
    protected void addMenus() {
        // Each entry only sets the mode; addMenu rebuilds the chart after it.
        addMenu("Show By Chapters", () -> showScenes = false);
        addMenu("Show By Scenes", () -> showScenes = true);
    }

    @Override
    protected BarChart<Number, String> createChart() {
        XYChart.Series<Number, String> series = createSeries();
        NumberAxis valueAxis = new NumberAxis();
        valueAxis.setLabel("Words");
        CategoryAxis nameAxis = new CategoryAxis();
        // Values go on the horizontal axis and names on the vertical one, so bars run across.
        BarChart<Number, String> chart = new BarChart<>(valueAxis, nameAxis);
        chart.setTitle(showScenes ? "Words per Scene" : "Words per Chapter");
        chart.setLegendVisible(false);
        chart.getData().add(series);
        // Each bar adds 30 pixels to a 200 pixel base.
        chart.setPrefSize(700, 200 + series.getData().size() * 30);
        for (XYChart.Data<Number, String> data : series.getData()) {
            // Tooltip text reads e.g. "3 Arrival: 1200 words".
            installTooltip(data, data.getYValue() + ": " + data.getXValue() + " words");
        }
        return chart;
    }

    /**
     * One bar per chapter or scene, in story order. The category names are numbered, so two
     * chapters with the same title get bars of their own.
     */
    private XYChart.Series<Number, String> createSeries() {
        XYChart.Series<Number, String> series = new XYChart.Series<>();
        Story story = projectData.getStory();
        for (int i = 0; i < story.getChapterCount(); i++) {
            Chapter chapter = story.getChapter(i);
            if (showScenes) {
                for (int j = 0; j < chapter.getSceneCount(); j++) {
                    Scene scene = chapter.getScene(j);
                    // Names carry chapter and scene number, e.g. "2.3 Storm" for the third scene
                    // of chapter 2, so equal titles stay apart.
                    String name = (i + 1) + "." + (j + 1) + " " + scene.getTitle();
                    series.getData().add(new XYChart.Data<>(scene.getSettingWordCount(), name));
                }
            } else {
                // Starts with the plain-text words of the chapter description, then adds each
                // scene's getSettingWordCount.
                int words = countWords(chapter.getDescription());
                for (int j = 0; j < chapter.getSceneCount(); j++) {
                    words += chapter.getScene(j).getSettingWordCount();
                }
                series.getData().add(new XYChart.Data<>(words, (i + 1) + " " + chapter.getTitle()));
            }
        }
        return series;
    }

    private int countWords(String markedUpText) {
        return TextUtils.getWordCount(MarkupText.toPlainText(markedUpText));
    }
}
