package app.tidy.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.tidy2.TidyTextDialog;

/**
 * Open dialog that allows user to adjust settings for fixing/tidying text
 * 
 *
 */
public class OpenTidySettingsAction extends AbstractAction{

	@Override
	public void actionPerformed(ActionEvent e) {
		TidyTextDialog dialog = new TidyTextDialog("Set How Text Is Changed");
		dialog.setVisible(true);
	}
	
}
