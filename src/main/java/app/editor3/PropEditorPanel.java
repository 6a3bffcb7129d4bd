package app.editor3;

import app.characters.ItemNode;
import app.characters.StoryProp;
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
 * Editor panel for story props: the props are listed beside the editor of the chosen prop.
 */
public class PropEditorPanel extends StoryItemEditor implements Refreshable,
        EventSubscriber, ElementNavigationListener {
    private HelpButton helpButton;

    /**
     * Create a new Prop editor.
     * 
     * @param frame
     *            A parent frame to display dialogs from.
     * @param storyData
     *            The underlying story data.
     */
    public PropEditorPanel(JFrame frame, ItemNode storyData) {
        super(frame, storyData, NodeName.props.getNodeName(), NodeName.prop
                .getNodeName(), "currentProp", SectionType.prop
                        .getSentenceCaseName());
        // Subscribes before setting the title so no event type in subscribeEvents is missed once
        // the editor is built.
        subscribeEvents();
        getEditor().setEditorTitle(
                SectionLabels.getCapitalPropText() + " " + Utils.translate("EDITOR"));
    }

    /**
     * Each class is subscribed on its own because onEvent tests exact event types; a type left out
     * here is never delivered.
     */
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
        return getStoryData().getPropsElement();
    }

    @Override
    public void onEvent(Object event) {
        // The base class handles the event first, so the cases below run after its own handling.
        super.onEvent(event);
        if (event instanceof ElementSelectedEvent) {
            Element element = ((ElementEvent) event).getElement();
            // Only prop or props elements are taken up; selections of other story items are
            // ignored by this editor.
            if (StoryXml.isProp(element) || StoryXml.isProps(element)) {
                onElementChanged(element);
            }
        } else if (event instanceof Item && isShowing()) {
            // The add, delete, title and text events are published by every item editor; only
            // the editor on screen acts on them.
            addItem((DescribedItem) event);
        } else if (event instanceof DeletableEntry && isShowing()) {
            deleteItem(((DeletableItem) event).getIndex(),
                    ((DeletableItem) event).isForceDelete());
        } else if (event instanceof HeaderEntry && isShowing()) {
            updateHeader((ItemHeader) event);
        } else if (event instanceof SummaryEntry && isShowing()) {
            updateSummary((ItemSummary) event);
        } else if (event instanceof ElementChangedEvent) {
            Element element = ((ElementEvent) event).getElement();
            // Refreshes only when the changed prop is the one now shown, so edits to other props
            // do not reload this view.
            if (StoryXml.isProp(element)
                    && element.equals(getItemSelector().getElement())) {
                refreshElement(element);
            }
        } else if (event instanceof EmptyHolder) {
            // The options menu is re-added only while an editor exists and an item is selected;
            // otherwise there is nothing to attach it to.
            if ((getEditor() != null)
                    && (getItemSelector().getElement() != null)) {
                addOptionsMenu(getEditor(), getSectionName(),
                        getItemSelector().getElement());
            }
        }
    }

    @Override
    public String getSectionName() {
        return NodeName.prop.getNodeName();
    }

    @Override
    public void onElementChanged(Element element) {
        if (StoryXml.isProp(element)) {
            insertSubject(element);
        } else if (StoryXml.isProps(element)) {
            showElement(element);
        }
        super.onElementChanged(element);
    }

    private void insertSubject(Element subject) {
        // Data is reloaded before canSelect so a newly added prop is already in the selector.
        reloadData();
        if (getItemSelector().containsElement(subject)) {
            getItemSelector().selectElement(subject);
            onElementSet(subject);

            // The options builder is made once, on the first prop shown, and then reused; later
            // props only get setElement below.
            if (getOptionsBuilder() == null) {
                setOptionsBuilder(new PropExportMenu());
                buildOptionsMenu(subject);
                addOptionsMenu(getEditor(), getSectionName(), subject);
            }
            // The selector root becomes the prop's parent, so siblings of the chosen prop are
            // listed.
            getItemSelector().setParent((Element) subject.getParentNode());
            getOptionsBuilder().setElement(subject);
        }
    }

    @Override
    protected void onElementSet(Element element) {
        // Callers must pass a prop element; assertions only check this when enabled.
        assert (StoryXml.isProp(element));
        super.onElementSet(element);
    }

    @Override
    public void onUpdate() {
        EventBus.publish(new Item(getItemSelector().getIndex()));
    }

    @Override
    public void onLoad() {
        // With nothing selected yet, the props parent is shown so the editor never opens empty.
        if (getSelectedElement() == null) {
            selectParent(getStoryData().getPropsElement());
        }
    }

    @Override
    public void onIndexChanged(int index) {
        EventBus.publish(new DeletableEntry(index));
    }

    @Override
    public boolean isItemDeletable(int index) {
        Element child = getItemSelector().getElementAt(index);
        // Only props with edits count as deletable.
        return new StoryProp(child).isEdited();
    }

    @Override
    public HelpButton getHelpButton() {
        // Built lazily once and cached for later calls.
        if (helpButton == null) {
            helpButton = ComponentFactory.createPopupTipWithId(
                    HelpTopic.IntroductionToProps.getHelpFile());
            helpButton.setToolTipText(
                    Utils.translate("KEEP DETAILS OF EACH {0} HERE", SectionType.prop
                            .getLowerCaseName()));
        }
        return helpButton;
    }
}
