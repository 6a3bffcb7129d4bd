/*
 * Builds a menu titled Charts in which each item pairs an editor action key with a chart action.
 * Most actions receive the story data passed to the constructor; the targets chart action takes
 * none. The group relationships item is added only on Windows, and items appear in the order they
 * are added.
 */
package menu;

import app.characters.ItemNode;
import app.editor.actions.EditorAction;
import app.editor4.EventsAction;
import app.export.fonts.ComponentFactory;
import app.readability2.ShowReadabilityChartAction;
import app.ui.relationships.CharacterRelationshipsAction;
import app.ui.relationships.GroupRelationshipsAction;
import app.ui3.OpenConflictAction;
import wordcount.chart.WordCountChartAction;
import targets.chart.TargetsChartAction;
import utils.PlatformUtils;

import java.awt.HeadlessException;

import javax.swing.JMenu;

public class ChartsMenu extends JMenu {

	/**
	 * Constructor
	 * @param storyData    story data
	 */
	public ChartsMenu(ItemNode storyData) {
		// Most chart actions are handed this story data, so a null value is rejected here when
		// assertions are enabled.
		assert storyData != null;
		
		addChartItems(storyData);
	}

	private void addChartItems(ItemNode projectData) throws HeadlessException, IllegalStateException {
		setText("Charts");
		setToolTipText("Show Data Visually");
		add(ComponentFactory.createMenuItemFromKey(EditorAction.wordCountChart, 
				new WordCountChartAction(projectData)));    				
		add(ComponentFactory.createMenuItemFromKey(EditorAction.projectReadability, 
				new ShowReadabilityChartAction(projectData)));
		add(ComponentFactory.createMenuItemFromKey(EditorAction.chartTargets, 
				new TargetsChartAction()));
		add(ComponentFactory.createMenuItemFromKey(EditorAction.characterRelationships, 
				new CharacterRelationshipsAction(projectData)));
		// Only Windows gets this item; on other platforms the menu has one entry fewer.
		if ( PlatformUtils.isWindows()) {
			add(ComponentFactory.createMenuItemFromKey(EditorAction.groupRelationships, 
					new GroupRelationshipsAction(projectData)));
		}
		
		add(ComponentFactory.createMenuItemFromKey(EditorAction.chartEvents, 
				new EventsAction(projectData)));
		add(ComponentFactory.createMenuItemFromKey(EditorAction.chartConflict, new OpenConflictAction(projectData)));
	}
}
