/*
 * Builds the storyline diagram: a left column of storyline cards, then a row of scene cards to the
 * right, each stretched down over the storylines it contains, plus connections and a legend, all
 * handed to a StorylineCanvas. setViewer and then setStoryData must run before anything else,
 * because setStoryData checks the viewer and every redraw uses both. Bus events choose the view:
 * SceneChangedEvent rebuilds from the selected flags of scenes and storylines, RefreshEvent
 * redraws the last such lists, and the three show events lay out all, connected or unconnected
 * items without storing them. Each redraw clears the canvas, lays out, then refreshes it.
 */
package storyline.editor;

import app.characters.Chapter;
import app.characters.Item;
import app.characters.ItemNode;
import app.characters.Scene;
import app.characters.Story;

import app.events2.ColorHolder;
import app.events2.ShowAllItemsEvent;
import app.events2.ShowConnectedItemsEvent;
import app.events2.RefreshEvent;
import app.events2.SceneChangedEvent;
import app.events2.ShowUnconnectedItemsEvent;

import app.export.fonts.ComponentFactory;

import app.settings3.SettingKey;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import storyline.Storyline;
import storyline.ui.SceneCardPanel;
import storyline.ui.StorylineCanvas;
import storyline.ui.StorylineComponent;

import utils.Args;

/**
 * Editor for storylines and related scenes
 */
public class StorylineEditor implements EventSubscriber {
    /**
     * Components from the latest layoutAll; getTopY and getBottomY read their positions, so
     * storylines must be positioned before scenes are.
     */
    private List<StorylineComponent> storylineComponents;
    /**
     * Only refreshAll assigns this field and scenes, so a RefreshEvent redraws the last selected
     * lists, not a show view.
     */
    private List<Storyline> storyLines = new ArrayList<>();
    private List<Scene> scenes = new ArrayList<>();
    private ItemNode storyData;
    private StorylineCanvas viewer;

    public StorylineEditor() {
        // Subscribing here means setViewer must run before any of these events is published, since
        // every handler uses the viewer.
        subscribeEvents();
    }

    private void subscribeEvents() {
        EventBus.subscribe(SceneChangedEvent.class, this);
        EventBus.subscribe(ColorHolder.class, this);
        EventBus.subscribe(ShowUnconnectedItemsEvent.class, this);
        EventBus.subscribe(ShowConnectedItemsEvent.class, this);
        EventBus.subscribe(ShowAllItemsEvent.class, this);
        EventBus.subscribe(RefreshEvent.class, this);
    }

    /**
     * This must be called first before updating the display
     * @param storyData the story data
     */
    public final void setStoryData(ItemNode storyData) {
        Args.checkArgument(storyData, "Cannot create storyline editor with null story");
        // Enforces the call order: setViewer must already have run, because refreshAll draws at
        // once.
        Args.checkArgument(viewer, "Cannot create create storyline editor with null viewer");
        this.storyData = storyData;

        refreshAll();
    }

    /**
     * Walks chapters in order and the scenes within each, so the result keeps story order.
     */
    private List<Scene> collectAllScenes(Story project) {
        List<Scene> result = new ArrayList<>();
        for (int i = 0; i < project.getChapterCount(); i++) {
            Chapter chapter = project.getChapter(i);
            for (int j = 0; j < chapter.getSceneCount(); j++) {
                result.add(chapter.getScene(j));
            }
        }
        return result;
    }

    /**
     * Find all selected scenes
     */
    private List<Scene> collectSelectedScenes(Story project) {
        List<Scene> result = new ArrayList<>();

        for (int i = 0; i < project.getChapterCount(); i++) {
            Chapter chapter = project.getChapter(i);
            for (int j = 0; j < chapter.getSceneCount(); j++) {
                if (chapter.getScene(j).isSelected()) {
                    result.add(chapter.getScene(j));
                }
            }
        }
        return result;
    }

    /**
     * Wraps every character, event, location and prop in a fresh Storyline and sorts by the
     * Storyline natural order; the total matches countAllStoryLines.
     */
    private List<Storyline> collectAllStoryLines(Story project) {
        List<Storyline> result = new ArrayList<>();

        result.addAll(toStoryLines(project.getCharacters()));
        result.addAll(toStoryLines(project.getEvents()));
        result.addAll(toStoryLines(project.getLocations()));
        result.addAll(toStoryLines(project.getProps()));

        Collections.sort(result);

        return result;
    }

    /**
     * Each item is wrapped in a new Storyline and kept if that wrapper reports selected, so the
     * flag must be reachable through the item's element.
     */
    private List<Storyline> collectSelectedStoryLines(Story project) {
        List<Storyline> result = new ArrayList<>();
        addSelectedStoryLines(result, project.getCharacters());
        addSelectedStoryLines(result, project.getEvents());
        addSelectedStoryLines(result, project.getLocations());
        addSelectedStoryLines(result, project.getProps());

        Collections.sort(result);

        return result;
    }

    /**
     * After sorting, markSelectedLines rewrites the selected flag of every storyline in storyData
     * so that exactly these are selected.
     */
    private List<Storyline> collectUnconnectedStoryLines(Story project) {
        List<Storyline> result = new ArrayList<>();
        addUnconnectedStoryLines(result, project.getCharacters());
        addUnconnectedStoryLines(result, project.getEvents());
        addUnconnectedStoryLines(result, project.getLocations());
        addUnconnectedStoryLines(result, project.getProps());

        Collections.sort(result);

        markSelectedLines(result);

        return result;
    }

    /**
     * Same as the unconnected collector with the opposite test, and it also leaves exactly these
     * storylines marked selected.
     */
    private List<Storyline> collectConnectedStoryLines(Story project) {
        List<Storyline> result = new ArrayList<>();
        addConnectedStoryLines(result, project.getCharacters());
        addConnectedStoryLines(result, project.getEvents());
        addConnectedStoryLines(result, project.getLocations());
        addConnectedStoryLines(result, project.getProps());

        Collections.sort(result);

        markSelectedLines(result);

        return result;
    }
    
    /**
     * A scene is kept when it contains at least one of storyData's storylines; its selected flag
     * is set to match, so a later SceneChangedEvent shows this scene set.
     */
    private List<Scene> collectConnectedScenes(Story project) {
        List<Scene> result = new ArrayList<>();
        
        List<Storyline> lines = storyData.getStorylines();
        
        for (int i = 0; i < project.getChapterCount(); i++) {
            Chapter chapter = project.getChapter(i);
            for (int j = 0; j < chapter.getSceneCount(); j++) {
                Scene scene = chapter.getScene(j);
                boolean connections = false;
                for (Storyline line : lines) {
                    if (scene.hasStoryline(line)) {
                        if (scene.hasStoryline(line)) {
                            connections = true;
                        }
                    }
                }
                if (connections) {
                    result.add(scene);
                }
                // Written for every scene, connected or not, replacing any earlier scene
                // selection.
                chapter.getScene(j).setSelected(connections);
            }
        }
        
        return result;
    }
    
    /**
     * Complement of collectConnectedScenes: a scene is kept and marked selected only if it has
     * none of the storylines; the break stops at the first match.
     */
    private List<Scene> collectUnconnectedScenes(Story project) {
        List<Scene> result = new ArrayList<>();
        
        List<Storyline> lines = storyData.getStorylines();
        
        for (int i = 0; i < project.getChapterCount(); i++) {
            Chapter chapter = project.getChapter(i);
            for (int j = 0; j < chapter.getSceneCount(); j++) {
                Scene scene = chapter.getScene(j);
                boolean connections = false;
                for (Storyline line : lines) {
                    if (scene.hasStoryline(line)) {
                        connections = true;
                        break;
                    }
                }
                if (!connections) {
                    result.add(scene);
                }
                scene.setSelected(!connections);
            }
        }
        
        return result;
    }

    /**
     * Gives the "of N" total in the legend by counting raw items of the four kinds.
     */
    private int countAllStoryLines() {
        int result = 0;

        result += storyData.getStory().getCharacters().size();
        result += storyData.getStory().getEvents().size();
        result += storyData.getStory().getLocations().size();
        result += storyData.getStory().getProps().size();

        return result;
    }

    private List<Storyline> toStoryLines(List<Item> items) {
        List<Storyline> result = new ArrayList<>();
        for (Item item : items) {
            result.add(new Storyline(item.getElement()));
        }
        return result;
    }

    private void addSelectedStoryLines(List<Storyline> storyLines, List<Item> items) {
        for (Item item : items) {
            Storyline storyLine = new Storyline(item.getElement());
            if (storyLine.isSelected()) {
                storyLines.add(storyLine);
            }
        }
    }

    /**
     * Builds the scene list once per item kind; an item is kept if its storyline is in any scene,
     * and the break stops at the first such scene.
     */
    private void addConnectedStoryLines(List<Storyline> storyLines, List<Item> items) {
        List<Scene> sceneList = collectAllScenes(storyData.getStory());
        boolean connected;

        for (Item item : items) {
            connected = false;
            Storyline storyLine = new Storyline(item.getElement());
            for (Scene scene : sceneList) {
                if (storyLine.isInScene(scene)) {
                    connected = true;
                    break;
                }
            }
            if (connected) {
                storyLines.add(storyLine);
            }
        }
    }

    /**
     * An item is added only when no scene holds it, so in a story without scenes every item is
     * added.
     */
    private void addUnconnectedStoryLines(List<Storyline> storyLines, List<Item> items) {
        List<Scene> sceneList = collectAllScenes(storyData.getStory());
        boolean connected;
        for (Item item : items) {
            connected = false;
            for (Scene scene : sceneList) {
                Storyline storyLine = new Storyline(item.getElement());
                if (storyLine.isInScene(scene)) {
                    connected = true;
                    break;
                }
            }
            if (!connected) {
                storyLines.add(new Storyline(item.getElement()));
            }
        }
    }

    /**
     * This must be called first before doing anything else
     */
    public void setViewer(StorylineCanvas view) {
        viewer = view;
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof SceneChangedEvent) {
            refreshAll();
        } else if (event instanceof RefreshEvent) {
            refreshLines();
        } else if (event instanceof ColorHolder) {
            // Changes only the background; no relayout happens.
            viewer.setBackgroundColor(((ColorHolder) event).getColor());
        } else if (event instanceof ShowUnconnectedItemsEvent) {
            showUnconnectedView();
        } else if (event instanceof ShowConnectedItemsEvent) {
            showConnectedView();
        } else if (event instanceof ShowAllItemsEvent) {
            showAllView();
        }
    }

    /**
     * Update storylines and scenes 
     */
    private void refreshAll() {
        // Re-reads the selected scenes and storylines and stores them so a RefreshEvent can reuse
        // them.
        viewer.clear();
        scenes = collectSelectedScenes(storyData.getStory());
        storyLines = collectSelectedStoryLines(storyData.getStory());
        layoutAll(storyLines, scenes);
        viewer.refresh();
    }

    /**
     * Only recreate the storyline connections
     */
    private void refreshLines() {
        // Skips collection, so selection changes made since the last refreshAll do not appear.
        viewer.clear();
        layoutAll(storyLines, scenes);
        viewer.refresh();
    }

    private void layoutAll(List<Storyline> lines, List<Scene> scenes) {
        assert lines != null;
        assert scenes != null;

        // Sorts in place, so the caller's list, for example the storyLines field, is reordered as
        // well.
        Collections.sort(lines);

        // Storylines are built and placed first because positionSceneComponents reads their
        // positions through storylineComponents.
        storylineComponents = createStoryLineComponents(lines);
        positionStoryLines(storylineComponents);
        viewer.addStorylines(storylineComponents);

        List<SceneCardPanel> sceneComponents = createSceneComponents(scenes);
        positionSceneComponents(sceneComponents);
        viewer.addScenes(sceneComponents);

        viewer.addConnections(storylineComponents, sceneComponents);

        layoutLegend(lines, scenes);

    }
    
    private void layoutLegend(List<Storyline> lines, List<Scene> scenes) {
        // Layout top label indicating how many are selected
        // Add headers describing the storylines and scenes
        int y = 20;
        // The legend row sits at y 20, above the first storyline card at 50. With storyline card
        // width W, the scenes header is at x W+50, the triangle at W+276, its text at W+300, the
        // circle at W+556 and its text at W+580; the 24 px icons start at y 16.
        viewer.addLabel("Selected Storylines (" + lines.size() + " of " + countAllStoryLines() + ")", "Currently selected storylines", 
            20, y);
        // The scene total comes from getAllScenes, while the storyline total comes from
        // countAllStoryLines.
        viewer.addLabel("Selected Scenes (" + scenes.size() + " of " + storyData.getStory().getAllScenes().size() + ")",
            "Selected story scenes", 20 + CardSize.fromSetting().getWidth() + 30, y);

        // Layout start/end symbols
        int size = 24; // size of the icon drawn

        JLabel marker = ComponentFactory.createEmptyLabel();
        marker.setIcon(viewer.createTriangleIcon(size, Color.WHITE));
        marker.setToolTipText("Indicates that the storyline is associated with this scene");
        marker.setBounds(20 + CardSize.fromSetting().getWidth() + 256, y - 4, size, size);
        viewer.addMarker(marker);
        viewer.addLabel("=Storyline associated with scene.", "The storyline has a connection to the scene.",
            20 + CardSize.fromSetting().getWidth() + 280, y);

        JLabel markerCircle = ComponentFactory.createEmptyLabel();
        markerCircle.setIcon(viewer.createCircleIcon(size, Color.WHITE));
        markerCircle.setToolTipText("Indicates that storyline ends with this scene");
        markerCircle.setBounds(20 + CardSize.fromSetting().getWidth() 
                + 536, y - 4, size, size);
        viewer.addMarker(markerCircle);
        viewer.addLabel("=Storyline ends with scene.", "This is the last connection the storyline has to the scene.",
            20 + CardSize.fromSetting().getWidth() + 560, y);
    }

    private List<StorylineComponent> createStoryLineComponents(List<Storyline> selected) {
        List<StorylineComponent> result = new ArrayList<>();
        for (Storyline storyline : selected) {

            // Every storyline card takes its size from CardSize.fromSetting(); the preferred size
            // comes from the component's own cell width and height.
            StorylineComponent component = new StorylineComponent(storyline, CardSize.fromSetting());
            component.setPreferredSize(ComponentFactory.createDimension(
                    component.getCellWidth(), component.getCellHeight()));

            result.add(component);
        }

        return result;
    }

    private List<SceneCardPanel> createSceneComponents(List<Scene> scenes) {
        assert scenes != null;
        List<SceneCardPanel> result = new ArrayList<>();

        for (Scene scene : scenes) {
            SceneCardPanel sceneComponent
                    = new SceneCardPanel(scene, CardSize.fromIndex(SettingKey.STORYLINE_SCENE_CARD_SIZE.getInt()));
            result.add(sceneComponent);
        }

        return result;
    }

    /**
     * Scans storylines from the bottom up and returns the lower edge of the lowest one in the
     * scene, or 50 if none is.
     */
    private int getBottomY(Scene scene) {
        // Starting value if scene cannot be found
        int result = 50;

        for (int i = storylineComponents.size() - 1; i >= 0; i--) {
            StorylineComponent component = storylineComponents.get(i);

            if (component.getStoryline().isInScene(scene)) {
                result = component.getLocation().y + component.getCellHeight();
                break;
            }
        }

        return result;
    }

    /**
     * Returns the top of the first, highest storyline in the scene, or 50 if none is, matching
     * getBottomY's default.
     */
    private int getTopY(Scene scene) {
        // Starting value if the scene cannot be found
        int result = 50;

        for (StorylineComponent component : storylineComponents) {
            if (component.getStoryline().isInScene(scene)) {
                result = component.getLocation().y;
                break;
            }
        }
        return result;
    }

    private void positionStoryLines(List<StorylineComponent> list) {
        int y = 50;
        for (StorylineComponent component : list) {
            Point point = new Point(20, y);
            // y advances after the point is taken, so the first card is at 50; with card height
            // 40, cards start at 50, 95 and 140.
            y += CardSize.fromSetting().getHeight() + 5;
            component.setBounds(point.x, point.y, CardSize.fromSetting().getWidth(),
                    CardSize.fromSetting().getHeight());
        }
    }

    private void positionSceneComponents(List<SceneCardPanel> list) {
        assert list != null;
        
        // Scenes start 30 px right of the storyline column, which begins at x 20, and each next
        // card moves by its width plus 30.
        int x = 20 + CardSize.fromSetting().getWidth() + 30;
        for (SceneCardPanel sceneComponent : list) {
            Scene scene = sceneComponent.getScene();
            int yStart = getTopY(scene);
            int yEnd = getBottomY(scene);
            // Keeps at least one card height. For example, with storylines at 50 and 140 of cell
            // height 40 in a scene, the card spans 50 to 180, height 130; with no storylines both
            // ends are 50, so the height becomes the card height.
            if (yEnd < yStart + sceneComponent.getCardHeight()) {
                yEnd = yStart + sceneComponent.getCardHeight();
            }
            sceneComponent.setBounds(x, yStart, sceneComponent.getCardWidth(), yEnd - yStart);

            x += sceneComponent.getCardWidth() + 30;
        }
    }

    /**
     * The collectors rewrite the scene and storyline selected flags, but the stored fields stay as
     * refreshAll left them.
     */
    private void showUnconnectedView() {
        viewer.clear();
        List<Scene> unconnectedScenes = collectUnconnectedScenes(storyData.getStory());
        List<Storyline> unconnectedStoryLines = collectUnconnectedStoryLines(storyData.getStory());
        layoutAll(unconnectedStoryLines, unconnectedScenes);
        viewer.refresh();
    }

    private void showConnectedView() {
        viewer.clear();

        List<Scene> connectedScenes = collectConnectedScenes(storyData.getStory());
        List<Storyline> connectedStoryLines = collectConnectedStoryLines(storyData.getStory());

        layoutAll(connectedStoryLines, connectedScenes);
        
        viewer.refresh();
    }

    private void showAllView() {
        viewer.clear();

        List<Scene> allScenes = collectAllScenes(storyData.getStory());
        List<Storyline> allLines = collectAllStoryLines(storyData.getStory());

        layoutAll(allLines, allScenes);

        viewer.refresh();
    }

    /**
     * Matches by id because the given list holds new Storyline objects, not the instances from
     * storyData; every flag is cleared first, so lines missing from the list end up unselected.
     */
    private void markSelectedLines(List<Storyline> selectedLines) {
        List<Storyline> allLines = storyData.getStorylines();
        for (Storyline storyLine : allLines) {
            storyLine.setSelected(false);
        }

        for (Storyline storyLine : allLines) {
            for (Storyline selectedLine : selectedLines) {
                if (selectedLine.getId() == storyLine.getId()) {
                    storyLine.setSelected(true);
                }
            }
        }
    }

}
