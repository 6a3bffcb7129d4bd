/*
 * Form with two fields for a file link, the file name and the text to show. Pressing the mouse on
 * the file-name field opens a file prompt, and a chosen name replaces the field only if that file
 * exists.
 */
package web.link;

import app.export.fonts.ComponentFactory;

import app.widgets.field.SingleLineTextField;

import file.FileUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JPanel;

import language.Utils;

/**
 * Hold information about a file link
 */
public class FileLinkPanel extends JPanel {

    private SingleLineTextField linkTextField;
    private SingleLineTextField fileNameField;

    public FileLinkPanel(String hRefFile, String hRefText) {
        initFields();
        setFileNameField(hRefFile);
        setText(hRefText);
        layoutComponents();
    }

    public String getLinkText() {
        return linkTextField.getText();
    }

    private void setText(String text) {
        linkTextField.setText(text);
    }

    public String getFileName() {
        return fileNameField.getText();
    }

    private void setFileNameField(String fileName) {
        fileNameField.setText(fileName);
    }

    private void initFields() {
        linkTextField = ComponentFactory.createTextFieldWithTip("", Utils.translate("ENTER FILE TEXT"));
        
        fileNameField = ComponentFactory.createTextFieldWithTip("", Utils.translate("ENTER FILE NAME"));
        // Any mouse press in the field, not just a double click, starts the file prompt.
        fileNameField.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                browseFile();
            }
        });
    }

    /**
     * When the prompt returns nothing, chooseFile hands back the old name, so the field keeps its
     * prior value; a name is written only when FileUtils reports that it exists.
     */
    private void browseFile() {
        String fileName = chooseFile(fileNameField.getText().trim());
        if (FileUtils.exists(fileName)) {
            setFileNameField(fileName);
        }
    }
 

    private String chooseFile(String oldFileName) {
        // Only the last path part seeds the prompt; for "docs/notes.txt" it is "notes.txt".
        String shortName = new File(oldFileName).getName();
        String fileName = FileUtils.getFileName("New File", "File To Link To", ".*", shortName);
        if (fileName == null || fileName.length() == 0) {
            fileName = oldFileName;
        }
        return fileName;
    }

    private void layoutComponents() {
        // Two columns: labels right-aligned in the first, fields growing to fill the second, each
        // pair on its own row.
        setLayout(ComponentFactory.createMigLayout("", "[][grow,fill]", ""));
  
        add(ComponentFactory.createRightLabel(Utils.translate("FILE NAME")), "alignx right");
        add(fileNameField, "wrap");
        
        add(ComponentFactory.createRightLabel(Utils.translate("TEXT")), "alignx right");
        add(linkTextField, "wrap");
    }
}
