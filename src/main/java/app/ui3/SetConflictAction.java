/*
 * Opens a new SetConflictDialog on the root given to setRootElement, which must be called before
 * the action fires.
 */
package app.ui3;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.w3c.dom.Element;

import utils.Args;

public class SetConflictAction extends AbstractAction
{
	Element rootElement = null;

	public SetConflictAction()
	{

	}

	public void setRootElement(Element root)
	{
		rootElement = root;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Args.checkForNull(rootElement, "Call setRoot() first");

		SetConflictDialog dialog = new SetConflictDialog(rootElement);
		dialog.setVisible(true);
	}
}
