/*
 * Menu item that prints a selected DOM element through the export pipeline. Choosing it runs an
 * inner action. Once an element is set, that action has the exporter apply the DOC format's
 * metadata, name the output and configure itself with the element filter. It then passes the
 * exporter's document to DocumentPrinter, which handles the optional setup and preview dialogs
 * before printing. setElement both stores the element and makes it the filter's root, so the
 * selection check and the filter's input stay in step.
 */
package app.print2;

import app.export.DocumentExporter;
import app.export.DocumentWriterBase;
import app.export.ElementFilterBase;
import app.export.format.ExportFormat;
import app.ui.ImageUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import language.Utils;

import message.Messages;

import org.w3c.dom.Element;

import utils.Args;

public class PrintMenuItem extends JMenuItem{
    /**
     * Null until setElement is called; the action refuses to print while it is null.
     */
    private Element element;
    private String displayName;
    private String nodeName;
    private DocumentExporter director;
    private ElementFilterBase builder;
    
    public PrintMenuItem(
            DocumentExporter director,
            ElementFilterBase builder,
            String displayName, 
            String nodeName)
    {
        // The builder is set first because it is checked for null and setElement later relies on
        // it.
        this.setBuilder(builder);
        this.setDirector(director);
        this.setNodeName(nodeName);
        this.displayName = displayName;
        this.initialize();
    }
    
    public void setElement(Element element){
        this.element = element;
        this.builder.setRootElement(element);
    }
    
    public void setRootElement(Element element){
        setElement(element);
    }

    private void initialize(){
        PrintFormatAction printAction = new PrintFormatAction(ExportFormat.DOC);
        // The action has no name, tooltip or icon, so those are set after setAction, which would
        // otherwise overwrite them from the action.
        this.setAction(printAction);
        this.setText(Utils.translate("PRINT {0}", this.getDisplayName()));
        this.setToolTipText(Utils.translate("PRINT {0} TOOLTIP", this.getDisplayName()));
        this.setIcon(ImageUtils.getIcon("Print24"));
    }
    
    public Element getElement(){
        return this.element;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public DocumentExporter getDirector() {
        return director;
    }

    public final void setDirector(DocumentExporter director) {
        this.director = director;
    }

    /**
     * The filter is handed out as DocumentWriterBase, the type the exporter's configure call
     * accepts in exportAndPrint.
     */
    public DocumentWriterBase getBuilder() {
        return builder;
    }

    public final void setBuilder(ElementFilterBase builder) {
        Args.checkForNull(builder, "Cannot set null builder");
        this.builder = builder;
    }
    
    private class PrintFormatAction extends AbstractAction{
        
        private ExportFormat format;
        
        public PrintFormatAction(ExportFormat format) {
            
            Args.checkForNull(format, "Cannot set null doc format");
            this.format = format;
        }
        
        @Override
        public void actionPerformed(ActionEvent e) {
            if(PrintMenuItem.this.getElement() == null){
                Messages.showError("No " + 
                        PrintMenuItem.this.getDisplayName() + " selected!");
                return;
            }
            
            this.exportAndPrint(this.format);
        }
        
        private void exportAndPrint(ExportFormat format){

            // Metadata and file name go to the exporter before configure, and the document is read
            // back from it only after configure has run.
            PrintMenuItem.this.getDirector().applyMetaData(format);

            PrintMenuItem.this.getDirector().setFileName(
                    "print_" + PrintMenuItem.this.getDisplayName());

            PrintMenuItem.this.getDirector().configure(PrintMenuItem.this.getBuilder());

            DocumentPrinter printer = new DocumentPrinter();

            printer.printDocument(
                    PrintMenuItem.this.getDirector().getDocumentBuilder().getDocument(),
                    Utils.translate("PRINT") + " ::" + PrintMenuItem.this.getDisplayName());
        }
        
    }
}
