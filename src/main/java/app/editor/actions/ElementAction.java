package app.editor.actions;

import app.characters.Character;
import app.settings3.ElementTypes;
import app.xml.NodeName;

import dialogs.ExportItemNameDialog;

import file.FileUtils;

import javax.swing.AbstractAction;

import org.w3c.dom.Element;

import utils.Args;
import utils.StoryXml;

import xmlutils.XmlUtils;

/**
 * Extends AbstractAction adding an Element field with a get and set method.
 * Also contains helper methods for saving the element to a file.
 */
public abstract class ElementAction extends AbstractAction {

    /**
     * Both fields stay null until setElement is called. getElement and the save helpers throw
     * IllegalStateException before then.
     */
    private Element element = null;
    private Element parentElement = null;

    public ElementAction() {
        super();
    }

    public Element getElement() {
        checkElementSet();
        return element;
    }

    /**
     * This method also sets the Element parent Element.
     *
     * @param element Element to affect.
     */
    public void setElement(Element element) {
        Args.checkArgument(element, "Invalid Element");

        this.element = element;
        // Captured when the element is set. A later move of the element in the tree does not
        // update it. The cast fails with ClassCastException if the parent is not an Element, for
        // example the Document itself.
        this.parentElement = (Element) element.getParentNode();
    }

    protected String getFilePath() {
        checkElementSet();

        // Opens a modal name dialog each time it is called.
        String name = promptForName(getTitle());

        // Returns an empty string, never null, when the name is missing or blank. For name "Ann"
        // on a "character" element the file name is "Ann saved_character.xml", passed through
        // getValidFileName.
        return name == null || name.trim().length() == 0 ? "" :
                ElementTypes.getSavedStoryItemsDirectory()
                + FileUtils.getValidFileName(name + " saved_" + element.getNodeName() + ".xml");
    }

    /**
     * Ask the user for the name to save the item under.
     *
     * @param title Title of the element, shown in the dialog.
     * @return String the entered name.
     */
    private String promptForName(String title) {
        ExportItemNameDialog dialog
                = new ExportItemNameDialog(title);

        dialog.setVisible(true);

        return dialog.getEnteredName();
    }

    protected String getTitle() {
        String result;

        // Character elements keep their display name in the character node, not in title.
        if (StoryXml.isCharacter(element)) {
            result = new Character(element)
                    .getDisplayName();
        } else {
            result = XmlUtils.getText(element,
                    NodeName.title.getNodeName());
        }

        return result;
    }

    /**
     * For actionPerformed() method in derived classes.
     *
     * @throws IllegalStateException if element is null.
     */
    protected void checkElementSet() throws IllegalStateException {
        if (element == null) {
            throw new IllegalStateException("Call setElement() first.");
        }
    }

    /**
     * For actionPerformed() method in derived classes.
     *
     * @throws IllegalStateException if element is null.
     */
    protected void checkParentElementSet() throws IllegalStateException {
        // Checks element, not parentElement. parentElement is only set through setElement.
        if (element == null) {
            throw new IllegalStateException("Call setParentElement() first.");
        }
    }
}
