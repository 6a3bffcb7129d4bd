/*
 * Draws each XML element of the story tree as a captioned label, taking its text, tooltip and icon
 * from a NodeManager. Chapters, scenes and characters each read their own setting, which picks a
 * TitlePosition. Any value but Hide shows the element's trimmed type text as a caption. An empty
 * type text, or any other element, clears the caption and border. The one panel is reused and
 * returned for every row, so each call must reset what the previous row left behind.
 */
package app.tree;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

import org.w3c.dom.Element;

import ac.typelist.TypeComboBox;
import app.settings2.TitlePosition;
import app.settings3.SettingKey;
import utils.StoryXml;

public class NodeCellRenderer extends CaptionLabelPanel implements TreeCellRenderer {

    private final NodeManager nodeManager;

    public NodeCellRenderer(NodeManager nodeManager) {
        this.nodeManager = nodeManager;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // A non-Element value returns the panel unchanged, still showing whatever the last
        // rendered row set.
        if (!(value instanceof Element)) {
            return this;
        }

        Element element = (Element) value;

        // Hide acts as "off". The first branch whose setting is not Hide and whose kind matches
        // wins. Settings are read again on every call, so a changed setting takes effect on the
        // next repaint.
        TitlePosition placement = TitlePosition.Hide;
        if ((getChapterStoryPlacement() != placement && StoryXml.isChapter(element))) {
            applyPlacement(getNodeText(element), getChapterStoryPlacement());
        } else if (getSceneStoryPlacement() != placement && StoryXml.isScene(element)) {
            applyPlacement(getNodeText(element), getSceneStoryPlacement());
        } else if (getCharacterRolePlacement() != placement && StoryXml.isCharacter(element)) {
            applyPlacement(getNodeText(element), getCharacterRolePlacement());
        } else {
            resetCell();
        }

        setText(nodeManager.getLabel(element) + " ");
        setToolTipText(nodeManager.getToolTip(element));
        setIcon(nodeManager.getIcon(element));

        // The panel is opaque only when selected, so its background fills the row only for the
        // selected node.
        if (selected) {
            setOpaque(true);
        } else {
            setOpaque(false);
        }

        return this;
    }

    private void applyPlacement(String text, TitlePosition treePlacement) {
        // An empty type text falls back to resetCell, so no blank caption is placed in the chosen
        // position.
        if (!text.isEmpty()) {
            setCaption(text, treePlacement);
        } else {
            resetCell();
        }
    }

    private void resetCell() {
        // The zero border also drops any border left on the shared panel by an earlier row.
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        setCaption("", TitlePosition.Hide);
    }

    private String getNodeText(Element element) {
        String result = TypeComboBox.getTypeText(element);
        // Because of the trim, a type text made only of spaces counts as empty in applyPlacement.
        return result.trim();
    }

    private TitlePosition getChapterStoryPlacement() {
        return TitlePosition.fromValue(SettingKey.TREE_SHOW_CHAPTER_STORY_STRUCTURE.getInt());
    }

    private TitlePosition getSceneStoryPlacement() {
        return TitlePosition.fromValue(SettingKey.TREE_SHOW_SCENE_STORY_STRUCTURE.getInt());
    }

    private TitlePosition getCharacterRolePlacement() {
        return TitlePosition.fromValue(SettingKey.TREE_SHOW_CHARACTER_ROLE.getInt());
    }
}
