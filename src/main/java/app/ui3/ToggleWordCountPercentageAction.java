/*
 * Flips the stored boolean setting for showing word-count percentages on the story board each time
 * the action fires.
 */
package app.ui3;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.settings3.SettingKey;

class ToggleWordCountPercentageAction extends AbstractAction{

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean state = SettingKey.STORY_BOARD_SHOW_PERCENTAGE_WORDS.getBoolean();
		SettingKey.STORY_BOARD_SHOW_PERCENTAGE_WORDS.setBoolean(!state);		
	}
}
