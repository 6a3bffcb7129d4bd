package ac.item;

import file.FileUtils;

import java.awt.Color;

import org.w3c.dom.Element;

import ui.completion.CompletionPanel;
import export.ExportSettings;
import app.text.MarkupText;
import app.settings3.SettingKey;
import app.xml.NodeName;

import utils.RandomUtils;
import utils.StoryXml;

import xmlutils.XmlUtils;

/**
 * The base class for items.
 * 
 * An Item is stored in an XML file by an element.
 * The Item can get and set the data it contains from an XML Element.
 * 
 */
public class Item {
    /**
     * Backing XML node for this item; every getter and setter reads or writes its child nodes, so
     * it must be set before any of them is called.
     */
    protected Element element;
    
    public Element getElement() {
        return element;
    }
    
    /**
     * 
     * @return The completion level string or an empty string if element has
     *  no completion
     */
    public String getCompletionText() {
        String result = "";
        // Status values of zero or below mean no completion, so the result stays an empty string.
        int status = XmlUtils.getInt(element, NodeName.completion.getName());
        if(status > 0) {            
            result = CompletionPanel.labelForStatus(status);
        }
        return result;
    }
    
    public Color getIdentifyingColor() {
        Color result = null;
        // Returns null when the element holds no colour; callers must handle a missing colour.
        if(XmlUtils.getColor(getElement(), NodeName.identifyingColor.getName()) != null) {
            result = XmlUtils.getColor(getElement(), NodeName.identifyingColor.getName());
        }
        return result;
    }
    
    public void setIdentifyingColor(Color color) {
        XmlUtils.setColor(getElement(), NodeName.identifyingColor.getName(), color);
    }    
            
    /**
     * Get the title from the element.
     * @return The title of the item
     */
    public String getTitle() {
        return XmlUtils.getText(element, NodeName.title.getName());
    }
    
    /**
     * Set the title to element.
     * @param title The title of the item
     */
    public void setTitle(String title) {
        // Null titles are rejected so the title node is never written from a null value.
        if(title == null) {
            throw new IllegalArgumentException("Title is null");
        }

        XmlUtils.setText(element, NodeName.title.getName(), title);
    }
    
    /**
     * Get the description of the item.
     * @return The description 
     */
    public String getDescription() {
        return XmlUtils.getChildText(element, NodeName.description.getName());
    }

    /**
     * Set the description of the item.
     * @param description The description of the item
     */
    public void setDescription(String description) {
        if(description == null) {
            throw new IllegalArgumentException("Description is null");
        }
        
        // Checked after the argument so a null description is reported before a missing element.
        if(element == null) {
            throw new NullPointerException("Set Element before calling setDescription");
        }
        
        XmlUtils.setText(element, NodeName.description.getName(), description);
    }
    
    /**
     * Get the ID of the item.
     * @return The ID
     */
    public long getId() {
        return XmlUtils.getLong(element, NodeName.id.getName());
    }

    /**
     * Set the ID of the item.
     * @param id Set the item ID
     */
    public void setId(long id) {
        // The assert only runs with assertions enabled; the checkNotNegative call below applies
        // the check in every build.
        assert id > 0;
        StoryXml.checkNotNegative(id);
        
        XmlUtils.setLong(element, NodeName.id.getName(), id);
    }
    
    /**
     * If the source has a positive id, that id is used.
     * Otherwise a random positive id is created and stored in the source.
     * The id is then assigned to this item.
     * 
     * @param source The element the id is taken from
     */
    public void assignIdFrom(Element source) {
        //Make sure item has an id node.
        if(XmlUtils.getFirstChild(element, NodeName.id.getName()) == null) {
            // Creates an empty id node first so this item has somewhere to store the id.
            XmlUtils.createElement(element, NodeName.id.getName());
        }
        
        // A zero or negative id in the source counts as unset, so a random positive id is written
        // back to the source, keeping source and item in step.
        if(XmlUtils.getLong(source, NodeName.id.getName()) <= 0) {
            //This ID cannot be negative.
            XmlUtils.setLong(source, NodeName.id.getName(), RandomUtils.nextPositiveLong());
        }
        
        // Reading the id back from the source means the item gets the freshly generated id too.
        setId(XmlUtils.getLong(source, NodeName.id.getName()));
    }

    /**
     * Only the file name, not the full path
     * @return The file name or an empty string if it is a directory
     */
    public String getFileName() {
        String fileName = XmlUtils.getText(element, NodeName.fileName.getName());
        // A stored name that is a directory counts as no file, giving an empty string.
        if(FileUtils.isDirectory(fileName)) {
            fileName = "";
        }
        
        return fileName;
    }
    
    /**
     * The full path of the file in the project folder
     * @return The path or an empty string if it is a directory
     */
    public String getFilePath() {
        String fileName = XmlUtils.getText(element, NodeName.fileName.getName());
        if(FileUtils.isDirectory(fileName)) {
            return "";
        }
        
        // The name is checked again once joined to the project folder, since it may be a directory
        // only relative to that folder.
        if(FileUtils.isDirectory(SettingKey.getProjectFolderPath() + fileName)) {
            return "";
        }
        
        return SettingKey.getProjectFolderPath() + fileName;
    }
    
    public String getFilePathIfEnabled() {
        String result = "";
        // Returns an empty string whenever tab picture output is turned off in the export
        // settings.
        if(ExportSettings.isTabPicturesOutput()) {
            result = getFilePath();
        }
        
        return result;
    }

    public String getEscapedDescription() {
        return MarkupText.stripMarkup(getDescription());
    }
    
    /**
     * Each type of item can define how a blank label will be shown.
     * The default is a blank string but items can define a special string
     * for a blank label.
     * @return The String used for a blank label
     */    
    public String getBlankLabel() {
        // Subclasses override this to give a blank label its own text.
        return "";
    }
    
}
