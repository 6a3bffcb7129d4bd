/*
 * Builds an editing view for one summary element: a text editor for its description child, four
 * pickers for its event, character, location and prop lists, and a popup menu for loading and
 * saving the default template. Edits go back into the element's description when the panel is
 * hidden or removed, not as they are typed. The panel listens on the EventBus for SummaryEvent, so
 * a template loaded through the popup menu reaches the visible editor of the same element, where
 * it is merged according to the user's choice.
 */
package summary;

import app.document.element.SectionType;
import app.editor.actions.ActionSet;
import app.editor.actions.EditorAction;
import app.editor2.EditorControls;
import app.editor2.EditorPanel;
import app.export.fonts.ComponentFactory;
import app.xml.NodeName;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.AncestorEvent;
import javax.swing.text.BadLocationException;

import listeners.AncestorListenerAdapter;

import language.Utils;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.openide.util.Exceptions;
import org.w3c.dom.Element;

import targets.Words;

import ui.picker.ListPicker;

import utils.StoryXml;

import xmlutils.XmlUtils;

/**
 * Widget to edit text in an existing summary Element
 *
 */
public class SummaryEditorPanel implements EventSubscriber {

    /**
     * Where we present the summary (or overview of this item)
     */
    private JPanel panel;

    /**
     * The summary Element being edited.
     */
    private Element element;

    /**
     * Rich-text editor for the description child; its text is copied back into the element only by
     * the ancestor listener.
     */
    private EditorPanel textEditor;
    /**
     * The four pickers are created on the first updateElement call and rebound to each later
     * element, so they are null until setElement has run.
     */
    private ListPicker characterList;
    private ListPicker eventList;
    private ListPicker locationList;
    private ListPicker propList;



    /**
     * Supplies the popup menu and holds the Load and Save template actions, which must be bound to
     * the current element before use.
     */
    private SummaryMenuHandler summaryMenu;

    /**
     * Created once by summaryMenu and attached to the editor; setElement passes it back to
     * buildOptions.
     */
    private JPopupMenu popupMenu;

    /**
     * Create a new summary editor.
     * @param element The summary Element to edit.
     */
    public SummaryEditorPanel(Element element) {
        init(element);
        
        // Layout must follow init, because the pickers it places are created through setElement
        // inside init.
        layoutPanel();
        
        // Subscribing last means no event is handled before the editor and pickers exist.
        subscribeEvents();
    }

    public final JPanel getPanel() {
        return panel;
    }

    private void layoutPanel() {
        // Two columns, the editor growing and filling while the list column keeps its natural
        // width; the controls row spans both columns and the editor row grows vertically.
        panel.setLayout(ComponentFactory.createMigLayout(ComponentFactory.getZeroInsetsConstraint(), "[grow,fill][]", "[][grow,fill]0[]0"));

        panel.add(textEditor.getEditorControls(), "spanx,wrap");
        panel.add(textEditor.getEditorPane());

        JPanel listPanel = ComponentFactory.createTooltipPanel();
        listPanel.setBorder(null);
        listPanel.setLayout(ComponentFactory.createMigLayout("", "[]2", "[grow,fill][grow,fill][grow,fill]0"));
        // Each picker asks for a minimum width of 400 and a height of at least 50 with 300
        // preferred, stacked one per row.
        listPanel.add(characterList.getPanel(), "w 400:,h 50:300:,wrap");
        listPanel.add(eventList.getPanel(), "w 400:,h 50:300:, wrap");
        listPanel.add(locationList.getPanel(), "w 400:,h 50:300:, wrap");
        listPanel.add(propList.getPanel(), "w 400:,h 50:300:, wrap");

        panel.add(listPanel, "wrap");

    }

    private void init(Element element) {
        // The panel is created first so the ancestor listener below can be attached to it.
        panel = ComponentFactory.createTooltipPanel();

        textEditor = new EditorPanel("", NodeName.description.getNodeName(), true);
        textEditor.showEditorControls();
        textEditor.clearEditor();
        // Needs the text pane, so it follows creation of the editor.
        installWordListener();

        // The menu and popup come before setElement, which binds the menu's template actions;
        // those actions only exist once createOptionsMenu has run.
        summaryMenu = new SummaryMenuHandler();
        popupMenu = summaryMenu.createOptionsMenu();
        textEditor.addPopupMenu(popupMenu);

        setElement(element);

        // Fires when the panel or one of its ancestors is hidden or removed from the component
        // hierarchy; it writes through the field, so the text goes into whichever element was
        // bound last.
        AncestorListenerAdapter ancestorListener = new AncestorListenerAdapter(){
            @Override
            public void ancestorRemoved(AncestorEvent event) {
                String text = textEditor.getText();
                // We must eliminate pairs of carriage return to stop them accumulating.
                if (text.contains("\r\r")) {
                    // replace works left to right on non-overlapping pairs in one pass, so four
                    // carriage returns become two and three become two; each save halves a run
                    // rather than collapsing it.
                    text = text.replace("\r\r", "\r");
                }
                XmlUtils.setText(SummaryEditorPanel.this.element, NodeName.description.getNodeName(), text);
            }
        };
        getPanel().addAncestorListener(ancestorListener);

        // Runs after the editor is built, so its controls and action set exist.
        configureControls();

    }

    private void configureControls() {
        // Makes ten hide calls on the editor's controls, then refreshes the pane so the change
        // shows.
        EditorControls controls = textEditor.getEditorControls();
        controls.hideLinksButton();
        controls.hideFindButtons();
        controls.hideExportButtons();
        controls.hideWebButton();
        controls.hideThesaurusButton();
        controls.hideReadabilityButton();
        controls.hideWordCountButton();
        controls.hideTargetsButton();
        controls.hideTidyTextRunButton();
        controls.hideFullScreenButton();

        textEditor.refreshPane();

        // Shortcut keys are unbound separately from the buttons.
        disableShortcuts();
    }

    private void disableShortcuts() {
        // With no action set nothing is unbound and the editor keeps all its shortcuts; otherwise
        // each listed action's keystroke is looked up in the set and blocked in the text pane.
        ActionSet set = textEditor.getActionSet();
        if (set != null) {
            unbindKey(set.getKeyStroke(EditorAction.addonCharacter.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.chapterLink.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.characterLink.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.editPromptSet.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.eventLink.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.exportBackgroundDOC.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.exportBackgroundEPUB.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.exportBackgroundHTML.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.exportBackgroundPDF.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.exportBackgroundRTF.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.exportBackgroundSetup.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.exportBackgroundText.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.exportBookDOC.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.exportBookEPUB.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.exportBookHTML.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.exportBookPDF.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.exportBookRTF.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.exportBookSetup.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.exportBookText.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.exportCoverPageDOC.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.exportCoverPageEPUB.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.exportCoverPageHTML.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.exportCoverPagePDF.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.exportCoverPageRTF.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.exportCoverPageSetup.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.exportCoverPageText.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.exportGeneralSetup.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.find.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.findCliches.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.find2WordPhrases.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.find3WordPhrases.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.find4WordPhrases.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.findPadding.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.findRepeatedWords.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.fullScreenEditor.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.globalFind.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.globalReplace.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.insert.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.ideaLink.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.keyboardShortcuts.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.locationLink.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.noteLink.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.propLink.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.randomCharacter.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.referenceLink.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.replace.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.saveProject.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.readability.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.sceneLink.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.storyBoard.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.storylineEditor.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.projectReadability.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.storyWordCount.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.textCompare.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.tidyTextRun.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.tidyTextSettings.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.thesaurus.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.usePromptSet.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.webDictionary.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.webEncyclopedia.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.webImage.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.webQuote.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.webRhyme.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.webSearch.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.webThesaurus.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.wordCount.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.wordFrequency.getKey()));
            unbindKey(set.getKeyStroke(EditorAction.writingTargets.getKey()));
        }
    }

    private void unbindKey(KeyStroke keyStroke) throws IllegalStateException {
        // Each listed EditorAction must resolve to a keystroke in the set; this assert only checks
        // that when assertions are enabled.
        assert keyStroke != null;

        // Stop the keystroke from reaching the editor.
        InputMap inputMap = textEditor.getTextPane().getInputMap();
        // An entry in the pane's own focused InputMap shadows any binding for the same key in its
        // parent maps, and mapping to the name none is the usual Swing way to leave a key with no
        // action; bindings in other input maps are not changed.
        inputMap.put(keyStroke, "none");
    }

    /**
     * Set the XML Element to be displayed for editing.
     * @param aElement The summary Element to edit.
     * @throws IllegalArgumentException If element is null or not a summary.
     */
    public final void setElement(Element aElement) {
        if (aElement == null) {
            throw new IllegalArgumentException("Cannot set Element to null");
        }
        if (!StoryXml.isSummary(aElement)) {
            throw new IllegalArgumentException("Cannot set Element to a non-summary Element");
        }
        // Assigned before updateElement, whose createList reads this field rather than its
        // argument.
        element = aElement;

        // Makes sure a description child is present, so the editor has a node to load and the
        // ancestor listener a node to write into.
        XmlUtils.createElementIfMissing(element, NodeName.description.getNodeName()); 


        updateElement(element);

        // Rebinds the template actions and the menu's section to the new element.
        summaryMenu.setElement(element);
        summaryMenu.buildOptions(popupMenu, element);
    }

    private void updateElement(Element element) {
        assert element != null;

        // Fills the editor from the element; the editor was created for the description node name.
        textEditor.loadElement(element);

        summaryMenu.setElement(element);
        // The print item reads as the translated PRINT word followed by the element's title text.
        summaryMenu.setPrintMenuText(Utils.translate("PRINT") + " " + XmlUtils.getText(element, NodeName.title.getNodeName()));

        // The pickers are made together on the first call, so checking eventList stands for all
        // four.
        if (eventList == null) {
            eventList = createList(SectionType.events.getSentenceCaseName(), NodeName.eventList.getNodeName());
            characterList = createList(SectionType.characters.getSentenceCaseName(), NodeName.characterList.getNodeName());
            locationList = createList(SectionType.locations.getSentenceCaseName(), NodeName.locationList.getNodeName());
            propList = createList(SectionType.props.getSentenceCaseName(), NodeName.propList.getNodeName());
        }
        // Every call, including the first, rebinds all four pickers to the given element.
        eventList.setElement(element);
        locationList.setElement(element);
        propList.setElement(element);
        characterList.setElement(element);

    }



    
    /**
     * Create a list picker loaded from the current Element.
     * @param itemName Name of the items shown in the list.
     * @param tag Node name of the list within the Element.
     * @return The new list picker.
     */
    private ListPicker createList(String itemName, String tag) {
        // Loads from the field, not a parameter, so callers must set this.element first, as
        // setElement does.
        assert this.element != null;
        ListPicker result = new ListPicker(itemName);
        result.load(this.element, tag);
        return result;
    }

    private void installWordListener() {
        textEditor.getTextPane().addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent e) {
                // Stays 0 when the caret is at the start or the lookup fails, meaning no previous
                // character.
                char previousChar = 0;
                if (textEditor.getCaretPosition() > 0) {
                    // Note that this returns the character BEFORE the one just typed.
                    try {
                        // The typed character is not yet in the document, so caret minus one is
                        // the last character already there; for example, with text ab and the
                        // caret at 2 this reads b.
                        String text = textEditor.getTextPane().getText(textEditor.getTextPane().getCaretPosition() - 1, 1);
                        previousChar = text.charAt(0);
                    } catch (BadLocationException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                }
                Words.checkIfWordTyped(e, previousChar);
            }
        });
    }

    @Override
    public void onEvent(Object event) {
        // Only a visible editor reacts, so hidden editors neither change their text nor open the
        // choice dialog.
        if (!getPanel().isShowing()) {
            return;
        }

        if (event instanceof SummaryEvent) {
            Element el = ((SummaryEvent)event).getElement();
            // Matched by equals on the element, so only the editor bound to the template's summary
            // merges it.
            if (el.equals(element)) {
                // Blank or whitespace-only text is replaced directly without asking.
                if (textEditor.getText().trim().length() == 0) {
                    textEditor.setText(((SummaryEvent)event).getText());
                }
                else {
                    switch (askUpdateChoice()) {
                        case DO_NOTHING:
                            break;
                        case REPLACE:
                            textEditor.setText(((SummaryEvent)event).getText());
                            break;
                        case ADD_AT_START:
                            // For example, template T and existing S give T, a newline, then S;
                            // ADD_AT_END gives S, a newline, then T.
                            textEditor.setText(((SummaryEvent)event).getText() + "\n" + textEditor.getText());
                            break;
                        case ADD_AT_END:
                            textEditor.setText(textEditor.getText() + "\n" + ((SummaryEvent)event).getText());
                            break;
                    }
                }
                // The caret returns to the start after every outcome, including DO_NOTHING.
                textEditor.setCaretPosition(0);
            }
        }
    }
    
    /**
     * The dialog is modal, so the choice is read after it closes. The option buttons are only read
     * when isOkPressed() is true.
     */
    private UpdateChoice askUpdateChoice() {
        UpdateSummaryDialog dialog = new UpdateSummaryDialog();
        dialog.setVisible(true);
        // The default, used whenever OK was not pressed.
        UpdateChoice choice = UpdateChoice.DO_NOTHING;
        if (dialog.isOkPressed()) {
            choice = dialog.getUpdateChoice();
        }
        return choice;
    }

    private void subscribeEvents() {
        // Registers for SummaryEvent, the type LoadTemplateAction publishes; onEvent's checks
        // filter out events meant for other elements.
        EventBus.subscribe(SummaryEvent.class, this);
    }
    
}
// End of SummaryEditorPanel.java
