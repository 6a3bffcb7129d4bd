/*
 * Builds an editor toolbar with two rows. The top row holds menu buttons that open popup menus.
 * The second row holds formatting, undo, colour, quick-action and extra button groups. The
 * constructor creates only the menu and colour buttons and subscribes to colour-change events.
 * Callers must then supply an action set and a text pane before initialise creates the action
 * buttons, binds the colour actions, lays out the panels and builds the popup menus. Most buttons
 * run actions looked up by key in the shared ActionSet. The two picker buttons run local actions
 * that choose a colour setting and then apply it to the stored text pane. The hide methods let an
 * embedding editor switch features off later, and setElement relabels the options button
 * (toolsButton) with the current element's item name.
 */
package app.editor2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;

import language.Utils;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.editor.actions.ActionSet;
import app.editor.actions.EditorAction;
import app.editor.style.BackgroundColorAction;
import app.editor.style.ChooseColorAction;
import app.editor.style.ForegroundColorAction;
import app.critique.CritiqueMenu;
import editor.events.ColorChangedEvent;
import app.editor.links.LinkMenuPopulator;
import editor.menus.EditMenu;
import editor.menus.FormatMenu;
import editor.menus.ToolsMenu;
import editor.menus.WebMenu;
import app.ui.ImageUtils;
import menu.actions.EditorSettingsAction;
import app.settings3.SettingKey;
import ui.Widgets;
import utils.Args;
import utils.StoryXml;

public class EditorControls extends JPanel implements EventSubscriber {
    /**
     * Read from the settings once, when the class loads, so later changes to the control font
     * settings never reach these buttons; style 0 is Font.PLAIN.
     */
    private static final Font CONTROL_FONT = new Font(SettingKey.SCREEN_FONT_CONTROL_TEXT_NAME.getString(), 0,
            SettingKey.SCREEN_FONT_CONTROL_TEXT_SIZE.getInt());
    /**
     * Each colour (text and highlight) has a set button, a clear button and a picker button;
     * bindColorActions gives them their actions and updateColorIcons their icons.
     */
    private JButton textColorButton;
    private JButton clearTextColorButton;
    private JButton textColorPickerButton;
    private JButton clearHighlightButton;
    private JButton highlightColorButton;
    private JButton highlightPickerButton;
    /**
     * Menu buttons built in the constructor; each opens a popup menu at offset (18, 19) from the
     * button that was clicked.
     */
    private JButton editButton;
    private JButton formatButton;
    private JButton fullScreenButton;
    private JButton linksButton;
    private JButton toolsButton;
    private JButton editorToolsButton;
    private JButton webButton;
    /**
     * Created by createActionButtons during initialise, so these stay null before it; several hide
     * methods check for null for that reason.
     */
    private JButton wordCountButton;
    private JButton critiqueButton;
    private JButton textCompareButton;
    private JButton tidyTextRunButton;
    private JButton boldButton;
    private JButton italicButton;
    private JButton underlineButton;
    private JButton superscriptButton;
    private JButton subscriptButton;
    private JButton strikeThroughButton;
    private JButton alignLeftButton;
    private JButton alignCenterButton;
    private JButton alignRightButton;
    private JButton alignJustifiedButton;
    private JButton undoButton;
    private JButton redoButton;
    /**
     * Kept so that refresh, hide and setElement calls can be forwarded to the Editor Tools menu
     * after initialise builds it.
     */
    private ToolsMenu toolsMenuBuilder;
    /**
     * Last element passed to setElement; clearContents sets it back to null.
     */
    private Element element;
    /**
     * Target of the edit menu and of both picker actions; must be set through setTextPane before
     * initialise, which checks it.
     */
    private JTextPane textPane;
    /**
     * Created in initialise; layoutControls fills them, and addButton puts later buttons into
     * extraPanel.
     */
    private JPanel menuPanel;
    private JPanel formatPanel;
    private JPanel undoPanel;
    private JPanel colorPanel;
    private JPanel quickPanel;
    private JPanel extraPanel;
    /**
     * highlightPanel and textColorPanel are built in layoutControls rather than initialise's panel
     * block, so hideEditorTools needs initialise to have run.
     */
    private JPanel highlightPanel;
    private JPanel textColorPanel;
    /**
     * Built at the end of initialise; the show methods check these for null, so clicks before then
     * open nothing.
     */
    private JPopupMenu linksMenu = null;
    private JPopupMenu toolsMenu = null;
    private JPopupMenu editMenu = null;
    private JPopupMenu formatMenu = null;
    private JPopupMenu webMenu = null;
    /**
     * Supplied from outside through setOptionsMenu, which also shows or hides the button that
     * opens it.
     */
    private JPopupMenu optionsMenu;
    /**
     * Source of the actions looked up by key for buttons and menus; must be set before initialise,
     * which rejects a null one.
     */
    private ActionSet actionSet = null;

    /**
     * Builds only what needs no action set. The full-screen calls find no button yet and change
     * nothing, because that button is created later in initialise.
     */
    public EditorControls() {
        createButtons();
        resetFullScreenButton();
        installOptionsMenu();
        setFocusable(false);
        subscribe();
    }

    private void subscribe() {
        // Registers this panel for ColorChangedEvent; onEvent then redraws the colour icons.
        EventBus.subscribe(ColorChangedEvent.class, this);
    }

    private void createButtons() {
        setRequestFocusEnabled(false);
        toolsButton = createMenuButton(Utils.translate("TOOLS"));
        editButton = createMenuButton(Utils.translate("EDIT"));
        // The edit and format menus are read from their fields at click time without a null check,
        // so these two buttons depend on initialise having built the menus.
        editButton.addActionListener(evt -> editMenu.show((Component) evt.getSource(), 18, 19));
        formatButton = createMenuButton("Format");
        formatButton.addActionListener(evt -> formatMenu.show((Component) evt.getSource(), 18, 19));
        editorToolsButton = createMenuButton("Editor Tools");
        // Editor Tools opens toolsMenu, while the button held in toolsButton opens the options
        // menu through installOptionsMenu.
        editorToolsButton.addActionListener(evt -> showToolsMenu(evt));
        linksButton = createMenuButton(Utils.translate("LINKS"));
        linksButton.addActionListener(evt -> showLinksMenu(evt));
        webButton = createMenuButton(Utils.translate("WEB"));
        webButton.addActionListener(evt -> showWebMenu(evt));
        // Colour buttons start with translated text; updateColorIcons later replaces that text
        // with icons.
        textColorPickerButton = createPickerButton();
        highlightPickerButton = createPickerButton();
        highlightColorButton = createColorButton(Utils.translate("SET HIGHLIGHT COLOR"));
        highlightColorButton.setMargin(Widgets.insets(0, 0, 0, 0));
        textColorButton = createColorButton(Utils.translate("SET TEXT COLOR"));
        clearTextColorButton = createColorButton(Utils.translate("CLEAR TEXT COLOR"));
        clearTextColorButton.setBorder(Widgets.emptyBorder());
        textColorButton.setMargin(Widgets.insets(0, 0, 0, 0));
        clearHighlightButton = createColorButton(Utils.translate("CLEAR BACKGROUND COLOR"));
        clearHighlightButton.setBorder(Widgets.emptyBorder());
    }

    /** Redraws the colour button icons with the currently configured text and highlight colours. */
    private void updateColorIcons() {
        // Each icon is recoloured by replacing white in the base image with the colour currently
        // held in the setting, so the swatch shows that setting.
        Icon foregroundColor = ImageUtils.recolorIcon("CharacterForegroundColor16", Color.WHITE, SettingKey.TEXT_COLOR_FOREGROUND.getColor());
        textColorButton.setIcon(foregroundColor);
        // Text is cleared here because setAction in bindColorActions copies the action's name onto
        // the button.
        textColorButton.setText("");
        textColorButton.setBorderPainted(false);
        Icon foregroundPicker = ImageUtils.recolorIcon("ColorPickerButton16", Color.WHITE, SettingKey.TEXT_COLOR_FOREGROUND.getColor());
        clearTextColorButton.setIcon(ImageUtils.getIcon("CharacterClear16"));
        clearTextColorButton.setText("");
        clearTextColorButton.setBorderPainted(false);
        // The highlight swatch reuses the foreground icon, recoloured with the highlight setting
        // instead.
        Icon backgroundColor = ImageUtils.recolorIcon("CharacterForegroundColor16", Color.WHITE, SettingKey.TEXT_COLOR_HIGHLIGHT.getColor());
        highlightColorButton.setIcon(backgroundColor);
        highlightColorButton.setText("");
        Icon backgroundPicker = ImageUtils.recolorIcon("ColorPickerButton16", Color.WHITE, SettingKey.TEXT_COLOR_HIGHLIGHT.getColor());
        textColorPickerButton.setContentAreaFilled(false);
        textColorPickerButton.setBorderPainted(false);
        textColorPickerButton.setIcon(foregroundPicker);
        textColorPickerButton.setText("");
        highlightPickerButton.setContentAreaFilled(false);
        highlightPickerButton.setIcon(backgroundPicker);
        highlightPickerButton.setText("");
        highlightPickerButton.setBorderPainted(false);
        clearHighlightButton.setIcon(ImageUtils.getIcon("CharacterClear16"));
        clearHighlightButton.setText("");
        clearHighlightButton.setBorderPainted(false);
    }

    /**
     * Needs initialise to have created the panels and action buttons first. The outer layout has
     * two columns, zero gap above the menu row, 2 pixels between rows and a growing second row.
     * Groups switched off in the settings still have their buttons created, just not added, so
     * hide calls on them still work.
     */
    private void layoutControls() {
        assert actionSet != null;
        setLayout(Widgets.migLayout("", "[][]", "0[]2[grow]2"));
        menuPanel.setLayout(Widgets.migLayout("", "[]", "[]"));
        menuPanel.add(editorToolsButton);
        menuPanel.add(toolsButton);
        menuPanel.add(editButton);
        menuPanel.add(formatButton);
        menuPanel.add(linksButton);
        menuPanel.add(webButton);
        menuPanel.add(Widgets.spacer(5));
        // span x with wrap makes the menu row take the whole width and puts every later panel on
        // the second row.
        add(menuPanel, "span x,wrap");
        formatPanel.setLayout(Widgets.migLayout("", "[]", "[]"));
        // Each settings flag adds one group followed by a 5-pixel spacer; with every flag off,
        // formatPanel stays empty but is still added.
        if (SettingKey.EDITOR_BOLD_ITALIC_UNDERLINE_BUTTONS.getBoolean()) {
            formatPanel.add(boldButton);
            formatPanel.add(italicButton);
            formatPanel.add(underlineButton);
            formatPanel.add(Widgets.spacer(5));
        }
        if (SettingKey.EDITOR_SUBSCRIPT_SUPERSCRIPT_STRIKETHROUGH_BUTTONS.getBoolean()) {
            formatPanel.add(superscriptButton);
            formatPanel.add(subscriptButton);
            formatPanel.add(strikeThroughButton);
            formatPanel.add(Widgets.spacer(5));
        }
        if (SettingKey.EDITOR_PARAGRAPH_FORMAT_BUTTONS.getBoolean()) {
            formatPanel.add(alignLeftButton);
            formatPanel.add(alignCenterButton);
            formatPanel.add(alignRightButton);
            formatPanel.add(alignJustifiedButton);
            formatPanel.add(Widgets.spacer(5));
        }
        undoPanel.setLayout(Widgets.defaultLayout());
        if (SettingKey.EDITOR_UNDO_REDO_BUTTONS.getBoolean()) {
            undoPanel.add(undoButton);
            undoPanel.add(redoButton);
            undoPanel.add(Widgets.spacer(5));
        }
        add(formatPanel);
        add(undoPanel);
        colorPanel.setLayout(new MigLayout("", "0[]0", "0[]0"));
        // Each colour panel has a light grey border and four columns: a label after a 5-pixel gap,
        // then the set, clear and picker buttons 2 pixels apart.
        highlightPanel = Widgets.panel();
        highlightPanel.setBorder(Widgets.lineBorder(1, Color.LIGHT_GRAY));
        highlightPanel.setLayout(new MigLayout("", "5[]2[]2[]2[]2", "0[]0"));
        highlightPanel.add(Widgets.label("Highlight"));
        highlightPanel.add(highlightColorButton, "");
        highlightPanel.add(clearHighlightButton, "");
        highlightPanel.add(highlightPickerButton, "");
        colorPanel.add(highlightPanel);
        textColorPanel = Widgets.panel();
        textColorPanel.setBorder(Widgets.lineBorder(1, Color.LIGHT_GRAY));
        textColorPanel.setLayout(new MigLayout("", "5[]2[]2[]2[]2", "0[]0"));
        textColorPanel.add(Widgets.label("Text " + Utils.translate("COLOR")));
        textColorPanel.add(textColorButton, "");
        textColorPanel.add(clearTextColorButton, "");
        textColorPanel.add(textColorPickerButton, "");
        colorPanel.add(Widgets.spacer(5));
        colorPanel.add(textColorPanel);
        add(colorPanel);
        quickPanel.setLayout(Widgets.defaultLayout());
        if (SettingKey.EDITOR_QUICK_BUTTONS.getBoolean()) {
            quickPanel.add(wordCountButton);
            quickPanel.add(fullScreenButton);
            quickPanel.add(critiqueButton);
            quickPanel.add(textCompareButton);
            quickPanel.add(tidyTextRunButton);
            quickPanel.add(Widgets.spacer(5));
        }
        add(quickPanel);
        extraPanel.setLayout(Widgets.defaultLayout());
        // wrap ends the second row; extraPanel is last in it and receives later addButton calls.
        add(extraPanel, "wrap");
    }

    /**
     * Colour buttons are unfilled and never take focus, so clicking one leaves keyboard focus in
     * the text pane; vertical alignment 0 is SwingConstants.CENTER.
     */
    private JButton createColorButton(String text) {
        JButton button = Widgets.button(text);
        button.setFont(CONTROL_FONT);
        button.setIconTextGap(0);
        button.setMargin(Widgets.insets(2, 2, 2, 2));
        button.setVerticalAlignment(0);
        button.setContentAreaFilled(false);
        button.setFocusable(false);
        return button;
    }

    /** Creates a flat menu button whose border only shows while the mouse is over it. */
    private JButton createMenuButton(String text) {
        JButton button = Widgets.button(text);
        button.setIconTextGap(0);
        button.setVerticalAlignment(0);
        button.setContentAreaFilled(false);
        button.setBorderPainted(false);
        // Unlike the colour and picker buttons, menu buttons can take focus.
        button.setFocusable(true);
        button.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                JButton button = (JButton) e.getSource();
                button.setBorderPainted(true);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                JButton button = (JButton) e.getSource();
                button.setBorderPainted(false);
            }
        });
        return button;
    }

    /**
     * Picker buttons are icon-only with an empty border; their icon comes later from
     * updateColorIcons.
     */
    private JButton createPickerButton() {
        JButton result = Widgets.iconButton();
        result.setIconTextGap(0);
        result.setVerticalAlignment(0);
        result.setBorder(Widgets.emptyBorder());
        return result;
    }

    /**
     * The full-screen button is created with no action, so callers fetch it here to attach
     * behaviour; null before initialise.
     */
    public JButton getFullScreenButton() {
        return fullScreenButton;
    }

    /**
     * Hides the button that opens the options menu; a later setOptionsMenu with a non-null menu
     * makes it visible again.
     */
    void hideOptionsButton() {
        if (toolsButton == null) {
            throw new IllegalArgumentException("Options button is null");
        }
        toolsButton.setVisible(false);
    }

    /**
     * Makes the full-screen button visible and icon-only; both calls do nothing while the button
     * is still null.
     */
    private void resetFullScreenButton() {
        showFullScreenButton();
        clearFullScreenText();
    }

    public void clearFullScreenText() {
        if (fullScreenButton != null) {
            fullScreenButton.setText("");
        }
    }

    public void hideFullScreenButton() {
        if (fullScreenButton != null) {
            fullScreenButton.setVisible(false);
        }
    }

    public void showFullScreenButton() {
        if (fullScreenButton != null) {
            fullScreenButton.setVisible(true);
        }
    }

    /**
     * Must be called before initialise; null is rejected here so initialise's own check is met.
     */
    public void setActionSet(ActionSet actionSet) {
        if (actionSet == null) {
            throw new IllegalArgumentException("ActionSet is null");
        }
        this.actionSet = actionSet;
    }

    /**
     * The order matters. Panels and action buttons must exist before bindColorActions and
     * layoutControls use them. The menus are built last from the action set and, for the edit
     * menu, the text pane.
     */
    public void initialise() {
        Args.checkForNull(actionSet, "Set action set before trying to initialise");
        Args.checkForNull(textPane, "Set text pane before trying to initialise");
        menuPanel = Widgets.panel();
        formatPanel = Widgets.panel();
        undoPanel = Widgets.panel();
        colorPanel = Widgets.panel();
        quickPanel = Widgets.panel();
        extraPanel = Widgets.panel();
        createActionButtons();
        bindColorActions(actionSet);
        layoutControls();
        createToolsMenu();
        createEditMenu();
        createFormatMenu();
        createLinksMenu();
        createWebMenu();
    }

    private void createActionButtons() {
        // Pixel size for the action button icons; the full-screen icon name is built from it,
        // giving "FullScreen16".
        int size = 16;
        assert actionSet != null;
        // Word count takes its action from the action set by key, while the formatting and undo
        // buttons are built by Widgets from EditorAction constants.
        wordCountButton = Widgets.toolButton(ImageUtils.getIcon("WordCount16"), "", Utils.translate("GET WORD COUNT FOR SECTION"), actionSet.getAction(EditorAction.wordCount.getKey()));
        boldButton = Widgets.actionButton(EditorAction.bold, size);
        italicButton = Widgets.actionButton(EditorAction.italic, size);
        underlineButton = Widgets.actionButton(EditorAction.underline, size);
        superscriptButton = Widgets.actionButton(EditorAction.superscript, size);
        subscriptButton = Widgets.actionButton(EditorAction.subscript, size);
        strikeThroughButton = Widgets.actionButton(EditorAction.strikeThrough, size);
        alignLeftButton = Widgets.actionButton(EditorAction.alignLeft, size);
        alignCenterButton = Widgets.actionButton(EditorAction.alignCenter, size);
        alignRightButton = Widgets.actionButton(EditorAction.alignRight, size);
        alignJustifiedButton = Widgets.actionButton(EditorAction.alignJustified, size);
        undoButton = Widgets.actionButton(EditorAction.undo, size);
        redoButton = Widgets.actionButton(EditorAction.redo, size);
        // The undo history renames these actions ("Undo typing"); the toolbar keeps icons only.
        undoButton.setHideActionText(true);
        redoButton.setHideActionText(true);
        critiqueButton = createCritiqueButton();
        tidyTextRunButton = Widgets.plainActionButton(EditorAction.tidyTextRun);
        textCompareButton = createTextCompareButton();
        // Passed a null action, so clicking does nothing until a caller attaches behaviour through
        // getFullScreenButton.
        fullScreenButton = Widgets.toolButton(ImageUtils.getIcon("FullScreen" + size), "", Utils.translate("FULL SCREEN EDITOR"), null);
    }

    /**
     * Icon size used when decorating the colour buttons; the same 16 as the local size in
     * createActionButtons.
     */
    private static int iconSize = 16;

    /**
     * Uses its parameter rather than the field, so it can rebind the colour buttons to another
     * action set. setAction copies each action's name and icon onto its button, so
     * updateColorIcons must run after it to restore the swatches and clear the text. updateUI then
     * reapplies the look and feel.
     */
    public void bindColorActions(ActionSet actionSet) {
        textColorButton.setAction(actionSet.getAction("CharacterForegroundColor"));
        decorateButton(textColorButton, "CharacterForegroundColor", Utils.translate("SET COLOR OF SELECTED TEXT"));
        clearTextColorButton.setAction(actionSet.getAction("CharacterForegroundClear"));
        Widgets.decorate(clearTextColorButton, "CharacterForegroundClear", Utils.translate("CLEAR SELECTED TEXT COLOR"), iconSize);
        // The pickers get local actions, not ones from the set, because each combines a colour
        // choice with an immediate apply.
        textColorPickerButton.setAction(new PickTextColorAction());
        Widgets.decorate(textColorPickerButton, "ColorPickerButton", Utils.translate("PICK SELECTED TEXT COLOR"), iconSize);
        highlightPickerButton.setAction(new PickHighlightColorAction());
        Widgets.decorate(highlightPickerButton, "ColorPickerButton", Utils.translate("PICK HIGHLIGHT TEXT COLOR"), iconSize);
        highlightColorButton.setAction(actionSet.getAction("CharacterBackgroundColor"));
        decorateButton(highlightColorButton, "CharacterBackgroundColor", Utils.translate("SET HIGHLIGHT OF SELECTED TEXT"));
        clearHighlightButton.setAction(actionSet.getAction("CharacterBackgroundClear"));
        Widgets.decorate(clearHighlightButton, "CharacterBackgroundClear", Utils.translate("CLEAR HIGHLIGHT OF SELECTED TEXT"), iconSize);
        updateColorIcons();
        updateUI();
    }

    /**
     * The press listener reads optionsMenu on each press, so a menu supplied later by
     * setOptionsMenu is shown without reinstalling the listener; while it is null a press does
     * nothing.
     */
    private void installOptionsMenu() {
        assert toolsButton != null;
        toolsButton.setComponentPopupMenu(optionsMenu);
        toolsButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                if (EditorControls.this.optionsMenu != null) {
                    EditorControls.this.optionsMenu.show(evt.getComponent(), 18, 19);
                }
            }
        });
    }

    /**
     * Passing null hides the button that opens the menu; passing a menu shows it again.
     */
    public void setOptionsMenu(JPopupMenu optionsMenu) {
        this.optionsMenu = optionsMenu;
        updateOptionsVisibility();
    }

    private void updateOptionsVisibility() {
        toolsButton.setVisible(optionsMenu != null);
    }

    private void decorateButton(JButton button, String iconName, String toolTip) {
        Widgets.decorate(button, iconName, toolTip, iconSize);
    }

    /**
     * Link items come from LinkMenuPopulator, built with the shared action set.
     */
    private void createLinksMenu() {
        linksMenu = new JPopupMenu(Utils.translate("LINKS"));
        new LinkMenuPopulator().addLinkButtons(linksMenu, actionSet);
    }

    /**
     * The builder is kept so later refresh and hide calls reach this menu; the editor settings
     * item is added after the builder's own items.
     */
    private void createToolsMenu() {
        toolsMenu = new JPopupMenu(Utils.translate("TOOLS"));
        toolsMenuBuilder = new ToolsMenu();
        toolsMenuBuilder.setActionSet(actionSet);
        toolsMenuBuilder.populate(toolsMenu, actionSet);
        toolsMenu.add(Widgets.menuItem(new EditorSettingsAction(), Utils.translate("EDITOR SETTINGS"), Utils.translate("EDITOR SETTINGS TOOLTIP"),
                "EditorSettings"));
    }

    /**
     * The edit menu is the one menu built with the text pane, which initialise therefore checks.
     */
    private void createEditMenu() {
        editMenu = new JPopupMenu(Utils.translate("EDIT"));
        new EditMenu().populate(textPane, editMenu, actionSet);
    }

    /**
     * Rebuilds the format menu from scratch; the format button reads the field at click time, so
     * it shows the newest menu.
     */
    public void createFormatMenu() {
        formatMenu = new JPopupMenu("Format");
        new FormatMenu().populate(formatMenu, actionSet);
    }

    private void createWebMenu() {
        webMenu = new JPopupMenu(Utils.translate("WEB"));
        new WebMenu().populate(webMenu, actionSet);
    }

    private void showWebMenu(ActionEvent evt) {
        if (webMenu != null) {
            webMenu.show(webButton, 18, 19);
        }
    }

    /**
     * The builder refreshes before every showing so the items match current state; before
     * initialise both fields are null and the click does nothing.
     */
    private void showToolsMenu(ActionEvent evt) {
        if (toolsMenu != null && toolsMenuBuilder != null) {
            toolsMenuBuilder.refresh();
            toolsMenu.show((Component) evt.getSource(), 18, 19);
        }
    }

    private void showLinksMenu(ActionEvent evt) {
        if (linksMenu != null) {
            linksMenu.show((Component) evt.getSource(), 18, 19);
        }
    }

    ActionSet getActionSet() {
        return actionSet;
    }

    JButton getWordCountButton() {
        return wordCountButton;
    }

    /**
     * Unlike hideFullScreenButton, this also forwards the call to the Editor Tools menu builder.
     */
    public void hideFullScreen() {
        if (fullScreenButton != null) {
            fullScreenButton.setVisible(false);
            toolsMenuBuilder.hideFullScreen();
        }
    }

    /**
     * Redraws the swatches when a colour setting changes, so each subscribed toolbar shows the new
     * colour; other event types are ignored.
     */
    public void onEvent(Object event) {
        if (event instanceof ColorChangedEvent) {
            updateColorIcons();
        }
    }

    /**
     * extraPanel exists only after initialise, so buttons can be added only then; they appear at
     * the end of the second row.
     */
    public void addButton(JButton button) {
        extraPanel.add(button);
    }

    /**
     * The critique popup opens on any mouse press, and the same popup is set as the component
     * popup menu for the platform's context-menu trigger.
     */
    private JButton createCritiqueButton() {
        JButton result = Widgets.iconToolButton(ImageUtils.getIcon("Critique16"), "", Utils.translate("CRITIQUE CURRENT SECTION"));
        JPopupMenu popup = new CritiqueMenu().getPopupMenu();
        result.setComponentPopupMenu(popup);
        result.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                popup.show(evt.getComponent(), 18, 19);
            }
        });
        return result;
    }

    private JButton createTextCompareButton() {
        JButton result = Widgets.plainActionButton(EditorAction.textCompare);
        return result;
    }

    /**
     * Must be called before initialise; the edit menu and both picker actions use this pane.
     */
    void setTextPane(JTextPane textPane) {
        this.textPane = textPane;
    }

    public void hideLinksButton() {
        linksButton.setVisible(false);
    }

    public void hideWebButton() {
        webButton.setVisible(false);
    }

    /**
     * Also hides the whole labelled colour panels; they are built in layoutControls, so this needs
     * initialise first.
     */
    public void hideEditorTools() {
        editorToolsButton.setVisible(false);
        highlightPanel.setVisible(false);
        textColorPanel.setVisible(false);
    }

    public void hideEditButton() {
        editButton.setVisible(false);
    }

    public void hideCritiqueButton() {
        if (critiqueButton != null) {
            critiqueButton.setVisible(false);
        }
    }

    public void hideTextCompareButton() {
        if (textCompareButton != null) {
            textCompareButton.setVisible(false);
        }
    }

    public void hideWordCountButton() {
        if (wordCountButton != null) {
            wordCountButton.setVisible(false);
        }
    }

    public void hideTidyTextRunButton() {
        if (tidyTextRunButton != null) {
            tidyTextRunButton.setVisible(false);
        }
    }

    /**
     * Hides only the six colour buttons; the labelled panels and their borders stay visible,
     * unlike with hideEditorTools.
     */
    public void hideColorButtons() {
        textColorButton.setVisible(false);
        clearTextColorButton.setVisible(false);
        textColorPickerButton.setVisible(false);
        clearHighlightButton.setVisible(false);
        highlightColorButton.setVisible(false);
        highlightPickerButton.setVisible(false);
    }

    /** Hides the find and replace items of the Edit menu. */
    public void hideFindButtons() {
        // Does nothing if the edit menu is not built yet.
        hideMenuItems(editMenu, EditorAction.find, EditorAction.replace);
    }

    /** Hides the export set-ups of the Editor Tools menu. */
    public void hideExportButtons() {
        if (toolsMenuBuilder != null) {
            toolsMenuBuilder.hideExport();
        }
    }

    /** Hides the thesaurus and its word lists in the Editor Tools menu. */
    public void hideThesaurusButton() {
        if (toolsMenuBuilder != null) {
            toolsMenuBuilder.hideThesaurus();
        }
    }

    /**
     * Like the two methods above, this forwards to the tools menu builder and does nothing before
     * initialise builds it.
     */
    public void hideReadabilityButton() {
        if (toolsMenuBuilder != null) {
            toolsMenuBuilder.hideReadability();
        }
    }

    public void hideTargetsButton() {
        if (toolsMenuBuilder != null) {
            toolsMenuBuilder.hideTargets();
        }
    }

    /** Menu items are named after their action keys; menus not built yet are skipped. */
    private void hideMenuItems(JPopupMenu menu, EditorAction... keys) {
        if (menu != null) {
            // Only direct children of the menu are checked, so items inside a submenu are not
            // found; an item matching several keys is simply hidden again.
            for (Component item : menu.getComponents()) {
                for (EditorAction key : keys) {
                    if (key.getKey().equals(item.getName())) {
                        item.setVisible(false);
                    }
                }
            }
        }
    }

    /** Shows the toolbar. */
    public void showControls() {
        // revalidate asks Swing to lay the toolbar out again now that it may go from hidden to
        // shown.
        setVisible(true);
        revalidate();
    }

    /**
     * Forgets the element: the tools button loses the element's type name until the next element
     * is set.
     */
    public void clearContents() {
        // Undoes setElement's label, so "Scene Tools" goes back to just the translated TOOLS. The
        // tools menu builder keeps the last element it was given.
        element = null;
        toolsButton.setText(Utils.translate("TOOLS"));
    }

    /** Brings the colour swatches and the tools menu up to date and lays the toolbar out again. */
    public void refreshItems() {
        // Recolours the icons from the current settings, then refreshes the builder if it exists.
        // revalidate and repaint make size and appearance changes show at once.
        updateColorIcons();
        if (toolsMenuBuilder != null) {
            toolsMenuBuilder.refresh();
        }
        revalidate();
        repaint();
    }

    /** Lets the user choose a highlight colour and then applies it to the selection. */
    private class PickHighlightColorAction extends AbstractAction {
        /**
         * Each picker action owns its own chooser and apply action, both bound to the highlight
         * colour setting.
         */
        ChooseColorAction chooseAction = new ChooseColorAction(SettingKey.TEXT_COLOR_HIGHLIGHT);
        BackgroundColorAction applyAction = new BackgroundColorAction();

        public PickHighlightColorAction() {}

        @Override
        public void actionPerformed(ActionEvent e) {
            // The choice runs first and the apply step second, on this editor's pane: the last
            // focused text component may by then be the picker's own field.
            chooseAction.actionPerformed(e);
            applyAction.applyBackground(SettingKey.TEXT_COLOR_HIGHLIGHT.getColor(), textPane);
        }
    }

    /** Lets the user choose a text colour and then applies it to the selection. */
    private class PickTextColorAction extends AbstractAction {
        ChooseColorAction chooseAction = new ChooseColorAction(SettingKey.TEXT_COLOR_FOREGROUND);
        ForegroundColorAction applyAction = new ForegroundColorAction();

        public PickTextColorAction() {}

        @Override
        public void actionPerformed(ActionEvent e) {
            // Same order as the highlight picker: the setting is read after the chooser returns,
            // so whatever it then holds is applied to this editor's pane, whether it changed or
            // not.
            chooseAction.actionPerformed(e);
            applyAction.applyForeground(SettingKey.TEXT_COLOR_FOREGROUND.getColor(), textPane);
        }
    }

    /**
     * Null is rejected with a NullPointerException. For an element whose item name is "Scene", the
     * button text becomes "Scene", a space, then the translated TOOLS. The builder is told of the
     * element only once the tools menu exists.
     */
    protected void setElement(Element subject) {
        if (subject == null) {
            throw new NullPointerException("Cannot set controls using null Element");
        }
        element = subject;
        toolsButton.setText(StoryXml.getItemName(element) + " " + Utils.translate("TOOLS"));
        if (toolsMenuBuilder != null) {
            toolsMenuBuilder.setElement(subject);
        }
    }
}
