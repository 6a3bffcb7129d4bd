package app.model2;

import app.characters.ItemNode;
import app.characters.Story;

import java.util.List;
import java.util.Locale;

import javax.swing.JComboBox;

import message.Messages;

import text.TextUtils;

import utils.Args;

/**
 * Swing helpers that fill and select relationship combo boxes.
 */
public class RelationshipComboBoxHelper
{
    /**
     * Fills a JComboBox with the display names of relationships.
     * @param jCombo A JComboBox instance.
     * @param relationships Items that give display names.
     */
    public void populateComboBox(JComboBox jCombo, List<? extends RelationshipDisplayable> relationships)
    {
        if (jCombo==null)
        {
            throw new IllegalArgumentException("JComboBox is null");
        }

        if (relationships==null)
        {
            // The message text does not match the parameter; the check is still for the
            // relationships list.
            throw new IllegalArgumentException("IStoryData is null");
        }

        jCombo.removeAllItems();

        for(int i=0; i < relationships.size(); i++)
        {
            RelationshipDisplayable relationship    = relationships.get(i);
            String name                             = relationship.getDisplayName();
            if (name != null)
            {
                // Upper-case the first letter.
                name = TextUtils.upperCaseStart(name.toLowerCase(Locale.ENGLISH));
                jCombo.addItem(name);
            }
            else
            {
                // A null display name is skipped and reported, so combo indices can fall out of
                // line with list indices.
                Messages.showError("Problem reading item #" + i);
            }
        }
    }

    /**
     * Selects an existing JComboBox choice regardless of case.
     * If it isn't a match then put the text in the editor.
     * @param combo A JComboBox instance.
     * @param name A name to select in the JComboBox or to
     * have put in its editor field.
     */
    public void selectItem(JComboBox combo, String name)
    {
        Args.checkArgument(combo, "JComboBox is null");
        Args.checkArgument(name, "Name is null");

        boolean match = false;

        for(int i=0; i < combo.getItemCount(); i++)
        {
            // Assumes every item is a String; other item types throw ClassCastException.
            String itemName = (String) combo.getItemAt(i);
            // All the lower case is for case-insensitive search.
            itemName = itemName.toLowerCase(Locale.ENGLISH).trim();

            if (itemName.equals(name.trim().toLowerCase(Locale.ENGLISH)))
            {
                match = true;
                combo.setSelectedIndex(i);
                break;
            }
        }

        if (match == false)
        {
            // With no match the text goes into the editor and the selection stays as it was; this
            // needs an editable combo box.
            combo.getEditor().setItem(name);
        }
    }

    /**
     * Fills a JComboBox with the Character names of the Story.
     * @param combo A JComboBox instance.
     * @param node A Story node instance.
     */
    public void populateComboBoxFromStory(JComboBox combo, ItemNode node)
    {
        Args.checkArgument(combo, "JComboBox is null");
        Args.checkArgument(node, "StoryData is null");
        combo.removeAllItems();

        Story story = node.getStory();

        for (String name : story.getCharacterNames())
        {
            combo.addItem(name);
        }
    }

    /**
     * Throws NullPointerException on null; only the first letter is changed and the rest keeps its
     * case.
     */
    public String normalizeName(String name)
    {
        // Clean up the Name.

        // Leading and trialing spaces not allowed.
        String relationshipName = name.trim();

        // Upper-case the first letter.
        relationshipName = TextUtils.upperCaseStart(relationshipName);

        return relationshipName;
    }
}
