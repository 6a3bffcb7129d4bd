package app.outline;

import java.awt.print.PrinterException;

import app.print.PrintAction;

import message.Messages;

/**
 * Print the contents of an OutlineViewer.
 */
public class OutlinePrinter extends PrintAction {
    private final OutlineViewerPanel outlineViewer;

    /**
     * Constructor to set outlineViewer.
     *
     * @param outlineViewer The component to be printed.
     */
    public OutlinePrinter(final OutlineViewerPanel outlineViewer) {
        this.outlineViewer = outlineViewer;
    }
    
    @Override
    protected void printDocument() {
        try {
            // The base print step runs before the printer job, and a failure in either is reported
            // as one error.
            super.printDocument();
            outlineViewer.getPrinterJob().print();
        } catch (PrinterException ex) {
            Messages.showError("Problem printing\n" + ex);
        }
    }
}
