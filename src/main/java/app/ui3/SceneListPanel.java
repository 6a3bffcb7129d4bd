/*
 * Lists one SceneConflictPanel per scene of every chapter in the story, one per row, each titled
 * with its 1-based chapter and scene numbers and the scene title.
 */
package app.ui3;

import app.characters.ChapterSet;
import app.characters.Chapter;
import app.characters.Scene;
import app.export.fonts.ComponentFactory;

import java.awt.Color;

import javax.swing.JPanel;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public class SceneListPanel extends JPanel
{
	private Element rootElement = null;
	
	public SceneListPanel()
	{
		initLayout();
		setBackground(Color.white);
	}

	public void setStory(Element root)
	{
		rootElement = root;
		rebuildPanels();
	}
	
	private void initLayout()
	{
		setLayout(ComponentFactory.createMigLayout("", "[grow, fill]", "[]"));
	}

	/**
	 * Removes the old panels first, so calling setStory again rebuilds the list instead of adding
	 * to it.
	 */
	private void rebuildPanels()
	{
		assert rootElement != null;
		removeAll();

		ChapterSet set = new ChapterSet(XmlUtils.getFirstChild(rootElement, "chapters"));
		for (int i=0; i<set.size(); i++)
		{
			Chapter chapter = set.getItem(i);
			for (int j=0; j<chapter.getSceneCount(); j++)
			{
				Scene scene = chapter.getScene(j);
				SceneConflictPanel stPanel = new SceneConflictPanel(scene.getElement());
				stPanel.setTitle("Chapter #"+(i+1)+" Scene #"+(j+1)+" "+ scene.getTitle());
				add(stPanel, "wrap");
				// Has no effect until the list is showing; the panel's ancestor listener shows the
				// values then.
				stPanel.refresh();
			}
		}
	}
}
