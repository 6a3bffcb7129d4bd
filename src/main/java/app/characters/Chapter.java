package app.characters;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.text.MarkupText;
import app.xml.NodeName;

import text.TextUtils;

import utils.RandomUtils;

import xmlutils.XmlUtils;

/**
 * Wraps a chapter element. The scenes are the scene child elements of the chapter, read from the
 * XML on every call, so the chapter always shows the document as it is.
 */
public class Chapter extends ac.item.Item implements Item {

	/**
	 * The element gets an id if it has none.
	 */
	public Chapter(Element inElement) {
		this.element = inElement;
		assignIdFrom(inElement);
	}

	@Override
	public String getTypeName() {
		return NodeName.chapter.getNodeName();
	}

	@Override
	public String getListXmlName() {
		return NodeName.chapter.getNodeName();
	}

	/**
	 * @return the position of this chapter among the chapter elements of its parent, starting at 0
	 */
	public int getIndex() {
		return Scene.indexAmongSiblings(element);
	}

	public int getSceneCount() {
		return getSceneElements().size();
	}

	public Scene getScene(int index) {
		// An index outside 0 to getSceneCount() - 1 throws IndexOutOfBoundsException.
		return new Scene(getSceneElements().get(index));
	}

	/**
	 * @return a new list of the scenes in document order
	 */
	public List<Scene> getScenes() {
		List<Scene> result = new ArrayList<Scene>();
		for (Element sceneElement : getSceneElements()) {
			result.add(new Scene(sceneElement));
		}
		return result;
	}

	private List<Element> getSceneElements() {
		List<Element> result = new ArrayList<Element>();
		NodeList children = element.getChildNodes();
		// Only element children named scene count; text, comment and other element nodes are
		// skipped.
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE
					&& child.getNodeName().equals(NodeName.scene.getNodeName())) {
				result.add((Element) child);
			}
		}
		return result;
	}

	/**
	 * Creates a blank scene element at the end of this chapter and wraps it with a new random id.
	 */
	public Scene createScene() {
		Element sceneElement = XmlUtils.createElement(element, NodeName.scene.getNodeName());
		// createElement may already attach the new element, so it is appended only when its parent
		// is not this chapter.
		if (sceneElement.getParentNode() != element) {
			element.appendChild(sceneElement);
		}
		Scene scene = new Scene(sceneElement);
		scene.setTitle("");
		scene.setDescription("");
		// The id is random, not derived from the position of the scene.
		scene.setId(RandomUtils.nextPositiveLong());
		return scene;
	}

	/**
	 * Same as createScene.
	 */
	public Scene addNewScene() {
		return createScene();
	}

	/**
	 * Moves the scene element to the end of this chapter.
	 */
	public void addScene(Scene scene) {
		// DOM appendChild detaches the element from its old parent first, so the scene moves
		// rather than being copied.
		element.appendChild(scene.getElement());
	}

	/**
	 * @return the description without markup
	 */
	public String getText() {
		return MarkupText.stripMarkup(getDescription());
	}

	/**
	 * @return the description of the summary element, or an empty string when there is none
	 */
	public String getSummary() {
		return Scene.summaryText(element);
	}

	public int getDescriptionWordCount() {
		return TextUtils.getWordCount(getText());
	}

	public int getSummaryWordCount() {
		return TextUtils.getWordCount(MarkupText.stripMarkup(getSummary()));
	}

	/**
	 * @return the word count of all the scene texts
	 */
	public int getSceneWordCount() {
		int result = 0;
		for (Scene scene : getScenes()) {
			result += scene.getSettingWordCount();
		}
		return result;
	}

	/**
	 * @return the word count of all the scene summaries
	 */
	public int getSceneSummaryWordCount() {
		int result = 0;
		for (Scene scene : getScenes()) {
			result += TextUtils.getWordCount(MarkupText.stripMarkup(scene.getSummary()));
		}
		return result;
	}

	/**
	 * @return the words of the chapter text and of all its scenes
	 */
	public int getTotalWordCount() {
		// Summary words are not part of this total.
		return getDescriptionWordCount() + getSceneWordCount();
	}

	/**
	 * The mean of the scene conflicts, each scene counting the mean of its start, middle and end.
	 * 
	 * @return 0 to 99, or 0 when the chapter has no scenes
	 */
	public int getAverageConflict() {
		int result = 0;
		List<Scene> scenes = getScenes();
		if (!scenes.isEmpty()) {
			int total = 0;
			for (Scene scene : scenes) {
				// Each scene mean is truncated, e.g. 10, 20 and 31 give 61 / 3 = 20; the chapter
				// mean truncates again.
				total += (scene.getStartConflict() + scene.getMiddleConflict() + scene.getEndConflict()) / 3;
			}
			result = total / scenes.size();
		}
		return result;
	}

	/**
	 * True when the title or the description has non-whitespace text.
	 */
	public boolean hasContent() {
		return getTitle().trim().length() > 0 || getDescription().trim().length() > 0;
	}

	@Override
	public String toString() {
		return getTitle();
	}
}
