package editor.menus;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.critique.CritiqueMenu;
import app.editor.actions.ActionSet;
import app.editor.actions.EditorAction;
import app.events3.ElementChangedEvent;
import app.events3.ElementSelectedEvent;
import app.synonyms.SynonymPopup;
import app.ui.editmenus.ActionMenuItemFactory;
import editor.action.ThesaurusAction;
import text.compare.TextCompareTool;
import wordnet.ui.AntonymPopup;

/**
 * Builds the popup of the editor toolbar's Editor Tools button: spelling, thesaurus with synonym
 * and antonym lists, readability, word count and targets, the full screen editor, the critiques,
 * text compare, tidy text and the export set-ups. Every item is named after its action key, so a
 * caller can hide the tools it does not want.
 */
public class ToolsMenu extends ActionMenuItemFactory implements EventSubscriber {

    private ActionSet actionSet;
    private ThesaurusAction thesaurus;
    private TextCompareTool textCompare;
    private SynonymPopup synonymList;
    private AntonymPopup antonymList;
    private JMenu exportMenu;
    private Element element;
    /**
     * Keyed items from every populate call are kept, and hide acts on all of them that match the
     * key.
     */
    private final List<JMenuItem> items = new ArrayList<>();

    public ToolsMenu() {
    }

    /**
     * Must be called before populate; the thesaurus and text compare items act on the element
     * shown, so they are taken from the set.
     */
    public void setActionSet(ActionSet actionSet) {
        if (actionSet == null) {
            throw new IllegalArgumentException("ActionSet is null");
        }
        this.actionSet = actionSet;
        // The casts throw ClassCastException if the set holds actions of other types under these
        // keys.
        thesaurus = (ThesaurusAction) actionSet.getAction(EditorAction.thesaurus.getKey());
        textCompare = (TextCompareTool) actionSet.getAction(EditorAction.textCompare.getKey());
    }

    /**
     * Fill the popup menu with the tools.
     *
     * @param menu popup menu of the tools button.
     * @param actions the editor's actions.
     */
    public void populate(JPopupMenu menu, ActionSet actions) {
        // A set given earlier wins over the one passed here.
        if (actionSet == null) {
            setActionSet(actions);
        }
        // Both lists start empty and hidden; refresh fills them and shows them.
        synonymList = new SynonymPopup(4, "");
        antonymList = new AntonymPopup(4, "");
        synonymList.setVisible(false);
        antonymList.setVisible(false);

        menu.add(item(EditorAction.spellCheck));
        menu.add(item(EditorAction.thesaurus));
        menu.add(synonymList);
        menu.add(antonymList);
        menu.add(item(EditorAction.readability));
        menu.add(item(EditorAction.wordCount));
        menu.add(item(EditorAction.writingTargets));
        menu.addSeparator();
        menu.add(item(EditorAction.fullScreenEditor));
        menu.add(new CritiqueMenu());
        menu.add(item(EditorAction.textCompare));
        menu.add(item(EditorAction.tidyTextRun));
        menu.add(item(EditorAction.tidyTextSettings));
        menu.addSeparator();
        exportMenu = new JMenu("Export");
        exportMenu.add(item(EditorAction.exportGeneralSetup));
        exportMenu.add(item(EditorAction.exportBookSetup));
        exportMenu.add(item(EditorAction.exportBackgroundSetup));
        exportMenu.add(item(EditorAction.exportCoverPageSetup));
        menu.add(exportMenu);

        // Subscribed again on each populate; the element events set the element that the thesaurus
        // and text compare act on.
        EventBus.subscribe(ElementSelectedEvent.class, this);
        EventBus.subscribe(ElementChangedEvent.class, this);
    }

    private JMenuItem item(EditorAction key) {
        // hide and isShown find an item by its name, which must equal the action key.
        JMenuItem result = createKeyedItem(actionSet, key);
        items.add(result);
        return result;
    }

    /**
     * Fills the synonym and antonym lists for the word the thesaurus looks up; an empty list is
     * not shown.
     */
    public void refresh() {
        // Does nothing until an element has been announced and populate has run, or while the
        // thesaurus item is hidden.
        if (element != null && thesaurus != null && synonymList != null && isShown(EditorAction.thesaurus)) {
            List<String> list = thesaurus.getThesaurusWords();
            // Both lists use the word the thesaurus action reads now, from its pane's selection or
            // caret.
            synonymList.setOriginalWord(thesaurus.getThesaurusSource());
            synonymList.setList(list);
            synonymList.setElement(element);
            synonymList.setVisible(!list.isEmpty());

            list = thesaurus.getDictionaryWords();
            antonymList.setWord(thesaurus.getDictionarySource());
            antonymList.setList(list);
            antonymList.setElement(element);
            antonymList.setVisible(!list.isEmpty());
        }
    }

    public void setElement(Element element) {
        // The same element is announced again and again; only a new one is passed on.
        if (element != null && !element.equals(this.element)) {
            this.element = element;
            // Before setActionSet these actions are null and the element is only stored; they get
            // it with the next different element.
            if (thesaurus != null) {
                thesaurus.setElement(element);
            }
            if (textCompare != null) {
                textCompare.setElement(element);
            }
        }
    }

    public void hideFullScreen() {
        hide(EditorAction.fullScreenEditor);
    }

    public void hideThesaurus() {
        hide(EditorAction.thesaurus);
        // The lists exist only after populate has run.
        if (synonymList != null) {
            synonymList.setVisible(false);
            antonymList.setVisible(false);
        }
    }

    public void hideReadability() {
        hide(EditorAction.readability);
    }

    public void hideWordCount() {
        hide(EditorAction.wordCount);
    }

    public void hideTargets() {
        hide(EditorAction.writingTargets);
    }

    public void hideTidyText() {
        hide(EditorAction.tidyTextRun);
        hide(EditorAction.tidyTextSettings);
    }

    public void hideExport() {
        // Before populate there is no export menu, and this does nothing.
        if (exportMenu != null) {
            exportMenu.setVisible(false);
        }
    }

    private void hide(EditorAction key) {
        for (JMenuItem item : items) {
            if (key.getKey().equals(item.getName())) {
                // Every item with the key is hidden, not just the first.
                item.setVisible(false);
            }
        }
    }

    private boolean isShown(EditorAction key) {
        for (JMenuItem item : items) {
            if (key.getKey().equals(item.getName())) {
                // Only the first match counts; with no match, the tool is treated as hidden.
                return item.isVisible();
            }
        }
        return false;
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof ElementSelectedEvent) {
            setElement(((ElementSelectedEvent) event).getElement());
        } else if (event instanceof ElementChangedEvent) {
            setElement(((ElementChangedEvent) event).getElement());
        }
    }
}
