/*
 * Modal preview window that wraps a PrintPreviewPanel under the main frame, with a close button.
 * The constructor hands the job and document to the panel, renders the current page and then shows
 * the dialog. Because the dialog is modal, the constructor returns only after it is closed, and
 * isConfirmed then reports whether the panel's print button was pressed.
 */
package app.print2;

import app.main.MainWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

import app.export.fonts.ComponentFactory;

import language.Utils;

public class PrintPreviewDialog extends JDialog{

    private JButton closeButton;
    private final PrintPreviewPanel previewPanel = new PrintPreviewPanel();

    public PrintPreviewDialog(PrinterJob printJob, 
            Printable doc){
        super(MainWindow.getMainFrame());
        
        previewPanel.setPrintSource(printJob, doc);
        this.initComponents();
        this.layoutComponents();
        this.setModal(true);
        previewPanel.refreshView();
        
        // Blocks here until closeDialog hides the window, since the dialog is modal.
        this.setVisible(true);
    }
    
    private void layoutComponents(){
        setLayout(ComponentFactory.createMigLayout("", 
                "[grow,fill][]",
                "[grow,fill][]"));
        
        
        add(previewPanel, "span x 2,wrap");
        add(closeButton, "skip 1,wrap");
    }
    
    public final void initComponents(){
        setTitle(Utils.translate("PRINT PREVIEW"));
        setSize(800, 1000);
        setLocationRelativeTo(null);
        
        closeButton = ComponentFactory.createTextButton(Utils.translate("CLOSE"));
        closeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    closeDialog();
                }
            });
        // Hiding is the default, and the window listener also disposes, so the title-bar close and
        // the Close button end the same way.
        this.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    closeDialog();
                }
            });
    }
    
    private void closeDialog() {
        setVisible(false);
        dispose();
    }
    
    void setAttributes(final PrintRequestAttributeSet attributes) {
        previewPanel.setAttributes(attributes);
    }
    
    void refreshPreview() {
        previewPanel.refreshView();
    }
    
    /**
     * True only if the panel's print button was pressed; closing without it leaves false.
     */
    boolean isConfirmed() {
        return previewPanel.isConfirmed();
    }
}
