/*
 * Feeds typed characters to the word counter and checks the target bar's label against a target of
 * four words. It then checks that a reset event brings the written count in the label back to
 * zero.
 */
package app.targetbar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import targets.Words;

/**
 * The target bar counts the words typed against the word target; reset clears it.
 */
@Timeout(60)
class WordTargetPanelTest {

	/**
	 * The counter sees the field's text and length as they were before the character arrives, then
	 * the character is appended, as typing into the field would do.
	 */
	private static void type(JTextField field, char c) {
		Words.checkIfWordTyped(field.getText(), field.getText().length(),
				new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
		field.setText(field.getText() + c);
	}

	@Test
	void countsTypedWordsAgainstTheTarget() throws Exception {
		JLabel label = new JLabel();
		JTextField field = new JTextField();
		SwingUtilities.invokeAndWait(() -> {
			WordTargetPanel bar = new WordTargetPanel(label);
			Words.setCount(0);
			EventBus.publish(new WordTargetEvent(4));
			// The string holds three words, each followed by a separator, so the count is expected
			// to reach 3 of the target 4.
			for (char c : "one two, three ".toCharArray()) {
				type(field, c);
			}
			assertEquals(3, Words.getCount());
			assertEquals(" Written 3 Of 4 Words ", label.getText());
			EventBus.publish(new ResetWordsEvent());
			assertEquals(" Written 0 Of 4 Words ", label.getText());
			bar.setVisible(false);
		});
	}
}
