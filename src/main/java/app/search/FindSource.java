package app.search;

import java.util.List;

import org.w3c.dom.Element;

/**
 This interface describes the capabilities of components
 that search for text.
 */
public interface FindSource {

  /**
   Set the root for finding

   @throws IllegalArgumentException if root is null
   */
  void setRoot(Element newRoot);

  /**
   * Returns the list of matches found below the root for the current target and options.
   */
  List<FindResult> findMatches();

  /**
   Set the text that matches have to match with.
   */
  void setTargetText(String target);

  /**
   If set to true, only text that matches the target text and
   that exactly matches case should be returned from the
   findMatches() method. Otherwise, the search should be case-insensitive.
   */
  void setMatchCase(boolean match);

  /**
   If set to true, only the target that match and
   that fall on a whole word boundary should be returned from
   the findMatches() method.
   */
  void setWholeWords(boolean match);
}
