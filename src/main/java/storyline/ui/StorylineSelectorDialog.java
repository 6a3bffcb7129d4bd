/*
 * Shows four storyline selector panels in one dialog, one each for the characters, events,
 * locations and props elements of the story data, laid out by MigLayout with grow-fill
 * constraints.
 */
package storyline.ui;

import dialogs.DialogPanel;
import dialogs.DialogScreen;
import app.characters.ItemNode;
import app.export.fonts.ComponentFactory;

public class StorylineSelectorDialog extends DialogPanel {
	private StorylineSelectorPanel firstPanel;
	private StorylineSelectorPanel secondPanel;
	private StorylineSelectorPanel thirdPanel;
	private StorylineSelectorPanel fourthPanel;

	public StorylineSelectorDialog(String title, ItemNode storyData) {
		
		super(title, DialogScreen.StorylineSelectorDialog);
		this.hideCancelButton();
		// The panels must exist before attachToHost runs; in the reverse order it would pass null
		// fields to add.
		createPanels(storyData);
		attachToHost();
	}
	
	private void createPanels(ItemNode storyData) {
		firstPanel = new StorylineSelectorPanel(
				storyData.getCharactersElement());
		secondPanel = new StorylineSelectorPanel(
				storyData.getEventsElement());
		thirdPanel = new StorylineSelectorPanel(
				storyData.getLocationsElement());
		fourthPanel = new StorylineSelectorPanel(storyData.getPropsElement());
	}
			
	@Override
	public boolean confirm() {
		// The parent's confirm handling runs first, and false is returned whatever its outcome.
		super.confirm();
		return false;
	}

	private void attachToHost() {
		setLayout(ComponentFactory.createMigLayout("", 
				"[grow,fill]", 
				"[grow,fill]"));
		add(firstPanel);
		add(secondPanel);
		add(thirdPanel);
		add(fourthPanel);
	}
}
