/*
 * Holds one font's export style (bold, italic, underline, face name and point size), each in its
 * own persistent value. Each value's key is the section prefix followed by a fixed suffix, so a
 * section "A/" gives keys such as "A/BOLD" and "A/POINT_SIZE". The constructor creates those
 * values before calling load. reset copies each default back into its current value through the
 * public setters, so their argument checks run again on the defaults.
 */
package app.export.style;

import persistence.PersistentBoolean;
import persistence.PersistentInteger;

import app.settings.StringSetting;

import utils.Args;

public class FontSettings extends SettingsModel {

  /**
   * Suffixes joined onto the section path to form each persistence key; SettingsModel requires the
   * section to end in "/", so the two join cleanly.
   */
  public final String BOLD_KEY = "BOLD";
  public final String ITALIC_KEY = "ITALIC";
  public final String UNDERLINE_KEY = "UNDERLINE";
  public final String NAME_KEY = "NAME";
  public final String POINT_SIZE_KEY = "POINT_SIZE";

  private PersistentBoolean bold;
  private PersistentBoolean italic;
  private PersistentBoolean underline;

  private StringSetting fontName;
  private PersistentInteger pointSize;

  /**
   * Starting default for the point size. initSettings reads it through getDefaultPointSize, so a
   * new object's persistent size falls back to 10.
   */
  private int defaultPointSize = 10;

  public FontSettings(String section) {
    super(section);
    // initSettings has to come first, because load and every accessor use the fields it creates,
    // which stay null until then.
    initSettings();
    load();
  }

  private void initSettings() {
    bold = new PersistentBoolean(getSection() + BOLD_KEY, false);
    italic = new PersistentBoolean(getSection() + ITALIC_KEY, false);
    underline = new PersistentBoolean(getSection() + UNDERLINE_KEY, false);

    fontName = new StringSetting(getSection() + NAME_KEY, "Times New Roman");

    // The default is taken from the field at construction time, so a later setDefaultPointSize
    // does not alter this persistent value's own default.
    pointSize = new PersistentInteger(getSection() + POINT_SIZE_KEY, getDefaultPointSize());
  }

  @Override
  public final void load() {}

  @Override
  public void save() {}

  public boolean isBold() {
    return bold.get();
  }

  public void setBold(boolean bold) {
    this.bold.set(bold);
  }

  public boolean isItalic() {
    return italic.get();
  }

  public void setItalic(boolean italic) {
    this.italic.set(italic);
  }

  public boolean isDefaultBold() {
    return bold.getDefault();
  }

  public void setDefaultBold(boolean fontBoldDefault) {
    bold.setDefault(fontBoldDefault);
  }

  public boolean isDefaultItalic() {
    return italic.getDefault();
  }

  public void setDefaultItalic(boolean fontItalicDefault) {
    italic.setDefault(fontItalicDefault);
  }

  public boolean isUnderline() {
    return underline.get();
  }

  public void setUnderline(boolean underline) {
    this.underline.set(underline);
  }

  public boolean isDefaultUnderline() {
    return underline.getDefault();
  }

  public void setDefaultUnderline(boolean fontUnderlineDefault) {
    underline.setDefault(fontUnderlineDefault);
  }

  public String getFontName() {
    return fontName.getStoredValue();
  }

  public void setFontName(String fontName) {
    Args.checkArgument(this.fontName, "Cannot set null font name");
    this.fontName.set(fontName);
  }

  public String getDefaultFontName() {
    // getDefault is cast to String, so the setting is expected to hold a string default, here
    // "Times New Roman" unless replaced.
    return (String) fontName.getDefault();
  }

  public void setDefaultFontName(String fontNameDefault) {
    Args.checkArgument(fontNameDefault, "Cannot set null default font name");
    this.fontName.setDefault(fontNameDefault);
  }

  public int getPointSize() {
    return pointSize.get();
  }

  public void setPointSize(int pointSize) {
    // The check receives pointSize - 1 rather than pointSize, shifting its bound by one: a size of
    // 1 is checked as 0 and a size of 10 as 9.
    Args.checkForPositive(pointSize - 1, "Cannot set font size to " + pointSize);
    this.pointSize.set(pointSize);
  }

  public int getDefaultPointSize() {
    return defaultPointSize;
  }

  public void setDefaultPointSize(int fontPointSizeDefault) {
    Args.checkForPositive(
        fontPointSizeDefault - 1, "Cannot set default font size to " + fontPointSizeDefault);
    // Only this field changes. reset and later calls to getDefaultPointSize see the new value,
    // while the persistent value keeps the default it was built with.
    defaultPointSize = fontPointSizeDefault;
  }

  @Override
  public void reset() {
    // Each setter runs with its matching default, so the point size goes through the same range
    // check as a user-entered size.
    setPointSize(getDefaultPointSize());
    setBold(isDefaultBold());
    setUnderline(isDefaultUnderline());
    setItalic(isDefaultItalic());
    setFontName(getDefaultFontName());
  }
}
