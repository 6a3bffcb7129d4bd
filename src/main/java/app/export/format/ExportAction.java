/*
 * Holds a DOM element through setElement, and its actionPerformed does nothing, so invoking the
 * action has no effect.
 */
package app.export.format;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.w3c.dom.Element;

public class ExportAction  extends AbstractAction {	
	private Element element;

	@Override
	public void actionPerformed(ActionEvent event) {}
	
	public void setElement(Element element) {
		this.element = element;
	}	
	
}
