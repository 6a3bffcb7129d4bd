package ac.typelist;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import app.export.fonts.ComponentFactory;

import file.FileUtils;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import message.Messages;

import org.bushe.swing.event.EventBus;

/**
 * Provides a dialog for the user to add, edit, and delete values from a value file.
 * A value file is a file of values for displaying in a combo box.
 *  
 *
 */
public class TypeListDialog extends DialogPanel {
    /**
     * Displays and edits the entries; confirm writes back whatever list it holds.
     */
    private TypeListPanel listPanel;
    private String fileName;
        
    public TypeListDialog() {
        super("Edit Items Shown In List", DialogScreen.FileListEditorDialog);
        initLayout();
        // Runs after initLayout, because it adds listPanel, which initLayout creates.
        attachToHost();
    }    
    
    private void initLayout() {  
        listPanel = new TypeListPanel();
        requestFocus(getOkButton());
        getRootPane().setDefaultButton(getOkButton());
    }
    
    private void attachToHost() {
        setLayout(ComponentFactory.createBorderLayout());
        add(listPanel, BorderLayout.CENTER);
    }
    
    void setFileName(String fileName) {
        // The panel reloads its entries from this file, so the dialog and panel always share one
        // file name.
        this.fileName = fileName;
        listPanel.setFileName(fileName);
    }

    @Override
    public boolean confirm() {
        // Nothing is written unless cancel is enabled on the dialog.
        if(isOkPressed()) {
            try {
                //Get the values as written to the file
                List<String> entries = listPanel.getEntries();
                List<String> noBlanks = new ArrayList<String>();
                
                //Get the file as read in from the beginning
                List<String> fileLines = FileUtils.getLines(fileName);
                
                //Copy the comments from the file to the new values
                for(String entry : fileLines) {
                    // Comment lines starting with "#" are put first, so any comments that sat
                    // among the values end up at the top of the file.
                    if(entry.length() > 0 && entry.startsWith("#")) {
                        noBlanks.add(entry);
                    }
                }
                
                //Add the real values
                for(String entry : entries) {
                    // Skips blank entries, including the single-space placeholder the panel puts
                    // first, so it is never written to the file.
                    if(entry.trim().length() > 0) {
                        noBlanks.add(entry);
                    }
                }
                
                FileUtils.write(fileName, noBlanks);
                // Open TypeComboBox instances whose file name matches reload their types from this
                // event.
                EventBus.publish(new TypeListChangedEvent(fileName));
                
            } catch (IOException ex) {
                Messages.showError("Problem writing entries to file '" 
                        + fileName + "'\n" + ex);
            }
            
        }
        // Returns false whether or not the write succeeded.
        return false;
    }
}
