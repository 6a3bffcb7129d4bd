package app.readability2;

import java.awt.Color;

/**
 * Holds the description of a readability bar including the name of
 * the object computed on and the readability result.
 */
public class SimpleReadabilityEntry implements ReadabilityEntry {

    /**
     * The reading score shown by this bar.
     */
    private double readability = 0;

    /**
     * The name of the scene or chapter this bar represents.
     */
    private String name;

    /**
     * The color of this bar, blue unless set otherwise.
     */
    private Color color = Color.BLUE;

    /**
     * Gets the readability score for this entry.
     *
     * @return the readability
     */
    @Override
    public double getReadability() {
        // Starts at 0, which the chart model treats as having no bar.
        return readability;
    }

    /**
     * Sets the readability score for this entry.
     *
     * @param readability the readability to set
     */
    @Override
    public void setReadability(double readability) {
        this.readability = readability;
    }

    /**
     * Sets the name for the readability data.
     *
     * @param name the chart bar name to set
     */
    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the name describing the readability data.
     *
     * @return the name
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Sets the color to display this bar.
     *
     * @param color the color to set
     */
    @Override
    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * Gets the color used to show this bar.
     *
     * @return the color
     */
    @Override
    public Color getColor() {
        // Blue unless a builder overrides it; the builder sets a colour for every entry.
        return color;
    }
}
