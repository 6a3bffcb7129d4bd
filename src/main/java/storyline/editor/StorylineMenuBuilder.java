/*
 * Builds the storyline editor's menus. Most items act only by publishing EventBus events (show
 * all, connected or unconnected items, scene changes, background color), which the subscribed
 * editor turns into redraws. Items that change a setting store the SettingKey value first, so the
 * redraw they trigger reads the new value. Other items open selector dialogs, search scene text
 * for storylines, or pass the panel to export and save actions.
 */
package storyline.editor;

import app.characters.ItemNode;
import app.characters.Scene;

import app.editor.style.ChooseColorAction;

import app.events2.ColorHolder;
import app.events2.ShowAllItemsEvent;
import app.events2.ShowConnectedItemsEvent;
import app.events2.SceneChangedEvent;
import app.events2.ShowUnconnectedItemsEvent;

import app.export.fonts.ComponentFactory;

import app.settings3.SettingKey;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import message.Messages;

import org.bushe.swing.event.EventBus;

import storyline.Storyline;
import storyline.ui.SceneSelectorDialog;
import storyline.ui.StorylineSelectorDialog;

/**
 * Builds the menu for the storyline editor.
 */
public class StorylineMenuBuilder {
    private final ItemNode storyData;
    /**
     * The component handed to the print and save actions for export.
     */
    private final JComponent panel;

    public StorylineMenuBuilder(ItemNode storyData, JComponent panel) {
        assert storyData != null;
        this.storyData = storyData;
        this.panel = panel;
    }

    public JMenuBar createMenuBar() {
        return ComponentFactory.createMenuBar();
    }

    public JMenu createSettingsMenu() {
        JMenu result = ComponentFactory.createNamedMenu("Settings");
        JMenuItem showAll = ComponentFactory.createMenuItemWithTip("Show All Items",
                "Show all storylines and scenes");
        // ShowAllItemsEvent switches the editor to the view of all items.
        showAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                EventBus.publish(new ShowAllItemsEvent());
            }
        });
        result.add(showAll);
        
        JMenuItem showConnectedStorylines = ComponentFactory.createMenuItemWithTip("Only Show Connected Items",
            "Show all storylines and scenes which are connected to something.");
        // ShowConnectedItemsEvent switches the editor to the connected view.
        showConnectedStorylines.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                EventBus.publish(new ShowConnectedItemsEvent());
            }
        });
        result.add(showConnectedStorylines);
        
        JMenuItem showUnconnectedStorylines = ComponentFactory.createMenuItemWithTip("Only Show Unconnected Items",
            "Show all storylines and scenes which are not connected to anything.");
        // ShowUnconnectedItemsEvent switches the editor to the unconnected view.
        showUnconnectedStorylines.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                EventBus.publish(new ShowUnconnectedItemsEvent());
            }
        });
        result.add(showUnconnectedStorylines);
        
        // The selectors, size submenus, color chooser and auto-find follow the three view items in
        // this order.
        result.add(createSelectStorylinesItem());
        result.add(createStorylineSizeMenu());
        result.add(createSelectScenesItem());
        result.add(createSceneSizeMenu());
        // BackgroundColorAction both stores the color and publishes it, so the editor recolors
        // without a relayout.
        result.add(ComponentFactory.createMenuItem(new BackgroundColorAction(SettingKey.STORYLINE_BACKGROUND_COLOR),
            "Background Color", "Select background color"));
        result.add(createAutoFindItem());
        
        final JMenuItem showDates
            = ComponentFactory.createPreferenceMenuItem("Show dates", "Show dates on scenes.");
        // The check box starts from the stored setting.
        showDates.setSelected(SettingKey.STORYLINE_SHOW_DATES.getBoolean());
        showDates.addActionListener(new ActionListener() {
           @Override
            public void actionPerformed(ActionEvent e) {
                // The setting is stored before publishing, so anything that reads it during the
                // redraw sees the new value.
                SettingKey.STORYLINE_SHOW_DATES.setBoolean(showDates.isSelected());
                EventBus.publish(new SceneChangedEvent());
            } 
        });
        result.add(showDates);
        
        return result;
    }

    private JMenuItem createAutoFindItem() {
        JMenuItem autoFind = ComponentFactory.createMenuItemWithTip("Auto Find Storylines for Scenes",
                "Find characters, events, locations and props in scenes.");
        autoFind.addActionListener(new ActionListener() {
           @Override
            public void actionPerformed(ActionEvent e) {
               // For each scene, storylines whose description appears in the scene's description
               // are attached to that scene.
               StorylineSearcher searcher = new StorylineSearcher();
               List<Scene> scenes = storyData.getStory().getAllScenes();
               int count = 0;
               for (Scene scene : scenes) {
                   List<Storyline> items = searcher.findStoryLinesMentioned(
                       storyData, scene.getEscapedDescription());
                   if (!items.isEmpty()) {
                       for (Storyline item : items) {
                           scene.addStoryline(item);
                       }
                   }
                   // count sums matches per scene, so a storyline named in three scenes adds 3,
                   // whether or not a scene already had it.
                   count += items.size();
               }

                // The redraw is queued on the Swing event queue and runs after this listener
                // returns.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // Update
                        EventBus.publish(new ShowAllItemsEvent());
                    }
                });

               Messages.showInformation(
                   "Found " + count + " storylines mentioned in scenes.\n"
                       + "Added new ones"
               );
           } 
        });

        return autoFind;
    }

    private JMenu createSceneSizeMenu() {
        JMenu sceneSize = ComponentFactory.createNamedMenu("Scene Size");
        // Each size item stores a CardSize index and triggers a redraw only if that index differs
        // from the current one.
        sceneSize.add(ComponentFactory.createMenuItem(new SceneSizeAction(CardSize.Small), "Small", ""));
        sceneSize.add(ComponentFactory.createMenuItem(new SceneSizeAction(CardSize.Medium), "Medium", ""));
        sceneSize.add(ComponentFactory.createMenuItem(new SceneSizeAction(CardSize.Large), "Large", ""));
        return sceneSize;
    }

    private JMenu createStorylineSizeMenu() {
        JMenu menu = ComponentFactory.createNamedMenu("Storyline Size");
        menu.add(ComponentFactory.createMenuItem(new StorylineSizeAction(CardSize.Small), "Small", ""));
        menu.add(ComponentFactory.createMenuItem(new StorylineSizeAction(CardSize.Medium), "Medium", ""));
        menu.add(ComponentFactory.createMenuItem(new StorylineSizeAction(CardSize.Large), "Large", ""));
        return menu;
    }

    private JMenuItem createSelectScenesItem() {
        JMenuItem selectScenes = ComponentFactory.createMenuItemWithTip("Select Scenes",
                "Choose which scenes are included in the storyline");
        selectScenes.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The scene selection is read back through the scenes' selected flags when the
                // queued SceneChangedEvent runs refreshAll.
                SceneSelectorDialog dialog = new SceneSelectorDialog("Select Displayed Scenes", storyData);
                dialog.setVisible(true);

                // Queued so the rebuild runs on a later pass of the event queue, after setVisible
                // returns.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // Recreates diagram
                        EventBus.publish(new SceneChangedEvent());
                    }
                });
            }
        });
        return selectScenes;
    }

    private JMenuItem createSelectStorylinesItem() {
        JMenuItem menuItem = ComponentFactory.createMenuItemWithTip("Select Storylines",
                "Choose which storylines are included");
        menuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // As with scenes, the queued SceneChangedEvent redraws from the storylines'
                // selected state.
                StorylineSelectorDialog dialog = new StorylineSelectorDialog(
                        "Select Displayed Storylines", storyData);
                dialog.setVisible(true);

                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // Update
                        EventBus.publish(new SceneChangedEvent());
                    }
                });
            }
        });
        return menuItem;
    }
    
    public JMenu createPrintMenu() {
        JMenu result = ComponentFactory.createNamedMenu("Print");
        // The default file name is made once when the menu is built, so every export from this
        // menu offers the same name.
        result.add(ComponentFactory.createMenuItem(new ExportPngAction(panel, createDefaultFileName()),
            "All Storylines", "Print all the story lines"));
        result.add(ComponentFactory.createMenuItem(new ExportVisibleRectAction(panel, createDefaultFileName()),
            "Visible Storylines", "Print the section of the storylines which is shown"));
        return result;
    }

    public JMenu createSaveMenu() {
        JMenu result = ComponentFactory.createNamedMenu("Save");
        // Save actions receive only the panel, not a default file name.
        result.add(ComponentFactory.createMenuItem(new SaveStorylineAction(panel),
            "Complete Storylines as PNG file", "Save the entire storylines as a graphics file"));
        result.add(ComponentFactory.createMenuItem(new SaveVisibleStorylineAction(panel),
            "Visible Storylines as PNG file", "Save the visible storylines as a graphics file"));
        return result;
    }

    private String createDefaultFileName() {
        // Date.toString contains colons and spaces, so the name is passed through getValidFileName
        // before use.
        String result = "WriteItNow Storylines " + new Date().toString() + ".png";
        result = FileUtils.getValidFileName(result);
        return result;
    }

    /**
     * After the inherited color choice runs, publishes the setting's current color so the editor
     * can apply it.
     */
    private static class BackgroundColorAction extends ChooseColorAction {
        private final SettingKey backgroundSetting;
        public BackgroundColorAction(SettingKey setting) {
            super(setting);
            backgroundSetting = setting;
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            super.actionPerformed(e);
            // The setting is read after super.actionPerformed, so it yields whatever that action
            // stored.
            EventBus.publish(new ColorHolder(backgroundSetting.getColor()));
        }
    }

    private static class SceneSizeAction extends AbstractAction {
        private final CardSize sceneCardSize;
        public SceneSizeAction(CardSize sceneCardEnum) {
            this.sceneCardSize = sceneCardEnum;
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            // Comparing with the stored index avoids a full rebuild when the current size is
            // chosen again.
            if (sceneCardSize.getIndex() != SettingKey.STORYLINE_SCENE_CARD_SIZE.getInt()) {
                SettingKey.STORYLINE_SCENE_CARD_SIZE.setInteger(sceneCardSize.getIndex());
                EventBus.publish(new SceneChangedEvent());
            }
        }
    }

    private static class StorylineSizeAction extends AbstractAction {
        private final CardSize storylineCardSize;
        public StorylineSizeAction(CardSize cardEnum) {
            this.storylineCardSize = cardEnum;
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            // Same as the scene size action, but for STORYLINE_CARD_SIZE.
            if (storylineCardSize.getIndex() != SettingKey.STORYLINE_CARD_SIZE.getInt()) {
                SettingKey.STORYLINE_CARD_SIZE.setInteger(storylineCardSize.getIndex());
                EventBus.publish(new SceneChangedEvent());
            }
        }
    }

}
