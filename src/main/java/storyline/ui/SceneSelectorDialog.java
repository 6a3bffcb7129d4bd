/*
 * Builds a modal list with one check box per scene, walking every chapter in story order and
 * ticking each box from its scene's selected flag. The All and None buttons set every box at once.
 * confirm writes the ticks back to the scenes, but only when OK was pressed. The scenes list and
 * the list model are filled in the same loop.
 */
package storyline.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;

import app.characters.Chapter;
import app.characters.ItemNode;
import app.characters.Scene;
import app.characters.Story;
import app.export.fonts.ComponentFactory;
import dialogs.DialogPanel;
import dialogs.DialogScreen;
import ui.CheckBoxList;

/**
 * Lists every scene of the story, chapter by chapter, with a tick for each scene shown in the
 * storyline editor. OK stores the ticks in the scenes; Cancel leaves them as they were.
 */
public class SceneSelectorDialog extends DialogPanel {

	private final CheckBoxList sceneList;
	/**
	 * Row i of the list model holds the check box for scenes.get(i); confirm depends on this
	 * shared order.
	 */
	private final List<Scene> scenes = new ArrayList<>();

	@SuppressWarnings({"rawtypes", "unchecked"})
	public SceneSelectorDialog(String title, ItemNode storyData) {
		super(title, DialogScreen.SceneSelectorDialog);
		sceneList = new CheckBoxList();
		DefaultListModel model = new DefaultListModel();
		Story story = storyData.getStory();
		for (int i = 0; i < story.getChapterCount(); i++) {
			Chapter chapter = story.getChapter(i);
			for (int j = 0; j < chapter.getSceneCount(); j++) {
				Scene scene = chapter.getScene(j);
				scenes.add(scene);
				// A chapter titled "One" with a scene "Arrival" gives the label "One: Arrival".
				model.addElement(new JCheckBox(chapter.getTitle() + ": " + scene.getTitle(), scene.isSelected()));
			}
		}
		sceneList.setModel(model);

		JButton allButton = ComponentFactory.createButtonWithTooltip("All", "Select all scenes");
		allButton.addActionListener(e -> setAll(true));
		JButton noneButton = ComponentFactory.createButtonWithTooltip("None", "Select no scenes");
		noneButton.addActionListener(e -> setAll(false));

		setLayout(ComponentFactory.createMigLayout("", "[][][grow,fill]", "[grow,fill][]"));
		JScrollPane scroll = ComponentFactory.createScrollPaneForList(sceneList);
		add(scroll, "w 200:400:,spanx,wrap");
		add(allButton);
		add(noneButton, "wrap");
		setModal(true);
		hideCancelButton();
	}

	private void setAll(boolean selected) {
		for (int i = 0; i < sceneList.getModel().getSize(); i++) {
			((JCheckBox) sceneList.getModel().getElementAt(i)).setSelected(selected);
		}
		// Changing the check boxes directly sends no model event, so the list is repainted to show
		// the new ticks.
		sceneList.repaint();
	}

	/**
	 * OK stores the ticks in the scenes.
	 */
	@Override
	public boolean confirm() {
		// Unless OK was pressed nothing is written, so every scene keeps its earlier flag.
		if (isOkPressed()) {
			for (int i = 0; i < scenes.size(); i++) {
				scenes.get(i).setSelected(((JCheckBox) sceneList.getModel().getElementAt(i)).isSelected());
			}
		}
		return false;
	}
}
