package app.ui2;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class LabelFactory {
	/**
	 * Create a JLabel with right-aligned text.
	 * @param text String containing text to show in label.
	 * @return JLabel instance.
	 */
	public static JLabel rightAlignedLabel(String text) {
		JLabel result = new JLabel(text);
		result.setHorizontalAlignment(SwingConstants.RIGHT);
		return result;
	}
}
