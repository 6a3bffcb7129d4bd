package app.readability2;

import java.awt.Color;

/**
 * Interface for a readability entry.
 */
public interface ReadabilityEntry {
    /**
     * Gets the reading score.
     *
     * @return the reading score
     */
    double getReadability();

    /**
     * Sets the reading score.
     *
     * @param readability the reading score to set
     */
    void setReadability(double readability);

    /**
     * Sets the name for the readability data.
     *
     * @param name the chart bar name to set
     */
    public void setName(String name);

    /**
     * Gets the name describing the readability data.
     *
     * @return the name
     */
    public String getName();

    /**
     * Sets the color to display this bar.
     *
     * @param color the color to set
     */
    public void setColor(Color color);

    /**
     * Gets the color used to show this bar.
     *
     * @return the color
     */
    public Color getColor();
}
