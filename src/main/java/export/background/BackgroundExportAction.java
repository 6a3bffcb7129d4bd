/*
 * Swing action that opens the background export setup dialog each time it fires.
 */
package export.background;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class BackgroundExportAction extends AbstractAction
{

	@Override
	public void actionPerformed(ActionEvent e)
	{
		BackgroundExportSetupDialog dlg = new BackgroundExportSetupDialog();
		dlg.setVisible(true);
	}
	

}
