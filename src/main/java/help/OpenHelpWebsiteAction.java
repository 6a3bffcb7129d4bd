/*
 * Opens the configured website in a web browser, with "?Version=" and the current version appended
 * to its address.
 */
package help;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import features.FeatureFlags;
import web.WebBrowser;

public class OpenHelpWebsiteAction extends AbstractAction
{
	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		new WebBrowser().visitUrl(FeatureFlags.getWebsiteUrl() + "?Version=" + FeatureFlags.getVersion());		 
	}
}
