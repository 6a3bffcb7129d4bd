/*
 * Lets the user pick a previously saved story item file and appends its XML element as a child of
 * the action's current element. The chooser's filter depends on the current element's type. The
 * element read from the file must have the tag that StoryXml.getSingularName gives for the current
 * element, and an item whose id already exists is added only after the user confirms. After
 * insertion, selection, insert and update events are published on the EventBus and the project
 * holder is initialized again.
 */
package ui.actions;

import dialogs.Dialogs;

import app.editor.actions.ElementAction;

import app.events3.ElementInsertedEvent;
import app.events3.ElementSelectedEvent;
import app.events3.ElementUpdatedEvent;

import features.FeatureFlags;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import app.main.MainWindow;

import message.Messages;

import app.project.store.ProjectHolder;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import app.settings3.ElementTypes;

import storage.ItemReader;

import app.document.element.SectionType;

import utils.StoryXml;

import app.xml.NodeName;

import xmlutils.XmlUtils;

/**
 * Add a previously saved element from disk to the current element
 * 
 */
public class AddItemFromFileAction extends ElementAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        this.checkParentElementSet();

        ItemReader fileReader = new ItemReader();
        String fileName = this.chooseFile();

        // Nothing happens when the chosen file does not exist.
        if (FileUtils.exists(fileName)) {
            Element newItem = fileReader.readItem(fileName);
            if (newItem == null) {
                Messages.showError(
                        "Cannot read in story item from file\n" +
                                fileName);
            } else if (StoryXml.getSingularName(this.getElement())
                    .equals(
                            newItem.getNodeName())) {
                // ok becomes false only when the id is already in the project and the user answers
                // anything but Yes; the dialog defaults to Yes.
                boolean ok = true;
                long id = XmlUtils.getLong(newItem, NodeName.id.getNodeName());
                String title = StoryXml.getTitle(newItem);
                if (StoryXml.findElement(id) != null) {
                    String type = this.describeItem(newItem);
                    int answer = Dialogs.yesNoDialog(
                            type + " '" + title + "' already exists in"
                                    + " project.\n\nAdd '" + title
                                    + "' again?",
                            "Add '" + title + "' ?",
                            true /* defaultYes */);
                    if (answer != JOptionPane.YES_OPTION) {
                        ok = false;
                    }
                }
                if (ok) {
                    Element parent = this.getElement();
                    // importNode with deep set to true copies the element and its whole subtree
                    // into the parent's document. The element from the file stays untouched, and
                    // only the copy can be appended to parent.
                    Element importedNode =
                            (Element) parent.getOwnerDocument().importNode(
                                    newItem, true);
                    if (importedNode != null) {
                        // Writes the title read before copying back into the copy's title child.
                        XmlUtils.setText(importedNode,
                                NodeName.title.getNodeName(),
                                title);

                        parent.appendChild(importedNode);
                        // Events go out in this order: parent selected, new node inserted, parent
                        // updated, new node selected, which leaves the imported item as the final
                        // selection.
                        EventBus.publish(new ElementSelectedEvent(parent));
                        EventBus.publish(new ElementInsertedEvent(importedNode));
                        EventBus.publish(new ElementUpdatedEvent(parent));
                        EventBus.publish(new ElementSelectedEvent(importedNode));
                        ProjectHolder.initialize();
                    }
                }
            } else {
                // Reached when the file's root tag differs from the singular name expected for the
                // current element, so a file holding another item type is refused.
                Messages.showError("Cannot add " + StoryXml.getTitle(newItem)
                        + " to parent");
            }
        }
    }

    /**
     * Choose the saved file to add to the parent
     * 
     * @return The chosen file name, null if none
     * 
     */
    private String chooseFile() {
        // Stays null when the dialog is cancelled or no file is selected.
        String result = null;

        JFileChooser fc = new JFileChooser(ElementTypes
                .getSavedStoryItemsDirectory());
        // Chapters take saved scenes, front matter and TalneZa elements take saved matter items,
        // and any other element takes files named after its own tag without a trailing "s".
        if (StoryXml.isChapter(this.getElement())) {
            // The suffix starts with a space, so only names ending in a space, "saved_", the tag
            // name and ".xml" pass the filter.
            fc.setFileFilter(new ExtensionFileFilter(" saved_"
                    + NodeName.scene.getNodeName() + ".xml"));
        } else if (StoryXml.isFrontMatter(this.getElement())) {
            fc.setFileFilter(new ExtensionFileFilter(" saved_"
                    + NodeName.matterItem.getNodeName() + ".xml"));
        } else if (StoryXml.isTalneZa(this.getElement())) {
            fc.setFileFilter(new ExtensionFileFilter(" saved_"
                    + NodeName.matterItem.getNodeName() + ".xml"));
        } else {
            fc.setFileFilter(new ExtensionFileFilter(" saved_"
                    + this.defaultItemName() + ".xml"));
        }
        if (fc.showOpenDialog(MainWindow.getMainFrame())
                == JFileChooser.APPROVE_OPTION) {
            File selFile = fc.getSelectedFile();
            if (selFile != null) {
                result = selFile.getAbsolutePath();
            }
        }
        return result;
    }

    /**
     * Removes at most one trailing "s", e.g. "characters" becomes "character"; a tag without one
     * is returned unchanged.
     */
    private String defaultItemName() {
        String nodeName = this.getElement().getNodeName();
        if (nodeName.endsWith("s")) {
            nodeName = nodeName.substring(0, nodeName.length() - 1);
        }
        return nodeName;
    }

    private String describeItem(Element item) {
        // The item read from a file is the root of its own document, so it is named by its tag.
        return SectionType.fromTagNameCapitalized(item.getNodeName());
    }

    private class ExtensionFileFilter extends FileFilter {

        private final String extension;

        public ExtensionFileFilter(String allowableExt) {
            this.extension = allowableExt;
        }

        /**
         * Directories are always accepted so the user can move through folders. Files match when
         * their full path ends with the extension, compared in lower case under English rules.
         */
        @Override
        public boolean accept(File f) {
            boolean accepted = false;
            if (f.isDirectory()) {
                accepted = true;
            } else if (f.getAbsolutePath().toLowerCase(Locale.ENGLISH)
                    .endsWith(
                            this.extension.toLowerCase(Locale.ENGLISH))) {
                accepted = true;
            }
            return accepted;
        }

        /**
         * For chapters the description uses the scene tag, matching the files that chooseFile
         * offers; other elements use their own name.
         */
        @Override
        public String getDescription() {
            String name;
            if (StoryXml.isChapter(AddItemFromFileAction.this.getElement())) {
                name = SectionType
                        .fromTagNameCapitalized(NodeName.scene.getNodeName());
            } else {
                name = SectionType
                        .fromElementCapitalized(
                                AddItemFromFileAction.this.getElement());
            }
            return FeatureFlags.getPrefix() + " Saved " + name;
        }
    }

}
