/*
 * Builds the appearance settings panel. Its look-and-feel tab holds a default-font button, a font
 * picker, a theme list, tree icon, number and structure options, and line spacing; a second tab
 * holds tab settings. The constructor creates the components and wires their listeners in
 * initLayout, places them in attachToHost, and then loads the stored SettingKey values in
 * initSettings. Each control acts as soon as it changes, mostly by writing a SettingKey and then
 * calling refreshUI or publishing an event. confirm only refreshes the frame's tree and, if a
 * theme was picked, asks for a restart.
 */
package app.settings2;

import static app.settings3.SettingKey.*;

import app.document.element.SectionLabels;
import app.document.element.TabSettingsPanel;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import app.export.fonts.ComponentFactory;

import file.FileUtils;

import app.ui.ImageUtils;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import language.Utils;

import app.main.MainWindow;

import message.Messages;

import org.bushe.swing.event.EventBus;

import app.preferences.SettingsChangedEvent;

import theme.ThemeManager;

import app.events.TreeRefreshEvent;

import ui.FontChangeObserver;
import ui.FontPicker;

import utils.Args;

public class AppearanceDialog extends DialogPanel {
    private FontPicker fontPicker;
    private JButton defaultFontButton;
    private JCheckBox showIconsCheckBox;
    private JCheckBox chapterNumbersCheckBox;
    private JCheckBox sceneNumbersCheckBox;
    private TitlePositionComboBox sceneStructureCombo;
    private TitlePositionComboBox chapterStructureCombo;
    private TitlePositionComboBox roleCombo;
    private JPanel treePanel;
    private JPanel lookAndFeelPanel;
    private JPanel lineSpacingPanel;
    private JPanel tabsPanel;
    private JRadioButton oneAndHalfSpacingRadio;
    private JRadioButton singleSpacingRadio;
    private JRadioButton doubleSpacingRadio;
    private JRadioButton largeIconRadio;
    private JRadioButton mediumIconRadio;
    private JRadioButton smallIconRadio;
    private JRadioButton tinyIconRadio;
    private JScrollPane themeScrollPane;
    /**
     * Main window whose component tree is refreshed after each change and whose tree is refreshed
     * on OK.
     */
    private final MainWindow frame;
    private JTabbedPane tabbedPane;
    /**
     * Set by the theme list listener and read by confirm to decide whether to show the restart
     * notice.
     */
    private boolean themeChanged;

    public AppearanceDialog(MainWindow frame) {
        super(Utils.translate("APPEARANCE SETTINGS"), DialogScreen.AppearanceDialog);
        themeChanged = false;

        // Rejects a null frame before it is stored.
        Args.checkForNull(frame, Utils.translate("FRAME IS NULL"));
        this.frame = frame;

        // Order matters: initLayout creates every component and listener, attachToHost needs them
        // to exist in order to place them, and initSettings selects stored values into them
        // afterwards.
        initLayout();
        attachToHost();

        initSettings();
        // Added after attachToHost has given tabsPanel a BorderLayout, so the settings panel fills
        // its centre.
        tabsPanel.add(new TabSettingsPanel(this.frame));
        // Only OK remains, because the controls have already applied their changes by the time the
        // dialog closes.
        hideCancelButton();
    }

    private JRadioButton createRadioButton(String text, String toolTipText) {
        JRadioButton result= ComponentFactory.createRadioButtonWithTip(text, toolTipText);
        // With no border, zero margins and no opacity, each radio sits flush in its row and shows
        // the panel background.
        result.setBorder (null);
        result.setMargin(ComponentFactory.createInsets(0, 0, 0, 0));
        result.setOpaque(false);
        return result;
    }

    private void attachToHost() {
        tabsPanel.setLayout(new BorderLayout());
        // Added after the look-and-feel tab that initLayout created, so this becomes the second
        // tab.
        tabbedPane.addTab(Utils.translate("TABS"),
                ImageUtils.getIcon("Tabs24"),
                tabsPanel);

        // MigLayout with a single growing column: "wrap" ends a row and "span x" lets a cell
        // stretch across the row.
        lookAndFeelPanel.setLayout(ComponentFactory.createMigLayout("","[grow]","[]"));
        lookAndFeelPanel.add(defaultFontButton,"wrap");
        lookAndFeelPanel.add(fontPicker,"span x,grow,wrap");
        // The theme list is capped at a height of 160 inside the tab, even though its scroll pane
        // prefers 300.
        lookAndFeelPanel.add(themeScrollPane,"span x, growx 100, h 160, wrap");
        // "nogrid" lets cells flow along each row, so the four icon radios and the Show box sit
        // side by side until "wrap".
        treePanel.setLayout(ComponentFactory.createMigLayout("nogrid","[grow]",""));
        treePanel.add( ComponentFactory.createBoldLabel("Icons"),"wrap");
        treePanel.add(tinyIconRadio);
        treePanel.add(smallIconRadio );
        treePanel.add(mediumIconRadio);
        treePanel.add(largeIconRadio );
        treePanel.add(showIconsCheckBox,"wrap");

        // A blank label followed by wrap works as an empty spacer row between the groups.
        treePanel.add(ComponentFactory.createLabel(" "),"wrap");
        treePanel.add( ComponentFactory.createBoldLabel("Numbers"),"wrap");
        treePanel.add(chapterNumbersCheckBox);
        treePanel.add(sceneNumbersCheckBox,"wrap");


        treePanel.add(ComponentFactory.createLabel(" "),"wrap");
        treePanel.add( ComponentFactory.createBoldLabel("Structure/Roles"),"wrap");
        // Right-aligned labels with a fixed width of 100 keep the chapter, scene and character
        // combos lined up.
        treePanel.add(ComponentFactory.createRightLabel(SectionLabels.getCapitalChapterText()),"w 100");
        treePanel.add(chapterStructureCombo,"wrap");
        treePanel.add(ComponentFactory.createRightLabel(SectionLabels.getCapitalSceneText()),"w 100");
        treePanel.add(sceneStructureCombo,"wrap");
        treePanel.add(ComponentFactory.createRightLabel(SectionLabels.getCapitalCharacterText()),"w 100");
        treePanel.add(roleCombo,"wrap");

        // The tree panel gets no wrap, so the line spacing panel lands next to it in the same row.
        lookAndFeelPanel.add(treePanel,"growx 100");
        lineSpacingPanel.add(singleSpacingRadio,"wrap");
        lineSpacingPanel.add(oneAndHalfSpacingRadio,"wrap");
        lineSpacingPanel.add(doubleSpacingRadio,"wrap");
        lookAndFeelPanel.add(lineSpacingPanel,"growx 100, wrap");

        setLayout(new BorderLayout());
        // The whole tabbed pane sits in a scroll pane so the dialog can scroll when it is smaller
        // than its content.
        JScrollPane scroll=ComponentFactory.createScrollPane();
        scroll.setViewportView(tabbedPane);
        add(scroll,BorderLayout.CENTER);
    }

    private void initLayout() {
        // Each group keeps its radios mutually exclusive: one for icon sizes and one for line
        // spacings.
        ButtonGroup buttonGroupIcons = ComponentFactory.createButtonGroup();
        ButtonGroup buttonGroupLineSpacing = ComponentFactory.createButtonGroup();
        tabbedPane = ComponentFactory.createTabbedPane();
        lookAndFeelPanel = ComponentFactory.createTooltipPanel();
        defaultFontButton = ComponentFactory.createTextButton("Default Font & Appearance");
        defaultFontButton.setFont(new Font("Arial", Font.PLAIN, 12));
        themeScrollPane = ComponentFactory.createScrollPane();
        themeScrollPane.setPreferredSize(ComponentFactory.createDimension(500,300));
        JList jListLAF = createThemeList();
        // Must run before attachToHost, which adds the spacing radios to lineSpacingPanel.
        initLineSpacingPanel();
        singleSpacingRadio =createRadioButton("1x",Utils.translate("SET SINGLE LINE SPACING"));
        oneAndHalfSpacingRadio =createRadioButton("1.5 x",Utils.translate("SET LINE SPACING TO ONE AND A HALF LINES"));
        doubleSpacingRadio =createRadioButton("2 x",Utils.translate("SET LINE SPACING TO DOUBLE"));
        treePanel = ComponentFactory.createTooltipPanel();
        tinyIconRadio =createRadioButton(Utils.translate("TINY"),"16x16 pixels");
        smallIconRadio =createRadioButton(Utils.translate("SMALL"),"24x24 pixels");
        mediumIconRadio =createRadioButton(Utils.translate("MEDIUM"),"32x32 pixels");
        // The trailing spaces pad the large label away from the Show checkbox that follows it on
        // the same row.
        largeIconRadio =createRadioButton(Utils.translate("LARGE")+"    ","48x48 pixels");
        showIconsCheckBox = ComponentFactory.createEmptyCheckBox();
        chapterStructureCombo = ComponentFactory.createDialogPanel();
        sceneStructureCombo = ComponentFactory.createDialogPanel();
        roleCombo = ComponentFactory.createDialogPanel();
        chapterNumbersCheckBox = ComponentFactory.createEmptyCheckBox();
        // The two number checkboxes take their stored state here, while initSettings fills the
        // other controls.
        chapterNumbersCheckBox.setSelected(TREE_SHOW_CHAPTER_NUMBERS.getBoolean());
        sceneNumbersCheckBox = ComponentFactory.createEmptyCheckBox();
        sceneNumbersCheckBox.setSelected(TREE_SHOW_SCENE_NUMBERS.getBoolean());
        fontPicker=new FontPicker();
        tabsPanel = ComponentFactory.createTooltipPanel();

        // Replaces the text given at creation, so the button reads "Default Font".
        defaultFontButton.setText("Default Font");
        defaultFontButton.addActionListener(evt -> onDefaultFontClicked());
        themeScrollPane.setViewportView(jListLAF);
        buttonGroupLineSpacing.add(singleSpacingRadio);
        singleSpacingRadio.addActionListener(evt -> onLineSpacingChanged());

        buttonGroupLineSpacing.add(oneAndHalfSpacingRadio);
        oneAndHalfSpacingRadio.addActionListener(evt -> onLineSpacingChanged());


        buttonGroupLineSpacing.add(doubleSpacingRadio);
        doubleSpacingRadio.addActionListener(evt -> onLineSpacingChanged());
        treePanel.setBorder(ComponentFactory.createTitledBorder("Tree"));

        buttonGroupIcons.add(tinyIconRadio);
        tinyIconRadio.addActionListener(evt -> onIconSizeChanged());
        buttonGroupIcons.add(smallIconRadio );
        smallIconRadio .addActionListener(evt -> onIconSizeChanged());
        buttonGroupIcons.add(mediumIconRadio );
        mediumIconRadio .addActionListener(evt -> onIconSizeChanged());
        buttonGroupIcons.add(largeIconRadio );
        largeIconRadio .addActionListener(evt -> onIconSizeChanged());
        showIconsCheckBox.setText("Show");
        showIconsCheckBox.setBorder (ComponentFactory.createEmptyBorder());
        showIconsCheckBox.setMargin(ComponentFactory.createInsets(0, 0, 0, 0));
        showIconsCheckBox.setOpaque(false);
        showIconsCheckBox.addActionListener(evt -> onShowIconsChanged());

        chapterStructureCombo.addActionListener(evt -> {
            // The selected combo index is stored directly as the setting; for example, index 2
            // stores 2, which TitlePosition maps to Left.
            TREE_SHOW_CHAPTER_STORY_STRUCTURE.setInteger(chapterStructureCombo.getSelectedIndex());
            refreshUI();
        });

        sceneStructureCombo.addActionListener(evt -> {
            TREE_SHOW_SCENE_STORY_STRUCTURE.setInteger(sceneStructureCombo.getSelectedIndex());
            refreshUI();
        });
        roleCombo.addActionListener(evt -> {
            TREE_SHOW_CHARACTER_ROLE.setInteger(roleCombo.getSelectedIndex());
            refreshUI();
        });
        // The checkbox texts use SectionLabels' plural names for chapters and scenes.
        chapterNumbersCheckBox.setText("Show For "+SectionLabels.getChaptersText());
        chapterNumbersCheckBox.setBorder (ComponentFactory.createEmptyBorder());
        chapterNumbersCheckBox.setMargin(ComponentFactory.createInsets(0, 0, 0, 0));
        chapterNumbersCheckBox.setOpaque(false);
        chapterNumbersCheckBox.addActionListener(evt -> onChapterNumbersChanged());
        sceneNumbersCheckBox.setText("Show For "+SectionLabels.getScenesText());
        sceneNumbersCheckBox.setBorder (ComponentFactory.createEmptyBorder());
        sceneNumbersCheckBox.setMargin(ComponentFactory.createInsets(0, 0, 0, 0));
        sceneNumbersCheckBox.setOpaque(false);
        sceneNumbersCheckBox.addActionListener(evt -> onSceneNumbersChanged());
        // Becomes the first tab because attachToHost adds the Tabs tab later.
        tabbedPane.addTab(Utils.translate("LOOK AND FEEL"),
                new ImageIcon(getClass().getResource("/icons/Appearance24.png")),
                lookAndFeelPanel);
    }

    private void initLineSpacingPanel() {
        lineSpacingPanel = ComponentFactory.createTooltipPanel();
        lineSpacingPanel.setBorder(ComponentFactory.createTitledBorder(Utils.translate("LINE SPACING")));
        lineSpacingPanel.setLayout(ComponentFactory.createMigLayout("nogrid", "[grow]", ""));
    }

    @Override
    public boolean confirm() {
        // Acts only when OK was pressed. The theme notice appears only if a theme was picked while
        // the dialog was open, and the method returns false in every case.
        if (isOkPressed() && frame != null) {
            frame.refreshTree();
            if (themeChanged) {
                Messages.showInformation("Please restart program to see all UI changes.");
            }
        }
        return false;
    }

    private JList createThemeList() {
        String ext = ".theme.json";
        // Gathers theme file names ending in .theme.json from the "themes" folder.
        String[] themes = FileUtils.getMatchingFiles("themes", ext);
        List<String> themeList= Arrays.asList(themes);
        // Arrays.asList is backed by the array, so this sorts the names in place using
        // case-sensitive String order.
        Collections.sort(themeList);
        List<String> all=new ArrayList<>();
        // Light and Dark are fixed at indexes 0 and 1, which the switch below relies on, so file
        // themes start at index 2.
        all.add("Light");
        all.add("Dark");
        for (String theme:themeList) {
            // Strips the suffix; for example, "Ocean.theme.json" is shown as "Ocean", and that
            // shown name is what applyIntelliJTheme receives.
            all.add(theme.replace(ext,""));
        }
        JList<String> result = new JList<>(all.toArray(new String[0]));
        result.setBorder(ComponentFactory.createTitledBorder("Set Appearance"));
        result.addListSelectionListener(evt -> {
            // Skips the intermediate events fired while a selection is still changing, so each
            // pick applies its theme once.
            if (!evt.getValueIsAdjusting()) {
                JList list = (JList) evt.getSource();
                String selected=(String)list.getSelectedValue();
                switch (list.getSelectedIndex()) {

                    case 0:
                        ThemeManager.applyFlatLightLaf();
                        break;
                    case 1:
                        ThemeManager.applyFlatDarkLaf();
                        break;
                    default:
                        ThemeManager.applyIntelliJTheme(list.getSelectedValue().toString());
                        break;
                }
                refreshUI();
                EventBus.publish(new SettingsChangedEvent());
                // Tells confirm that a restart notice is needed.
                themeChanged = true;
            }
        });
        return result;
    }

    private void applyFontSettings(FontPicker picker){
        // Puts the default name and size into the picker and then resets both stored settings to
        // their defaults; the caller then applies them through onFontChanged.
        picker.setFontName(SCREEN_FONT_CONTROL_TEXT_NAME.getDefaultString());
        picker.setFontSize(SCREEN_FONT_CONTROL_TEXT_SIZE.getDefaultInteger());
        SCREEN_FONT_CONTROL_TEXT_NAME.resetToDefault();
        SCREEN_FONT_CONTROL_TEXT_SIZE.resetToDefault();
    }

    private void onDefaultFontClicked() {
        applyFontSettings(fontPicker);
        onFontChanged();
    }

    private void initSettings() {
        // JRadioButton and JCheckBox setSelected fire no ActionEvent, so the action listeners
        // wired in initLayout do not write these values back while they load.
        selectIconSize();
        selectLineSpacing();
        selectTreeIcons();
        selectChapterStructure();
        selectSceneStructure();
        selectRole();
        initMainFont();
    }

    private void selectLineSpacing() {
        float spacing = SCREEN_LINE_SPACING.getFloat();
        // 2.0 and 1.5 are exact in float, so == matches the values onLineSpacingChanged stores;
        // any other value, such as 1.2, falls back to single spacing.
        if( spacing==2.0){
            doubleSpacingRadio.setSelected(true);
        }else if( spacing==1.5){
            oneAndHalfSpacingRadio.setSelected(true);
        }else{
            singleSpacingRadio.setSelected(true);
        }
    }

    private void selectIconSize() {
        // Maps the stored pixel size to its radio: 16 tiny, 24 small, 32 medium, 48 large. Any
        // other size selects no radio, and the assert only fails when assertions are enabled.
        switch (ICON_SIZE.getInt()) {
            case 16:
                tinyIconRadio.setSelected(true);
                break;
            case 24:
                smallIconRadio.setSelected(true);
                break;
            case 32:
                mediumIconRadio.setSelected(true);
                break;
            case 48:
                largeIconRadio.setSelected(true);
                break;
            default:
                assert(false);
        }
    }

    private void selectTreeIcons() {
        showIconsCheckBox.setSelected(TREE_SHOW_ICONS.getBoolean());
    }

    private void selectChapterStructure() {
        chapterStructureCombo.selectValue(TREE_SHOW_CHAPTER_STORY_STRUCTURE.getInt());
    }

    private void selectSceneStructure() {
        sceneStructureCombo.selectValue(TREE_SHOW_SCENE_STORY_STRUCTURE.getInt());
    }


    private void selectRole() {
        roleCombo.selectValue(TREE_SHOW_CHARACTER_ROLE.getInt());
    }

    private void onIconSizeChanged() {
        // Clears ImageUtils' name cache before the new size is stored and the UI is refreshed.
        ImageUtils.clearNameCache();
        int iconSize;
        if (tinyIconRadio.isSelected()) {
            iconSize = 16;
        } else if (smallIconRadio.isSelected()) {
            iconSize = 24;
        } else if (mediumIconRadio.isSelected()) {
            iconSize = 32;
        } else {
            iconSize = 48;
        }

        // The stored sizes 16, 24, 32 and 48 are exactly the cases selectIconSize maps back to
        // radios.
        ICON_SIZE.setInteger(iconSize);
        refreshUI();
        EventBus.publish(new SettingsChangedEvent());
    }

    private void onLineSpacingChanged() {
        float lineSpacing;
        if( singleSpacingRadio.isSelected()){
            lineSpacing =1.0f;
        }else if( oneAndHalfSpacingRadio.isSelected()){
            lineSpacing =1.5f;
        }else{
            lineSpacing =2.0f;
        }
        // Stores 1.0, 1.5 or 2.0, the same values selectLineSpacing matches when the dialog opens
        // again.
        SCREEN_LINE_SPACING.setFloat(lineSpacing);
        refreshUI();
    }

    private void onShowIconsChanged() {
        TREE_SHOW_ICONS.setBoolean( showIconsCheckBox.isSelected());
        refreshUI();
    }

    private void onChapterNumbersChanged() {
        TREE_SHOW_CHAPTER_NUMBERS.setBoolean( chapterNumbersCheckBox.isSelected());
        // The number toggles only publish TreeRefreshEvent and skip refreshUI's full component
        // tree update.
        EventBus.publish(new TreeRefreshEvent());
    }

    private void onSceneNumbersChanged() {
        TREE_SHOW_SCENE_NUMBERS.setBoolean( sceneNumbersCheckBox.isSelected());
        EventBus.publish(new TreeRefreshEvent());
    }

    private void refreshUI() {
        if (frame == null) {
            return;
        }
        // The component tree update is queued on the event thread, so the AppearanceChangedEvent
        // below is published before that update runs.
        EventQueue.invokeLater(() -> {
            SwingUtilities.updateComponentTreeUI(frame);
            // Updates both the main window and this dialog's host window so both take on the new
            // look.
            SwingUtilities.updateComponentTreeUI(getHost());
        });
        EventBus.publish(new AppearanceChangedEvent());
    }

    private void initMainFont() {
        String title=Utils.translate("MAIN TEXT FONT");
        configureFontPicker(fontPicker, title);
    }

    private void configureFontPicker(FontPicker picker, String title) {
        picker.setFontName(SCREEN_FONT_CONTROL_TEXT_NAME.getString());
        picker.setFontSize(SCREEN_FONT_CONTROL_TEXT_SIZE.getInt());
        picker.setTitle(title);
        // The observer writes each font change straight into the settings and applies it at once.
        picker.attach(new FontChangeObserver() {
            // Starts at 0, so the first non-zero size reported is always stored; a repeat of the
            // last stored size is ignored.
            private int currentSize = 0;

            @Override
            public void fontSizeChanged(int fontSize) {
                if (currentSize != fontSize) {
                    SCREEN_FONT_CONTROL_TEXT_SIZE.setInteger(fontSize);
                    onFontChanged();
                    currentSize = fontSize;
                }
            }

            @Override
            public void fontNameChanged(String fontName) {
                // Name changes are not filtered for repeats; each call stores the name and applies
                // the font again.
                SCREEN_FONT_CONTROL_TEXT_NAME.setString(fontName);
                onFontChanged();
            }
        });
    }

    private void onFontChanged() {
        // ThemeManager applies the stored font settings first, and then the component trees are
        // updated to show them.
        ThemeManager.applyFontSettings();
        refreshUI();
    }
    
}
