package app.editor3;

import app.characters.ItemNode;
import app.characters.StoryProp;
import app.document.element.SectionItemEditor;
import app.document.element.SectionType;
import app.menu.ItemExportMenu;
import app.panel.options.OptionsMenuBuilder;
import document.prop.Prop;
import document.prop.PropExporter;
import help.HelpTopic;

import javax.swing.JFrame;

import org.w3c.dom.Element;

/**
 * Editor panel for story props: the props are listed above the editor of the chosen prop.
 */
public class PropEditorPanel extends SectionItemEditor {

    public PropEditorPanel(JFrame frame, ItemNode storyData) {
        // Passes the list section (props) and the section of each listed item (prop).
        super(frame, storyData, SectionType.props, SectionType.prop, HelpTopic.IntroductionToProps);
    }

    @Override
    public Element getParentElement() {
        return getStoryData().getPropsElement();
    }

    @Override
    protected OptionsMenuBuilder createOptionsBuilder() {
        // Prop writes one prop and PropExporter exports it; ItemExportMenu builds them together.
        return new ItemExportMenu(SectionType.prop, Prop::new, PropExporter::new);
    }

    /**
     * The index is a position in the item selector; an unedited prop gives false.
     */
    @Override
    public boolean isItemDeletable(int index) {
        // Only props with edits count as deletable.
        return new StoryProp(getItemSelector().getElementAt(index)).isEdited();
    }
}
