/*
 * Supplies the text that RelationshipComboBoxHelper puts into a combo box.
 */
package app.model2;

public interface RelationshipDisplayable
{
    public String getDisplayName();
}
