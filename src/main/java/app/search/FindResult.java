/*
 * Holds one search hit: the element whose description child matched, the offset of the match in
 * that text, the target and a short sample. toString builds the list label from the element's
 * position in the story XML, putting the chapter label before a scene and naming a summary after
 * its parent scene's title.
 */
package app.search;

import java.util.List;

import org.w3c.dom.Element;

import app.characters.Scene;
import app.document.element.SectionType;
import text.TextUtils;
import utils.StoryXml;
import xmlutils.XmlUtils;

/**
 This class represents an entry on the found results list.
 Each result holds the parent element of the matching
 description, the location of the match, the target and
 a sample of the text.

 @see FindPanel
 */
public class FindResult {

  private Element element;
  private int location;
  private final String text;
  private String target;

  public FindResult(Element newElement, int newLocation, String newTarget, String newText) {
    element = newElement;
    location = newLocation;
    target = newTarget;
    text = newText;
  }

  public Element getElement() {
    return element;
  }

  public int getLocation() {
    return location;
  }

  public String getText() {
    return text;
  }

  @Override
  public String toString() {
    String prefix = describeElement(element);
    return prefix + " " + getText() + "...";
  }

  private String describeElement(Element element) {
    String result = describeNode(element);

    // A scene gets its parent's label in front of its own; a summary's label is replaced by one
    // naming its parent scene's title.
    if (StoryXml.isScene(element)) {
      Element chapter = (Element) element.getParentNode();
      result = describeNode(chapter) + " " + result;
    }
    else {
      if (StoryXml.isSummary(element)) {
        Scene scene = new Scene((Element) element.getParentNode());
        result = "[Summary For " + SectionType.scene.getSentenceCaseName() + " '" + scene.getTitle() + "' ]";
      }
    }

    return result;
  }

  private String describeNode(Element element) {
    String name = TextUtils.upperCaseStart(element.getNodeName());
    // Children of front or back matter get a fixed bracketed label with their position; other
    // elements show their node name and position, except an overview, which has no position.
    if (StoryXml.isFrontMatter((Element) element.getParentNode())) {
      name = "[Front Matter " + indexAmongSiblings(element) + "]";
    }
    else if (StoryXml.isTalneZa((Element) element.getParentNode())) {
      name = "[Back Matter " + indexAmongSiblings(element) + "]";
    }
    else if (!StoryXml.isOverview(element)) {
      name = "[" + name + " " + indexAmongSiblings(element) + "]";
    }
    else {
      name = "[" + name + "]";
    }

    return name;
  }

  /**
   * Returns the one-based position among siblings with the same node name, or 0 if the element is
   * not found among them.
   */
  private int indexAmongSiblings(Element element) {
    assert element != null;
    Element parent = (Element) element.getParentNode();
    assert parent != null;
    List<Element> children = XmlUtils.getChildren(parent, element.getNodeName());
    int index = 1;
    for (Element child : children) {
      if (child.equals(element)) {
        return index;
      }
      index++;
    }

    return 0;
  }

  public String getTarget() {
    return target;
  }
}
