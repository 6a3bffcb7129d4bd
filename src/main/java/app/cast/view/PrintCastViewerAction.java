/*
 * Print action for the cast viewer. After the base onPrint step, it prints the viewer's shared
 * printer job, which holds the document from the last render. Any PrinterException is shown as an
 * error message.
 */
package app.cast.view;

import java.awt.print.PrinterException;

import app.print.PrintAction;
import message.Messages;

public class PrintCastViewerAction extends PrintAction {

    private final CastViewer viewer;

    public PrintCastViewerAction(CastViewer castViewer) {
        this.viewer = castViewer;
    }

    @Override
    protected void onPrint() {
        try {
            super.onPrint();
            viewer.getPrinterJob().print();
        } catch (PrinterException ex) {
            Messages.showError("Problem printing\n" + ex);
        }
    }
}
