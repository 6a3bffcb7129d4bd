/*
 * Builds and runs the application's main frame. The constructor initialises settings and the look
 * and feel, picks the project file and repairs it if needed, and loads it into a StoryDocument. It
 * then builds a split pane with the outline tree on the left and, on the right, the section tabs,
 * hidden find bars and the target bar. After that it starts autosave and subscribes to EventBus
 * events. Published events later trigger tree rebuilds, title changes, panel selection and exit,
 * and closing the window or an ExitRequest goes through confirmExit.
 */
package app.main;

import app.characters.ChecksumCalculator;
import app.characters.ItemNode;
import app.characters.ProjectWriter;
import app.characters.StoryBase;
import app.characters.StoryDocument;
import app.defaults.DefaultsInitializer;
import app.event.DefaultEventBusService;
import app.events3.ElementHolder;
import app.events3.ElementSelectedEvent;
import app.events3.ElementUpdatedEvent;
import app.export.fonts.ComponentFactory;
import features.FeatureFlags;
import app.help.HelpManager;
import app.osx.OsxAdapter;
import app.project.loader.ProjectLoader;
import app.project.loader.ProjectRepairer;
import app.recent.FileNameHolder;
import app.recent.ProjectFileSaver;
import app.recent.ProjectFileValidator;
import app.resources.AppPaths;
import app.settings3.ElementTypes;
import app.settings3.SettingKey;
import app.snapshot.SnapshotRestorer;
import app.targetbar.TargetDisplayPanel;
import app.targetbar.TimeTargetEvent;
import app.targetbar.TimeTargetPanel;
import app.targetbar.TimeVisibilityEvent;
import app.targetbar.WordsVisibilityEvent;
import app.tooltip.ToolTips;
import app.tree.OutlineSubscriber;
import app.tree.OutlineTree;
import app.ui.ImageUtils;
import app.unlock.UnlockValidator;

import autosave.AutoSaveManager;
import autosave.AutoSaveTarget;

import listeners.AncestorListenerAdapter;

import dialogs.Dialogs;

import file.FileUtils;

import find.panel.FindPanel;
import find.panel.FindReplacePanel;

import help.HelpTopic;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.event.AncestorEvent;

import language.Setup;
import language.Utils;

import logging.Logger;

import menu.MainMenuBar;

import message.Messages;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import persistence.PersistentSettings;

import targets.ShowTargetsAction;
import targets.TargetResultsFile;
import targets.Words;

import text.TextUtils;

import theme.ThemeManager;

import ui.ScreenInfo;
import ui.WindowRestorer;
import ui.outline.actions.CollapseAllAction;
import ui.outline.actions.ExpandAllAction;

import utils.Args;
import utils.PlatformUtils;

import web.DemoUpgradeDialog;

import alrador.Main;

public final class MainWindow extends JFrame implements EventSubscriber {

    private SectionTabsPanel panelController;
    /**
     * Lock held while mainFrame is set and for the whole of openProject.
     */
    private static final Object frameLock = new Object();
    /**
     * The most recently constructed MainWindow; it stays null until a constructor reaches
     * setMainFrame.
     */
    private static JFrame mainFrame = null;
    private JScrollPane treeScrollPane;
    private JSplitPane splitPane;
    private JPanel rightPanel;
    /**
     * The project model handed to AppPaths, the OS adapter, the menu bar and autosave; it is
     * created once per window and never replaced.
     */
    private final ItemNode storyData;
    private final OutlineSubscriber treeView;

    private JPanel leftPanel;

    public static JFrame getMainFrame() {
        return mainFrame;
    }

    /**
     * Order matters. Settings are initialised before the command line can clear them or any
     * SettingKey is read. The file is chosen and repaired before it is loaded. The UI is built and
     * laid out before openProject fills it. Dialogs, events and the saved checksum come last.
     */
    public MainWindow(final String[] args) {

        initDefaults();

        new ModalDialogFixer().install();
        initSettings();

        // Look for hidden classpath setting
        for (final String arg : args) {
            // The option may appear in any argument and is matched by prefix, ignoring case and
            // surrounding spaces; each ';' in the class path becomes a line break.
            if (arg.toLowerCase().trim().startsWith("-showclasspath")) {
                Messages.showInformation("Class path=" + System.getProperty("java.class.path").replace(";", "\n"));
            }
        }

        final CommandLineHandler commandLineHandler = new CommandLineHandler();
        // May clear every setting and end the process before anything below runs.
        commandLineHandler.handleArgs(args);

        new ThemeManager().applyLookAndFeel();
        Setup.installDialogTexts();

        ToolTips.setTooltipsEnabled(SettingKey.TOOLTIP_POPUPS.getBoolean());

        String fileName = getFileName(args);

        final ProjectFileValidator checker = new ProjectFileValidator();

        // A missing file skips this block. For an existing file that fails validation,
        // ProjectRepairer is tried first, and SnapshotRestorer is asked to restore only when the
        // parse returns no root.
        if (FileUtils.exists(fileName) && !checker.isValidFile(fileName)) {
            final ProjectRepairer repairer = new ProjectRepairer();
            repairer.setFileName(fileName);
            final Element root = repairer.parse();
            if (root == null) {
                final SnapshotRestorer sr = new SnapshotRestorer();
                sr.setFileName(fileName);
                sr.restoreIfDamaged();
            }
        }

        // Stored before loading; openProject rewrites it, and on a blank-project fallback it
        // replaces it with the blank name.
        SettingKey.CURRENT_PROJECT.setString(fileName);

        initTextStyles();

        new SettingsCleaner().clean();

        setLogFile();
        // Every state change except minimising saves the frame bounds and the divider location.
        addWindowStateListener((WindowEvent e) -> {
            if (e.getNewState() != JFrame.ICONIFIED) {
                saveWindowState();
            }
        });

        // Must run before initOsApp, which is passed mainFrame.
        setMainFrame();

        storyData = new StoryDocument();

        treeView = new OutlineTree(new DefaultEventBusService());

        AppPaths.setProjectData(storyData);

        initOsApp(mainFrame, storyData);
        buildUi();
        layoutPanels();
        refreshView();

        // Fills storyData with the file or with a blank project; if both fail, an
        // IllegalStateException aborts the constructor.
        openProject(fileName);
        refreshTree();

        final MainMenuBar winMenu = new MainMenuBar(this, storyData);
        setJMenuBar(winMenu.getMenuBar());
        setTitle(ProjectFileSaver.getCurrentProjectPath());

        restoreWindowBounds();

        final AutoSaveTarget schedule = new AutoSaveManager();
        schedule.setStoryData(storyData);
        schedule.start();

        initDialogs();

        final ImageIcon icon = ImageUtils.getIcon("App32");
        if (null != icon) {
            setIconImage(icon.getImage());
        } else {
            Messages.showError("Cannot get icon for project");
        }

        HelpManager.getInstance().setHelpDirectory("help/");
        subscribeEvents();
        EventBus.publish(new ElementUpdatedEvent(storyData.getRoot()));
        final ChecksumCalculator cs = new ChecksumCalculator();
        // Saves the checksum of the root as it stands after startup, after the update event has
        // been published, as the document's saved checksum.
        storyData.setSavedChecksum(cs.getElementChecksum(storyData.getRoot()));
        bindF1Help();
    }

    /**
     * Constructing DefaultsInitializer is the whole step; the instance is not kept.
     */
    private void initDefaults() {

        new DefaultsInitializer();

    }

    private void setMainFrame() {
        synchronized (frameLock) {
            mainFrame = this;
        }
    }

    /**
     * These five types are the ones onEvent dispatches on.
     */
    private void subscribeEvents() {
        EventBus.subscribe(ElementSelectedEvent.class, this);
        EventBus.subscribe(StoryBase.class, this);
        EventBus.subscribe(ElementHolder.class, this);
        EventBus.subscribe(FileNameHolder.class, this);
        EventBus.subscribe(ExitRequest.class, this);
    }

    /**
     * Creates and configures the components without adding them to the frame; layoutPanels, called
     * next, depends on splitPane, leftPanel, rightPanel and panelController being set here.
     */
    private void buildUi() {

        splitPane = ComponentFactory.createSplitPane();
        splitPane.setBorder(null);
        // The divider is restored when the pane joins a displayed hierarchy, because
        // restoreDividerLocation depends on the pane's real width.
        splitPane.addAncestorListener(new AncestorListenerAdapter() {
            @Override
            public void ancestorAdded(final AncestorEvent pEvt) {
                new DividerLocator().restoreDividerLocation(splitPane);
            }
        });

        panelController = new SectionTabsPanel(this, ComponentFactory.createTabbedPane());
        panelController.initTabs();

        treeScrollPane = ComponentFactory.createScrollPane();
        rightPanel = ComponentFactory.createTooltipPanel();
        rightPanel.setBorder(null);

        // Closing goes to confirmExit both through this listener and through processWindowEvent.
        final CloseListener formListener = new CloseListener();
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        addWindowListener(formListener);

        treeScrollPane.setRequestFocusEnabled(false);
        treeScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        treeScrollPane.setAlignmentX(Component.RIGHT_ALIGNMENT);
        treeScrollPane.setViewportView((Component) treeView);
        // An unbounded maximum size lets the grow constraint in layoutTreePanel stretch the tree.
        treeScrollPane.setMaximumSize(ComponentFactory.createDimension(Integer.MAX_VALUE, Integer.MAX_VALUE));

        leftPanel = ComponentFactory.createTooltipPanel();
        leftPanel.setBorder(null);

        layoutTreePanel();
        centerWindow();

    }

    private JButton createExpandButton() {
        return ComponentFactory.createIconButton(ImageUtils.getIcon("ExpandTree16"), "", Utils.translate("FULLY OPEN TREE"), new ExpandAllAction());
    }

    private JButton createCollapseButton() {
        return ComponentFactory.createIconButton(ImageUtils.getIcon("CollapseTree16"), "", Utils.translate("FULLY CLOSE TREE"), new CollapseAllAction());
    }

    /**
     * Example: on a 1920x1080 screen the 927x185 frame is placed at (496, 447). Math.abs keeps the
     * origin non-negative on a screen smaller than the frame.
     */
    private void centerWindow() throws HeadlessException {
        ScreenInfo si = new ScreenInfo();
        final int w = 927;
        final int h = 185;
        setBounds(Math.abs(si.getScreenWidth() - w) / 2, Math.abs(si.getScreenHeight() - h) / 2, w, h);
    }

    /**
     * Uses three columns. Row one is the tree spanning all three and growing. Row two skips column
     * one and right-aligns the expand and collapse buttons in columns two and three.
     */
    private void layoutTreePanel() {
        leftPanel.setLayout(new MigLayout(ComponentFactory.getZeroInsetsLayoutConstraint(), "0[grow, fill]5[]3[]0", "0[grow, fill]1[]1"));
        leftPanel.add(treeScrollPane, "span 3, grow 100,wrap");
        leftPanel.add(createExpandButton(), "skip 1,right");
        leftPanel.add(createCollapseButton(), "right, wrap");
    }

    /**
     * The frame holds only the split pane. The right panel stacks the tabs, which take the space,
     * above the find bar, the replace bar and the target bar.
     */
    private void layoutPanels() {

        setLayout(ComponentFactory.createMigLayout("hidemode 1", "0[grow, fill]0", "0[grow, fill]0"));

        final TargetDisplayPanel targetBar = new TargetDisplayPanel(ComponentFactory.createEmptyLabel(), ComponentFactory.createEmptyLabel(), new ShowTargetsAction());

        rightPanel.setLayout(ComponentFactory.createMigLayout("hidemode 1", "0[grow,fill]0", "0[grow,fill]0[shrink 100]0"));
        rightPanel.add(panelController.getTabbedPane(), "wrap");

        final FindPanel findPanel = new FindPanel();
        // Starts hidden. With hidemode 1 a hidden panel takes zero size, so the tabs fill the
        // freed space.
        findPanel.setVisible(false);

        rightPanel.add(findPanel, "wrap, span x");

        final FindReplacePanel replacePanel = new FindReplacePanel();
        replacePanel.setVisible(false);

        rightPanel.add(replacePanel, "wrap, span x");

        rightPanel.add(targetBar, "wrap");

        splitPane.setLeftComponent(leftPanel);
        splitPane.setRightComponent(rightPanel);

        add(splitPane);

        // Published after the target bar exists, pushing the stored visibility and hour/minute
        // targets out to subscribers.
        EventBus.publish(new WordsVisibilityEvent(SettingKey.TARGET_SHOW_WORDS.getBoolean()));
        EventBus.publish(new TimeVisibilityEvent(SettingKey.TARGET_SHOW_TIME.getBoolean()));
        EventBus.publish(new TimeTargetEvent(SettingKey.TARGET_HOURS.getInt(), SettingKey.TARGET_MINUTES.getInt()));

    }

    private void initDialogs() {
        Messages.init(this);
        Dialogs.init(this);
    }

    /**
     * Does anything only on macOS, where OsxAdapter is bound to the frame and the story data.
     */
    private void initOsApp(JFrame frame, ItemNode storyData) {
        Args.checkForNull(frame, "Cannot init OS code with null frame");
        Args.checkForNull(frame, "Cannot init OS code with null storyData");

        if (PlatformUtils.isMac()) {
            final OsxAdapter osApp = new OsxAdapter();
            osApp.bindWindow(frame, storyData);
        }
    }

    public ItemNode getStoryData() {
        return storyData;
    }

    /**
     * The first argument wins only if it is non-null, non-empty and names an existing file.
     * Otherwise the current project path is used, so no arguments or a missing file both fall back
     * to it.
     */
    private String getFileName(final String[] args) {
        String fileName = "";

        if (args.length > 0 && args[0] != null && args[0].length() > 0 && FileUtils.exists(args[0])) {
            fileName = args[0];
        }

        if (fileName.isEmpty()) {
            fileName = ProjectFileSaver.getCurrentProjectPath();

        }
        return fileName;
    }

    /**
     * The log file is named after the application and placed in the working directory (user.dir).
     */
    private static void setLogFile() {
        Logger.setLogFileName(System.getProperty("user.dir") + System.getProperty("file.separator") + FeatureFlags.getAppName() + ".log");
    }

    /**
     * Public and static so settings can be initialised against Main's class and the feature
     * settings key before a frame exists.
     */
    public static void initSettings() {
        PersistentSettings.init(Main.class, FeatureFlags.getSettingsKey());
    }

    /**
     * Shows the app name and version and the file's full name in quotes, prefixed with a beta
     * warning when isBeta is true, with every ".\" sequence removed.
     */
    @Override
    public void setTitle(String fileName) {

        String text = (FeatureFlags.getAppName() + " " + FeatureFlags.getVersion() + " :: '" + FileUtils.getFullFileName(fileName) + "'");
        if (FeatureFlags.isBeta()) {
            text = "Beta Version. Do not distribute. " + text;
        }

        text = text.replace(".\\", "");

        super.setTitle(text);
    }

    /**
     * Passes an origin of 20,20 and a size of the screen minus 40 by minus 100 (1880x980 on
     * 1920x1080). Headless environments get an error message instead.
     */
    private void restoreWindowBounds() {

        try {
            final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            final WindowRestorer restorer = new WindowRestorer();
            restorer.getWindow("DIALOG/MAIN_WINDOW", this, 20, 20, Math.abs(screenSize.width - 40 ), Math.abs(screenSize.height - 100));
        } catch (HeadlessException he) {
            Messages.showError("This software needs a display! " + he);
        }
    }

    /**
     * Shared by the state listener and confirmExit, so both the bounds and the divider are stored
     * under the same key each time.
     */
    private void saveWindowState() {
        final WindowRestorer restorer = new WindowRestorer();

        restorer.putWindow("DIALOG/MAIN_WINDOW", this);
        final DividerLocator dl = new DividerLocator();
        dl.saveDividerLocation(splitPane);
    }

    /**
     * Window state is saved even if exit is then cancelled. In the unlocked edition ProjectSaver
     * decides whether to exit; otherwise the process exits only if OK is pressed in the upgrade
     * dialog. Words are recorded before exit.
     */
    public void confirmExit() {

        saveWindowState();
        final ProjectSaver ps = new ProjectSaver(getStoryData());
        if (new UnlockValidator().isUnlocked()) {
            if (ps.confirmSave()) {
                recordWordsWritten();
                exit(0);
            }
        } else {

            final DemoUpgradeDialog ud = new DemoUpgradeDialog();
            ud.setVisible(true);
            if (ud.isOkPressed()) {
                recordWordsWritten();
                exit(0);
            }

        }

    }

    /**
     * The word target is adjusted before System.exit, which does not return.
     */
    void exit(int value) {
        updateWordTarget();
        System.exit(value);

    }

    /**
     * Writes the word count and the elapsed minutes only when word tracking is enabled.
     */
    private void recordWordsWritten() {

        if (FeatureFlags.isTrackingWords()) {
            new TargetResultsFile().write(Words.getCount(), TimeTargetPanel.getElapsedMinutes());
        }

    }

    /**
     * WINDOW_CLOSING is turned into confirmExit; no other event ID is handled here.
     */
    @Override
    protected void processWindowEvent(final WindowEvent pEvent) {
        if (pEvent.getID() == WindowEvent.WINDOW_CLOSING) {
            confirmExit();
        }
    }

    public void refreshTree() {
        panelController.rebuildTabs();
    }

    private void refreshView() {
        panelController.populatePanels();
    }

    /**
     * The first matching type wins. File name events set the title from the carried name, while
     * ElementHolder events reread the current project path.
     */
    @Override
    public void onEvent(Object event) {
        if (event instanceof ElementSelectedEvent) {
            handleSelection(event);
        } else if (event instanceof StoryBase) {
            refreshTree();
        } else if (event instanceof ElementHolder) {
            setTitle(ProjectFileSaver.getCurrentProjectPath());
        } else if (event instanceof FileNameHolder) {
            setTitle(((FileNameHolder) event).getFileName());
        } else if (event instanceof ExitRequest) {
            confirmExit();
        }

    }

    private void handleSelection(Object event) {
        final ElementSelectedEvent selected = (ElementSelectedEvent) event;
        showElement(selected.getElement());
    }

    /**
     * A null element throws before the tab panel is asked to select a panel.
     */
    private void showElement(final Element element) {
        Args.checkForNull(element, "Cannot handle element when it is null");

        panelController.selectPanelForElement(element);
    }

    /**
     * Runs under frameLock. On success the path is stored. On failure an error is shown and a
     * blank project becomes the root, file name and stored path. If even that yields no root, a
     * second error is shown and the exception is thrown.
     */
    private void openProject(final String fileName) throws IllegalStateException {

        synchronized (frameLock) {
            final ProjectLoader preparation = new ProjectLoader();
            Element root = preparation.loadProjectElement(storyData, fileName);
            if (null != root) {
                SettingKey.CURRENT_PROJECT.setString(fileName);
            } else {

                Messages.showError(Utils.translate("CANNOT OPEN {0}", fileName) + TextUtils.NEW_LINE + "Using blank project instead");
                ProjectWriter newProject = new ProjectWriter();
                root = newProject.createBlankProject();
                if (root != null) {
                    storyData.setRoot(root);
                    storyData.setFileName(ElementTypes.getBlankName());
                    SettingKey.CURRENT_PROJECT.setString(ElementTypes.getBlankName());
                } else {
                    Messages.showError(Utils.translate("CANNOT OPEN {0}", fileName) + TextUtils.NEW_LINE + "or create blank project.");
                    throw new IllegalStateException(Utils.translate("CANNOT OPEN {0}", fileName) + " or create blank project.");
                }
            }
        }
    }

    /**
     * Stores an action that opens the Introduction help topic under the key f1Action in the root
     * pane's focused-window input and action maps.
     */
    private void bindF1Help() {
        AbstractAction f1Action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                HelpManager.getInstance().showHelp(HelpTopic.Introduction.getHelpFile());
            }
        };
        InputMap im = this.getRootPane().getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap am = this.getRootPane().getActionMap();

        im.put(KeyStroke.getKeyStroke(""), "f1Action");
        am.put("f1Action", f1Action);
    }

    /**
     * Applies only when UPDATE_WORD_TARGET_ON_EXIT is set. Example: a target of 1000 with 300
     * words written becomes 700. With 1200 written it would be -200, which is clamped to 0. A
     * count of zero or less leaves the target alone.
     */
    private void updateWordTarget() {
        if (SettingKey.UPDATE_WORD_TARGET_ON_EXIT.getBoolean()) {
            final int originalTargetWords = SettingKey.TARGET_WORDS.getInt();
            final int wordsWritten = (int) Words.getCount();
            if (wordsWritten > 0) {
                int newTarget = originalTargetWords - wordsWritten;
                if (newTarget < 0) {
                    newTarget = 0;
                }
                SettingKey.TARGET_WORDS.setInteger(newTarget);
            }
        }

    }

    /**
     * The same step is repeated for heading, subheading, header, footer and body. When a style's
     * stored font name is empty, its point size and font name are written from their defaults, and
     * bold, italic and underline from the current SettingKey values.
     */
    private void initTextStyles() {

        if (PersistentSettings.get(SettingKey.TEXT_HEADING_FONT_NAME.getRegistryKey()).isEmpty()) {
            PersistentSettings.putInt(SettingKey.TEXT_HEADING_POINT_SIZE.getRegistryKey(), SettingKey.TEXT_HEADING_POINT_SIZE.getDefaultInteger());
            PersistentSettings.put(SettingKey.TEXT_HEADING_FONT_NAME.getRegistryKey(), SettingKey.TEXT_HEADING_FONT_NAME.getDefaultString());
            PersistentSettings.putBoolean(SettingKey.TEXT_HEADING_BOLD.getRegistryKey(), SettingKey.TEXT_HEADING_BOLD.getBoolean());
            PersistentSettings.putBoolean(SettingKey.TEXT_HEADING_ITALIC.getRegistryKey(), SettingKey.TEXT_HEADING_ITALIC.getBoolean());
            PersistentSettings.putBoolean(SettingKey.TEXT_HEADING_UNDERLINE.getRegistryKey(), SettingKey.TEXT_HEADING_UNDERLINE.getBoolean());
        }

        if (PersistentSettings.get(SettingKey.TEXT_SUBHEADING_FONT_NAME.getRegistryKey()).isEmpty()) {
            PersistentSettings.putInt(SettingKey.TEXT_SUBHEADING_POINT_SIZE.getRegistryKey(), SettingKey.TEXT_SUBHEADING_POINT_SIZE.getDefaultInteger());
            PersistentSettings.put(SettingKey.TEXT_SUBHEADING_FONT_NAME.getRegistryKey(), SettingKey.TEXT_SUBHEADING_FONT_NAME.getDefaultString());
            PersistentSettings.putBoolean(SettingKey.TEXT_SUBHEADING_BOLD.getRegistryKey(), SettingKey.TEXT_SUBHEADING_BOLD.getBoolean());
            PersistentSettings.putBoolean(SettingKey.TEXT_SUBHEADING_ITALIC.getRegistryKey(), SettingKey.TEXT_SUBHEADING_ITALIC.getBoolean());
            PersistentSettings.putBoolean(SettingKey.TEXT_SUBHEADING_UNDERLINE.getRegistryKey(), SettingKey.TEXT_SUBHEADING_UNDERLINE.getBoolean());
        }

        if (PersistentSettings.get(SettingKey.TEXT_HEADER_FONT_NAME.getRegistryKey()).isEmpty()) {
            PersistentSettings.putInt(SettingKey.TEXT_HEADER_POINT_SIZE.getRegistryKey(), SettingKey.TEXT_HEADER_POINT_SIZE.getDefaultInteger());
            PersistentSettings.put(SettingKey.TEXT_HEADER_FONT_NAME.getRegistryKey(), SettingKey.TEXT_HEADER_FONT_NAME.getDefaultString());
            PersistentSettings.putBoolean(SettingKey.TEXT_HEADER_BOLD.getRegistryKey(), SettingKey.TEXT_HEADER_BOLD.getBoolean());
            PersistentSettings.putBoolean(SettingKey.TEXT_HEADER_ITALIC.getRegistryKey(), SettingKey.TEXT_HEADER_ITALIC.getBoolean());
            PersistentSettings.putBoolean(SettingKey.TEXT_HEADER_UNDERLINE.getRegistryKey(), SettingKey.TEXT_HEADER_UNDERLINE.getBoolean());
        }

        if (PersistentSettings.get(SettingKey.TEXT_FOOTER_FONT_NAME.getRegistryKey()).isEmpty()) {
            PersistentSettings.putInt(SettingKey.TEXT_FOOTER_POINT_SIZE.getRegistryKey(), SettingKey.TEXT_FOOTER_POINT_SIZE.getDefaultInteger());
            PersistentSettings.put(SettingKey.TEXT_FOOTER_FONT_NAME.getRegistryKey(), SettingKey.TEXT_FOOTER_FONT_NAME.getDefaultString());
            PersistentSettings.putBoolean(SettingKey.TEXT_FOOTER_BOLD.getRegistryKey(), SettingKey.TEXT_FOOTER_BOLD.getBoolean());
            PersistentSettings.putBoolean(SettingKey.TEXT_FOOTER_ITALIC.getRegistryKey(), SettingKey.TEXT_FOOTER_ITALIC.getBoolean());
            PersistentSettings.putBoolean(SettingKey.TEXT_FOOTER_UNDERLINE.getRegistryKey(), SettingKey.TEXT_FOOTER_UNDERLINE.getBoolean());
        }

        if (PersistentSettings.get(SettingKey.TEXT_BODY_FONT_NAME.getRegistryKey()).isEmpty()) {
            PersistentSettings.putInt(SettingKey.TEXT_BODY_POINT_SIZE.getRegistryKey(), SettingKey.TEXT_BODY_POINT_SIZE.getDefaultInteger());
            PersistentSettings.put(SettingKey.TEXT_BODY_FONT_NAME.getRegistryKey(), SettingKey.TEXT_BODY_FONT_NAME.getDefaultString());
            PersistentSettings.putBoolean(SettingKey.TEXT_BODY_BOLD.getRegistryKey(), SettingKey.TEXT_BODY_BOLD.getBoolean());
            PersistentSettings.putBoolean(SettingKey.TEXT_BODY_ITALIC.getRegistryKey(), SettingKey.TEXT_BODY_ITALIC.getBoolean());
            PersistentSettings.putBoolean(SettingKey.TEXT_BODY_UNDERLINE.getRegistryKey(), SettingKey.TEXT_BODY_UNDERLINE.getBoolean());
        }

    }

    /**
     * Only reacts to closing events whose source is this frame.
     */
    private class CloseListener extends WindowAdapter {

        @Override
        public void windowClosing(final WindowEvent evt) {
            if (evt.getSource() == MainWindow.this) {
                confirmExit();
            }
        }

    }

}
