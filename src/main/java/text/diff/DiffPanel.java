/*
 * Renders the differences between two texts as read-only HTML in a scrolling text pane. The
 * constructor creates the HtmlDiff and the pane, and takes the font name and point size from
 * settings. Callers set both texts and then call updateDiff, which diffs them, cleans up the
 * result and wraps the HTML in a FONT tag sized from the point size.
 */
package text.diff;

import java.util.LinkedList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import app.export.fonts.ComponentFactory;
import app.settings3.SettingKey;

import com.sksamuel.diffpatch.DiffMatchPatch;

public class DiffPanel extends JPanel {
  private String textA;
  private String textB;
  private JTextPane textPane;


  private String fontName = "Arial";
  private int fontSize = 16;

  private HtmlDiff differ;

  public DiffPanel() {

    initComponents();
    layoutComponents();
  }

  public void updateDiff() {
    LinkedList<DiffMatchPatch.Diff> diffs = differ.diff_main(textA, textB);
    if (diffs.size() < 1 || textA == null || textB == null) {
      // Set to a message if the texts are identical
      textPane.setText(wrapFont("The current text is identical to the selected snapshot", getFontSizeLevel()));
    }
    else {
      // Semantic cleanup merges small fragmented edits into readable chunks before the HTML is
      // built.
      differ.diff_cleanupSemantic(diffs);
      String html = differ.diff_prettyHtml(diffs);
      html = wrapFont(html, getFontSizeLevel());
      // The html and body wrapper goes outside the font wrap, so the FONT tag sits inside the
      // body.
      textPane.setText("<html><body>" + html + "</body></html>");
    }
  }

  private String fontTag(int fontSize) {
    // The fontSize parameter here is the 1 to 7 level passed in, not the point-size field it
    // shadows.
    return "<FONT face='" + getFontName() + "' size=" + fontSize + ">";
  }

  private String getFontName() {
    return fontName;
  }

  private void setFontName(String fontName) {
    this.fontName = fontName;
  }

  /**
   * Convert the font size from a point size to a font size number for the FONT size attribute
   * Here we convert the point size to a relative size level
   *
   * @return The relative size level
   */
  private int getFontSizeLevel() {

    // Maps the point size to an HTML FONT size level from 1 to 7; for example, 16 falls in the 15
    // to 18 band and gives 4, and 30 gives 7.
    if (fontSize <= 8) {
      return 1;
    }
    else if (fontSize <= 10) {
      return 2;
    }
    else if (fontSize <= 14) {
      return 3;
    }
    else if (fontSize <= 18) {
      return 4;
    }
    else if (fontSize <= 22) {
      return 5;
    }
    else if (fontSize <= 28) {
      return 6;
    }
    else return 7;
  }

  private String wrapFont(String text, int fontSize) {
    return fontTag(fontSize) + text + "</FONT>";
  }

  public void setTextA(String textA) {
    this.textA = textA;
  }

  protected void setTextB(String textB) {
    this.textB = textB;
  }

  private void initComponents() {
    differ = new HtmlDiff();
    setTextA("");
    setTextB("");

    textPane = ComponentFactory.createTextPane();
    textPane.setContentType("text/html");
    textPane.setEditable(false);
    setFontName(SettingKey.SCREEN_FONT_CONTROL_TEXT_NAME.getString());
    // Text is shown two points larger than the control-text setting; a setting of 12 gives 14,
    // which maps to level 3.
    setFontSize(2 + SettingKey.SCREEN_FONT_CONTROL_TEXT_SIZE.getInt());
  }


  private void layoutComponents() {
    setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[grow,fill][]"));
    JScrollPane scroll = ComponentFactory.createScrollPane();
    scroll.setViewportView(textPane);
    add(scroll, "wrap");
    add(ComponentFactory.createEmptyLabel(), "h 0:0:1, wrap");
  }

  /**
   * The point size of the font
   *
   * @param fontPointSize The point size
   */
  private void setFontSize(int fontPointSize) {
    fontSize = fontPointSize;
  }

}
