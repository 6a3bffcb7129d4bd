package app.print2;

import com.aspose.words.AsposeWordsPrintDocument;
import com.aspose.words.Document;

import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.PageRanges;

import app.settings3.SettingKey;

import language.Utils;

import message.Messages;

/**
 * Prints Aspose Words documents, optionally with print setup and preview.
 */
public class DocumentPrinter {
   
    /**
     * Prints the document, showing the print dialog and the preview if enabled.
     *
     * @param document The document object.
     * @param displayName The name used for the print job.
     */
    public void printDocument(final Document document, String displayName) {
        // Covers every page of the document. With no pages the range is invalid and PageRanges
        // throws, which the catch below reports.
        assert document != null;
        assert displayName != null;
        try{
            
            PrinterJob printerJob = createPrinterJob(displayName);
            // the pages to print, also when no preview sets them
            printerJob.setPageable(new AsposeWordsPrintDocument(document));
            
            // Specify what pages to print
            PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
            attributes.add(new PageRanges(1, document.getPageCount()));
            
            boolean print  = true;
            if(SettingKey.SHOW_PRINT_SETUP.getBoolean()){
                // The dialog edits attributes in place, so the user's choices reach the preview
                // and the print call. Cancelling prints nothing.
                boolean userDecision = printerJob.printDialog(attributes);
                if(userDecision == false) return;
            }
            
            if(SettingKey.SHOW_PRINT_PREVIEW.getBoolean()){
                // With preview on, printing happens only if the preview reports confirmation.
                print = showPreview(document, printerJob, attributes);
            }
            
            // Print the document if requested
            if(print){
                printerJob.print(attributes);
            }
            
        }catch(Exception ex){
            Messages.showError("Problem printing\n" + ex);
        }
    }
    
    private PrinterJob createPrinterJob(String displayName){
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        printerJob.setJobName(Utils.translate("PRINT") + " :: " + displayName);
        
        return printerJob;
    }
    
    /**
     * Replaces the job's pageable with a fresh wrapper shown in the preview, then returns whether
     * the preview was confirmed.
     */
    private boolean showPreview(Document doc, PrinterJob printerJob, PrintRequestAttributeSet attributes)
            throws NullPointerException{
        boolean result = true;
        
        AsposeWordsPrintDocument awPrintDoc = new AsposeWordsPrintDocument(doc);
        
        printerJob.setPageable(awPrintDoc);
        
        PrintPreviewDialog printPreviewDialog = new PrintPreviewDialog(printerJob, awPrintDoc);
        printPreviewDialog.setAttributes(attributes);
        printPreviewDialog.refreshPreview();
        
        // print?
        if(printPreviewDialog.isConfirmed() == false){
            result = false;
        }
        
        return result;
    }
    
}
