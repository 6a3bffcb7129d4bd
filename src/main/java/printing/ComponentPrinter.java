package printing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import message.Messages;

/**
 * Printable that scales a component to the page width and splits its height over as many pages as
 * needed; one instance serves one print job.
 */
public class ComponentPrinter implements Printable {
	private final Component component;
	/**
	 * Shared across all instances, so only one print call at a time toggles the RepaintManager
	 * double-buffering flag.
	 */
	private static final Object lock = new Object();

	public ComponentPrinter(Component componentToBePrinted) {
		this.component = componentToBePrinted;
	}

	public static void printComponent(final Component c) {
		// Runs on the event dispatch thread because the dialog and painting touch Swing
		// components.
		SwingUtilities.invokeLater(() -> new ComponentPrinter(c).showPrintDialog());
	}
	 public void showPrintDialog(){
		 PrinterJob printJob = PrinterJob.getPrinterJob();
		 printJob.setPrintable(this);
		 // Printing only starts when the user confirms the dialog; cancelling does nothing.
		 if (printJob.printDialog()) {
			 try {
				 printJob.print();
			 } catch(PrinterException pe) {
				 Messages.showError("Error printing: " + pe);
			 }
		 }
	 }  

	/**
	 * We need the Printable interface implementation to draw on the page.
	 * The component is scaled to the page width and split over as many
	 * pages as its height needs.
	 */
	@Override
	public int print(Graphics g, PageFormat pf, int pageIndex) {
		Dimension d = component.getSize(); //get size of document
		double panelWidth = d.width; //width in pixels
		double panelHeight = d.height; //height in pixels
		double pageHeight = pf.getImageableHeight(); 
		double pageWidth = pf.getImageableWidth();     

		//scaleFactor to fit the width of the component
		//into the page width
		double scaleFactor = pageWidth / panelWidth;    
		//this is the total number of print pages
		int totalNumPages = (int) Math.ceil(scaleFactor * panelHeight / pageHeight);
		// Example: a 600x2000 component on a 468x648 page gives scale 0.78 and ceil(0.78*2000/648)
		// = 3 pages, indices 0 to 2.
		int response = Printable.PAGE_EXISTS;
		synchronized (lock) {
			//If size of document is larger than the size of a page,
			//then we need to paint only the visible part of the 
			//document (the part that fits on the paper) 
			//otherwise we will get multiple copies of the pages
			if (pageIndex >= totalNumPages) {
				response = Printable.NO_SUCH_PAGE;
			} else {
				//get a Graphics2D from the Graphic, cast permissible
				//because we are in Java2D.  
				Graphics2D g2 = (Graphics2D)g;
				//move the origin to the imageable area of the page
				g2.translate(pf.getImageableX(), pf.getImageableY());
				//we translate the graphics frame of reference so that 
				//the (0,0) point corresponds to the page being printed. 
				g2.translate(0, -(pageIndex * pageHeight));
				//scale the current page
				g2.scale(scaleFactor, scaleFactor);

				// The saved state must be taken before disabling, otherwise restore would write
				// back false and leave double buffering off after printing.
				saveDoubleBuffering();
				disableDoubleBuffering(component);
				component.paint(g2);
				restoreDoubleBuffering();
				response = Printable.PAGE_EXISTS;
			}
		}
		// The print system stops asking for pages once NO_SUCH_PAGE is returned.
		return response;
	}

	private boolean doubleBufferingState = true;
	private void saveDoubleBuffering() {
		assert component != null;
		RepaintManager currentManager = RepaintManager.currentManager(component);
		doubleBufferingState = currentManager.isDoubleBufferingEnabled();
	}
	private void restoreDoubleBuffering() {
		assert component != null;
		RepaintManager currentManager = RepaintManager.currentManager(component);
		currentManager.setDoubleBufferingEnabled(doubleBufferingState);
	}
	/**
	 * Double buffering off makes the component paint straight onto the printer graphics instead of
	 * an off-screen screen-resolution buffer.
	 */
	public static void disableDoubleBuffering(Component c) {
		RepaintManager currentManager = RepaintManager.currentManager(c);
		currentManager.setDoubleBufferingEnabled(false);
	}
}
