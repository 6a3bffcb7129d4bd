/*
 * Shows the storyline editor in a dialog. The editor controller and its canvas are kept in static
 * fields and are created only once, so every dialog instance reuses them. Each new dialog passes
 * its story data to the controller, puts the canvas in the center and builds a menu bar whose
 * menus act on the canvas's layered pane.
 */
package storyline.ui;

import java.awt.BorderLayout;

import javax.swing.JMenuBar;

import dialogs.DialogPanel;
import dialogs.DialogScreen;
import app.characters.ItemNode;
import storyline.editor.StorylineEditor;
import storyline.editor.StorylineMenuBuilder;

/**
 * Class creates dialog for displaying storylines.
 */
public class StorylineEditorDialog extends DialogPanel {

	private static StorylineEditor controller;
	private static StorylineCanvas editorPanel;
 		
	public StorylineEditorDialog(String title, ItemNode storyData) {
		super(title, DialogScreen.StorylineEditorDialog);
		this.hideCancelButton();
 
		setupEditor(storyData);
	}
  
	/**
	 * Setup the menu bar and the encapsulated storyline editor.
	 *
	 * @param storyData The story data shown in the editor.
	 */
	private void setupEditor(ItemNode storyData) {
 		// The canvas is shared, so it is only linked to the controller on first use; later dialogs
 		// just rebind new story data.
 		if (controller==null) {
			controller = new StorylineEditor();
			editorPanel = new StorylineCanvas();
			controller.setViewer(editorPanel);
		}

        controller.setStoryData(storyData);
 
        this.setLayout(new BorderLayout());
		this.add(editorPanel, BorderLayout.CENTER);


		StorylineMenuBuilder menus = 
			new StorylineMenuBuilder(storyData, editorPanel.getLayers());
		JMenuBar menuBar = menus.createMenuBar();

		menuBar.add(menus.createSaveMenu());
		menuBar.add(menus.createPrintMenu());
		menuBar.add(menus.createSettingsMenu());

		this.add(menuBar, BorderLayout.NORTH);
	}
 
	@Override
    public boolean confirm() {
		// The parent's confirm handling still runs, but this method always reports false.
		super.confirm();
		return false;
	}
 }
