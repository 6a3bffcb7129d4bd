package app.tree;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon made of several icons side by side, one above another, or stacked on top of each other.
 * The tree uses it to put the completion badge beside an item's icon.
 */
public class CompletionIcon implements Icon {

    /**
     * How the icons are placed: X_AXIS left to right, Y_AXIS top to bottom, Z_AXIS drawn over each
     * other, the first at the bottom.
     */
    public enum Axis {
        X_AXIS, Y_AXIS, Z_AXIS
    }

    private final Axis axis;
    private final int gap;
    private final float alignmentX;
    private final float alignmentY;
    private final Icon[] icons;
    private final int width;
    private final int height;

    /**
     * @param axis how the icons are placed.
     * @param gap pixels between icons placed side by side or one above another.
     * @param alignmentX 0.0 left to 1.0 right; places icons narrower than the widest.
     * @param alignmentY 0.0 top to 1.0 bottom; places icons lower than the tallest.
     * @param icons the icons, in placing order; null icons are left out.
     */
    public CompletionIcon(Axis axis, int gap, float alignmentX, float alignmentY, Icon... icons) {
        this.axis = axis;
        this.gap = gap;
        // Keeps the fraction in 0 to 1 so icons stay inside the bounds, for example 1.5 becomes
        // 1.0.
        this.alignmentX = clamp(alignmentX);
        this.alignmentY = clamp(alignmentY);
        // Nulls are removed before sizing, so gaps count only between icons that are drawn.
        this.icons = java.util.Arrays.stream(icons).filter(java.util.Objects::nonNull).toArray(Icon[]::new);
        int w = 0;
        int h = 0;
        for (Icon icon : this.icons) {
            if (axis == Axis.X_AXIS) {
                w += icon.getIconWidth();
                h = Math.max(h, icon.getIconHeight());
            } else if (axis == Axis.Y_AXIS) {
                w = Math.max(w, icon.getIconWidth());
                h += icon.getIconHeight();
            } else {
                w = Math.max(w, icon.getIconWidth());
                h = Math.max(h, icon.getIconHeight());
            }
        }
        // n icons have n − 1 gaps, for example 3 icons with gap 2 add 4 pixels; no icons add none.
        int gaps = Math.max(0, this.icons.length - 1) * gap;
        if (axis == Axis.X_AXIS) {
            w += gaps;
        } else if (axis == Axis.Y_AXIS) {
            // Z_AXIS ignores the gap because its icons overlap.
            h += gaps;
        }
        width = w;
        height = h;
    }

    private static float clamp(float value) {
        return Math.max(0.0f, Math.min(1.0f, value));
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    @Override
    public int getIconHeight() {
        return height;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        int offset = 0;
        for (Icon icon : icons) {
            int iconX;
            int iconY;
            if (axis == Axis.X_AXIS) {
                iconX = x + offset;
                // For example a total height of 16, an icon 10 high and alignmentY 0.5 put the
                // icon 3 pixels down.
                iconY = y + Math.round((height - icon.getIconHeight()) * alignmentY);
                offset += icon.getIconWidth() + gap;
            } else if (axis == Axis.Y_AXIS) {
                iconX = x + Math.round((width - icon.getIconWidth()) * alignmentX);
                iconY = y + offset;
                offset += icon.getIconHeight() + gap;
            } else {
                iconX = x + Math.round((width - icon.getIconWidth()) * alignmentX);
                // Z_AXIS keeps offset at 0, so every icon is placed against the same origin.
                iconY = y + Math.round((height - icon.getIconHeight()) * alignmentY);
            }
            icon.paintIcon(c, g, iconX, iconY);
        }
    }
}
