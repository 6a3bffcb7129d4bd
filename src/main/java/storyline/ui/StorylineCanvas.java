package storyline.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import graphics.icon.IconColorizer;
import app.ui.ImageUtils;
import app.settings3.SettingKey;
import storyline.editor.CardSize;
import app.export.fonts.ComponentFactory;

/**
 * The viewer component for the StorylineEditor controller.
 */
public class StorylineCanvas extends JPanel {

    private JLayeredPane layers;
    /**
     * Largest right and bottom edges seen among added components, used to size the layered pane in
     * refresh.
     */
    private int maxX = 0;
    private int maxY = 0;
    //Used to set the vertical scroll to panel
    private JScrollPane scrollPane;
    
    /** The relative layering of components within the viewer. */
    private static final Integer LAYER_BEHIND = 0;
    private static final Integer LAYER_CONNECTIONS = 1;
    private static final Integer LAYER_LABELS = 2;
    private static final Integer LAYER_SCENES = 3;
    private static final Integer LAYER_MARKER = 4;
    
    private static final Font labelFont = new Font(
        SettingKey.SCREEN_FONT_FAMILY.getDefaultString(), Font.PLAIN, 16);

    /**
     * Create a new storyline canvas.
     */
    public StorylineCanvas() {
        super();
        initComponents();
    }

    /**
     * Initialize Canvas components.
     */
    private void initComponents() {
        this.setOpaque(true);
        this.layers = new JLayeredPane();
        
        // Add layered pane to the viewer panel.
        this.setLayout(new BorderLayout());
        scrollPane=ComponentFactory.createScrollPane();
        scrollPane.setViewportView(layers);
        this.add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Add all the StorylineComponents to the view. These components
     * are just titles. They don't necessarily correspond to any
     * scene writer component.
     *
     * @param components The list of storyline comps to add.
     */
    public void addStorylines(List<StorylineComponent> components) {
        for (Component component : components) {
            // The bounds must already be set before the call, or the extent counts a zero-sized
            // component at its old place.
            layers.add(component, LAYER_LABELS);
            // Resize the parent if necessary.
            if (component.getBounds().x + component.getBounds().width > maxX) {
                maxX = component.getBounds().x + component.getBounds().width;
            }
            if (component.getBounds().y + component.getBounds().height > maxY) {
                maxY = component.getBounds().y + component.getBounds().height;
            }
        }
    }

    public void addLabel(String text, String toolTip, int x, int y) {
        JLabel label = ComponentFactory.createLabelWithTip(text, toolTip);
        label.setFont(labelFont);
        // The label is as wide as its text in the label font and as high as the font's point size.
        int width = SwingUtilities.computeStringWidth(label.getFontMetrics(labelFont), text);
        label.setBounds(x, y, width, labelFont.getSize());
        // Labels go on the lowest layer so lines and cards draw over them.
        layers.add(label, LAYER_BEHIND);
    }

    /**
     * Add all the scene components to the view.
     *
     * @param components The list of scene comps to add.
     */
    public void addScenes(List<SceneCardPanel> components) {
        for (Component component : components) {
            layers.add(component, LAYER_SCENES);
            // Resize the parent if necessary.
            if (component.getBounds().x + component.getBounds().width > maxX) {
                maxX = component.getBounds().x + component.getBounds().width;
            }
            if (component.getBounds().y + component.getBounds().height > maxY) {
                maxY = component.getBounds().y + component.getBounds().height;
            }
        }
    }

    /**
     * Add all the connections to the pane.
     */
    public void addConnections(List<StorylineComponent> selected, List<SceneCardPanel> scenes) {
        for (StorylineComponent component : selected) {
            assert component.getLocation() != null;
            assert component.getPreferredSize() != null;

            //How many scenes does this line cover?
            List<SceneCardPanel> sws = findScenes(component, scenes);
            // The count starts at 1 so it equals the list size at the last scene, which gets the
            // circle marker.
            int count = 1;
            for (SceneCardPanel sceneComponent : sws) {
                assert sceneComponent.getLocation() != null;
                assert sceneComponent.getPreferredSize() != null;
                StorylinePanel connection = createConnection(component, sceneComponent);
                layers.add(connection, LAYER_CONNECTIONS);
                //Add a shape marker; the last scene gets a circle
                Icon icon;
                int size = 24;

                if (count == sws.size()) {
                    icon = createCircleIcon(size, component.getStoryline().getColor());
                } else {
                    icon = createTriangleIcon(size, component.getStoryline().getColor());
                }

                JLabel marker = ComponentFactory.createEmptyLabel();
                marker.setIcon(icon);
                marker.setToolTipText(component.getStoryline().getDescription());
                // The marker sits a little left of the scene's left edge, e.g. with size 24 at x -
                // 24 + 4, and is centered on the card's middle height from the setting.
                marker.setBounds(
                        sceneComponent.getLocation().x - size + (size / 6),
                        component.getLocation().y + (CardSize.fromSetting().getHeight() / 2) - size / 2 ,
                        size, size);
                addMarker(marker);
                count++;
            }
        }
    }

    /**
     * Add a marker on the top layer of the pane.
     *
     * @param marker The marker label to add.
     */
    public void addMarker(JLabel marker) {
        layers.add(marker, LAYER_MARKER);
    }

    /**
     * Create a recolored triangle icon of a given color and size;
     *
     * @param size  The icon size.
     * @param color The icon color.
     * @return The recolored icon.
     */
    public Icon createTriangleIcon(int size, Color color) {
        return ImageUtils.recolorIcon("MapTriangle" + size, IconColorizer.MARKER_COLOR, color);
    }

    /**
     * Create a recolored circle icon of a given color and size;
     *
     * @param size  The icon size.
     * @param color The icon color.
     * @return The recolored icon.
     */
    public Icon createCircleIcon(int size, Color color) {
        return ImageUtils.recolorIcon("MapCircle" + size, IconColorizer.MARKER_COLOR, color);
    }

    /**
     * Create a connector between two components.
     */
    private StorylinePanel createConnection(StorylineComponent storylineComponent,
                                                      SceneCardPanel sceneComponent) {

        StorylinePanel connectionComponent = new StorylinePanel();
        Point sourcePoint = getSourcePoint(storylineComponent);
        Point destPoint = getDestPoint(sceneComponent);
        // The line stays horizontal at the storyline card's middle height whatever the scene's
        // height.
        destPoint.y = sourcePoint.y;
        //Line color
        connectionComponent.setBackground(storylineComponent.getStoryline().getColor());
        connectionComponent.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        connectionComponent.setToolTipText(storylineComponent.getStoryline().getDescription());
        //Initial position
        connectionComponent.setLocation(sourcePoint);
        int w = getLineWidth();
        //Expand bounds of line
        connectionComponent.setBounds(sourcePoint.x, sourcePoint.y - w / 2,
            destPoint.x - sourcePoint.x, w);

        return connectionComponent;
    }

    private int getLineWidth() {
        return ConnectionSize.fromIndex(
                SettingKey.STORYLINE_CONNECTION_SIZE.getInt()).getWidth();
    }

    /**
     * Get the source location for a connection component.
     *
     * @param component The component the connection starts from.
     * @return The right middle point of the component.
     */
    private Point getSourcePoint(Component component) {
        assert component != null;

        Point result = ComponentFactory.createPoint(0, 0);

        // Add width of the component
        result.x = component.getLocation().x + component.getPreferredSize().width;
        result.y = component.getLocation().y
                + component.getPreferredSize().height / 2;

        return result;
    }

    /**
     * Get the target location for a connection component.
     *
     * @param component The component the connection ends at.
     * @return The left middle point of the component.
     */
    private Point getDestPoint(Component component) {
        assert component != null;

        Point result = ComponentFactory.createPoint(0, 0);

        result.x = component.getLocation().x;
        result.y = component.getLocation().y
                + component.getPreferredSize().height / 2;

        return result;
    }

    /**
     * Clear the canvas in preparation for adding components.
     */
    public void clear() {
        assert this.layers != null;
        this.layers.removeAll();

        // Resetting the extents lets the pane shrink when the next set of components is smaller.
        maxX = 0;
        maxY = 0;
    }

    /**
     * Expand the layered pane owned by this viewer.
     */
    public void refresh() {
        this.layers.setOpaque(true);
        this.setBackgroundColor(
                SettingKey.STORYLINE_BACKGROUND_COLOR.getColor());
        // A margin of 20 pixels past the furthest component keeps edge cards from touching the
        // scroll border.
        this.layers.setPreferredSize(ComponentFactory.createDimension(maxX + 20, maxY + 20));


        //Scroll back to the top and redraw later on the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                scrollPane.getVerticalScrollBar().setValue(0);
                updateUI();

            }
        });


    }


    /**
     * Find the scene writer components relevant to a storyline component.
     *
     * @param storylineComponent The storyline component.
     * @param scenes             The list of scene writer components for the current
     *                           set of selected storylines.
     * @return The list of scene comps that pertain to the storylien compomenent.
     */

    private List<SceneCardPanel> findScenes(StorylineComponent storylineComponent,
                                                      List<SceneCardPanel> scenes) {
        List<SceneCardPanel> result = new ArrayList<SceneCardPanel>();

        for (SceneCardPanel component : scenes) {
            if (storylineComponent.getStoryline().isInScene(component.getScene())) {
                result.add(component);
            }
        }

        return result;
    }

    /**
     * Set the backgrouned color of the mapping panel.
     */
    public void setBackgroundColor(Color color) {
        // Setting a background before initComponents would otherwise fail with a less clear error.
        if (layers == null) {
            throw new IllegalStateException(
                    "Cannot set background color. Layer pane is null.");
        }
        layers.setBackground(color);
    }

    JComponent getLayers() {
        return this.layers;
    }
}
