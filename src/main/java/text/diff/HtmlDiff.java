package text.diff;

import java.util.LinkedList;

import com.sksamuel.diffpatch.DiffMatchPatch;

/**
 * Subclass that replaces the library's HTML rendering with FONT, u and strike tags the Swing HTML
 * renderer handles.
 */
public class HtmlDiff extends DiffMatchPatch {

  /**
   * Convert a Diff list into a pretty HTML report.
   *
   * @param diffs LinkedList of Diff objects.
   * @return HTML representation.
   */
  public String diff_prettyHtml(LinkedList<Diff> diffs) {
    StringBuilder html = new StringBuilder(1024);
    for (Diff aDiff : diffs) {
      // Ampersand is escaped first so the entities added for angle brackets are not escaped twice.
      String text = aDiff.text.replace("&", "&amp;").replace("<",
          "&lt;").replace(">", "&gt;").replace("\n", "<BR>");
      // Any other operation value appends nothing.
      switch (aDiff.operation) {
        case INSERT:
          html.append("<u><font color=#008000>").append(text).append("</font></u>");
          break;
        case DELETE:
          html.append("<strike><font color=#ff0000>").append(text).append("</font></strike>");
          break;
        case EQUAL:
          html.append("<span>").append(text).append("</span>");
          break;

      }
    }
    return html.toString();
  }
}
