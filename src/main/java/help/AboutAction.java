/*
 * Builds an About message piece by piece from FeatureFlags (product name, a fixed description, an
 * optional tagline, the creator and the version, with a beta marker when flagged) and shows it in
 * an information dialog.
 */
package help;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import features.FeatureFlags;
import message.Messages;

public class AboutAction extends AbstractAction
{
	@Override
	public void actionPerformed(ActionEvent e)
	{
		String message = FeatureFlags.getProductName() + "\n\n" + "Creative Writing Software" + "\n\n";

		if (FeatureFlags.getApplicationCode() == 128)
		{
			message = message + "From First Idea to Final Manuscript" + "\n" + "\n";
		}

		message = message + "Created by " + FeatureFlags.getCreatorName() + "\n\n";

		if (FeatureFlags.isBeta())
		{
			message = message + "Beta Version ";
		}

		message = message + "Version " + FeatureFlags.getVersion();

		Messages.showInformation(message);
	}
}
