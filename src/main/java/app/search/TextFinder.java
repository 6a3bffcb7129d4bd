/*
 * Finds a target string in a text with regular expressions, forwards with findNext and backwards
 * with findPrevious, keeping a current location between calls. setText stores the text without
 * carriage returns plus a reversed copy, and setTargetText stores the target and its reverse and
 * compiles one pattern for each direction. Backward search runs the reversed pattern over the
 * reversed text and maps the hit back. Changing match case or whole words recompiles both
 * patterns, and the search methods throw IllegalStateException when their text, target or pattern
 * is missing.
 */
package app.search;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import text.TextUtils;

import utils.Args;

/**
  The TextFinder class handles the matching for find.
 */
public class TextFinder {

  private Pattern forwardPattern = null;
  private Pattern backwardPattern = null;
  protected String findText = null;
  private String reversedFindText = null;
  private String target = null;
  private String reversedTarget = null;
  /**
   * -1 means no current match; findNext and findPrevious leave it at the hit or at -1.
   */
  private int location = 0;
  private boolean matchCase;
  private boolean wholeWords;
  private final TextHelper helper = new TextHelper();

  public TextFinder() {
    setLocation(-1);
    setMatchCase(false);
    setWholeWords(false);
  }

  public final void setText(String text) {
    Args.checkForNull(text, "Find text is null");
    findText = text.replace("\r", "");
    reversedFindText = reverse(findText);
  }

  public final void setTargetText(String newTarget) {
    // A null or empty target is ignored, and the previous target and patterns stay in use.
    if (newTarget == null || newTarget.length() == 0) {
      return;
    }

    target = newTarget;
    reversedTarget = reverse(target);
    compilePatterns();
  }

  /**
   * Puts \b at the start, at each switch between word characters (letters, digits, space
   * characters, '_' and '-') and other characters, and at the end after a word character. Example:
   * "ab.c" gives "\bab\b.\bc\b".
   */
  public String toWordBoundaryPattern(String text) {
    StringBuilder result = new StringBuilder();
    char ch;
    boolean wordCharacter = true;
    boolean endsWithSeparator = false;

    if (text.length() > 0) {
      result.append("\\b");
    }

    for (int i = 0; i < text.length(); i++) {
      ch = text.charAt(i);
      if (Character.isLetter(ch) || Character.isDigit(ch) || Character.isSpaceChar(ch) || ch == '_' || ch == '-') {
        if (!wordCharacter) {
          result.append("\\b");
        }

        wordCharacter = true;
      }
      else {
        if (wordCharacter) {
          result.append("\\b");
        }

        wordCharacter = false;
      }
      result.append(ch);
    }

    if (text.length() > 0) {
      if (wordCharacter) {
        result.append("\\b");
      }
    }

    return result.toString();
  }

  private void compilePatterns() {
    String forwardRegex;
    String backwardRegex;

    // The constructor's option setters reach here before any target is set, so a missing target is
    // skipped quietly.
    if (getTarget() == null) {
      return;
    }

    if (getTarget().length() == 0) {
      throw new IllegalArgumentException("Cannot create find pattern with blank target.");
    }

    // Word boundaries look the same from either side, so the same \b wrapping serves the reversed
    // target.
    if (isWholeWords()) {
      forwardRegex = TextUtils.makeTextOkForRegexp(getTarget());
      forwardRegex = "\\b" + forwardRegex + "\\b";
      backwardRegex = TextUtils.makeTextOkForRegexp(reversedTarget);
      backwardRegex = "\\b" + backwardRegex + "\\b";
    }
    else {
      forwardRegex = TextUtils.makeTextOkForRegexp(getTarget());
      backwardRegex = TextUtils.makeTextOkForRegexp(reversedTarget);
    }

    // Without match case the patterns also ignore case; MULTILINE is set either way.
    forwardPattern = Pattern.compile(forwardRegex, isMatchCase() ? Pattern.MULTILINE : Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
    backwardPattern = Pattern.compile(backwardRegex, isMatchCase() ? Pattern.MULTILINE : Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
  }

  private String reverse(String text) {
    return new StringBuffer(text).reverse().toString();
  }

  public int verifyMatchAtCursor() {
    Matcher matcher;
    int result;

    if (forwardPattern == null || getText() == null
            || getTarget() == null || getTarget().isEmpty()) {
      throw new IllegalStateException("Find not properly initialised.");
    }

    result = getLocation();
    // This uses "<=", like findNext, so a match that ends exactly at the end of the text is found.
    // A negative location reports -1.
    if (result >= 0 && result <= getText().length() - getTarget().length()) {
      matcher = forwardPattern.matcher(getText().substring(result));
      if (matcher.find()) {
        // The match only counts if it starts at offset 0 of the substring.
        if (matcher.start() != 0) {
          result = -1;
        }
      }
      else {
        result = -1;
      }
    }
    else {
      result = -1;
    }

    return result;
  }

  /**
   * Unlike findNext, this neither reads nor changes the stored location. Example: text "a cat",
   * target "cat", start 0 returns 2.
   */
  public int findFrom(String aText, int aLocation) {
    int location;
    Matcher matcher;

    if (forwardPattern == null || aText == null
            || getTarget() == null || getTarget().isEmpty()) {
      throw new IllegalStateException("Find not properly initialised.");
    }

    location = aLocation;
    if (location <= aText.length() - getTarget().length()) {
      matcher = forwardPattern.matcher(aText.substring(location));
      if (matcher.find()) {
        location += matcher.start();
      }
      else {
        location = -1;
      }
    }
    else {
      location = -1;
    }

    return location;
  }

  public int findNext() {
    Matcher matcher;

    if (forwardPattern == null || getText() == null
            || getTarget() == null || getTarget().isEmpty()) {
      throw new IllegalStateException("Find not properly initialised.");
    }

    if (getLocation() >= 0 && getLocation() <= getText().length() - getTarget().length()) {
      matcher = forwardPattern.matcher(getText().substring(getLocation()));
      if (matcher.find()) {
        // The location becomes the start of the hit, so calling again without moving it returns
        // the same hit; callers step past it themselves.
        setLocation(getLocation() + matcher.start());
      }
      else {
        setLocation(-1);
      }
    }
    else {
      setLocation(-1);
    }

    return getLocation();
  }

  // Searches the reversed text from the current location, then maps the hit back
  public int findPrevious() {
    Matcher matcher;
    int start;
    int length;

    if (backwardPattern == null || reversedFindText == null
            || reversedTarget == null || reversedTarget.isEmpty()) {
      throw new IllegalStateException("Find not properly initialised.");
    }

    length = reversedFindText.length();

    if (getLocation() <= length && getLocation() >= 0) {
      // The reversed suffix starting at length minus location is the reverse of the text before
      // location, so only hits ending at or before the location are seen.
      matcher = backwardPattern.matcher(reversedFindText.substring(length - getLocation()));
      if (matcher.find()) {
        start = matcher.start() + (length - getLocation());
        // Example: text "cat cat" at location 7 finds reversed "tac" at 0, giving 7 - 0 - 3 = 4;
        // from 4 the next call gives 0.
        setLocation(length - start - reversedTarget.length());
      }
      else {
        setLocation(-1);
      }
    }
    else {
      setLocation(-1);
    }

    return getLocation();
  }

  public final void setMatchCase(boolean match) {
    matchCase = match;
    compilePatterns();
  }

  public final void setWholeWords(boolean match) {
    wholeWords = match;
    compilePatterns();
  }

  public boolean isMatchCase() {
    return matchCase;
  }

  public boolean isWholeWords() {
    return wholeWords;
  }

  public int getLocation() {
    return location;
  }

  public final void setLocation(int newLocation) {
    location = newLocation;
  }

  public String getText() {
    return findText;
  }

  public String getTarget() {
    return target;
  }
}
