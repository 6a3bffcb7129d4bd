/*
 * Shows one shared PromptSetEditor. The first constructor call creates it and stores it in a
 * static field. Each run sets the editor's help topic to the prompt-set introduction before making
 * it visible.
 */
package app.character.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import help.HelpTopic;
import prompts.PromptSetEditor;

@SuppressWarnings("serial")
public class OpenIntroductionAction extends AbstractAction {

	/**
	 * Shared by all instances of this action; later constructor calls reuse the editor instead of
	 * creating another.
	 */
	private static PromptSetEditor introductionWindow;

	public OpenIntroductionAction() {
		if(introductionWindow == null) {
			introductionWindow = new PromptSetEditor();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		introductionWindow.setHelpId(HelpTopic.IntroductionToPromptSets.getHelpFile());
		introductionWindow.setVisible(true);
	}
}
