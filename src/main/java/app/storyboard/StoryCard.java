package app.storyboard;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.netbeans.api.visual.widget.Widget;
import org.w3c.dom.Element;

import app.settings3.SettingKey;

import cards.Card;

import utils.PlatformUtils;

/**
 * A chapter or scene card on the storyboard. Its position is taken from the
 * widget that displays it.
 */
public class StoryCard implements Card, Comparable {

    private long id;

    private List<String> details = new ArrayList<>();

    private String title = null;

    private String summary = "";

    private Widget widget = null;

    private boolean vertical = true;

    private Element element = null;

    private List<Card> children = new ArrayList<>();

    
    /**
     * Factory method creates a details list filled with blank lines.
     *
     * @return a details list of blank lines.
     */
    public static List<String> createDetailsList() {
        final List<String> details = new ArrayList<>();
        int count = detailLineCount();
        for (int i = 0; i < count; i++) {
            details.add(" ");
        }
        return details;
    }


    /**
     * Returns 8 details if option is set or 2 details if not.
     *
     * @return the number of lines a card's details list has.
     */
    static int detailLineCount() {
        // Card detail lists have 8 entries with details shown and 2 without; the controller writes
        // indexes up to 5 only when details are shown.
        return showDetails() ? 8 : 2;
    }


    /**
     * Card size, depending on the details option and the platform.
     */
    protected static Dimension cardSize() {
        Dimension result;

        // The sizes are in pixels and depend on the details setting and on whether the platform is
        // Mac.
        if (showDetails()) {

            if (PlatformUtils.isMac()) {
                result = new Dimension(300, 161);
            }
            else {
                result = new Dimension(297, 177);
            }
        }
        else {

            if (PlatformUtils.isMac()) {
                result = new Dimension(150, 65);
            }
            else {
                result = new Dimension(140, 68);
            }
        }

        return result;
    }


    public void setVertical(final boolean value) {
        this.vertical = value;
    }


    /**
     * Current y-position in the board.
     *
     * @return y.
     */
    public int getY() {
        // Needs a widget; before setWidget is called this throws NullPointerException.
        return widget.getLocation().y;
    }


    /**
     * Current x-position in the board.
     *
     * @return x.
     */
    public int getX() {
        return widget.getLocation().x;
    }


    /**
     * Gets the summary string to display on the storyboard recttangular card panel.
     *
     * @return the summary string.
     */
    public String getSummary() {
        return summary;
    }


    public List<String> getDetails() {
        // A read-only view over the list; setDetails keeps the list it is given, so the caller can
        // still change it.
        return Collections.unmodifiableList(details);
    }


    @Override
    public List<Card> getChildCards() {
        return children;
    }


    public Widget getWidget() {
        return widget;
    }


    public void setWidget(final Widget widget) {
        this.widget = widget;
    }


    /**
     * Orders cards by widget y when vertical, else by x; equal positions give 0. Both cards need
     * widgets, and a non-StoryCard argument throws ClassCastException.
     */
    @Override
    public int compareTo(final Object o) {
        final StoryCard newCard = (StoryCard) o;
        int value1;
        int value2;

        if (vertical) { // compare Y position
            value1 = widget.getLocation().y;
            value2 = newCard.getWidget().getLocation().y;
        }
        else { // compare X position
            value1 = widget.getLocation().x;
            value2 = newCard.getWidget().getLocation().x;
        }

        if (value1 < value2) {
            return -1;
        }
        else if (value1 > value2) {
            return 1;
        }
        else {
            return 0;
        }
    }


    public void setChildren(final List<Card> children) {
        this.children = children;
    }


    public void setId(final long id) {
        this.id = id;
    }


    public void setDetails(final List<String> details) {
        this.details = details;
    }


    public void setSummary(final String summary) {
        this.summary = summary;
    }


    public void setElement(final Element element) {
        this.element = element;
    }


    @Override
    public Element getElement() {
        return element;
    }


    /**
     * Card width for rectangular panel view.
     *
     * @return the card width.
     */
    protected static Double cardWidth() {
        // Boxed Double, because the Dimension getters return double.
        return cardSize().getWidth();
    }


    /**
     * Card height.
     *
     * @return the card height.
     */
    protected static Double cardHeight() {
        return cardSize().getHeight();
    }


    /**
     * @return true if the board cards show their details.
     */
    public static boolean showDetails() {
        // Read on every call, so sizes and gaps follow the setting as soon as it changes.
        return SettingKey.STORY_BOARD_SHOW_CARD_DETAILS.getBoolean();
    }


}
