package ui.colors;

import java.awt.Color;

/**
 * Color constants.
 */
public class UiColors {

    // Light red, RGB: 238, 136, 136
    public static final Color bgWarm = new Color(0xEE8888);

    // Light blue, RGB: 136, 136, 238
    public static final Color bgCool = new Color(0x8888EE);

    // Light yellow, RGB: 238, 238, 136
    public static final Color textGray = new Color(0xEEEE88);
}
