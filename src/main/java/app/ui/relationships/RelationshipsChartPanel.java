/*
 * Draws a radial chart of character relationships around one central character, using a NetBeans
 * Visual Library ObjectScene inside a scroll pane, with a Swing toolbar of buttons, popup menus
 * and a zoom slider above it. The constructor builds the scene, the layout and the two shared
 * popup actions, subscribes to ElementHolder events, and then reloads. Most changes end in
 * rebuildChart, which clears the node and connection layers, empties the visited list, rebuilds
 * one StoryCard per character and redraws outward from the selected card. drawLevel places each
 * related character on a circle or arc around its parent, and recurses up to the chosen number of
 * levels, skipping characters it has already expanded. Zoom, spread, spacing, icon size and the
 * item color are static fields shared by every instance; levels and colors are also kept in
 * PersistentSettings.
 */
package app.ui.relationships;

import app.characters.Character;
import app.characters.ItemNode;

import app.storyboard.SceneCardWidget;
import app.storyboard.StoryCard;

import cards.Card;

import dialogs.Dialogs;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import language.Utils;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.action.SelectProvider;
import org.netbeans.api.visual.anchor.AnchorFactory;
import org.netbeans.api.visual.anchor.AnchorShape;
import org.netbeans.api.visual.border.BorderFactory;
import org.netbeans.api.visual.layout.LayoutFactory;
import org.netbeans.api.visual.model.ObjectScene;
import org.netbeans.api.visual.router.RouterFactory;
import org.netbeans.api.visual.widget.ComponentWidget;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.ImageWidget;
import org.netbeans.api.visual.widget.LabelWidget;
import org.netbeans.api.visual.widget.LayerWidget;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.modules.visual.action.PopupMenuAction;
import org.w3c.dom.Element;

import persistence.PersistentSettings;

import app.events3.ElementHolder;

import app.ui.ImageUtils;

import help.HelpButton;
import help.HelpTopic;

import printing.ComponentPrinter;

import app.export.fonts.ComponentFactory;

import ui.ThemeColor;

import app.settings3.SettingKey;

import utils.StoryXml;
import utils.CharacterNames;
import utils.ColorPicker;

import app.character.actions.UpdateRelationshipsAction;

import app.character.CharacterSet;
import app.model2.FamilyRelationship;
import app.model2.OtherRelationship;
import app.model2.PersonalRelationship;
import app.model2.Relationship;
import family.relationships.FamilyRelationshipDialog;
import app.relationship.ui.PersonalRelationshipDialog;
import app.story.relationships.OtherRelationshipDialog;

public class RelationshipsChartPanel extends JPanel implements EventSubscriber {

    private JScrollPane scrollPane = null;
    private ObjectScene scene = null;
    /**
     * Elements already expanded while the chart is drawn. It is null until the first rebuildChart,
     * and isVisited dereferences it, so drawing must follow rebuildChart.
     */
    private List<Element> visitedElements = null;
    private CharacterSelectProvider selectProvider = null;
    private LayerWidget nodeLayer = null;
    private LayerWidget connectionLayer = null;
    /**
     * One StoryCard per character, rebuilt by loadCards; the central character is found by
     * matching a card's element against a node's element.
     */
    private List<Card> cards = null;
    /**
     * getSelectedCard may replace this when no listed card has an equal element any more.
     */
    private StoryCard selectedCard = null; // Central card
    /**
     * Bold font for the central node, at the default control text size.
     */
    private final Font boldFont = new Font(SettingKey.SCREEN_FONT_FAMILY.getDefaultString(), Font.BOLD, (Integer) SettingKey.SCREEN_FONT_CONTROL_TEXT_SIZE.getDefault());
    /**
     * Plain font two points smaller, used for outer nodes and relationship labels.
     */
    private final Font smallFont = new Font(SettingKey.SCREEN_FONT_FAMILY.getDefaultString(), Font.PLAIN, (Integer) SettingKey.SCREEN_FONT_CONTROL_TEXT_SIZE.getDefault() - 2);

    private static final Color DEFAULT_ITEM_COLOR = Color.YELLOW;
    private static final Color DEFAULT_PERSONAL_COLOR = Color.RED;
    private static final Color DEFAULT_FAMILY_COLOR = Color.GREEN;
    private static final Color DEFAULT_OTHER_COLOR = Color.BLUE;
    private static final Color DEFAULT_BACKGROUND_COLOR = ThemeColor.BackgroundColor.getColor();
    
    /**
     * Static cache of the node fill color, filled lazily by getItemColor from settings and shared
     * by all panels.
     */
    private static Color itemColor = null;
    
    private static int spread = 120;  // Angle in degrees over which the characters of each outer level are spread
    /**
     * Static zoom factor, kept between 0.3 and 2.0 by the slider listener; the slider shows it
     * multiplied by 100.
     */
    private static double zoom = 1.0;
    /**
     * Built during field initialisation, before the constructor body runs, so refreshToolbar can
     * configure it later.
     */
    private final JSlider zoomSlider = createZoomSlider();
    /**
     * A value of 2 draws the central character's ring plus one more ring; the constructor reloads
     * it from settings.
     */
    private int levels = 2; // Number of relationship levels to draw
    
    private JPanel toolBar = null;
    
    /**
     * Both popup actions are created once in the constructor, and the same instance is added to
     * every node or label widget.
     */
    private PopupMenuAction nodePopup = null;
    private PopupMenuAction labelPopup = null;

    
    private ItemNode projectData = null;
    /**
     * Static, so it is read once, when the class loads, and is then shared by all panels.
     */
    private static int iconSize = PersistentSettings.getInt("RELATIONSHIP_ICONS_SIZE", 96);
    /**
     * Base radius in pixels of the first ring. It starts from the spread value used as a pixel
     * unit and is scaled by icon size: 120 at icon size 96 gives 180.
     */
    static int spacing = scaleSpacing(spread, iconSize);

    /**
     * The order matters: selectProvider must exist before any node is made, initScene creates the
     * scene, toolbar and scroll pane that layoutComponents uses, and the popup actions must exist
     * before reload creates widgets that carry them.
     */
    public RelationshipsChartPanel(ItemNode projectData) {
        super();
        assert (projectData != null);
        this.projectData = projectData;
        selectProvider = new CharacterSelectProvider();
        levels = PersistentSettings.getInt("RELATIONSHIPS_CHART/LEVELS", 2);
        initScene();
        layoutComponents();
        scene.getActions().addAction(ActionFactory.createPanAction());
        scene.setBackground(PersistentSettings.getColor("RELATIONSHIPS_CHART/BACKGROUND_COLOR", DEFAULT_BACKGROUND_COLOR));
        scrollPane.setBackground(PersistentSettings.getColor("RELATIONSHIPS_CHART/BACKGROUND_COLOR", DEFAULT_BACKGROUND_COLOR));
        // Created before reload because createCharacterWidget and addConnection attach these
        // actions to each widget they build.
        nodePopup = (PopupMenuAction) ActionFactory.createPopupMenuAction(new CharacterPopupProvider());
        labelPopup = (PopupMenuAction) ActionFactory.createPopupMenuAction(new RelationshipPopupProvider());
        subscribeToEvents();
        reload(projectData.getRootElement());
    }
    
    private void subscribeToEvents() {
        // Events of type ElementHolder are delivered to onEvent, which reloads the whole chart.
        EventBus.subscribe(ElementHolder.class, this);
    }
    
    private void layoutComponents() {
        // Seven columns: five fixed ones for the print, colors, central character, update and
        // settings buttons, a growing column that stretches the zoom slider, and one for the help
        // button.
        toolBar.setLayout(ComponentFactory.createMigLayout("", "[][][][][][grow,fill][]", "0[]3"));
        // One column with 1 pixel side gaps; the rows hold the toolbar, the chart (which takes the
        // remaining height) and an empty label.
        this.setLayout(ComponentFactory.createMigLayout("", "1[grow,fill]1", "[][grow,fill]0[]0"));
        this.add(toolBar, "wrap");
        scrollPane.setViewportView(scene.createView());
        scrollPane.setBorder(null);
        add(scrollPane, "wrap");
        add(ComponentFactory.createLabel(""), "wrap");  // Empty label below the chart
    }
    
    // Initialize the main components
    private void initScene() {
        scene = new ObjectScene();
        toolBar = ComponentFactory.createTooltipPanel();
        toolBar.setBorder(null);
        scrollPane = ComponentFactory.createScrollPane();
    }
    
    @Override
    public void onEvent(Object event) {
        // Any ElementHolder event triggers a full reload; reload redraws from projectData.
        if (event instanceof ElementHolder) {
            Element root = ((ElementHolder)event).getElement();
            reload(root);
        }
    }
    
    // Return a text label wrapped over multiple lines
    private JLabel createWrappedLabel(String aText) {
        String text = wrapLabelText(aText);
        return new JLabel(text);
    }
    
    /**
     * Greedy word wrap into HTML. A word goes on a new line once the line plus the word would pass
     * 10 characters, so a single long word still sits on its own line unbroken. Every space
     * becomes &nbsp; so Swing keeps the padding, and an empty or blank text yields only the
     * wrappers.
     */
    private String wrapLabelText(String aText) {
        StringTokenizer strtok = new StringTokenizer(aText.trim());
        String text = "<HTML>";
        String line = "";
        boolean done = false;
        while (!done) {
            if (strtok.hasMoreTokens()) {
                String word = strtok.nextToken();
                // Lengths are counted before spaces become &nbsp;. Example "Jane Smith Jones":
                // "Jane" gives " Jane"; "Smith" makes 5+5=10, not over 10, so the line becomes "
                // Jane Smith"; "Jones" makes 11+5=16, so " Jane Smith&nbsp;<br />" is emitted and
                // the new line starts as "Jones".
                if (line.length() + word.length() > 10) {  // Start a new line
                    text = text + line + "&nbsp;" + "<br />";
                    // The new line starts with the bare word; the words after it get a leading
                    // space from the append below.
                    line = word;
                    continue;
                }
                line += " " + word;
                continue;
            }
            done = true;
        }
        // The remaining line is always appended, so the last words are never lost; an empty text
        // leaves line empty.
        text = text + " " + line + " </html>";
        text = text.replace(" ", "&nbsp;");
        return text;
    }
    
    // The line width for a particular level of connection; direct relationships are thicker
    private float lineWidth(int level) {
        // The level is the ring number, 1 being the central character's direct relationships, so
        // the widths are 3, 2, then 1 pixel from ring 3 outwards.
        float result;
        switch (level) {
            case 1:
                result = 3f;
                break;
            case 2:
                result = 2f;
                break;
            default:
                result = 1f;
                break;
        }
        return result;
    }
    
    private JSlider createZoomSlider() {
        JSlider result = new JSlider();
        result.setPreferredSize(new Dimension(50, 20));
        return result;
    }
    
    // Create the layers for nodes (characters) and edges (relationships)
    private void resetLayers() {
        // Both layers are replaced rather than cleared, so no widget from the previous drawing
        // stays attached to the scene.
        if (nodeLayer != null) {
            nodeLayer.removeChildren();
            scene.removeChild(nodeLayer);
        }
        nodeLayer = new LayerWidget(scene);
        nodeLayer.setBorder(BorderFactory.createEmptyBorder(10));
        scene.addChild(nodeLayer);
        
        if (connectionLayer != null) {
            connectionLayer.removeChildren();
            scene.removeChild(connectionLayer);
        }
        // Added after the node layer, so connections paint over the nodes.
        connectionLayer = new LayerWidget(scene);
        scene.addChild(connectionLayer);
        scene.validate();
    }
    
    // Resort the list so that relationships can be equally distributed on both sides of top vertex
    private List<Relationship> sortRelationships(List<Relationship> list) {
        // Collections.sort reorders the passed list itself, so the caller's list is sorted too;
        // Relationship must be Comparable.
        List<Relationship> sortedList = list;
        Collections.sort(sortedList);
        
        // Reorder the list so that relationships can be equally placed on both sides of top center vertex
        List<Relationship> result = new ArrayList<>();
        // Even positions take items from the front and odd positions from the back, so every
        // element appears exactly once. Sorted [A,B,C,D,E] becomes [A,E,B,D,C]; sorted [A,B,C,D]
        // becomes [A,D,B,C].
        for (int i = 0; i < sortedList.size(); i++) {
            if ((i & 1) == 0) {  // Even
                result.add(sortedList.get(i / 2));
            }
            else {  // Odd
                // For odd i, i/2 counts from the end of the list. For example, with size 5, i=1
                // gives index 4 and i=3 gives index 3.
                result.add(sortedList.get(sortedList.size() - i / 2 - 1)); // -1 for base zero
            }
        }
        return result;
    }
    
    public void refreshToolbar() {
        // The toolbar is rebuilt from nothing on each call, so the central character menu lists
        // the characters present at that moment.
        toolBar.removeAll();
        toolBar.add(createPrintButton());
        toolBar.add(createColorsButton());
        toolBar.add(createCentralCharacterButton());
        toolBar.add(createUpdateButton());
        toolBar.add(createSettingsButton());

        // The range 30 to 200 matches the 0.3 to 2.0 bounds that the listener clamps the zoom to.
        zoomSlider.setMinimum(30);
        zoomSlider.setMaximum(200);
        zoomSlider.setValue((int)(100.0 * zoom));
        scene.setZoomFactor(zoom);
        zoomSlider.setToolTipText(Utils.translate("SET HOW MUCH TO ZOOM IN OR OUT"));
        zoomSlider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // The slider value is a percentage: 150 gives a zoom factor of 1.5.
                zoom = (double)zoomSlider.getValue() / 100.0;
                if (zoom < 0.3) {
                    zoom = 0.3;
                }
                if (zoom > 2.0) {
                    zoom = 2.0;
                }
                scene.setZoomFactor(zoom);
                // The slider value is stored as the zoom setting, and validate relays out the
                // scene at the new factor.
                SettingKey.RELATIONSHIP_ZOOM.setInteger(Integer.valueOf(zoomSlider.getValue()));
                scene.validate();

            }
        });
        toolBar.add(zoomSlider);
        HelpButton button = new HelpButton(HelpTopic.RelationshipsChart.getHelpFile(), "Show chart of character relationships");
        toolBar.add(button, "wrap");
        toolBar.updateUI();
    }
    
    private JButton createPrintButton() {
        JButton result = createToolButton(ImageUtils.getIcon("Printer24"), "", Utils.translate("PRINT CONFLICT CHART"), null);
        result.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Prints the Swing component that the scene created for itself, that is, the chart
                // as shown.
                ComponentPrinter.printComponent(scene.getView());
            }
        });
        return result;
    }
    
    // Create a button that can be used in the top tool bar
    private JButton createToolButton(ImageIcon icon, String text, String toolTip, AbstractAction action) {
        JButton result = ComponentFactory.createButton();
        // setAction runs first because it overwrites the button's text, icon and tooltip from the
        // action (a null action clears them); setting them afterwards keeps the given values.
        result.setAction(action);
        
        result.setMargin(new Insets(2, 2, 2, 2));
        result.setToolTipText(toolTip);
        result.setText(text);
        result.setIcon(icon);
        return result;
    }
    
    private JButton createUpdateButton() {
        // The update action is given the root element from StoryXml, not from projectData.
        return createToolButton(ImageUtils.getIcon("UpdateRelationship24"), "", Utils.translate("UPDATE FAMILY RELATIONSHIPS")
                + ". " + Utils.translate("RELATIONSHIP TOOLTIP"), new UpdateRelationshipsAction(StoryXml.getRootElement()));
    }
    
    private JButton createCentralCharacterButton() {
        JPopupMenu popup = ComponentFactory.createPopupMenuWithTitle(Utils.translate("SELECT CHARACTER"));
        // The menu is built once per toolbar refresh, so a character added later only appears
        // after the next reload.
        Element charactersElement = getCharactersElement();
        CharacterSet set = new CharacterSet(charactersElement);
        for (int i = 0; i < set.size(); i++) {
            Character character = (Character) set.getItem(i);
            JMenuItem item = new JMenuItem(character.getName("?"));
          
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // A JMenuItem's action command defaults to its text, which is the character's
                    // name, so the lookup is by name. The card is then matched to the found
                    // element by identity.
                    Element element = CharacterNames.findCharacter(e.getActionCommand());
                    for (Card listed : cards) {
                        StoryCard card = (StoryCard) listed;
                        if (card.getElement() == element) {
                            setSelectedCard(card);
                            rebuildChart();
                            break;
                        }
                    }
                }
            }
            );
            popup.add(item);
        }
        JButton result = createToolButton(ImageUtils.getIcon("CentralCharacter24"), "", Utils.translate("SELECT CENTRAL CHARACTER"), new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JComponent component = (JComponent) e.getSource();
                // Position popup menu below button
                popup.show(component, 20, 20);
            }
        }
        );
        return result;
    }
    
    /**
     * The background item updates the scene and scroll pane directly. The other items need a
     * rebuild, because node and connection colors are only applied when widgets are created.
     */
    private JButton createColorsButton() {
        JPopupMenu popup = new JPopupMenu(Utils.translate("UCOLORS"));
        JMenuItem item = new JMenuItem(Utils.translate("BACKGROUND COLOR"));
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The picker's own section name comes from the screen background setting key; the
                // chosen color is stored separately under the chart's background key.
                Color color = chooseColor(SettingKey.SCREEN_BACKGROUND_COLOR.getRegistryKey(), Utils.translate("BACKGROUND COLOR"), DEFAULT_BACKGROUND_COLOR);
                PersistentSettings.putColor("RELATIONSHIPS_CHART/BACKGROUND_COLOR", color);
                scene.setBackground(color);
                scrollPane.setBackground(color);
            }
        });
        popup.add(item);
        item = new JMenuItem(Utils.translate("ITEM COLOR"));
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Color color = chooseColor("ITEM_COLOR", Utils.translate("ITEM COLOR"), DEFAULT_ITEM_COLOR);
                PersistentSettings.putColor("RELATIONSHIPS_CHART/ITEM_COLOR", color);
                refreshChart();
                // The static cache must be replaced, because getItemColor only reads the setting
                // while the cache is null.
                itemColor = color;
                rebuildChart();
            }
        });
        popup.add(item);
        item = new JMenuItem(Utils.translate("PERSONAL RELATIONSHIP COLOR"));
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Color color = chooseColor("PERSONAL_RELATIONSHIP_COLOR", Utils.translate("PERSONAL RELATIONSHIP  COLOR"),
                        DEFAULT_PERSONAL_COLOR);
                // No cache is needed here: addConnection reads the connection colors from settings
                // each time it draws, so storing and rebuilding is enough.
                PersistentSettings.putColor("RELATIONSHIPS_CHART/PERSONAL_RELATIONSHIP_COLOR", color);
                rebuildChart();
            }
        });
        popup.add(item);
        item = new JMenuItem(Utils.translate("FAMILY RELATIONSHIP COLOR"));
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Color color = chooseColor("FAMILY_RELATIONSHIP_COLOR", Utils.translate("FAMILY RELATIONSHIP COLOR"),
                        DEFAULT_FAMILY_COLOR);
                PersistentSettings.putColor("RELATIONSHIPS_CHART/FAMILY_RELATIONSHIP_COLOR", color);
                rebuildChart();
            }
        });
        popup.add(item);
        item = new JMenuItem(Utils.translate("OTHER RELATIONSHIP COLOR"));
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Color color = chooseColor("OTHER_RELATIONSHIP_COLOR", Utils.translate("OTHER RELATIONSHIP COLOR"),
                        DEFAULT_OTHER_COLOR);
                PersistentSettings.putColor("RELATIONSHIPS_CHART/OTHER_RELATIONSHIP_COLOR", color);
                rebuildChart();
            }
        });
        popup.add(item);
        
        JButton result = createToolButton(ImageUtils.getIcon("SelectColor24"), "", Utils.translate("SELECT COLORS"), new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JButton button = (JButton) e.getSource();
                // Position popup menu below button
                popup.show(button, 20, 20);
            }
        }
        );
        
        return result;
    }
    
    private JButton createSettingsButton() {        
        JPopupMenu optionsPopup = new JPopupMenu(Utils.translate("SETTINGS"));
        
        JMenu levelsMenu = new JMenu(Utils.translate("LEVELS"));
        levelsMenu.setIcon(ImageUtils.loadIcon("Levels24"));
        optionsPopup.add(levelsMenu);
        // Each item sets the number of rings to draw, from 1 to 6.
        levelsMenu.add(createLevelsItem(Utils.translate("SHOW ONE LEVEL"), 1));
        levelsMenu.add(createLevelsItem(Utils.translate("SHOW TWO LEVELS"), 2));
        levelsMenu.add(createLevelsItem(Utils.translate("SHOW THREE LEVELS"), 3));
        levelsMenu.add(createLevelsItem(Utils.translate("SHOW FOUR LEVELS"), 4));
        levelsMenu.add(createLevelsItem(Utils.translate("SHOW FIVE LEVELS"), 5));
        levelsMenu.add(createLevelsItem(Utils.translate("SHOW SIX LEVELS"), 6));
         
        JMenu spacingMenu = new JMenu(Utils.translate("SPACING"));
        spacingMenu.setIcon(ImageUtils.loadIcon("Spacing24"));
        optionsPopup.add(spacingMenu);
        // Each item passes a raw pixel value that is scaled by the icon size when clicked;
        // "Average" at icon size 96 gives 225.
        spacingMenu.add(createSpacingItem("Very Close ", 100));
        spacingMenu.add(createSpacingItem("Quite Close", 120));
        spacingMenu.add(createSpacingItem("Average", 150));
        spacingMenu.add(createSpacingItem("Spaced Out", 180));
        spacingMenu.add(createSpacingItem("Widely Spaced", 220));
        
        JMenu spreadMenu = new JMenu(Utils.translate("SPREAD"));
        spreadMenu.setIcon(ImageUtils.loadIcon("Spread24"));        
        // The spread is the arc, in degrees, over which the children of each node beyond the first
        // ring are fanned out.
        spreadMenu.add(createSpreadItem("60 " + Utils.translate("DEGREES"), 60));
        spreadMenu.add(createSpreadItem("90 " + Utils.translate("DEGREES"), 90));
        spreadMenu.add(createSpreadItem("120 " + Utils.translate("DEGREES"), 120));
        spreadMenu.add(createSpreadItem("150 " + Utils.translate("DEGREES"), 150));
        spreadMenu.add(createSpreadItem("180 " + Utils.translate("DEGREES"), 180));
        optionsPopup.add(spreadMenu);

        JMenu showIconsMenu = new JMenu("Icon Size");
        // Size 0 hides icons, because createCharacterWidget only adds an image when the stored
        // size is above zero.
        showIconsMenu.add(createIconSizeItem("No Icon", 0));
        showIconsMenu.add(createIconSizeItem("Small Icon", 48));
        showIconsMenu.add(createIconSizeItem("Large Icon", 96));
        showIconsMenu.add(createIconSizeItem("Very Large Icon", 192));
        optionsPopup.add(showIconsMenu);
        JMenuItem showIcons = new JCheckBoxMenuItem();

        
        optionsPopup.add(showIcons);
        
        JMenuItem setDefaults = new JMenuItem(Utils.translate("DEFAULT SETTINGS"));
        setDefaults.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                restoreDefaults();
                rebuildChart();
            }
        });
        optionsPopup.add(setDefaults);
        
        JButton result = createToolButton(ImageUtils.getIcon("Settings24"), "", Utils.translate("SETTINGS"), new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JButton button = (JButton) e.getSource();
                // Position popup menu below button
                optionsPopup.show(button, 20, 20);
            }
        }
        );

        return result;
    }
    
    // Restore default chart settings
    private void restoreDefaults() {
        SettingKey.RELATIONSHIP_ZOOM.resetToDefault();
        zoom = 1.0;
        // When the value changes, setting the slider fires its change listener, which applies the
        // zoom to the scene and stores the setting.
        zoomSlider.setValue((int)(100.0 * zoom));
        // Sets spacing to 150 directly, without passing it through scaleSpacing.
        spacing = 150;
        spread = 120;
        PersistentSettings.putColor("RELATIONSHIPS_CHART/ITEM_COLOR", DEFAULT_ITEM_COLOR);
        PersistentSettings.putColor("RELATIONSHIPS_CHART/PERSONAL_RELATIONSHIP_COLOR", DEFAULT_PERSONAL_COLOR);
        PersistentSettings.putColor("RELATIONSHIPS_CHART/FAMILY_RELATIONSHIP_COLOR", DEFAULT_FAMILY_COLOR);
        PersistentSettings.putColor("RELATIONSHIPS_CHART/OTHER_RELATIONSHIP_COLOR", DEFAULT_OTHER_COLOR);
        PersistentSettings.putColor("RELATIONSHIPS_CHART/BACKGROUND_COLOR", DEFAULT_BACKGROUND_COLOR);
        setPanelBackground(DEFAULT_BACKGROUND_COLOR);
        scene.setBackground(DEFAULT_BACKGROUND_COLOR);
        SettingKey.SHOW_RELATIONSHIP_ICONS.setBoolean(true);
        levels = 2;
        PersistentSettings.putInt("RELATIONSHIPS_CHART/LEVELS", levels);
    }
    
    private Color chooseColor(String section, String title, Color defaultColor) {
        // The section is prefixed with RELATIONSHIPS_CHART/ so the picker keeps its own entry for
        // each chart color.
        return ColorPicker.pickColor(defaultColor, "RELATIONSHIPS_CHART/" + section, title);
    }
    
    // Create a menu item to set the number of levels in the chart
    private JMenuItem createLevelsItem(String text, final int levels) {
        JMenuItem result = new JMenuItem(text);
        result.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The parameter shadows the field, hence the qualified assignment.
                RelationshipsChartPanel.this.levels = levels;
                PersistentSettings.putInt("RELATIONSHIPS_CHART/LEVELS", levels);
                rebuildChart();
            }
        });
        return result;
    }
    
    // Create a menu item to set the spacing between characters
    private JMenuItem createSpacingItem(String text, final int pixelSpacing) {
        JMenuItem result = new JMenuItem(text);
        result.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // spacing is static, so the new radius applies to every panel at its next rebuild.
                spacing = scaleSpacing(pixelSpacing, iconSize);
                rebuildChart();
            }
        });
        return result;
    }
    
    // Multiply the spacing unit by a factor depending on the size of the character icons
    private static int scaleSpacing(int spacing, int size) {
        int result = spacing;
        
        // Sizes of 192 and above double the spacing, exactly 96 multiplies it by 1.5 with
        // truncation, and any other size (0 or 48) leaves it as it is. Example: 120 at 192 gives
        // 240, and 150 at 96 gives 225.
        if(size >= 192) {
            result *= 2;
        }
        else if (size == 96) {
            result = (int) (result * 1.5);
        }
        return result;
    }
    
    private JMenuItem createIconSizeItem(String text, int aSize) {
        JMenuItem result = new JMenuItem(text);
        result.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The field feeds getIconSizeString, while createCharacterWidget reads the stored
                // setting to decide whether any icon is shown, so both are updated.
                iconSize = aSize;
                PersistentSettings.putInt("RELATIONSHIP_ICONS_SIZE", aSize);

                rebuildChart();

            }
        }
        );
        
        return result;
    }
    
    private JMenuItem createSpreadItem(String text, final int aSpread) {
        JMenuItem result = new JMenuItem(text);
        result.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Spread is kept only in the static field, not in settings.
                spread = aSpread;
                rebuildChart();
            }
        }
        );
        
        return result;
    }
    
    public void setPanelBackground(Color color) {
        this.setBackground(color);
    }
    
    public void refreshChart() {
        rebuildChart();
    }
    
    public void drawMainCharacter() {
        // getSelectedCard falls back to the first card, so nothing is drawn only when there are no
        // characters.
        if (getSelectedCard() != null) {
            nodeLayer.removeChildren();
            scene.validate();
            // The central node sits at (50,50) in scene coordinates; rings drawn above or left of
            // it reach negative coordinates.
            Point circleCenter = new Point(50, 50);
            
            Character character = new Character(getSelectedCard().getElement());
            CharacterWidget mainWidget = createCharacterWidget(character, getSelectedCard().getSummary(), getItemColor(), boldFont);
            mainWidget.setBorder(new LineBorder(Color.BLUE, 2, true));
            mainWidget.setPreferredLocation(circleCenter);
            mainWidget.setElement(getSelectedCard().getElement());
            nodeLayer.addChild(mainWidget);
            // pointOnCircle adds sin(angle) times the radius to y, and screen y grows downward, so
            // 270 degrees places a point radius pixels straight above; a solo relationship
            // therefore continues upward.
            mainWidget.setAngle(270.0); // 270 (- 90) should be top
            mainWidget.setCenter(circleCenter);
            
            // Level 0 stands for the central node itself; its direct relationships become ring 1,
            // drawn at radius spacing.
            drawLevel(mainWidget, 0, spacing);
            scene.validate();
        }
    }

    private void drawLevel(CharacterWidget mainWidget, int aLevel, int radius) {
        Element element = mainWidget.getElement();
        if (element == null) {
            return;
        }
        // Avoid cycles and redundancy
        if (isVisited(element)) {
            return;
        }
        
        visitedElements.add(element);
        Character character = new Character(element);
        // A relationship whose name matches no character still gets a node, without a character or
        // element, and is never expanded.
        List<Relationship> list = character.getAllRelationships();
        
        list = sortRelationships(list);
        int level = aLevel + 1;
        List<CharacterWidget> levelWidgets = new ArrayList<>();
        double segmentAngle;
        for (int childIndex = 0; childIndex < list.size(); childIndex++) {
            // Ring 1, or any single child, divides the full circle; otherwise the spread is split
            // into n-1 gaps so the first and last child lie on the edges of the arc. Example: 4
            // children in ring 1 give 90 degrees, at 0, 90, 180 and 270; at ring 2 with spread 120
            // they give 40 degrees.
            if (level == 1 || list.size() == 1) {
                segmentAngle = 360.0 / list.size();
            }
            else { // Draw sectors
                segmentAngle = (double)spread / (list.size() - 1);
            }
            Relationship relationship = list.get(childIndex);
            
            Element el = CharacterNames.findCharacter(relationship.getName());
            Character destCharacter = null;
            if (el != null) {
                destCharacter = new Character(el);
            }
            CharacterWidget personalWidget = createCharacterWidget(destCharacter, describeRelationship(relationship), getItemColor(), smallFont);
            personalWidget.setToolTipText(describeRelationship(relationship));
            if (el != null) {
                personalWidget.setElement(el);
            }
            double angle;
            // Using the parent's angle makes a chain of single relationships run straight outward.
            if (list.size() == 1) {  // Solo relationship; draw in same direction as main widget
                angle = mainWidget.getAngle();
            }
            else { // Draw evenly spaced characters around circle
                if (level == 1) {
                    angle = segmentAngle * childIndex;  // Subsequent nodes are separated by segmentAngle degrees
                }
                else {
                    // The arc is centred on the parent's direction. With a parent at 90, spread
                    // 120 and 4 children, the angles are 150, 110, 70 and 30.
                    angle = mainWidget.getAngle() + spread / 2.0 - segmentAngle * childIndex;
                    // Brings sums such as 330 + 60 = 390 back to 30.
                    angle = normalizeAngle(angle);
                }
            }
         
            // Each radius is measured from the parent's center, not from the central node.
            int lineLength = radius;
            Point newCenter = pointOnCircle(angle, mainWidget.getCenter().x, mainWidget.getCenter().y, lineLength);
            personalWidget.setPreferredLocation(newCenter);
            personalWidget.getActions().addAction(ActionFactory.createMoveAction());
            nodeLayer.addChild(personalWidget);

            // The ring number sets the line width, and the radius sets how far along the line the
            // label sits.
            addConnection(mainWidget, personalWidget, relationship, level, lineLength);
            personalWidget.setAngle(angle);
            // Children are later placed from this computed center, not from wherever the user
            // drags the widget.
            personalWidget.setCenter(newCenter);
            levelWidgets.add(personalWidget);
            scene.validate();
        }

        // Recursion stops once the ring number reaches the chosen levels; with levels 2, the ring
        // 2 nodes are drawn but not expanded.
        if (level < levels) {
            for (int i = 0; i < levelWidgets.size(); i++) {
                CharacterWidget widget = levelWidgets.get(i);
                Element el = widget.getElement();
                if (el != null) {
                    Character currentCharacter = new Character(el);
                    // Grow the radius by the number of relationships not yet drawn
                    int count = countUnvisited(currentCharacter);
                    if (count > 0) {
                        // Each unvisited relationship widens the next ring by 30 pixels: radius
                        // 180 with 3 unvisited gives 270.
                        int rad = radius + 30 * count;
                        drawLevel(widget, level, rad);  // Recurse
                    }
                }
            }
        }
    }
    
    private int countUnvisited(Character character) {
        int result = 0;
        List relationships = character.getAllRelationships();
        for (int i = 0; i < relationships.size(); i++) {
            Relationship relationship = (Relationship)relationships.get(i);
            // A name that matches no character gives null, which is never added to the visited
            // list, so it counts as unvisited.
            Element element = CharacterNames.findCharacter(relationship.getName());
            if (!isVisited(element)) {
                result++;
            }
        }
        return result;
    }
    
    /*
     * Get a point on the circumference of a circle given the center
     * and an angle in degrees, measured clockwise on screen from the positive x axis.
     */
    public Point pointOnCircle(double startAngle, int centerX, int centerY, int radius) {
        // Convert degrees to radians
        Point result = new Point();
        double DEG2RAD = 0.017453277777777776;
        double degInRad = startAngle * DEG2RAD;
        // cos and sin take radian values
        result.x = (int) (centerX + Math.cos(degInRad) * radius);
        result.y = (int) (centerY + Math.sin(degInRad) * radius);
        return result;
    }
    
    /**
     * character may be null for a name that matches no character; such a node shows only its text,
     * with no icon or tooltip, and its popup menu is empty.
     */
    private CharacterWidget createCharacterWidget(Character character, String text, Color color, Font font) {
        CharacterWidget result = new CharacterWidget(scene);
        result.setOpaque(true);
        result.setCharacter(character);
        result.setFont(font);
        result.getActions().addAction(ActionFactory.createMoveAction());
        result.getActions().addAction(ActionFactory.createSelectAction(selectProvider));
        result.setBackground(color);
        
        result.setBorder(new LineBorder(Color.GRAY, 1, true));
        result.removeChildren();
        JLabel label = createWrappedLabel(text);
        label.setForeground(Color.black);
        // The icon is shown only when a character exists and the stored icon size is above zero.
        if (character != null && PersistentSettings.getInt("RELATIONSHIP_ICONS_SIZE", 96) > 0) {
            result.setToolTipText(Utils.translate("DOUBLE CLICK TO SELECT"));
            ImageWidget imageWidget;
            // An icon source of 0 always uses the 48-pixel image; any other source uses the image
            // for the current icon size.
            if (character.getIconSource() == 0) {
                imageWidget = new ImageWidget(scene, character.getIconImage("48"));
            }
            else {
                imageWidget = new ImageWidget(scene, character.getIconImage(getIconSizeString()));                
            }
            imageWidget.setToolTipText(Utils.translate("DOUBLE CLICK TO SELECT"));
            result.addChild(imageWidget, LabelWidget.Alignment.CENTER);
        }
        // The wrapped Swing label is embedded as a component widget below any icon.
        result.addChild(new ComponentWidget(scene, label));
                
        result.getActions().addAction(nodePopup);

        return result;
    }
    
    private String getIconSizeString() {
        // Turns the size into the image key: 96 gives "96", and 0 gives an empty string.
        return "" + (iconSize > 0 ? iconSize : "");
    }
    
    private void addConnection(Widget source, Widget target, Relationship relationship, int level, int radius) {
        ConnectionWidget connection = new ConnectionWidget(scene);
        // The label keeps the source node's element and the relationship, so the label's popup can
        // edit that relationship for that character.
        RelationshipLabelWidget label = new RelationshipLabelWidget(scene, ((CharacterWidget)source).getElement(), relationship);
        label.setBackground(ThemeColor.BackgroundColor.getColor());
        label.setOpaque(true);
        label.setBorder(BorderFactory.createLineBorder(0, Color.BLACK));
        label.setFont(smallFont);
        label.getActions().addAction(labelPopup);
        connection.addChild(label);
        // The int form places the label a fixed distance along the line from the source: radius
        // 180 puts it 36 pixels out.
        connection.setConstraint(label, LayoutFactory.ConnectionWidgetLayoutAlignment.CENTER, radius / 5);
        
        label.setAlignment(LabelWidget.Alignment.BASELINE);
        
        connection.setSourceAnchor(AnchorFactory.createRectangularAnchor(source, true));
        connection.setTargetAnchor(AnchorFactory.createRectangularAnchor(target, true));
        connection.setTargetAnchorShape(AnchorShape.TRIANGLE_FILLED);
        // The line color is read from settings at draw time by subtype; any other subtype keeps
        // the connection's default line color.
        if (relationship instanceof PersonalRelationship) {
            connection.setLineColor(PersistentSettings.getColor("RELATIONSHIPS_CHART/PERSONAL_RELATIONSHIP_COLOR", DEFAULT_PERSONAL_COLOR));
        }
        else if (relationship instanceof FamilyRelationship) {
            connection.setLineColor(PersistentSettings.getColor("RELATIONSHIPS_CHART/FAMILY_RELATIONSHIP_COLOR", DEFAULT_FAMILY_COLOR));
        }
        else if (relationship instanceof OtherRelationship) {
            connection.setLineColor(PersistentSettings.getColor("RELATIONSHIPS_CHART/OTHER_RELATIONSHIP_COLOR", DEFAULT_OTHER_COLOR));
        } 
        connection.setStroke(new BasicStroke(lineWidth(level)));
        // Rectangular anchors end the line at each node's edge, with a filled arrowhead at the
        // target; the free router draws a straight line.
        connection.setRouter(RouterFactory.createFreeRouter());
        connectionLayer.addChild(connection);
    }
    
    private String describeRelationship(Relationship relationship) {
        // The padded, trimmed name is used both as the node text and as its tooltip.
        return " " + relationship.getName().trim() + " ";
    }
    
    public void rebuildChart() {
        // The order matters: cards must be loaded before updateChart, because getSelectedCard
        // reads them, and the visited list must be empty before drawLevel runs.
        resetLayers();
        visitedElements = new ArrayList<>();
        loadCards();
        updateChart();
    }
    
    public void updateChart() {
        // Draw the chart around the central character and title it
        drawMainCharacter();
        // With no characters there is no selected card, so the border title is left unchanged.
        if (selectedCard != null) {
            scrollPane.setBorder(ComponentFactory.createTitledBorder(Utils.translate("RELATIONSHIPS FOR") + " " + selectedCard.getSummary()));
        }
    }
    
    // Create a list of story cards for each character
    public void loadCards() {
        cards = new ArrayList<>();
        Element charactersElement = getCharactersElement();
        CharacterSet set = new CharacterSet(charactersElement);
        for (int i = 0; i < set.size(); i++) {
            Character character = (Character) set.getItem(i);
            StoryCard card = new StoryCard();
            card.setElement(character.getElement());
            // Characters without a name get "?" as their summary.
            card.setSummary(character.getName("?").trim());
            cards.add(card);
        }
    }
    
    private Element getCharactersElement() {
        Element result = null;
        // The constructor asserts that projectData is non-null, so a null result only arises if
        // assertions are off.
        if (projectData != null) {
            result = projectData.getCharactersElement();
        }
        return result;
    }
    
    public void reload(Element root) {
        // rebuildChart draws the chart; refreshToolbar then rebuilds the buttons so the central
        // character menu matches the current characters.
        rebuildChart();
        loadCards();
        refreshToolbar();
    }
    
    private Color getItemColor() {
        if (itemColor == null) {
            itemColor = PersistentSettings.getColor("RELATIONSHIPS_CHART/ITEM_COLOR", DEFAULT_ITEM_COLOR);
        }
        return itemColor;
    }
    
    private void setSelectedCard(StoryCard card) {
        selectedCard = card;
    }
    
    private StoryCard getSelectedCard() {
        // A selection survives a rebuild when a card with an equal element is still listed;
        // otherwise it falls back to the first card, or to null when there are none.
        if (selectedCard != null && !containsCard(selectedCard)) {
            selectedCard = null;
        }
        if (selectedCard == null && !cards.isEmpty()) {
            selectedCard = (StoryCard) cards.get(0);
        }
        return selectedCard;

    }
    
    private boolean containsCard(StoryCard card) {
        boolean result = false;
        if (cards != null) {
            for (int i = 0; i < cards.size(); i++) {
                Card listed = cards.get(i);
                // Elements are compared with equals here, while the selection handlers compare
                // them by identity.
                if (listed.getElement().equals(card.getElement())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
    
    public ItemNode getProjectData() {
        assert (projectData != null);
        return projectData;
    }
    
    private class CharacterSelectProvider implements SelectProvider {

        @Override
        public boolean isAimingAllowed(Widget widget, Point localLocation, boolean invertSelection) {
            return true;
        }
        
        @Override
        public boolean isSelectionAllowed(Widget widget, Point localLocation, boolean invertSelection) {
            return true;
        }
        
        @Override
        public void select(Widget widget, Point localLocation, boolean invertSelection) {
            // Set the character associated with this widget, if it is one, as the central character
            CharacterWidget winWidget = (CharacterWidget) widget;
            for (int i = 0; i < cards.size(); i++) {
                StoryCard card = (StoryCard) cards.get(i);
                // Nodes without an element, or without a matching character card, match no card,
                // so clicking them changes nothing.
                if (card.getElement() == winWidget.getElement()) {
                    setSelectedCard(card);
                    rebuildChart();
                    break;
                }
            }
        }
        
    }
    
    /*
     * Context menu for character nodes
     */
    private class CharacterPopupProvider implements PopupMenuProvider {

        @Override
        public JPopupMenu getPopupMenu(Widget widget, Point localLocation) {
            CharacterWidget mcw = (CharacterWidget)widget;
            Character character = mcw.getCharacter();
            JPopupMenu result = ComponentFactory.createPopupMenu();
            // For a node whose name matches no character the menu stays empty.
            if (character != null) {
                JMenuItem item = new JMenuItem(Utils.translate("ADD PERSONAL RELATIONSHIP"));
                item.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Each item creates a new relationship element on the character, opens an
                        // edit dialog for it, and adds it to the character and rebuilds only when
                        // the dialog was confirmed.
                        Element relationshipElement = character.createPersonalRelationship();
                        if (editOtherRelationship(character, new PersonalRelationship(relationshipElement))) {
                            character.addPersonalRelationshipFromElement(relationshipElement);
                            rebuildChart();
                        }
                    }
                });
                result.add(item);
                item = new JMenuItem(Utils.translate("ADD FAMILY RELATIONSHIP"));
                item.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        Element relationshipElement = character.createFamilyRelationship();
                        if (editFamilyRelationship(character, new FamilyRelationship(relationshipElement))) {
                            character.addFamilyRelationshipFromElement(relationshipElement);
                            rebuildChart();
                        }
                    }
                });
                result.add(item);
                item = new JMenuItem(Utils.translate("ADD OTHER RELATIONSHIP"));
                item.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        Element relationshipElement = character.createOtherRelationship();
                        if (editPersonalRelationship(character, new OtherRelationship(relationshipElement))) {
                            character.addOtherRelationshipFromElement(relationshipElement);
                            rebuildChart();
                        }
                    }
                });
                result.add(item);
            }
            return result;
        }
        
    }
   
    private void editRelationship(Widget widget) {
        // The relationship's subtype chooses the dialog; the confirmation result is not used here,
        // because the caller rebuilds in every case.
        RelationshipLabelWidget mlw = (RelationshipLabelWidget) widget;
        Character character = new Character(mlw.getSourceElement());
        Relationship relationship = mlw.getRelationship();
        if (relationship instanceof PersonalRelationship) {
            editOtherRelationship(character, relationship);
        }
        else if (relationship instanceof FamilyRelationship) {
            editFamilyRelationship(character, relationship);
        }
        else if (relationship instanceof OtherRelationship) {
            editPersonalRelationship(character, relationship);
        }
    }
    
    private boolean editPersonalRelationship(Character character, Relationship relationship) {
        PersonalRelationshipDialog dialog = new PersonalRelationshipDialog(getProjectData(),
                relationship.getElement(), character.getName(""), 3);
        // isOkPressed is read right after setVisible returns, so the result reflects the dialog's
        // state once it closes.
        dialog.setVisible(true);
        // The relationship takes the dialog's result element, and the caller adds it to the
        // character, only when isOkPressed is true.
        if (dialog.isOkPressed()) {
             relationship.setElement(dialog.commitChanges());
        }
        return dialog.isOkPressed();
    }
    
    private boolean editFamilyRelationship(Character character, Relationship relationship) {
        FamilyRelationshipDialog dialog = new FamilyRelationshipDialog(getProjectData(),
                relationship.getElement(), character.getName(""), 3);
        // The gender is passed before the dialog is shown, so the dialog has it when it opens.
        dialog.setGender(character.getGender());
        dialog.setVisible(true);
        if (dialog.isOkPressed()) {
            relationship.setElement(dialog.applyChanges());
        }
        return dialog.isOkPressed();
    }
    
    private boolean editOtherRelationship(Character character, Relationship relationship){
        OtherRelationshipDialog dialog = new OtherRelationshipDialog(
                getProjectData(), relationship.getElement(), character.getName(""), 3);
        dialog.setGender(character.getGender());
        dialog.setVisible(true);
        if (dialog.isOkPressed()) {
            relationship.setElement(dialog.applyChanges());
        }
        return dialog.isOkPressed();
    }

    private boolean isVisited(Element element) {
        // List.contains uses equals, with a linear scan per lookup.
        return visitedElements.contains(element);
    }

    // Bring an angle into the range 0 to 360 degrees
    private double normalizeAngle(double angle) {
        // Example: -30 gives 330 and 390 gives 30; exactly 360 is left as it is, which is the same
        // direction as 0.
        double result = angle;
        while (result < 0.0) {
            result += 360.0;
        }
        while (result > 360.0) {
            result -= 360.0;
        }
        return result;
    }

    private class RelationshipPopupProvider implements PopupMenuProvider {
        
        @Override
        public JPopupMenu getPopupMenu(final Widget widget, Point localLocation) {
            JPopupMenu result = ComponentFactory.createPopupMenu();
            JMenuItem item = new JMenuItem(Utils.translate("EDIT THIS RELATIONSHIP"));
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The chart is rebuilt even when the dialog was cancelled.
                    editRelationship(widget);
                    rebuildChart();
                }
            });
            result.add(item);
            item = new JMenuItem(Utils.translate("DELETE THIS RELATIONSHIP"));
            item.addActionListener(e -> {
                // Only a Yes answer to the confirmation acts on the relationship; any other answer
                // leaves the data and chart as they are.
                if (Dialogs.yesNoDialog(Utils.translate("ARE YOU SURE YOU WANT TO DELETE THIS RELATIONSHIP?"),
                        Utils.translate("DELETE RELATINSHIP")) == JOptionPane.YES_OPTION) {
                    RelationshipLabelWidget mlw = (RelationshipLabelWidget) widget;
                    Character character = new Character(mlw.getSourceElement());
                    Relationship relationship = mlw.getRelationship();
                    character.addRelationship(relationship);
                    rebuildChart();
                }
            });
            result.add(item);
            return result;
        }
        
    }
    
    /**
     * A static nested class, so it holds no reference to the panel; everything the popup needs
     * travels in its two fields.
     */
    private static class RelationshipLabelWidget extends LabelWidget {
        
        private final Element sourceElement;
        private final Relationship relationship;
        
        public RelationshipLabelWidget(ObjectScene scene, Element element, Relationship relationship) {
            // The label text is the relationship's description padded with a space on each side,
            // while node text uses its name.
            super(scene, " " + relationship.getDescription() + " ");
            
            this.sourceElement = element;
            this.relationship = relationship;
        }
        
        public Element getSourceElement() {
            return sourceElement;
        }
        
        public Relationship getRelationship() {
            return relationship;
        }
    }
    
    /**
     * Stores the layout state that drawLevel reads back when it places a node's children: the
     * direction from its parent and the computed center.
     */
    private static class CharacterWidget extends SceneCardWidget {
        
        /**
         * Null for nodes whose relationship name matches no character.
         */
        private Character character = null;
        /**
         * Degrees, in the same convention as pointOnCircle; the central node is given 270.
         */
        private double angle = 0.0;
        private Point center = null;
        
        public CharacterWidget(ObjectScene scene) {
            super(scene);
        }
        
        public Character getCharacter() {
            return character;
        }
        
        public void setCharacter(Character character) {
            this.character = character;
        }
        
        public double getAngle() {
            return angle;
        }
        
        public void setAngle(double angle) {
            this.angle = angle;
        }
        
        public Point getCenter() {
            return center;
        }
        
        public void setCenter(Point center) {
            this.center = center;
        }
    }
}
