/*
 * Holds a color and a section name; ColorPickerDialog publishes one on the EventBus when the
 * picker's selected color changes and a section is set.
 */
package ui.color;

import java.awt.Color;

public class ColorSelectedEvent
{
  private String sectionName;
  private Color color;
  
  /**
   * Both values are stored as given, without null checks.
   */
  public ColorSelectedEvent(Color aColor, String aSectionName)
  {
    this.color = aColor;
    this.sectionName = aSectionName;
  }

  /**
   * @return the section name
   */
  public String getSectionName()
  {
    return sectionName;
  }

  /**
   * @return the color
   */
  public Color getColor()
  {
    return color;
  }
}
