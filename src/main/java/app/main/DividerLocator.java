/*
 * Keeps the position of the outline split pane's divider in settings. Restore reads
 * OVERVIEW_DIVIDER_LOCATION and fits it to the pane's current width. Save writes the live location
 * back. Both enforce a floor of 40 pixels.
 */
package app.main;

import javax.swing.JSplitPane;

import app.settings3.SettingKey;

import utils.Args;

/**
 * Saves and restores the location of the divider between the tree and outline tab panels.
 */
public class DividerLocator {

    /**
     * Example: on a pane 800 wide, a stored 500 is at least 400, so it becomes MAIN_WINDOW_WIDTH/4
     * (1000 gives 250). An unlaid pane of width 0 turns any stored value into 0, which is then
     * raised to 40.
     */
    protected void restoreDividerLocation(final JSplitPane splitPane) {
        Args.checkForNull(splitPane, "Cannot set divider location if split pane is null");

        int dividerLocation = SettingKey.OVERVIEW_DIVIDER_LOCATION.getInt();
        final int windowWidth = splitPane.getWidth();

        if (dividerLocation >= windowWidth / 2) {
            dividerLocation = SettingKey.MAIN_WINDOW_WIDTH.getInt() / 4;
        }

        if (dividerLocation > windowWidth) {
            dividerLocation = windowWidth;
        }

        if (dividerLocation < 40) {
            dividerLocation = 40;
        }

        splitPane.setDividerLocation(dividerLocation);
    }

    protected void saveDividerLocation(final JSplitPane splitPane) {

        Args.checkForNull(splitPane, "Cannot save divider location if split pane is null");
        int location = splitPane.getDividerLocation();
        if (location < 40) {
            location = 40;
        }
        SettingKey.OVERVIEW_DIVIDER_LOCATION.setInteger(location);
    }

}
