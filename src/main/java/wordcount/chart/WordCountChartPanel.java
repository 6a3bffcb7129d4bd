package wordcount.chart;

import java.io.File;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.VBox;

import app.characters.Chapter;
import app.characters.ItemNode;
import app.characters.Scene2;
import app.characters.Story;
import app.text.MarkupText;
import printing.ComponentPrinter;
import text.TextUtils;

/**
 * JavaFX bar chart of the words in each chapter or, chosen from its menu, in each scene. A
 * chapter's count is its own text and the text of its scenes.
 */
public class WordCountChartPanel extends JFXPanel {

    private final ItemNode projectData;
    private MenuBar menuBar;
    private boolean showScenes = false;

    /**
     * The menu and chart are JavaFX nodes, so they are built later on the JavaFX thread.
     */
    public WordCountChartPanel(ItemNode projectData) {
        this.projectData = projectData;
        Platform.runLater(() -> {
            createMenuBar();
            layoutChart();
        });
    }

    private void createMenuBar() {
        menuBar = new MenuBar();
        Label chapterLabel = new Label("Show By Chapters");
        chapterLabel.setOnMouseClicked((event) -> {
            showScenes = false;
            layoutChart();
        });
        Menu chapterMenu = new Menu();
        chapterMenu.setGraphic(chapterLabel);
        menuBar.getMenus().add(chapterMenu);

        Label sceneLabel = new Label("Show By Scenes");
        sceneLabel.setOnMouseClicked((event) -> {
            showScenes = true;
            layoutChart();
        });
        Menu sceneMenu = new Menu();
        sceneMenu.setGraphic(sceneLabel);
        menuBar.getMenus().add(sceneMenu);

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

        XYChart.Series<Number, String> series = createSeries();
        BarChart<Number, String> chart = createChart(series);
        vBox.getChildren().add(chart);
        // Each bar adds 30 pixels to a 200 pixel base.
        chart.setPrefSize(700, 200 + series.getData().size() * 30);
        installTooltips(series);
        setScene(scene);
    }

    private BarChart<Number, String> createChart(XYChart.Series<Number, String> series) {
        NumberAxis valueAxis = new NumberAxis();
        valueAxis.setLabel("Words");
        CategoryAxis nameAxis = new CategoryAxis();
        // Values go on the horizontal axis and names on the vertical one, so bars run across.
        BarChart<Number, String> chart = new BarChart<>(valueAxis, nameAxis);
        chart.setTitle(showScenes ? "Words per Scene" : "Words per Chapter");
        chart.setLegendVisible(false);
        chart.getData().add(series);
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
                    Scene2 scene = chapter.getScene(j);
                    String name = (i + 1) + "." + (j + 1) + " " + scene.getTitle();
                    series.getData().add(new XYChart.Data<>(scene.getSettingWordCount(), name));
                }
            } else {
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

    private void installTooltips(XYChart.Series<Number, String> series) {
        for (XYChart.Data<Number, String> data : series.getData()) {
            if (data.getNode() != null) {
                Tooltip.install(data.getNode(), new Tooltip(data.getYValue() + ": " + data.getXValue() + " words"));
            }
        }
    }
}
