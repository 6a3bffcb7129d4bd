/*
 * Editor for note elements that reacts to event-bus messages and keeps its item selector, options
 * menu and help button in step with the selected note. The constructor hands the base editor the
 * notes container name, the note node name, the "currentNote" key and the display name, then
 * subscribes to seven event classes. Selecting a note reloads data, sets the selector subject,
 * creates a NoteExportMenu on the first new selection and points it at the note. Selecting the
 * notes container shows the container instead. Updates and index changes are published as bus
 * events that this same editor receives back and applies.
 */
package R;

import app.characters.ItemNode;
import app.characters.NoteItem;
import app.document.element.SectionLabels;
import app.document.element.SectionType;
import app.document.element.StoryItemEditor;
import app.editor2.Refreshable;
import app.events3.ElementChangedEvent;
import app.events3.ElementEvent;
import app.events3.ElementSelectedEvent;
import app.export.fonts.ComponentFactory;
import app.model.DeletableItem;
import app.model.DescribedItem;
import app.model.ItemHeader;
import app.model.ItemSummary;
import app.model.summary.DeletableEntry;
import app.model.summary.HeaderEntry;
import app.model.summary.Item;
import app.model.summary.SummaryEntry;
import app.xml.NodeName;

import help.HelpButton;
import help.HelpTopic;

import javax.swing.JFrame;

import language.Utils;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import prompts.EmptyHolder;

import ui.ElementNavigationListener;

import utils.StoryXml;

/**
 * Editor panel for story notes.
 */
public class NoteEditor extends StoryItemEditor implements Refreshable,
        EventSubscriber, ElementNavigationListener {
    /**
     * Created on the first getHelpButton call and reused after that.
     */
    private HelpButton helpButton;

    /**
     * Create a new Note Editor.
     * 
     * @param frame
     *            A parent frame to display dialogs from.
     * @param storyData
     *            The underlying story data.
     */
    public NoteEditor(JFrame frame, ItemNode storyData) {
        super(frame, storyData, NodeName.notes.getNodeName(), NodeName.note
                .getNodeName(), "currentNote", SectionType.note
                        .getSentenceCaseName());
        // Subscribes only after the base editor is built, then titles the editor with the
        // capitalised note label, a space and the translated editor word.
        subscribeEvents();
        getEditor().setEditorTitle(
                SectionLabels.getCapitalNoteText() + " " + Utils.translate("EDITOR"));
    }

    private void subscribeEvents() {
        EventBus.subscribe(Item.class, this);
        EventBus.subscribe(DeletableEntry.class, this);
        EventBus.subscribe(HeaderEntry.class, this);
        EventBus.subscribe(SummaryEntry.class, this);
        EventBus.subscribe(ElementSelectedEvent.class, this);
        EventBus.subscribe(ElementChangedEvent.class, this);
        EventBus.subscribe(EmptyHolder.class, this);
    }

    @Override
    public Element getParentElement() {
        return getStoryData().getNotesElement();
    }

    @Override
    public void onEvent(Object event) {
        // The base class sees every event first; the branches below then pick one action by the
        // event's class, and classes not listed fall through with no action here.
        super.onEvent(event);
        if (event instanceof ElementSelectedEvent) {
            Element element = ((ElementEvent) event).getElement();
            // Only note and notes-container selections are handled; selections of scenes or other
            // elements are ignored by this editor.
            if (StoryXml.isNote(element) || StoryXml.isNotes(element)) {
                onElementChanged(element);
            }
        } else if (event instanceof Item) {
            // onUpdate publishes an Item, so an update made in this editor arrives back here and
            // becomes addItem.
            addItem((DescribedItem) event);
        } else if (event instanceof DeletableEntry) {
            // onIndexChanged publishes a DeletableEntry, which arrives back here; the force flag
            // travels inside the event.
            deleteItem(((DeletableItem) event).getIndex(),
                    ((DeletableItem) event).isForceDelete());
        } else if (event instanceof HeaderEntry) {
            updateHeader((ItemHeader) event);
        } else if (event instanceof SummaryEntry) {
            updateSummary((ItemSummary) event);
        } else if (event instanceof ElementChangedEvent) {
            Element element = ((ElementEvent) event).getElement();
            // A change is applied only when it is to a note and to the very element the selector
            // holds, so edits to other notes do not reload this view.
            if (StoryXml.isNote(element)
                    && element.equals(getItemSelector().getElement())) {
                refreshElement(element);
            }
        } else if (event instanceof EmptyHolder) {
            // Both checks are needed: the options menu is re-added only once an editor exists and
            // an element is selected.
            if ((getEditor() != null)
                    && (getItemSelector().getElement() != null)) {
                addOptionsMenu(getEditor(), getSectionName(),
                        getItemSelector().getElement());
            }
        }
    }

    @Override
    public String getSectionName() {
        return NodeName.note.getNodeName();
    }

    /**
     * A note is selected, a notes container is shown, and in every case, other element kinds
     * included, the base handler runs afterwards.
     */
    @Override
    public void onElementChanged(Element element) {
        if (StoryXml.isNote(element)) {
            selectNote(element);
        } else if (StoryXml.isNotes(element)) {
            showElement(element);
        }
        super.onElementChanged(element);
    }

    private void selectNote(Element subject) {
        // Data is reloaded before isNewSelection so a newly added note is already in the selector.
        reloadData();
        // Re-selecting the note that is already current does nothing more after the reload.
        if (getItemSelector().isNewSelection(subject)) {
            getItemSelector().setSubject(subject);
            onElementSet(subject);

            // The export menu is built and attached only once per editor; later new selections
            // just retarget it at the note via setElement below.
            if (getOptionsBuilder() == null) {
                setOptionsBuilder(new NoteExportMenu(getEditor()));
                buildOptionsMenu(subject);
                addOptionsMenu(getEditor(), getSectionName(), subject);
            }
            // The selector's parent is taken from the note's DOM parent, so it lists the siblings
            // of the selected note.
            getItemSelector().setParent((Element) subject.getParentNode());
            // NoteExportMenu.setElement throws for non-note elements; here the subject has already
            // passed the isNote check in onElementChanged.
            getOptionsBuilder().setElement(subject);
        }
    }

    @Override
    protected void onElementSet(Element element) {
        // Only checked when the JVM runs with assertions enabled.
        assert (StoryXml.isNote(element));
        super.onElementSet(element);
    }

    @Override
    public void onUpdate() {
        // Published with the selector's current index; onEvent receives it and calls addItem.
        EventBus.publish(new Item(getItemSelector().getIndex()));
    }

    @Override
    public void onLoad() {
        // Falls back to the notes container only when nothing is selected, so reloading keeps an
        // existing selection.
        if (getSelectedElement() == null) {
            selectParent(getStoryData().getNotesElement());
        }
    }

    @Override
    public void onIndexChanged(int index) {
        EventBus.publish(new DeletableEntry(index));
    }

    @Override
    public boolean isItemDeletable(int index) {
        // An item counts as deletable when its NoteItem reports it has been edited.
        Element child = getItemSelector().getElementAt(index);
        return new NoteItem(child).isEdited();
    }

    @Override
    public HelpButton getHelpButton() {
        if (helpButton == null) {
            helpButton = ComponentFactory.createPopupTipWithId(
                    HelpTopic.IntroductionToNotes.getHelpFile());
            helpButton.setToolTipText(
                    Utils.translate("KEEP DETAILS OF EACH {0} HERE", SectionType.note
                            .getLowerCaseName()));
        }
        return helpButton;
    }
}
