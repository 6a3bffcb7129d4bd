/*
 * Gives a check-box list two rows and a 300-pixel height, then sends a press far below the last
 * row and expects the last box to stay unchecked.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * A list of check boxes toggles the box that is clicked.
 */
@Timeout(60)
class CheckBoxListTest {

	@Test
	void clickBelowTheLastItemTogglesNothing() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JCheckBox last = new JCheckBox("Scenes");
			CheckBoxList list = new CheckBoxList();
			list.setListData(new Object[] { new JCheckBox("Chapters"), last });
			// Two rows are much shorter than 300 pixels, so y=250 lies below every row.
			list.setSize(200, 300);
			// dispatchEvent delivers the press straight to the list's listeners, with no screen
			// needed.
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, 20, 250, 1, false,
					MouseEvent.BUTTON1));
			assertFalse(last.isSelected());
		});
	}
}
