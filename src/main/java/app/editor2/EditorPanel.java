/*
 * Hosts one rich-text editor bound to the description text of an XML story element, with a row of
 * editor controls above it. The constructor's order matters: the view and controls are built
 * first, then the two-way binding between the XmlBean text and the view text is made, then
 * actions, menus and listeners are installed on the inner text pane. Text flows back into the
 * element through saveToXml, which runs on focus loss, shortcut keys, multi-character inserts and
 * button presses. The caret and selection are stored per element, both as in-memory DOM user data
 * and as XML child values, so loadElement can restore them. Event-bus subscriptions let tidy
 * operations rewrite the text and let settings changes trigger a reload event.
 */
package app.editor2;

import app.characters.StoryDocument;
import app.editor.actions.ActionSet;
import app.editor.actions.CaretNextLineAction;
import app.editor.actions.CaretPreviousLineAction;
import app.editor.actions.EditorAction;
import app.editor.holders.HolderEvent;
import app.editor.holders.HolderUpdateEvent;
import app.editor.holders.TextComponentHolder;
import app.editor.holders.TextComponentWrapper;
import app.editor.links.LinkMenuPopulator;
import app.editor2.edit.EditEvent;
import app.events3.ElementEvent;
import app.events3.EditorCaretKeys;
import app.events3.ElementChangedEvent;
import app.events3.ElementSelectedEvent;
import app.export.fonts.ComponentFactory;
import features.FeatureFlags;
import listeners.AncestorListenerAdapter;
import app.main.MainWindow;
import app.panel.SearchHighlightPainter;
import app.preferences.SettingsChangedEvent;
import app.recent.NewProjectAction;
import app.recent.SaveProjectAsAction;
import app.resources.AppPaths;
import app.search.FindResult;
import app.settings3.SettingKey;
import app.tidy.TidyBlock;
import app.tidy.TidyDoneEvent;
import app.ui.ImageUtils;
import app.ui.editmenus.EditMenuBuilder;
import app.ui.editmenus.ProofingMenu;
import app.ui.editmenus.WebLookupMenu;
import app.xml.NodeName;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.event.AncestorEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.Keymap;

import language.Utils;

import logging.Logger;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.openide.util.Exceptions;
import org.w3c.dom.Element;

import shortcuts.HandleKeyStrokesInterface;

import targets.Words;

import text.TextUtils;

import utils.Args;
import utils.FocusRequester;
import utils.PlatformUtils;
import utils.StoryXml;

import xmlutils.XmlBean;
import xmlutils.XmlUtils;

/**
 * Receives event-bus events through onEvent for the types registered in subscribeEvents.
 */
public final class EditorPanel extends JPanel implements EventSubscriber {

    private EditorControls editorControls;
    private EditorView editorPane;
    private HandleKeyStrokesInterface keyStrokes;
    /**
     * Holds the element being edited and its text; the binding keeps its text in step with the
     * view.
     */
    private XmlBean xmlBean;
    /**
     * Passed to the full-screen dialog each time it is opened; disableEditorDialog turns it off.
     */
    private boolean editorDialogEnabled = true;
    private String editorTitle = Utils.translate("EDITOR");

    public EditorPanel() {
        this("", NodeName.description.getNodeName());
    }

    public EditorView getEditorPane() {
        return editorPane;
    }

    public EditorControls getEditorControls() {
        return editorControls;
    }

    public EditorPanel(String title, String propertyName) {
        this(title, propertyName, true);
    }

    /**
     * Rejects a missing or invalid property name with IllegalArgumentException. An invalid title
     * keeps the translated default title. When includeWinActions is false, no keymap, menus or
     * toolbar items are installed and the controls' buttons get no listeners.
     */
    public EditorPanel(String title, String propertyName, boolean includeWinActions) {
        if (!TextUtils.valid(propertyName)) {
            throw new IllegalArgumentException("Property is not valid");
        }
        if (TextUtils.valid(title)) {
            setEditorTitle(title);
        }
        xmlBean = new XmlBean(propertyName);
        initComponents();
        layoutComponents();
        bindText();
        if (includeWinActions) {
            ActionSet actionSet = AppPaths.getActionSet();
            installActions(getTextPane(), actionSet);
        }
        addFocusSaveListener();
        setFocusable(false);
        addInputListeners();
        subscribeEvents();
        // Each time the panel is added to a shown hierarchy, it announces the element it holds, if
        // one is loaded.
        addAncestorListener(new AncestorListenerAdapter() {

            @Override
            public void ancestorAdded(AncestorEvent event) {
                if (getElement() != null) {
                    EventBus.publish(new ElementEvent(getElement()));
                }
            }
        });
    }

    private void subscribeEvents() {
        EventBus.subscribe(TidyBlock.class, this);
        EventBus.subscribe(HolderEvent.class, this);
        EventBus.subscribe(TextComponentHolder.class, this);
        EventBus.subscribe(HolderUpdateEvent.class, this);
        EventBus.subscribe(TextComponentWrapper.class, this);
        EventBus.subscribe(TidyDoneEvent.class, this);
        EventBus.subscribe(SettingsChangedEvent.class, this);
    }

    private void addInputListeners() {
        Objects.requireNonNull(getTextPane()).addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent e) {
                // Stays at the null character when the caret is at offset 0, so word detection
                // gets no preceding character.
                char c = '\0';
                if (getCaretPosition() > 0) {
                    String previous;
                    try {
                        // Reads the single character just before the caret, e.g. caret 7 reads
                        // offset 6.
                        previous = getDocument().getText(getCaretPosition() - 1, 1);
                        c = previous.charAt(0);
                    } catch (BadLocationException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                }
                Words.checkIfWordTyped(e, c);
            }

            @Override
            public void keyPressed(KeyEvent e) {
                // Saves before a shortcut key is handled, so actions triggered by Ctrl, Alt or
                // action keys see up-to-date element text.
                if (isShortcutKey(e)) {
                    saveToXml();
                }
                // Every key press re-announces the current element on the event bus.
                if (getElement() != null) {
                    EventBus.publish(new ElementEvent(getElement()));
                }
            }

            private boolean isShortcutKey(KeyEvent e) {
                return e.isActionKey()
                        || e.isControlDown()
                        || e.isAltDown();
            }

            @Override
            public void keyReleased(KeyEvent e) {
                // Runs after the newline is already in the document, so the indent lands at the
                // start of the new line.
                if (e.getKeyChar() == '\n') {
                    if (SettingKey.EDITOR_INDENT_LINES.getBoolean()) {
                        insertTab();
                    }
                }
                // Skipped while Ctrl is held so shortcut chords don't store the selection or
                // publish edit events.
                if (!e.isControlDown()) {
                    storeSelection(getSelectionStart(), getSelectionEnd());
                    getTextPane().select(getSelectionStart(), getSelectionEnd());
                    publishEditEvent();
                }
                clearHighlights();
            }
        });

        getTextPane().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                //selected text
                storeSelection(viewToOffset(e.getPoint()), viewToOffset(e.getPoint()));
            }

            @Override
            public void mousePressed(MouseEvent e) {
                //selected text
                storeSelection(viewToOffset(e.getPoint()), viewToOffset(e.getPoint()));
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                publishEditEvent();
                // First stores the release point as a collapsed selection; if a drag produced a
                // real selection, that selection replaces it.
                storeSelection(viewToOffset(e.getPoint()), viewToOffset(e.getPoint()));
                if (getSelectionStart() != getSelectionEnd()) {
                    storeSelection(getSelectionStart(), getSelectionEnd());
                }
                getTextPane().select(getSelectionStart(), getSelectionEnd());
                clearHighlights();
            }
        });
    }

    /**
     * Removes only highlights drawn by SearchHighlightPainter, leaving selection and other
     * highlights. Iterates over the array returned by getHighlights, so removal during the loop
     * does not disturb it.
     */
    public void clearHighlights() {
        Highlighter highlighter = Objects.requireNonNull(getTextPane()).getHighlighter();
        Highlighter.Highlight[] highlights = highlighter.getHighlights();
        for (Highlighter.Highlight highlight : highlights) {
            if (highlight.getPainter() instanceof SearchHighlightPainter) {
                highlighter.removeHighlight(highlight);
            }
        }
    }

    public void refreshPane() {
        if (editorPane instanceof TextEditorPanel) {
            ((TextEditorPanel) editorPane).clearPopupMenu();
        }
    }

    private Document getDocument() {
        return Objects.requireNonNull(getTextPane()).getDocument();
    }

    /**
     * Inserts the platform indent spaces at the selection start; a bad location is only logged.
     */
    private void insertTab() {
        try {
            getDocument().insertString(getSelectionStart(), PlatformUtils.getIndentSpaces(), null);
        } catch (BadLocationException ex) {
            Logger.logMessage("Cannot get space TAB " + ex);
        }
    }

    private void publishEditEvent() {
        EventBus.publish(new EditEvent(new Date()));
    }

    /**
     * Maps a screen point within the pane to the nearest document offset through the pane's UI
     * delegate.
     */
    private int viewToOffset(Point point) {
        TextUI textUI = Objects.requireNonNull(getTextPane()).getUI();
        return textUI.viewToModel(getTextPane(), point);
    }

    private void bindFullScreenButton() {
        editorControls.getFullScreenButton().addActionListener(evt -> {
            // The current title, registry key and dialog-enabled flag are read when the button is
            // pressed, not when it was bound.
            FullScreenEditorDialog editor
                    = new FullScreenEditorDialog(editorTitle,
                    SettingKey.FULL_SCREEN_EDITOR.getRegistryKey(),
                    MainWindow.getMainFrame(),
                    editorDialogEnabled);
            // Saves first so the dialog loads the element with the latest text.
            saveToXml();
            editor.loadElement(getElement());
            // The main frame stays hidden from the setVisible call on the dialog until that call
            // returns.
            MainWindow.getMainFrame().setVisible(false);
            editor.setVisible(true);
            MainWindow.getMainFrame().setVisible(true);
            // Copies the dialog's text into the bean; the binding then pushes it into this panel's
            // view.
            xmlBean.setText(editor.getText());
            publishOpenEvent(getElement());
        });
    }

    private void bindRefreshButton() {
        editorControls.getWordCountButton().addActionListener(evt -> saveToXml());
    }

    private void storeSelection(int start, int end) {
        storeSelectionStart(start);
        storeSelectionEnd(end);
    }

    /**
     * Writes the offset twice: as DOM user data, which loadElement reads first, and as an integer
     * child value in the XML, used when no user data exists. Does nothing when no element is
     * loaded.
     */
    private void storeSelectionStart(int start) {
        if (xmlBean.getElement() != null) {
            Element element = xmlBean.getElement();
            element.setUserData(getStartKey(), start, null);
            XmlUtils.createElementIfMissing(element, getStartKey());
            XmlUtils.setInt(element, getStartKey(), start);
        }
    }

    private void storeSelectionEnd(int end) {
        if (xmlBean.getElement() != null) {
            Element element = xmlBean.getElement();
            element.setUserData(EditorCaretKeys.getCaretEndKey(), end, null);
            XmlUtils.createElementIfMissing(element, getEndKey());
            XmlUtils.setInt(element, getEndKey(), end);
        }
    }

    public int getSelectionStart() {
        return Objects.requireNonNull(getTextPane()).getSelectionStart();
    }

    public void setSelectionStart(int start) {
        Objects.requireNonNull(getTextPane()).setSelectionStart(start);
    }

    public int getSelectionEnd() {
        return Objects.requireNonNull(getTextPane()).getSelectionEnd();
    }

    public void setSelectionEnd(int end) {
        Objects.requireNonNull(getTextPane()).setSelectionEnd(end);
    }

    /**
     * Focus goes to the editor view, which createEditorPane builds if it does not exist yet; the
     * panel itself only gets focus if no view can be made.
     */
    @Override
    public boolean requestFocusInWindow() {
        if (createEditorPane() == null) {
            return super.requestFocusInWindow();
        }
        return createEditorPane().requestFocusInWindow();
    }

    //<editor-fold defaultstate="collapsed" desc="building">

    private void initComponents() {
        // Loads the stored keystroke settings that registerAction consults for each action's key.
        keyStrokes = ComponentFactory.loadKeyStrokes();
        editorPane = createEditorPane();
        editorControls = new EditorControls();
        editorControls.setRequestFocusEnabled(true);
        editorControls.setFocusable(false);
    }

    private void layoutComponents() {
        // One growing, filling column; the controls sit in the first row and the view in the
        // second, growing row.
        setLayout(ComponentFactory.createMigLayout("", "0[left,grow,fill]0", "0[]0[grow,fill]0[]1[]1"));
        add(editorControls, "growy, wrap");
        // The very large preferred size lets the view take all space the growing cell offers.
        editorPane.setPreferredSize(new Dimension(10000, 10000));
        add(editorPane, "wrap");
    }

    public String getPlainText() {
        return editorPane.getLabel();
    }

    //<editor-fold defaultstate="collapsed" desc="bindings">

    public void disableEditorDialog() {
        editorDialogEnabled = false;
    }

    /**
     * READ_WRITE keeps xmlBean.text and the view's text property in step in both directions, so
     * setting either updates the other.
     */
    private void bindText() {
        BindingGroup bindingGroup = new BindingGroup();
        Binding binding;
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                xmlBean, ELProperty.create("${text}"), editorPane, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);
        bindingGroup.bind();
    }

    /**
     * Pushes the view's current text into the bean, which updates the element text.
     */
    public void saveToXml() {
        xmlBean.setText(getText());
    }

    //</editor-fold>

    public Element getElement() {
        return xmlBean.getElement();
    }

    public void selectRange(int start, int end) {
        if (getTextPane() != null) {
            getTextPane().select(start, end);
        }
    }

    @Override
    public void validate() {
        super.validate();
        Objects.requireNonNull(getTextPane()).validate();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        Objects.requireNonNull(getTextPane()).invalidate();
    }

    //</editor-fold>

    private String getStartKey() {
        return EditorCaretKeys.getCaretStartKey();
    }

    private String getEndKey() {
        return EditorCaretKeys.getCaretEndKey();
    }

    /**
     * Names the text pane after the element's singular name, loads its description text and
     * restores the caret. User data wins over the XML values: with user data start 5 and end 12
     * the caret goes to 5 and 5 to 12 is selected; an end below the start leaves just the caret.
     * Without user data, the XML start and end are used through restoreCaret.
     */
    public void loadElement(Element subject) {
        Objects.requireNonNull(getTextPane()).setName("WinEditor" + StoryXml.getSingularName(subject));
        xmlBean.setElement(subject);
        String text = XmlUtils.getFirstElementText(subject, NodeName.description.getNodeName());
        // Non-breaking spaces are turned into ordinary spaces before the text reaches the view.
        if (text.indexOf(160) >= 0) {
            text = replaceNbsp(text);
        }
        setText(text);
        editorControls.setElement(subject);
        if (subject.getUserData(getStartKey()) != null) {
            Integer caretStart = (Integer) subject.getUserData(getStartKey());
            if (caretStart >= 0) {
                setCaretPosition(caretStart);
                if (subject.getUserData(getEndKey()) != null) {
                    Integer caretEnd = (Integer) subject.getUserData(getEndKey());
                    if (caretEnd >= caretStart) {
                        setCaretPosition(caretStart);
                        setSelectionStart(caretStart);
                        setSelectionEnd(caretEnd);
                    }
                }
            }
        } else {
            int start = XmlUtils.getInt(subject, getStartKey());
            int end = XmlUtils.getInt(subject, getEndKey());
            restoreCaret(start, end);
        }
    }

    /**
     * A negative start restores nothing; a negative end keeps the caret but sets no selection.
     */
    private void restoreCaret(int start, int end) {
        if (start >= 0) {
            if (end >= 0) {
                setSelectionStart(start);
                setSelectionEnd(end);
            }
            setCaretPosition(start);
        }
    }

    public void setEditorTitle(String title) {
        editorTitle = title;
    }

    public void setTitle(String title) {
        setEditorTitle(title);
    }

    public void setElement(Element subject) {
        loadElement(subject);
    }

    public void clearEditor() {
        editorControls.clearContents();
    }

    private void addFocusSaveListener() {
        Objects.requireNonNull(getTextPane()).addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                saveToXml();
            }
        });
    }

    public void showEditorControls() {
        editorControls.showControls();
    }

    //</editor-fold>

    /**
     * Returns internal text pane.
     *
     * @return JTextPane
     */
    public JTextPane getTextPane() {
        return editorPane == null ? null : editorPane.getTextPane();
    }

    public String getText() {
        return editorPane.getText();
    }

    /**
     * Updates the bean and the view together; a null text shows as empty in the view. Nothing
     * happens before the view exists.
     */
    public void setText(String aText) {
        if (editorPane != null) {
            xmlBean.setText(aText);
            editorPane.setText(aText == null ? "" : aText);
        }
    }

    @Override
    public void updateUI() {
        // Guarded because updateUI can run from the JPanel constructor, before the controls exist.
        if (editorControls != null) {
            editorControls.updateUI();
        }
        super.updateUI();
    }

    //<editor-fold defaultstate="collapsed" desc="caret setup">

    public int getCaretPosition() {
        return Objects.requireNonNull(getTextPane()).getCaretPosition();
    }

    /**
     * Positions outside 0 to length minus one are ignored; for a 10-character text, offset 10
     * leaves the caret where it was.
     */
    public void setCaretPosition(int position) {
        if (getTextPane() != null && position >= 0 && position < getDocument().getLength()) {
            getTextPane().setCaretPosition(position);
        }
    }

    /**
     * The popup becomes the controls' options menu; fails if the controls were never built.
     */
    public void addPopupMenu(JPopupMenu popup) {
        if (editorControls == null) {
            throw new IllegalArgumentException("Editor Controls are null");
        }
        editorControls.setOptionsMenu(popup);
    }

    public ActionSet getActionSet() {
        if (editorControls == null) {
            throw new IllegalArgumentException("EditorControls is null");
        }
        return editorControls.getActionSet();
    }

    /**
     * Creates the view at most once and returns the same instance afterwards, which is why
     * requestFocusInWindow can call it freely.
     */
    private EditorView createEditorPane() {
        if (editorPane == null) {
            editorPane = new TextEditorPanel();
            editorPane.getDocument().addDocumentListener(new DocumentListener() {
                @Override
                public void insertUpdate(DocumentEvent e) {
                    // Only inserts longer than one character, such as pastes, save at once, except
                    // during a replace; typed characters are saved by other listeners.
                    if (e.getLength() > 1 && !((TextEditorPanel) editorPane).isReplacing()) {
                        saveToXml();
                    }
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                }
            });
            add(editorPane, "span X, wrap");
        }
        return editorPane;
    }

    /**
     * Does nothing when no action set is available. Actions are registered before the keymap is
     * created from the action set, so their keystrokes are part of it. Menus are added to the view
     * in this order: tools, links, web lookup when the feature flag allows it, edit, a separator,
     * then the toolbar items.
     */
    private void installActions(JTextPane textPane, ActionSet actionSet) {
        if (actionSet != null) {
            actionSet.addEditorActions(textPane);
            // The platform's menu shortcut modifier, e.g. Ctrl on Windows and Cmd on macOS.
            int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
            registerAction(actionSet, new CaretPreviousLineAction(), "BeginParagraph", "begin_paragraph",
                    KeyStroke.getKeyStroke(KeyEvent.VK_UP, mask));
            // Reuses the text pane's built-in line and word actions under new names and
            // keystrokes.
            registerAction(actionSet, (AbstractAction) textPane.getActionMap().get(DefaultEditorKit.beginLineAction), "BeginLine", "begin_line",
                    KeyStroke.getKeyStroke(KeyEvent.VK_0, mask));
            registerAction(actionSet, new CaretNextLineAction(), "EndParagraph", "end_paragraph",
                    KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, mask));
            registerAction(actionSet, (AbstractAction) textPane.getActionMap().get(DefaultEditorKit.endLineAction), "EndLine", "end_line",
                    KeyStroke.getKeyStroke(KeyEvent.VK_9, mask));
            //words
            registerAction(actionSet, (AbstractAction) textPane.getActionMap().get(DefaultEditorKit.previousWordAction), "PreviousWord", "previous_word",
                    KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, mask));
            registerAction(actionSet, (AbstractAction) textPane.getActionMap().get(DefaultEditorKit.nextWordAction), "NextWord", "next_word",
                    KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, mask));
            // The undo and redo keys run the pane's own undo history.
            actionSet.putAction(EditorAction.undo.getKey(), ((TextEditorPanel) editorPane).getUndoAction());
            actionSet.putAction(EditorAction.redo.getKey(), ((TextEditorPanel) editorPane).getRedoAction());
            //LINKS
            actionSet.addLinkActions(textPane);
            registerAction(actionSet, new SaveProjectAsAction(MainWindow.getMainFrame(),
                    actionSet.getProjectData()), EditorAction.saveProject.getKey(), EditorAction.saveProject.getKey(), EditorAction.saveProject.getKeyStroke());
            registerAction(actionSet, new NewProjectAction(MainWindow.getMainFrame(),
                    (StoryDocument) actionSet.getProjectData()), "NewStory", "new-story",
                    KeyStroke.getKeyStroke(KeyEvent.VK_N, mask));
            JMenu toolsMenu = ComponentFactory.createNamedMenu("Editor " + Utils.translate("TOOLS"));
            ProofingMenu toolsMenuBuilder = new ProofingMenu();
            toolsMenuBuilder.initialize(actionSet);
            toolsMenuBuilder.populate(toolsMenu, actionSet);
            editorPane.addComponent(toolsMenu);
            //Links
            JMenu linksMenu = ComponentFactory.createNamedMenu(Utils.translate("LINKS"));
            new LinkMenuPopulator().addLinkButtons(linksMenu, actionSet);
            editorPane.addComponent(linksMenu);
            if (FeatureFlags.isWebLookupAvailable()) {
                JMenu webMenu = ComponentFactory.createNamedMenu(Utils.translate("WEB"));
                new WebLookupMenu().addWebItems(webMenu, actionSet);
                editorPane.addComponent(webMenu);
            }
            // Built after all putAction and putKeyStroke calls above so the keymap includes them.
            Keymap keymap = actionSet.createKeymap(Objects.requireNonNull(getTextPane()));
            getTextPane().setKeymap(keymap);
            editorControls.setActionSet(actionSet);
            editorControls.setTextPane(getTextPane());
            editorControls.initialise();
            // The buttons are bound only after initialise has created the controls' buttons.
            bindFullScreenButton();
            bindRefreshButton();
            JMenu editMenu = ComponentFactory.createNamedMenu(Utils.translate("EDIT"));
            new EditMenuBuilder().addEditMenuItems(getTextPane(), editMenu, actionSet);
            editorPane.addComponent(editMenu);
            editorPane.addComponent(new JSeparator());
            addToolbarButtons(actionSet);
        }
    }

    /**
     * Stores the action under actionKey and its keystroke under the same key. The keystroke is
     * looked up in the loaded keystroke settings by fileKey, with defaultKeyStroke passed as the
     * fallback.
     */
    private void registerAction(ActionSet actionSet, AbstractAction action,
                                String actionKey, String fileKey, KeyStroke defaultKeyStroke) {
        actionSet.putAction(actionKey, action);
        actionSet.putKeyStroke(actionKey, keyStrokes.getKeyStroke(fileKey, defaultKeyStroke));
    }

    /**
     * Each of these actions must already be in the action set, or createMenuItem fails its null
     * check.
     */
    private void addToolbarButtons(ActionSet actionSet) {
        editorPane.addComponent(createMenuItem(actionSet, EditorAction.copy));
        editorPane.addComponent(createMenuItem(actionSet, EditorAction.cut));
        editorPane.addComponent(createMenuItem(actionSet, EditorAction.paste));
        editorPane.addComponent(createMenuItem(actionSet, EditorAction.selectAll));
        editorPane.addComponent(createMenuItem(actionSet, EditorAction.find));
        editorPane.addComponent(createMenuItem(actionSet, EditorAction.replace));
    }

    /**
     * Builds an icon menu item for a registered action, with the action's stored keystroke as
     * accelerator.
     */
    protected JMenuItem createMenuItem(ActionSet actionSet, EditorAction key) {
        AbstractAction action = actionSet.getAction(key.getKey());
        Args.checkForNull(action, "Action for menu item '" + key.getText() + "' isnull.");
        JMenuItem item = ComponentFactory.createMenuItemWithIcon(action, ImageUtils.getIcon(key.getIconName()),
                key.getText(), key.getToolTipText());
        item.setAccelerator(actionSet.getKeyStroke(key.getKey()));
        return item;
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="event publishing">

    private void publishOpenEvent(Element element) {
        EventBus.publish(new ElementChangedEvent(element));
    }

    public void refreshControls() {
        editorControls.refreshItems();
    }

    public void addButton(JButton button) {
        if (editorControls == null) {
            throw new IllegalStateException("Initialise editor controls first");
        }
        editorControls.addButton(button);
    }

    /**
     * Replaces non breaking spaces (#160) with ordinary spaces.
     *
     * @param aText String
     * @return String
     */
    private String replaceNbsp(String aText) {
        return aText.replace('\u00a0', ' ');
    }

    /**
     * TidyBlock and TidyDoneEvent apply only when their element equals the one loaded here.
     */
    @Override
    public void onEvent(Object event) {
        if (event instanceof TidyBlock) {
            final Element el = ((TidyBlock) event).getElement();
            if (el.equals(getElement())) {
                TextEditorPanel wtp = (TextEditorPanel) editorPane;
                // Keeps the caret offset across the text replacement; it is put back only if it
                // still lies inside the new, possibly shorter text.
                int caretPosition = wtp.getTextPane().getCaretPosition();
                wtp.replaceText(XmlUtils.getFirstElementText(el,
                        NodeName.description.getNodeName()));
                if (caretPosition >= 0 && caretPosition < wtp.getDocument().getLength()) {
                    wtp.getTextPane().setCaretPosition(caretPosition);
                }
            }
        } else if (event instanceof TidyDoneEvent) {
            final Element el = ((TidyDoneEvent) event).getElement();
            if (el.equals(getElement())) {
                TextEditorPanel wtp = (TextEditorPanel) editorPane;
                // Clears the pane's undo history once the tidy is done.
                wtp.clearUndoHistory();
            }
        } else if (event instanceof SettingsChangedEvent) {
            // Settings changes are answered with a separate reload event.
            publishReloadEvent();
        }
    }

    private void publishReloadEvent() {
        // Queued on the event thread so it is published after the current event has been handled.
        EventQueue.invokeLater(() ->
                EventBus.publish(new app.settings2.SettingsChangedEvent()));
    }

    /**
     * Focus is requested later in any case; a negative location means nothing was found and
     * nothing else happens. A hit at 40 for the target "door" moves the caret to 40 and highlights
     * 40 to 44, which clearHighlights later removes.
     */
    public void highlightFound(FindResult found) {
        new FocusRequester(getTextPane()).requestFocusLater();
        if (found.getLocation() >= 0) {
            EventBus.publish(new ElementSelectedEvent(found.getElement()));
            setCaretPosition(found.getLocation());
            try {
                Objects.requireNonNull(getTextPane()).getHighlighter()
                        .addHighlight(found.getLocation(), found.getLocation() + found.getTarget().length(),
                                new SearchHighlightPainter());
            } catch (BadLocationException ex) {
                Logger.logMessage("Bad highlight location\n" + ex);
            }
        }
    }
//</editor-fold>

}
