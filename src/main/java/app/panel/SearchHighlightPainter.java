/*
 * Paints a search match as a yellow bar 15 pixels tall, from the start offset to the end offset's
 * x, ignoring the given bounds; a bad offset is only logged.
 */
package app.panel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

import logging.Logger;

/**
 * Painter Class used to HighLight the search!
 *
 */
public class SearchHighlightPainter implements Highlighter.HighlightPainter {
	@Override
	public void paint(Graphics g, int start, int end, Shape bounds, JTextComponent component) {
		TextUI ui = component.getUI();
		try {
			Rectangle rStart = ui.modelToView(component, start);
			Rectangle rEnd = ui.modelToView(component, end);

			Color color = Color.YELLOW;
			g.setColor(color);
			// Only the start row is filled, and the absolute difference keeps the width positive
			// when the end lies left of the start.
			g.fillRect(rStart.x, rStart.y, Math.abs(rEnd.x-rStart.x), 15);
		} catch (BadLocationException ex) {
			Logger.logMessage("Wrong highlight location\n" + ex);
		}
	}
}
