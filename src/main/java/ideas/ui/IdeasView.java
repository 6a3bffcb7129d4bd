package ideas.ui;

import app.characters.Idea;
import app.characters.ItemNode;
import app.document.element.SectionItemEditor;
import app.document.element.SectionType;
import app.panel.options.OptionsMenuBuilder;
import help.HelpTopic;

import javax.swing.JFrame;

import org.w3c.dom.Element;

/**
 * Editor panel for ideas: the ideas are listed above the editor of the chosen idea; the options
 * menu can export, print and create ideas.
 */
public class IdeasView extends SectionItemEditor {

    public IdeasView(JFrame frame, ItemNode storyData) {
        // The list shows the ideas section and its items are of type idea. Help opens the ideas
        // introduction.
        super(frame, storyData, SectionType.ideas, SectionType.idea, HelpTopic.IntroductionToIdeas);
    }

    @Override
    public Element getParentElement() {
        // The ideas listed are the children of the project's ideas element.
        return getStoryData().getIdeasElement();
    }

    @Override
    protected OptionsMenuBuilder createOptionsBuilder() {
        // The options menu is built by an IdeaNode over the same story data.
        return new IdeaNode(getStoryData());
    }

    @Override
    public boolean isItemDeletable(int index) {
        // Only ideas with edits count as deletable.
        return new Idea(getItemSelector().getElementAt(index)).isEdited();
    }
}
