package app.storyboard;

import cards.Card;

import app.events3.ElementChangedEvent;

import java.util.List;

import app.xml.NodeName;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import app.characters.Chapter;
import app.characters.Scene2;
import app.characters.ItemNode;

import xmlutils.XmlUtils;

/**
 * Rewrites the story's chapter and scene XML so it matches a card tree of chapters and their child
 * scenes.
 */
public class StoryDataWriter
{
	// Replaces the story's chapters and scenes with those of the given card tree
	public void rebuildStory(ItemNode storyData, List<Card> parents)
	{
		Element chaptersElement = storyData.getChaptersElement();
		// The story element is taken to be the parent node of the chapters element.
		storyData.setRootElement((Element)chaptersElement.getParentNode());
		removeChapterElements(chaptersElement);
		int len = storyData.getStory().getChapterCount();
		// Always removes index 0, so the count shrinks as the loop runs; len is read before the
		// loop starts.
		for (int i = 0; i < len; i++)
		{
			storyData.getStory().removeChapter(0);
		}
		assert (storyData.getStory().getChapterCount() == 0);
		for (Card parent : parents)
		{
			if (parent.getElement() != null)
				removeSceneElements(parent.getElement());
			// A card with no element gets a new chapter; otherwise its existing element is reused,
			// with its scene children already removed.
			Chapter chapter = (parent.getElement() == null)
												? storyData.getStory().getLastChapter()
												: new Chapter(parent.getElement());
			assert (chapter.getSceneCount() == 0);
			storyData.getStory().addChapter(chapter);
			EventBus.publish(new ElementChangedEvent(chapter.getElement()));
			List<Card> scenes = parent.getChildCards();
			for (int j = 0; j < scenes.size(); j++)
			{
				Card child = scenes.get(j);
				Scene2 scene = (child.getElement() == null)
										? chapter.createScene()
										: new Scene2(child.getElement());
				chapter.addScene(scene);
				EventBus.publish(new ElementChangedEvent(scene.getElement()));
				assert (chapter.getSceneCount() == j + 1);
			}
			assert (chapter.getSceneCount() == scenes.size());
			// Empties each parent's child list after use, so the caller's card tree is changed by
			// this call.
			scenes.clear();
		}
		assert (storyData.getStory().getChapterCount() == parents.size());
	}

	private void removeSceneElements(Element chapterElement)
	{
		List<Element> items = XmlUtils.getList(chapterElement, NodeName.scene.getNodeName());
		for (Element item : items)
		{
			chapterElement.removeChild(item);
		}
		assert (XmlUtils.getList(chapterElement, NodeName.scene.getNodeName()).isEmpty());
	}

	private void removeChapterElements(Element chaptersElement)
	{
		List<Element> items = XmlUtils.getList(chaptersElement, NodeName.chapter.getNodeName());
		for (Element item : items)
		{
			chaptersElement.removeChild(item);
		}
		assert (XmlUtils.getList(chaptersElement, NodeName.chapter.getNodeName()).isEmpty());
	}
}
