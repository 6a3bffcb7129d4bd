/*
 * Modal dialog for editing one XML element: an editor panel for its description, a title field
 * bound to its title, and a type selector shown for scenes and chapters. The constructor builds
 * components and bindings, lays them out, restores the stored size and position under the setting
 * prefix, and subscribes to find results. loadElement points every part at an element. Closing the
 * dialog writes the title and editor text back into that element and stores the window geometry.
 * Find results for the element on show are highlighted in the editor.
 */
package app.editor2;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Objects;

import javax.swing.InputMap;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.w3c.dom.Element;

import persistence.PersistentSettings;

import xmlutils.XmlBean;
import xmlutils.XmlUtils;

import app.editor.actions.ActionSet;
import app.editor.actions.EditorAction;
import ac.typelist.TypeComboBox;
import app.events3.FoundElementHolder;
import app.export.fonts.ComponentFactory;
import app.events.NodeMovedEvent;
import app.search.FindResult;
import app.spellcheck.SpellSettingsEvent;
import ui.WindowGeometry;
import utils.StoryXml;
import app.widgets.field.SingleLineTextField;
import app.xml.NodeName;

/**
 * A dialog containing a text editor and a one-line title field.
 */
public class FullScreenEditorDialog extends JDialog implements EventSubscriber {

    /**
     * Guards writes to the static setting prefix.
     */
    private static final Object LOCK = new Object();
    private EditorPanel editor;
    private SingleLineTextField titleField;
    private XmlBean xmlBean;
    private BindingGroup bindingGroup;
    /**
     * Static, so all instances read the one prefix that each constructor sets; it names the keys
     * for size and position.
     */
    private static String settingPrefix = "FULL_SCREEN_EDITOR";
    /**
     * Type selector, created in initSuggestionListener and hidden by loadElement for elements that
     * are not scenes or chapters.
     */
    private TypeComboBox suggestionPanel;

    /**
     * Construct a new FullScreenEditorDialog with the given title.
     *
     * @param title the title of the dialog
     * @param persistentSetting the prefix for all the persistent settings used
     * by this dialog.
     * @param parent the owning frame
     */
    public FullScreenEditorDialog(String title, String persistentSetting, Frame parent) {
        this(title, persistentSetting, parent, true);
    }

    /**
     * @param title the title of the dialog
     * @param persistentSetting the prefix for all the persistent settings used
     * by this dialog
     * @param parent the owning frame
     * @param showTitleFields if true, show the title fields
     */
    public FullScreenEditorDialog(String title, String persistentSetting, Frame parent, boolean showTitleFields) {
        // Order matters here. The prefix must be set before configureTitleVisibility restores
        // geometry with it. initBindings must also create the editor, field and selector before
        // layoutComponents adds them.
        super(parent, true);
        setSettingPrefix(persistentSetting);

        initBindings();

        layoutComponents();
        configureTitleVisibility(showTitleFields);

        init(title);

        subscribeEvents();
    }

    private void init(String title) {
        setTitle(title);
        // Replaces the application-wide modality from the super call, so only windows of the same
        // document are blocked.
        setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);

        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosed(WindowEvent e) {
                // With DISPOSE_ON_CLOSE this runs after the window is disposed, and it writes the
                // edited fields and the geometry.
                saveSettingsAndHide();
            }

            @Override
            public void windowOpened(WindowEvent e) {
                // Spell settings are republished and the editor UI refreshed each time the dialog
                // opens.
                EventBus.publish(new SpellSettingsEvent());
                editor.updateUI();
            }
        });
    }

    private void subscribeEvents() {
        // Only FoundElementHolder events reach onEvent.
        EventBus.subscribe(FoundElementHolder.class, this);
    }

    private void initSuggestionListener() {
        suggestionPanel = ComponentFactory.createDefaultFileChooserView();

        suggestionPanel.addActionListener(e -> {
            // Ignores selections made before an element is loaded.
            if (editor != null && editor.getElement() != null) {
                Element el = getElement();
                String selection = (String) suggestionPanel.getSelectedType();
                // Writes the chosen type into the element's type child, then announces the change
                // with a NodeMovedEvent.
                XmlUtils.setText(el, NodeName.type.getNodeName(), selection);
                EventBus.publish(new NodeMovedEvent(el));
            }
        });
    }

    private void setSettingPrefix(String persistentSetting) {
        synchronized(LOCK) {
            settingPrefix = persistentSetting;
        }
    }

    private void initBindings() {
        bindingGroup = ComponentFactory.createBindingGroup();

        xmlBean = ComponentFactory.createXmlBean(NodeName.title.getNodeName());

        editor = ComponentFactory.createCustomPanel();

        initSuggestionListener();

        titleField = ComponentFactory.createTextField();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // READ_WRITE keeps the title field and the bean's text in step both ways; the bean was
        // created for the title node name.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, xmlBean, ELProperty.create("${text}"), titleField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        bindingGroup.bind();

        // Remove any known hot keys associated with this editor
        removeEditorShortcuts();
    }

    /**
     * Modify the editor to make sure there are no conflicting key mappings.
     */
    private void removeEditorShortcuts() {
        // Each shortcut that the editor's action set holds for these application-wide actions is
        // disabled in the text pane, so pressing it inside the dialog does nothing there.
        ActionSet set = editor.getActionSet();

        removeKeyBinding(set.getKeyStroke(EditorAction.addonCharacter.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.editPromptSet.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.exportBackgroundEPUB.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.exportBackgroundHTML.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.exportBackgroundPDF.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.exportBackgroundRTF.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.exportBackgroundSetup.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.exportBackgroundText.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.exportBookDOC.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.exportBookEPUB.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.exportBookHTML.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.exportBookPDF.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.exportBookRTF.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.exportBookSetup.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.exportBookText.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.exportCoverPageDOC.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.exportCoverPageEPUB.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.exportCoverPageHTML.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.exportCoverPagePDF.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.exportCoverPageRTF.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.exportCoverPageSetup.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.exportCoverPageText.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.exportGeneralSetup.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.fullScreenEditor.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.globalFind.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.globalReplace.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.randomCharacter.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.readability.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.storyBoard.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.storylineEditor.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.projectReadability.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.storyWordCount.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.usePromptSet.getKey()));
        removeKeyBinding(set.getKeyStroke(EditorAction.writingTargets.getKey()));
    }

    /**
     * Disable an existing key mapping.
     *
     * @param remove the key stroke to disable.
     */
    private void removeKeyBinding(KeyStroke remove) throws IllegalStateException {
        // The assert is checked only when assertions are enabled; a missing text pane fails with
        // NullPointerException.
        assert remove != null;
        InputMap im = Objects.requireNonNull(editor.getTextPane()).getInputMap();
        // Mapping the key to an action name with no action shadows any binding for it in this
        // input map's parents.
        im.put(remove, "none");
    }

    private void layoutComponents() {
        // Two rows: the title label, field and type selector, then the editor, which grows to fill
        // the remaining space.
        setLayout(ComponentFactory.createMigLayout(
                "insets 5 0 0 0",
                "0[][grow,fill][]0",
                "[]0[grow,fill]0"));
        
        // Columns are the label, the growing title field and the selector; the editor spans all
        // three on the second row.
        add(ComponentFactory.createLabel("Title"), "gapleft 10");
        add(titleField, "gapright 10, grow x 100, shrink y 100");
        add(suggestionPanel, "gapright 10, wrap");
        add(editor, "span x, grow 150, wrap");
    }

    /**
     * Keys are the prefix plus "/HEIGHT", "/WIDTH", "/X_POSITION" and "/Y_POSITION"; with prefix
     * FULL_SCREEN_EDITOR, the width goes to FULL_SCREEN_EDITOR/WIDTH.
     */
    private void saveSettingsAndHide() {
        saveXmlFields();
        PersistentSettings.putInt(settingPrefix + "/HEIGHT", getSize().height);
        PersistentSettings.putInt(settingPrefix + "/WIDTH", getSize().width);
        PersistentSettings.putInt(settingPrefix + "/X_POSITION", getLocation().x);
        PersistentSettings.putInt(settingPrefix + "/Y_POSITION", getLocation().y);
        setVisible(false);
    }

    private Element getElement() {
        return editor.getElement();
    }

    /**
     * Place the editor controls into the element being edited.
     */
    public void saveXmlFields() {
        // The title comes from the field, and the editor text is stored in the element's
        // description child.
        XmlUtils.setText(getElement(), NodeName.title.getNodeName(), titleField.getText());
        XmlUtils.setText(getElement(), NodeName.description.getNodeName(), editor.getText());
    }

    private void configureTitleVisibility(boolean showTitle) {
        // Resets the editor before the stored size and position are applied.
        editor.showEditorControls();
        editor.clearEditor();
        editor.refreshControls();
        restoreSize();
        restoreLocation();
        // Only the field is hidden; the Title label and the selector stay.
        titleField.setVisible(showTitle);
    }

    private void restoreLocation() {
        // Each coordinate falls back to the default location separately when its key is missing.
        Point location = WindowGeometry.defaultLocation(this);
        location.x = PersistentSettings.getInt(settingPrefix + "/X_POSITION", location.x);
        location.y = PersistentSettings.getInt(settingPrefix + "/Y_POSITION", location.y);
        setLocation(location);
    }

    private void restoreSize() {
        Dimension size = WindowGeometry.defaultSize(this);

        size.height = PersistentSettings.getInt(settingPrefix + "/HEIGHT", size.height);
        size.width = PersistentSettings.getInt(settingPrefix + "/WIDTH", size.width);

        setSize(size);
    }

    /**
     * Use the element to populate the editor, title and the suggestion
     * panel.
     *
     * @param element the element to display.
     */
    public void loadElement(Element element) {
        // The editor, the bound bean and the title field all take the element, so later saves
        // write to it.
        editor.loadElement(element);
        xmlBean.setElement(element);
        titleField.setText(XmlUtils.getText(element, NodeName.title.getNodeName()));
        // Scene and chapter elements get the selector, fed with the element's types file; others
        // hide it.
        if (StoryXml.isSceneOrChapter(element)) {
            suggestionPanel.setVisible(true);
            suggestionPanel.setElement(element);
            suggestionPanel.setFileName(StoryXml.getTypesFile(element));
            suggestionPanel.setElement(element);
        } else {
            suggestionPanel.setVisible(false);
        }
    }

    /**
     * Return the text from the editor.
     *
     * @return the editor text.
     */
    public String getText() {
        return editor.getText();
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof FoundElementHolder) {
            FindResult found = ((FoundElementHolder) event).getFound();
            // A negative location marks no match, and results for other elements are ignored.
            if (found.getLocation() >= 0 && found.getElement().equals(editor.getElement())) {
                // only update if actually found
                editor.clearHighlights();
                // Old highlights are cleared so only the latest match shows.
                editor.highlightFound(found);
            }
        }
    }
}
