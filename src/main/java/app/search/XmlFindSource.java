/*
 * Searches the description text under a root element for a target and returns a FindResult for
 * every hit, overlapping ones included. Candidates are all description descendants of the root,
 * kept when StoryTreeRenderer reports their parent visible or when they are summaries. The
 * parent's description is turned into editor label text and scanned with a TextFinder set up with
 * this source's target and options.
 */
package app.search;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import app.editor2.EditorView;
import app.editor2.TextEditorPanel;
import app.tree.StoryTreeRenderer;
import app.xml.NodeName;
import utils.StoryXml;
import xmlutils.XmlUtils;

/**
 This class provides the ability to find text from an
 XML element. The only element that is searched
 is the description node.

 @see FindSource
 */
public final class XmlFindSource implements FindSource {

  private Element root;
  private String target = null;
  private boolean matchCase;
  private boolean wholeWords;
  private final StoryTreeRenderer matchFilter;

  public XmlFindSource() {
    setMatchCase(false);
    setWholeWords(false);
    matchFilter = new StoryTreeRenderer();
  }

  @Override
  public void setRoot(Element newRoot) {
    if (newRoot == null) {
      throw new IllegalArgumentException("root is null.");
    }
    root = newRoot;
  }

  @Override
  public List<FindResult> findMatches() {
    if (root == null) {
      throw new IllegalStateException("Need to call setRoot() first.");
    }

    // Fires when setTargetText was never called or was given null; an empty target instead returns
    // an empty list below.
    if (target == null) {
      throw new IllegalStateException("Need to call setRoot() first.");
    }

    List<FindResult> result = new ArrayList<>();
    List<Element> possibles;
    FindResult found;
    String sampleText;

    if (target.isEmpty()) {
      return result;
    }

    TextFinder finder = new TextFinder();
    finder.setMatchCase(matchCase);
    finder.setWholeWords(wholeWords);
    finder.setTargetText(target);
    possibles = getCandidates(root);

    String text;
    String oldText;
    int location;
    EditorView editor = new TextEditorPanel();
    for (Element match : possibles) {
      if (matchesFilter(match)) {
        Element parent = (Element) match.getParentNode();
        oldText = XmlUtils.getChildText(parent, NodeName.description.getNodeName());
        if (oldText != null) {
          // Descriptions shorter than the target cannot hold a match and are skipped.
          if (oldText.length() >= target.length()) {
            editor.setText(oldText);
            text = editor.getLabel();
            text = text.replace("\r", "");
            finder.setText(text);
            location = 0;
            // Each pass moves one past the last hit before searching, starting from the new
            // finder's -1 at 0. The loop only ends when findNext returns -1, which also resets the
            // shared finder's location to -1, so the next element starts at 0 again. Example:
            // "aaa" with target "aa" yields hits at 0 and 1.
            while (location >= 0) {
              finder.setLocation(finder.getLocation() + 1);
              location = finder.findNext();
              if (location >= 0) {
                sampleText = sampleAt(text, location);
                found = new FindResult(parent, location, target, sampleText);
                result.add(found);
              }
            }
          }
        }
      }
    }

    return result;
  }

  private boolean matchesFilter(Element match) {
    boolean result;
    result = matchFilter.isParentVisible(match);
    if (!result) {
      if (StoryXml.isSummary(match)) {
        result = true;
      }
    }
    return result;
  }

  @Override
  public void setTargetText(String newTarget) {
    target = newTarget;
  }

  @Override
  public void setMatchCase(boolean match) {
    matchCase = match;
  }

  @Override
  public void setWholeWords(boolean match) {
    wholeWords = match;
  }

  private List<Element> getCandidates(Element root) {
    return XmlUtils.getAllDescendents(root, NodeName.description.getNodeName());
  }

  private String sampleAt(String text, int location) {
    String result = "";

    if (text.length() > 0) {
      // Takes up to 60 characters from the hit; e.g. text of length 100 at location 70 gives 30.
      int end = Math.min(location + 60, text.length());
      result = text.substring(location, end);
    }

    return result;
  }
}
