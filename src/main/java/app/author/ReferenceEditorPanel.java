/*
 * Binds the shared section item editor to a story's references. The list comes from the references
 * element of the story data, the options menu exports a single reference, and only references with
 * edits can be deleted.
 */
package app.author;

import app.characters.ItemNode;
import app.characters.Reference;
import app.document.element.SectionItemEditor;
import app.document.element.SectionType;
import app.menu.ItemExportMenu;
import app.panel.options.OptionsMenuBuilder;
import document.reference.ReferenceExporter;
import help.HelpTopic;

import javax.swing.JFrame;

import org.w3c.dom.Element;

/**
 * Editor panel for references: the references are listed above the editor of the chosen
 * reference.
 */
public class ReferenceEditorPanel extends SectionItemEditor {

    public ReferenceEditorPanel(JFrame frame, ItemNode storyData) {
        super(frame, storyData, SectionType.references, SectionType.reference, HelpTopic.References);
    }

    @Override
    public Element getParentElement() {
        return getStoryData().getReferencesElement();
    }

    @Override
    protected OptionsMenuBuilder createOptionsBuilder() {
        // The two constructor references are handed to the export menu, which uses them to build a
        // reference wrapper and an exporter.
        return new ItemExportMenu(SectionType.reference, document.reference.Reference::new, ReferenceExporter::new);
    }

    @Override
    public boolean isItemDeletable(int index) {
        // Only references with edits count as deletable.
        return new Reference(getItemSelector().getElementAt(index)).isEdited();
    }
}
