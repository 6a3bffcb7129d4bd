package app.ui3;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import printing.ComponentPrinter;

/**
 * This action prints a component.
 */
@SuppressWarnings("serial")
public class PrintAction extends AbstractAction {

	private final Component component;
	
	/**
	 * Constructor
	 * 
	 * @param component Component to print
	 */
	public PrintAction(Component component) {
		this.component = component;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ComponentPrinter.printComponent(component);
	}

}
