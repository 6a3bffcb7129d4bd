package app.tooltip;

import javax.swing.ToolTipManager;

public class ToolTips {

    /**
     * @param status the state to set
     */
    public static void setTooltipsEnabled(boolean status) {
        // This changes the shared manager, so tooltips turn on or off for every component in the
        // application.
        ToolTipManager.sharedInstance().setEnabled(status);
    }
}
