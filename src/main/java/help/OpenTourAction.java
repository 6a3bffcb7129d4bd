/*
 * Opens a fixed tour page in a web browser; the address is hardcoded rather than read from
 * FeatureFlags.
 */
package help;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import web.WebBrowser;

public class OpenTourAction extends AbstractAction
{
	@Override
	public void actionPerformed(ActionEvent e)
	{
		new WebBrowser().visitUrl("https://www.writing-tools.example/tour5.php"); 
	}
}
