/*
 * Builds the proofing menu and keeps its synonym and antonym lists in step with the element the
 * user selects. initialize must come before populate, because populate adds the popups it creates
 * and uses the text compare action it fetches. After initialize, element selection and change
 * events from the EventBus go to setElement, which passes a new element to the element listener,
 * the text compare tool and the thesaurus. When the target is a JMenu, changes in its state call
 * refreshSuggestions, which pulls words from the thesaurus and shows each list only if it is
 * non-empty.
 */
package app.ui.editmenus;

import app.critique.CritiqueMenu;
import app.editor.actions.ActionSet;
import app.editor.actions.EditorAction;
import app.events3.ElementChangedEvent;
import app.events3.ElementSelectedEvent;
import app.export.fonts.ComponentFactory;
import app.resources.AppPaths;
import app.synonyms.SynonymPopup;
import editor.action.ThesaurusAction;
import text.compare.TextCompareTool;
import wordnet.ui.AntonymPopup;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

/**
 * Class for building the proofing menu
 */
public class ProofingMenu extends ActionMenuItemFactory implements EventSubscriber {

    /**
     * Both actions are fetched by key and cast, so the action set must hold these exact types
     * under those keys.
     */
    private TextCompareTool textCompare;
    private ThesaurusAction thesaurus;
    private JComponent targetComponent;
    private JMenuItem fullScreenItem;

    /**
     * Null until the first event, which keeps refreshSuggestions a no-op.
     */
    private Element element;

    private SynonymPopup synonymList;
    private AntonymPopup antonymList;

    public ProofingMenu() {
    }

    /**
     * Initialize menu with reference needs for actions.
     *
     * @param actionSet set of actions for editor.
     */
    public void initialize(ActionSet actionSet) {
        textCompare = (TextCompareTool) actionSet.getAction(EditorAction.textCompare.getKey());
        thesaurus = (ThesaurusAction) actionSet.getAction(EditorAction.thesaurus.getKey());
        // Created once here and reused; populate only clears them and adds them to the menu.
        synonymList = new SynonymPopup(4, "");
        antonymList = new AntonymPopup(4, "");
        // Subscribing last means an event can reach setElement only after textCompare and
        // thesaurus are assigned.
        subscribeEvents();
    }

    private void subscribeEvents() {
        EventBus.subscribe(ElementSelectedEvent.class, this);
        EventBus.subscribe(ElementChangedEvent.class, this);
    }

    /**
     * Populate the proofing menu with items specific to the selection.
     *
     * @param aComponent target menu component
     * @param actionSet actionset
     */
    public void populate(JComponent aComponent, ActionSet actionSet) {
        targetComponent = aComponent;
        targetComponent.add(createKeyedItem(actionSet, EditorAction.spellCheck));
        targetComponent.add(synonymList);
        targetComponent.add(createKeyedItem(actionSet, EditorAction.thesaurus));

        // A change listener is added only to a JMenu, so a popup target never refreshes its
        // suggestions this way.
        if (targetComponent instanceof JMenu) {
            ((JMenu) targetComponent).addChangeListener(e -> refreshSuggestions());
        }
        // The lists start empty until refreshSuggestions runs with an element.
        synonymList.setList(new ArrayList<>());
        targetComponent.add(synonymList);

        antonymList.setList(new ArrayList<>());
        targetComponent.add(antonymList);
        targetComponent.add(ComponentFactory.createMenuItemForKey(EditorAction.readability));
        targetComponent.add(createKeyedItem(actionSet, EditorAction.wordCount));
        // Kept in a field so hideFullScreenItem can reach it; calling that method before populate
        // finds this field null.
        fullScreenItem = createFullScreenItem();
        targetComponent.add(fullScreenItem);
        targetComponent.add(createProofingSubMenu());
        targetComponent.add(createTextCompareItem());
        targetComponent.add(ComponentFactory.createMenuItemForKey(EditorAction.tidyTextRun));
        targetComponent.add(ComponentFactory.createMenuItemForKey(EditorAction.tidyTextSettings));
    }

    /**
     * Refresh synonym & antonym lists
     */
    public void refreshSuggestions() {
        if (element != null) {
            // The thesaurus works on the element passed to it in setElement, so these words belong
            // to the current element.
            List<String> list = thesaurus.getThesaurusWords();
            synonymList.setOriginalWord(thesaurus.getThesaurusSource());
            synonymList.setList(list);
            synonymList.setElement(element);
            // Only show synonyms if any exist.
            synonymList.setVisible(!list.isEmpty());

            // Antonyms come from the thesaurus's dictionary words and follow the same rule: hidden
            // when empty.
            list = thesaurus.getDictionaryWords();
            antonymList.setWord(thesaurus.getDictionarySource());
            antonymList.setList(list);
            antonymList.setElement(element);
            antonymList.setVisible(!list.isEmpty());

        }
    }

    private JMenuItem createFullScreenItem() {
        return ComponentFactory.createMenuItemForKey(EditorAction.fullScreenEditor);
    }

    private JMenu createProofingSubMenu() {
        return new CritiqueMenu();
    }

    public void setElement(Element element) {
        // A null element is ignored and the previous one kept; an equal element is skipped so
        // listeners are not told twice.
        if (element != null && !element.equals(this.element)) {
            this.element = element;
            AppPaths.getActionSet().getElementListener().setElement(element);
            textCompare.setElement(element);
            thesaurus.setElement(element);
        }
    }

    public void hideFullScreenItem() {
        fullScreenItem.setVisible(false);
    }

    private JMenuItem createTextCompareItem() {
        return ComponentFactory.createMenuItemFromKey(EditorAction.textCompare, textCompare);
    }

    @Override
    public void onEvent(Object event) {
        // Selection and change events are handled the same way; other event types are ignored.
        if (event instanceof ElementSelectedEvent) {
            setElement(((ElementSelectedEvent) event).getElement());
        } else if (event instanceof ElementChangedEvent) {
            setElement(((ElementChangedEvent) event).getElement());
        }
    }
}
