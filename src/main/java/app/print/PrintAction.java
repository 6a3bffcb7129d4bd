package app.print;

import java.awt.print.Printable;
import java.awt.print.PrinterJob;

/**
 * Print preview panel for a document, with a print step. Its print button runs onPrint, which
 * runs printDocument; subclasses hand the job to the printer after the base step.
 */
public class PrintAction extends app.print2.PrintPreviewPanel {

	/**
	 * @param printerJob the job that will print the document
	 * @param document the pages; when it is also Pageable, the preview knows its page count
	 */
	public void setPrintJob(PrinterJob printerJob, Printable document) {
		setPrintSource(printerJob, document);
	}

	/** Shows the current page of the document last set. */
	public void updatePreview() {
		// The confirmation result of refreshView is dropped here; isConfirmed reads it.
		refreshView();
	}

	public void refreshPreview() {
		refreshView();
	}

	@Override
	protected void confirmPrint() {
		// The base step sets the confirmation first, so isConfirmed is already true when
		// printDocument runs.
		super.confirmPrint();
		onPrint();
	}

	protected void onPrint() {
		printDocument();
	}

	/** The base step records nothing more than the confirmation made before it. */
	protected void printDocument() {
		// subclasses print here
	}
}
