package controls;

import javax.swing.JLabel;

import app.export.fonts.ComponentFactory;

/**
 * Small panel holding one line of text, used as a label or, with empty text, as a spacer row.
 */
public class FooterSettingsPanel extends javax.swing.JPanel {

	private final JLabel textLabel;

	public FooterSettingsPanel() {
		textLabel = ComponentFactory.createEmptyLabel();
		// A single column that grows to the panel width, so the label fills the row and adds no
		// border of its own.
		setLayout(ComponentFactory.createMigLayout(ComponentFactory.getZeroInsetsLayoutConstraint(), "[grow,fill]", "[]"));
		add(textLabel);
	}

	public void setText(String text) {
		textLabel.setText(text);
	}
}
