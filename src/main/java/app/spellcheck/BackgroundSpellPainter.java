package app.spellcheck;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.io.IOException;

import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import app.SpellCheckSettings;
import app.settings2.SettingsChangedEvent;
import app.settings3.SettingKey;

/**
 * Highlight Painter to use for the errored words when they are highlighted. We
 * simply over ride the paint method to do the job.
 */
public class BackgroundSpellPainter implements Highlighter.HighlightPainter,
        EventSubscriber {

    /** The color of the highlighter. */
    protected Color highlightColor;

    /** The highlight style of the highlighter. */
    protected int highlightStyle;

    /** The spell checker settings. */
    private final SpellCheckSettings config;
    private int fontSize;
	/** Current screen line spacing */
	private float lineSpacing;

    /**
     * Construct the highlighter using the given spell checker settings.
     *
     */
    public BackgroundSpellPainter(SpellCheckSettings settings) {

        // get the properties for this spell checker
        this.config = settings;

        this.highlightColor = config.getErrorColor();

        // getHighlightStyle returns the in-memory highlight style, which must be 0, 1 or 2 or
        // drawStyle throws.
        this.highlightStyle = config.getHighlightStyle();

        // get the current screen metrics
        loadScreenMetrics();

        // make sure to receive notification of settings changes
        subscribeEvents();
    }

    // read the current screen line spacing and font size
    private void loadScreenMetrics() {
        lineSpacing = SettingKey.SCREEN_LINE_SPACING.getFloat();
        fontSize = SettingKey.SCREEN_FONT_CONTROL_TEXT_SIZE.getInt();
    }

    public void setHighlightColor(Color color) {
        this.highlightColor = color;
    }

    @Override
    public void paint(Graphics g, int start, int end, Shape bounds,
            JTextComponent component) {

        // if we've turned off background spell check then do nothing
        try {
            // On a read failure the error is shown and painting goes ahead.
            if (!config.isDictionaryAvailable("CHECK_IN_BACKGROUND_OPT")) {
                return;
            }
        } catch (IOException ex) {
            Messages.showError("Problem getting value " + ex);
        }

        TextUI ui = component.getUI();

        try {
            // need to locate word on display
            Rectangle rStart = ui.modelToView(component, start);
            Rectangle rEnd = ui.modelToView(component, end);

            int yStart = rStart.y;
            int yEnd = rEnd.y;

            // can't draw if across a line break
            if (yStart != yEnd) {
                return;
            }

            // Puts the line 3 pixels above the bottom of the character box.
            int yStartBase = yStart + rStart.height - 3;
            g.setColor(highlightColor);

            drawStyle(g, rStart.x, rEnd.x, yStartBase);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draw the underline of the given word in the current highlight style:
     * 0 solid, 1 wavy, 2 double.
     *
     */
    protected void drawStyle(Graphics g, int xStart, int xEnd, int baseY) {
		int y = adjustForLineSpacing(baseY);

		switch (highlightStyle) {
		case 0:
            drawSolidLine(g, xStart, xEnd, y);
            break;
		case 1:
			drawWavyLine(g, xStart, xEnd, y);
            break;
		case 2:
			drawSolidLine(g, xStart, xEnd, y);
			drawSolidLine(g, xStart, xEnd, y + 2);
            break;
        default:
            // Reached if the stored style is outside 0 to 2; this runs during painting.
            throw new IllegalArgumentException(
                    "Invalid highlighter style for background spell checker");
        }
    }

    private void drawSolidLine(Graphics g, int xStart, int xEnd, int y) {
        g.drawLine(xStart, y, xEnd, y);
    }

    private void drawWavyLine(Graphics g, int xStart, int xEnd, int y) {
        // Each pass covers 4 pixels, a down stroke then an up stroke; e.g. x 10 to 14 draws 10 to
        // 12 down and 12 to 14 up.
        for (int x = xStart; x < xEnd; x += 2) {
            g.drawLine(x, y, Math.min(x + 2, xEnd), y + 2);
            x += 2;
            g.drawLine(x, y + 2, Math.min(x + 2, xEnd), y);
        }
    }

    // event handler to update the highlight style or screen metrics when the
    // settings change
    public void onEvent(Object event) {
        // The style may have changed in the settings dialog; the color is not re-read here.
        if (event instanceof SpellSettingsEvent) {
            // re-read the highlight style
            this.highlightStyle = config.getHighlightStyle();
        } else if (event instanceof SettingsChangedEvent) {
			loadScreenMetrics();
        }
    }

    private void subscribeEvents() {
        EventBus.subscribe(SpellSettingsEvent.class, this);
		EventBus.subscribe(SettingsChangedEvent.class, this);
	}

	/**
	 * Adjust the given y value to take account of different text line spacing
	 * 
	 * @param baseY
	 *            y value used to decide the location for the text baseline
	 * 
	 * @return the adjusted y value
	 */
	private int adjustForLineSpacing(int baseY) {
		// now adjust for line spacing in case it is increased
		int y = baseY;
        // For spacing of about 2 the line moves up a full font size and for about 1.5 half of it;
        // e.g. font 12 at 1.5 moves up 6. The thresholds sit just under 2 and 1.5 to absorb float
        // rounding.
        if (lineSpacing >= 1.9999f) {
			y -= fontSize;
        } else if (lineSpacing >= 1.49999f) {
			y -= fontSize / 2;
        }
        return y;
    }
}
