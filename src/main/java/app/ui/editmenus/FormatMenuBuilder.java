/*
 * Fills a menu or toolbar component with format actions in three groups: bold, italic and
 * underline; strike-through, superscript and subscript; then left, center, right and justified
 * alignment. Each item comes from createKeyedItem, so every action must already exist in the
 * action set under its key.
 */
package app.ui.editmenus;

import javax.swing.JComponent;

import app.editor.actions.ActionSet;
import app.editor.actions.EditorAction;
import app.export.fonts.ComponentFactory;

/**
 * Build the format menu
 */
public class FormatMenuBuilder extends ActionMenuItemFactory {

	/**
	 * Add all format items into the format menu.
	 *
	 * @param component menu to add to
	 * @param actionSet menu describing action
	 */
	public void addFormattingItems(JComponent component, ActionSet actionSet) {
		// Separators go only between groups, so nothing trails the alignment items.
		addStyleItems(component, actionSet);
		component.add(ComponentFactory.createSeparator());
		addScriptItems(component, actionSet);
		component.add(ComponentFactory.createSeparator());
		addAlignmentItems(component, actionSet);
	}

	private void addAlignmentItems(JComponent component, ActionSet actionSet) {
		// The order of these calls is the order the items appear.
		component.add(createKeyedItem(actionSet, EditorAction.alignLeft));
		component.add(createKeyedItem(actionSet, EditorAction.alignCenter));
		component.add(createKeyedItem(actionSet, EditorAction.alignRight));
		component.add(createKeyedItem(actionSet, EditorAction.alignJustified));
	}

	private void addScriptItems(JComponent component, ActionSet actionSet) {
		component.add(createKeyedItem(actionSet, EditorAction.strikeThrough));
		component.add(createKeyedItem(actionSet, EditorAction.superscript));
		component.add(createKeyedItem(actionSet, EditorAction.subscript));
	}

	private void addStyleItems(JComponent component, ActionSet actionSet) {
		component.add(createKeyedItem(actionSet, EditorAction.bold));
		component.add(createKeyedItem(actionSet, EditorAction.italic));
		component.add(createKeyedItem(actionSet, EditorAction.underline));
	}
}
