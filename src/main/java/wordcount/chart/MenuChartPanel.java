package wordcount.chart;

import java.io.File;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.VBox;

import app.characters.ItemNode;
import printing.ComponentPrinter;

/**
 * JavaFX chart of the project under a menu bar: the subclass's menu entries, then Print. The chart
 * is built again after each menu choice, so it always shows the current project.
 */
public abstract class MenuChartPanel extends JFXPanel {

    protected final ItemNode projectData;
    private MenuBar menuBar;

    /**
     * The menu and chart are JavaFX nodes, so they are built later on the JavaFX thread.
     */
    protected MenuChartPanel(ItemNode projectData) {
        this.projectData = projectData;
        // Keeps JavaFX alive after a chart closes, so a chart can be opened again (as HelpDialog).
        Platform.setImplicitExit(false);
        // Runs later on the JavaFX thread, so menuBar is null until this runs and addMenu may only
        // be called from addMenus.
        Platform.runLater(() -> {
            menuBar = new MenuBar();
            addMenus();
            addMenu("Print", () -> ComponentPrinter.printComponent(this));
            layoutChart();
        });
    }

    /**
     * Adds the entries that come before Print, with addMenu().
     */
    protected void addMenus() {
    }

    /**
     * Adds a menu entry that runs the action and then builds the chart again. A label is used as
     * the menu's graphic because a menu without items fires no action on click.
     */
    protected void addMenu(String text, Runnable action) {
        Label label = new Label(text);
        // The action runs first, then the whole scene is rebuilt, so the chart reflects the new
        // setting.
        label.setOnMouseClicked((event) -> {
            action.run();
            layoutChart();
        });
        Menu menu = new Menu();
        menu.setGraphic(label);
        menuBar.getMenus().add(menu);
    }

    private void layoutChart() {
        // A JavaFX node has one parent, so adding the menu bar to this new box takes it out of the
        // old scene.
        VBox vBox = new VBox(menuBar);
        Scene scene = new Scene(vBox);
        // Same stylesheet as the other charts, read from the working directory.
        File f = new File("chart.css");
        scene.getStylesheets().clear();
        scene.getStylesheets().add("file:///" + f.getAbsolutePath().replace("\\", "/"));
        vBox.getChildren().add(createChart());
        setScene(scene);
    }

    /**
     * @return the chart with its data, size and tooltips.
     */
    protected abstract XYChart<?, ?> createChart();

    protected static void installTooltip(XYChart.Data<?, ?> data, String text) {
        Node node = data.getNode();
        // Data without a node yet gets no tooltip.
        if (node != null) {
            Tooltip.install(node, new Tooltip(text));
        }
    }
}
