package ac.typelist;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.MutableComboBoxModel;

import logging.Logger;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import text.TextUtils;

import utils.StoryXml;

import xmlutils.XmlUtils;

import app.export.fonts.ComponentFactory;
import app.widgets.combo.LimitedComboBox;
import app.xml.NodeName;

/**
 * Displays a drop down combo box of the types from a type file.
 * The types are reloaded when the type file is changed through the type list dialog.
 *
 */
public class TypeComboBox extends JPanel implements EventSubscriber {
    private LimitedComboBox typeBox; 
    private Element element;
    private String fileName;
    private boolean editable = true;
    private JButton editButton;
    
    public TypeComboBox(String fileName) {
        this.fileName = fileName;
        
        initComponents();
        layoutComponents();
        setEditable(true);
    }
    
    public void setType(String type) {                        
        MutableComboBoxModel model = (MutableComboBoxModel) typeBox.getModel();
        
        if(getElement() != null) {
            XmlUtils.setText(getElement(), NodeName.type.getName(), type);
        }
        
        // Row 0 is selected first, so the blank entry remains selected when the type does not
        // match.
        boolean found = false;
        if(model.getSize() > 0) {
            //Provide selectable blank item, in case document
            //does not have a type.
            typeBox.setSelectedIndex(0);
        }
        
        for(int i = 0; i < model.getSize(); ++i) {
            String mType = (String) model.getElementAt(i);
            // Match ignores case and surrounding spaces; type must not be null, or trim throws.
            if(mType.trim().equalsIgnoreCase(type.trim())) {
                typeBox.setSelectedIndex(i);
                found = true;
                break;
            }
        }

        //Add and select a type that is not in the list yet
        if(!found && !type.trim().isEmpty()) {
            // Unknown non-blank types are added to the list and appended to the value file, if
            // that file exists.
            model.addElement(type);
            typeBox.setSelectedIndex(model.getSize() - 1);

            //If there is a file add the new type
            if(FileUtils.exists(fileName)) {
                try {
                    appendType(type);
                } catch (IOException ex) {
                    Logger.logMessage("Problem adding new type '" 
                            + type + "' to " + fileName + "\n" + ex);
                }
            }            
        }
        
    }

    private void appendType(String newType) throws IOException {
        BufferedWriter out = null;
        try {
            // Opened in append mode so the existing lines and comments stay as they are.
            out = new BufferedWriter(new FileWriter(fileName, true));
            out.write(newType + TextUtils.NEW_LINE);
        }
        catch (IOException ioe)
        {
            Logger.logMessage("Problem writing to '" + fileName +"'\n" + ioe.toString());
            // Write failures are only logged; close still runs in finally, and its exception goes
            // to the caller.
            return;
        } finally {
            if(out != null) {
                out.close();
            }
        }
    }
    
    public Object getSelectedType() {
        return typeBox.getSelectedItem();
    }
    
    public void addActionListener(ActionListener listener) {
        typeBox.addActionListener(listener);
    }
    
    private void initComponents() {
        typeBox = ComponentFactory.createComboBoxInstance();
        typeBox.setEditable(false);
        
        editButton = ComponentFactory.createIconButtonSized(null, 
                "Edit", "Edit list of types", 16);
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TypeListDialog dialog = new TypeListDialog();
                dialog.setFileName(fileName);
                dialog.setVisible(true);
            }
        });
        
        loadTypes();
        
        // Registers for list change events; onEvent filters them by file name.
        EventBus.subscribe(TypeListChangedEvent.class, this);
    }

    private void loadTypes() {
        try {
            // element is still null during construction, so the type text is empty then and
            // nothing is selected except by later setType.
            String typeString = getTypeText(element).trim();
            typeBox.removeAllItems();
            
            int index = 1;
            int selectedIndex = 0;            
            MutableComboBoxModel model = (MutableComboBoxModel)typeBox.getModel();
            List<String> values = FileUtils.getLines(fileName);
            //Give the user an empty item to select           
            model.addElement("");
            for (String value : values) {
                if (!value.startsWith("#") && !value.trim().isEmpty()) {
                    
                    model.addElement(value);
                    
                    // Exact match here, unlike setType, which ignores case and spaces.
                    if(value.equals(typeString)) {
                        selectedIndex = index;
                    }
                    ++index;
                }
            }
            // A document type missing from the file is added only to the combo box, not to the
            // file.
            if(selectedIndex == 0 && !typeString.trim().isEmpty()) {
                //Add type from document that is not in the file
                model.addElement(typeString);
            }
            
            //Select the type from the model.
            for(int i = 0; i < model.getSize(); ++i) {
                if(model.getElementAt(i).equals(typeString)) {
                    typeBox.setSelectedIndex(i);
                    break;
                }
            }
        } catch (IOException ex) {
            Logger.logMessage("Problem reading " + fileName + "\n" + ex);
        }
    }
    
    protected Element getElement() {
        return element;
    }
    
    public void setElement(Element newElement) {
        assert(newElement != null);
        this.element = newElement;
        // Writes the resolved type straight back into the element through setType.
        setType(getTypeText(newElement));
    }
    
    public static String getTypeText(Element el) {
        if(el == null) {
            return "";
        }
        
        String text = XmlUtils.getSingleLineText(el, NodeName.type.getName());
        if(text == null) {
            text = "";
        }
        
        //If this is a character migrate the old system type to a new file edited type
        if(StoryXml.isCharacter(el)) {
            // For characters, an old type key is turned into a named type and written to the
            // element here, so this getter can change the element.
            text = migrateLegacyType(el, text);
        }
        
        return text;
    }
    
    private void layoutComponents() {
        setLayout(ComponentFactory.createMigLayout("","[]",""));
        
        add(typeBox);
        add(editButton,"wrap");
    }

    protected final void setEditable(boolean editable) {
        this.editable = editable;
        editButton.setVisible(editable);
    }

    public void onEvent(Object event) {
        if(event instanceof TypeListChangedEvent) {
            String file = ((TypeListChangedEvent)event).getFileName();
            // File names are compared without regard to case.
            if(fileName.equalsIgnoreCase(file)) {
                loadTypes();
            }
        }
    }
    
    private static String migrateLegacyType(Element el, String text) {
        String result = text;
        if(el != null && StoryXml.isCharacter(el)) {
            // Old projects kept a key such as CHARACTER_PROTAGONIST in the same type node.
            String oldType = XmlUtils.getSingleLineText(el, NodeName.type.getName());
            if(oldType != null && !oldType.isEmpty()) {
                //Check for transferable type to default types from enums
                if(oldType.equals("CHARACTER_PROTAGONIST")) {
                    result = "Protagonist";
                } else if (oldType.equals("CHARACTER_ANTAGONIST")) {
                    result = "Antagonist";
                } else if (oldType.equals("CHARACTER_MAJOR")) {
                    result = "Major Character";
                } else if (oldType.equals("CHARACTER_MINOR_CHARACTER")) {
                    result = "Minor Character";
                } else if (oldType.equals("CHARACTER_EXTRA_CHARACTER")) {
                    result = "Extra";
                } else if (oldType.equals("CHARACTER_UNASSIGNED")) {
                    result = "Unassigned";
                }
                
                //Store a type
                if(!result.equals(text)) {
                    //New type setting:: set blank then set new type
                    XmlUtils.setText(el, NodeName.type.getName(), "");
                    XmlUtils.setText(el, NodeName.type.getName(), result);
                }
            }
        }
        return result;
    }
    
    /**
     * The filename is used for loading and modifying the combo box.
     * This method changes the filename and reloads the types from it.
     * @param fileName The type file
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
        loadTypes();
        
    }    
}
