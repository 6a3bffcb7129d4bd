/*
 * Icon-only help button that, when clicked, asks HelpManager to show the page for its stored help
 * ID, with an HTML tooltip combining the caller's text and a fixed help hint. The constructor
 * stores the ID, builds the tooltip, then makes the button flat and borderless and sizes it.
 */
package help;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;

import app.export.fonts.ComponentFactory;
import app.help.HelpManager;
import app.ui.ImageUtils;

public final class HelpButton extends JButton
{
	private String helpId = null;
	private String toolTipHtml;

	/**
	 * buildToolTip has to run before styleButton, because styleButton reads toolTipHtml, which is
	 * still null until buildToolTip sets it.
	 */
	public HelpButton(String helpId, String toolTip)
	{
		setHelpId(helpId);
		buildToolTip(toolTip);
		styleButton();

		// This runs after styleButton, so the 30 by 30 size replaces the 34 by 34 preferred size
		// set there.
		setPreferredSize(new Dimension(30, 30));

		Icon helpIcon = ImageUtils.getIcon("Help16"); // NON-NLS
		setIcon(helpIcon);

		setText(""); // NON-NLS

		// The listener reads the ID at click time, so a later setHelpId call changes which page
		// opens.
		addActionListener(e -> { HelpManager.getInstance().showHelp(HelpButton.this.getHelpId());});
	}

	public String getHelpId()
	{
		return helpId;
	}

	public void setHelpId(String helpId)
	{
		// Only null is rejected and empty IDs pass; since this is the constructor's first step, a
		// null ID stops construction before any styling.
		if (helpId == null)
		{
			throw new java.lang.IllegalArgumentException("Help ID cannot be null");
		}

		this.helpId = helpId;
	}

	private void styleButton()
	{
		setBorder(null);
		setBorderPainted(false);
		setContentAreaFilled(false);

		setMargin(ComponentFactory.createInsets(2, 2, 2, 2));

		setMaximumSize(ComponentFactory.createDimension(100, 100));
		setMinimumSize(ComponentFactory.createDimension(20, 20));
		setPreferredSize(ComponentFactory.createDimension(34, 34));

		ComponentFactory.showTooltipBalloon(this, getToolTipHtml());
	}

	protected String getToolTipHtml()
	{
		return toolTipHtml;
	}

	private void buildToolTip(String tip)
	{
		// tip must be non-null because replace is called on it; for example "Save\nnow" becomes
		// "<html>Save<br>now<br><br>Click ... for more help</html>", while a blank tip gets no
		// spacer.
		String result = "<html>" + tip.replace("\n", "<br>");

		if (tip.trim().length() > 0)
		{
			result = result + "<br><br>";
		}

		result = result + "Click <img src=\"file:Help16.png\"> for more help</html>";

		toolTipHtml = result;

		ComponentFactory.showTooltipBalloon(this, getToolTipHtml());
	}	
}
