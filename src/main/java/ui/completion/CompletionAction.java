/*
 * Swing action that opens a modal dialog holding a CompletionPanel for the current element. The
 * dialog's title is the element's title text. Each dialog subscribes to RefreshEvent on the
 * EventBus and hides itself when one arrives. CompletionPanel publishes that event when a status
 * is chosen, so picking a status closes the dialog.
 */
package ui.completion;

import app.events2.RefreshEvent;
import app.main.MainWindow;
import app.xml.NodeName;

import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * Class responsible for calling the completion dialog.
 * 
 */
public class CompletionAction extends AbstractAction{
	private Element element;
	private Point location;
	
	public CompletionAction(Element element, Point location){
		this.element = element;
		// Stores a copy offset 20 right and 60 down, so (100,200) becomes (120,260), and the
		// caller's Point is not changed.
		this.location = new Point();
		this.location.x = location.x + 20;
		this.location.y = location.y + 60;		
	}
	
	public CompletionAction(Element element) {
		// With no location given, the stored point is (20,60).
		this(element, new Point());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		CompletionPanel panel = new CompletionPanel(element);
		// Each run builds a new panel and a new dialog.
		JDialog dialog = new CompletionDialog(MainWindow.getMainFrame(), XmlUtils.getText(element, NodeName.title.getNodeName()));
		dialog.setSize(300, 400);
		dialog.add(panel);
		dialog.setLocationRelativeTo(MainWindow.getMainFrame());
		// The dialog is modal, so this call blocks until the dialog is closed or hidden by a
		// RefreshEvent.
		dialog.setVisible(true);
	}

	public void setElement(Element element) {
		// The next actionPerformed opens the panel for this element.
		this.element = element;		
	}
	
	   // Modal dialog that closes itself when a RefreshEvent is published
	   private static class CompletionDialog extends JDialog implements EventSubscriber{
		   
		CompletionDialog(JFrame owner, String title){
			super(owner, title);
			setModal(true);
			subscribeToEvents();
		   }
	   
		   private void subscribeToEvents() {
				// Each dialog registers itself on the EventBus when it is created.
				EventBus.subscribe(RefreshEvent.class, this);
			
			}
		   
		public void onEvent(Object event) {
			// Events of any other type are ignored.
			if (event instanceof RefreshEvent) {
				setVisible(false);
			}
				
			}
		   
	   }
}
