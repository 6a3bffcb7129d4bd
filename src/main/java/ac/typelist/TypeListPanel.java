/*
 * Lets the user edit the values of a type file as an in-memory list shown in a JList. After a
 * successful load, the list starts with a single-space blank entry that Delete will not remove,
 * followed by each non-blank file line not starting with '#'. Add and Delete change the entries
 * list and then rebuild the JList model from it; nothing is written to disk here. TypeListDialog
 * reads the live list through getEntries and writes it back.
 */
package ac.typelist;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import logging.Logger;

import app.export.fonts.ComponentFactory;

/**
 * Contains list of values read from a value file.
 * Entries can be added or removed.
 * 
 * 
 */
public class TypeListPanel extends JPanel {
    /**
     * Empty until setFileName runs, so the load in the constructor uses an empty name.
     */
    private String fileName = "";
    private JList entryList;
    /**
     * Backing data for the JList; each load replaces it and the buttons edit it in place.
     */
    private List<String> entries;
    private JTextField newEntryField;
    private JButton addButton;
    private JButton deleteButton;
    
    public TypeListPanel() {
        initComponents();
        layoutComponents();
    }

    protected void setFileName(String fileName) {
        this.fileName = fileName;
        
        String text = "File:: ";
        setBorder(ComponentFactory.createTitledBorder(text + fileName));
        
        // Reload before refreshing so the JList shows this file's values instead of the previous
        // file's.
        loadEntries();
        refreshList(entryList);
    }
    
    private void initComponents() {
        entries = new ArrayList<String>();
        loadEntries();
        
        entryList = ComponentFactory.createTitledList("Items");
        
        newEntryField = ComponentFactory.createTextFieldWithText("");

        addButton = ComponentFactory.createButtonWithTooltip("Add After Selected Item",
                "Add new item to list after the selected item");
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Needs a selected row, non-blank text, and no entry equal to the trimmed text.
                if (entryList.getSelectedIndex() >= 0
                        && newEntryField.getText().trim().length() > 0
                        && !entries.contains(newEntryField.getText().trim())) {
                    int index = entryList.getSelectedIndex();
                    
                    // Inserts after the selection: with [" ", Hero, Villain] and Hero selected at
                    // 1, adding Mentor gives [" ", Hero, Mentor, Villain].
                    getEntries().add(index + 1, newEntryField.getText().trim());
                    // refreshList selects row 0, so the previous selection is restored afterwards.
                    refreshList(entryList);
                    //Keep the selected item as intended
                    entryList.setSelectedIndex(index);
                    newEntryField.setText("");
                }
            }
        });

        deleteButton = ComponentFactory.createButtonWithTooltip("Delete Selected Item", 
                "Delete selected item from list");
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                //Do not remove the first item as it is a blank entry
                if (entryList.getSelectedIndex() > 0) {
                    int index = entryList.getSelectedIndex();
                    getEntries().remove(index);
                    refreshList(entryList);
                    
                    // Reselect only if a row still exists at that index; deleting the last of four
                    // rows leaves row 0 selected by refreshList.
                    if(getEntries().size() > index) {
                        //Keep the selected index as close to original selection as possible
                        entryList.setSelectedIndex(index);
                    }
                }
            }
        });
    }
    
    private void loadEntries() {
        try {
            // If reading fails, the list stays empty, without the leading blank, and the error is
            // only logged.
            entries = new ArrayList<String>();
            List<String> values = FileUtils.getLines(fileName);
            //add blank as first entry
            getEntries().add(" ");
            for (String value : values) {                
                if (!value.startsWith("#") && !value.trim().isEmpty()) {
                    getEntries().add(value);
                }
            }
        } catch (IOException ex) {
            Logger.logMessage("Problem reading " + fileName + "\n" + ex);
        }
    }
    
    private void refreshList(JList aList) {
        DefaultListModel<String> model = new DefaultListModel<String>();   
        
        for (String value : getEntries()) {
            if (!value.startsWith("#")) {
                model.addElement(value);
            }
        }
        aList.setModel(model);
        aList.setSelectedIndex(0);
    }
    
    private void layoutComponents() {
        setLayout(ComponentFactory.createMigLayout("","[grow,fill]", "[shrink 100][shrink 100]"));

        JScrollPane scroll = ComponentFactory.createScrollPaneForList(entryList);
        add(scroll,"h 100%,span y,w 250");

        add(ComponentFactory.createLabel("New Entry"),"span x, wrap");        
        add(newEntryField,"span x, wrap");
        add(addButton,"w 200,wrap");
        add(deleteButton,"w 200,wrap");
    }

    /**
     * Returns the live list; TypeListDialog drops blank entries, including the leading blank,
     * before writing.
     */
    protected List<String> getEntries() {
        return entries;
    }
}
