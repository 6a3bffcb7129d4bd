/*
 * Base for settings groups tied to a registry section path. load, save and reset do nothing here
 * and are overridden by subclasses. setSection rejects null and any path not ending in "/", so
 * subclasses can append key names straight to it.
 */
package app.export.style;

import utils.Args;

public class SettingsModel {

  private String section;

  public SettingsModel(String section) {
    setSection(section);
  }

  public void load() {}

  public void save() {}

  public void reset() {}

  public final void setSection(String section) {
    Args.checkArgument(section, "Cannot create model with null registry section");

    if (!section.endsWith("/")) {
      throw new IllegalArgumentException("section '" + section + "' is not valid");
    }

    this.section = section;
  }

  public String getSection() {
    return section;
  }
}
