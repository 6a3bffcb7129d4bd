package app.ui;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import app.export.fonts.ComponentFactory;

import utils.PlatformUtils;
import utils.ColorPicker;

/*
 *
 * Panel that contains a JButton to select the color of some aspect of data and a displayField panel that will
 * display that color.
 * When a new color is chosen a ColorEvent is published to notify interested classes of the new color selected.
 *
 */
public class ColorPanel extends JPanel {
	private JButton button;
	private JLabel swatch;
	private Color color = null; // current selected color of this
	private final String itemName;
	/**
	 * Always null, so publishColorChange always takes the path without an element.
	 */
	private final Element element = null;

	public ColorPanel() {
		this("");
	}

	public ColorPanel(String itemName) {
		this.itemName = itemName;
		initComponents();
		layoutComponents();
	}

	private void initComponents() {
		button = ComponentFactory.createTextButton("Color");
		swatch = ComponentFactory.createLabel("        ");
		swatch.setOpaque(true);
		button.addActionListener(evt -> publishColorChange());
	}

	private void layoutComponents() {
		this.setLayout(new MigLayout("", "[]10[grow,fill]", "[grow]"));
		if (PlatformUtils.isMac()) {
			this.add(button, "w 180");
		} else {
			this.add(button, "w 120");
		}
		this.add(swatch, "wrap");
	}

	public void setText(String text) {
		button.setText(text);
	}

	@Override
	public void updateUI() {
		super.updateUI();
		if (button != null) {
			button.updateUI();
		}
	}

	private void publishColorChange() {
		// Panels created with the no-argument constructor have an empty item name and never
		// publish on a button press. Nothing is published if the picker is cancelled or returns
		// the same color.
		if (!itemName.isEmpty() && (chooseColor())) {
			swatch.setBackground(color);
			if (element == null) {
				EventBus.publish(new ColorEvent(color, itemName));
			} else {
				ColorEvent event = new ColorEvent(color, itemName);
				event.setElement(element);
				EventBus.publish(event);
			}
		}
	}

	private boolean chooseColor() {
		boolean result = false;
		Color newColor = ColorPicker.pickColor(color, "Select Color");
		if (newColor != null) {
			if (!newColor.equals(color)) {
				color = newColor;
				result = true;
			}
		}
		return result;
	}

	/**
	 * Publishes unconditionally, even when itemName is empty or the color is unchanged.
	 */
	public void setColor(Color color) {
		this.color = color;
		swatch.setBackground(color);
		EventBus.publish(new ColorEvent(this.color, itemName));
	}

}
