/*
 * Keeps one page-number format, stored as the format's text directly under the section key. The
 * constructor sets the Arabic default before load, because load falls back to that default's text
 * when nothing is stored and then maps the text back to a format. save writes the current format's
 * text. reset only returns the field to the default without saving it.
 */
package app.export.style;

import app.export.editor.PageNumberFormat;

import persistence.PersistentSettings;

public class PageNumberSettings extends SettingsModel {

  private PageNumberFormat pageNumberStyle;
  private PageNumberFormat defaultPageNumberStyle;

  public PageNumberSettings(String section) {
    super(section);
    defaultPageNumberStyle = PageNumberFormat.ARABIC;
    load();
  }

  public PageNumberFormat getPageNumberStyle() {
    return pageNumberStyle;
  }

  public void setPageNumberStyle(PageNumberFormat pageNumberStyle) {
    this.pageNumberStyle = pageNumberStyle;
  }

  public PageNumberFormat getDefaultPageNumberStyle() {
    return defaultPageNumberStyle;
  }

  @Override
  public final void load() {
    String styleText = PersistentSettings.get(getSection(), getDefaultPageNumberStyle().getText());
    PageNumberFormat pageNumberFormat = PageNumberFormat.fromText(styleText);
    setPageNumberStyle(pageNumberFormat);
  }

  @Override
  public void save() {
    PersistentSettings.put(getSection(), getPageNumberStyle().getText());
  }

  @Override
  public void reset() {
    pageNumberStyle = defaultPageNumberStyle;
  }

  /**
   * The key is the same text that load and save persist, so it round-trips through
   * PageNumberFormat.fromText.
   */
  public String getStyleKey() {
    return getPageNumberStyle().getText();
  }
}
