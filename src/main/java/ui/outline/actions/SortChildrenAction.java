/*
 * Action that reorders one parent's children of a single tag with the given comparator. Children
 * of other tags keep their place, and the sorted ones end up after them, because each sorted child
 * is removed and then appended back in order. After a non-empty sort, the first sorted child is
 * announced as selected and the whole tree is refreshed.
 */
package ui.outline.actions;

import java.awt.event.ActionEvent;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractAction;

import app.events.TreeRefreshEvent;
import app.events3.ElementSelectedEvent;
import app.xml.NodeName;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import utils.StoryXml;

import xmlutils.XmlUtils;

public class SortChildrenAction extends AbstractAction {

    private final Element parent;
    private final Comparator comparator;

    /**
     * CTOR
     *
     * @param comparator
     * @param element
     */
    public SortChildrenAction(Comparator comparator, Element element) {
        assert element != null;
        assert comparator != null;
        parent = element;
        this.comparator = comparator;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        List<Element> children = getChildrenToSort(parent);
        if(!children.isEmpty()) {
            // Example: children x, b, a, where only a and b have the sorted tag, become x, a, b; x
            // stays first and the sorted pair follows it.
            children.sort(comparator);
            for(Element child : children) {
                parent.removeChild(child);
            }
            for(Element child : children) {
                parent.appendChild(child);
            }
            if(!children.isEmpty()) {
                EventBus.publish(new ElementSelectedEvent(children.get(0)));
            }
            // A plain TreeRefreshEvent makes the tree refresh its whole UI.
            EventBus.publish(new TreeRefreshEvent());
        }
    }

    /**
     * Returns only the children of the given type that should be sorted. Other child types
     * will be ignored.
     *
     * @param parent
     * @return
     */
    List<Element> getChildrenToSort(Element parent) {
        // The tag depends on the kind of parent; a parent of no listed kind gives a null tag,
        // which the assertion rejects when assertions are on.
        return XmlUtils.getChildren(parent, getChildTagName());
    }

    private String getChildTagName() {
        String result = null;
        if(StoryXml.isChapters(parent)) {
            result = NodeName.chapter.getNodeName();
        } else if(StoryXml.isChapter(parent)) {
            result = NodeName.chapters.getNodeName();
        } else if(StoryXml.isCharacters(parent)) {
            result = NodeName.character.getNodeName();
        } else if(StoryXml.isEvents(parent)) {
            result = NodeName.event.getNodeName();
        } else if(StoryXml.isLocations(parent)) {
            result = NodeName.location.getNodeName();
        } else if(StoryXml.isNotes(parent)) {
            result = NodeName.note.getNodeName();
        } else if(StoryXml.isProps(parent)) {
            result = NodeName.prop.getNodeName();
        } else if(StoryXml.isIdeas(parent)) {
            result = NodeName.idea.getNodeName();
        } else if(StoryXml.isReferences(parent)) {
            result = NodeName.reference.getNodeName();
        } else if(StoryXml.isSubmissions(parent)) {
            result = NodeName.submission.getNodeName();
        }
        assert result != null;
        return result;
    }
}
