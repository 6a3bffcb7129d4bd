/*
 * Asks for a supported document file, splits it into sections and shows them in an ImportDialog,
 * where the user imports them interactively; nothing is added to the project here.
 */
package ui.actions;

import file.FileUtils;

import get.SupportedFilesFilter;

import app.importer.ImportDialog;
import story.section.Section;
import story.section.SectionReader;
import story.section.SectionTextReader;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

import language.Utils;

import app.main.MainWindow;

import app.characters.ItemNode;

/**
 * Interactively import a document file into the current project
 * 
 * 
 */
public class ImportInteractiveAction extends AbstractAction {

    private final ItemNode storyData;

    public ImportInteractiveAction(ItemNode storyData) {
        this.storyData = storyData;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String fileName = FileUtils.getFileName(
                MainWindow.getMainFrame(),
                Utils.translate("IMPORT FILE"),
                ".",
                Utils.translate("IMPORT"),
                new SupportedFilesFilter());
        if (FileUtils.exists(fileName)) {
            this.showInteractiveImport(fileName);
        }
    }

    private void showInteractiveImport(String fileName) {
        ImportDialog dialog = new ImportDialog(this.storyData);
        // SectionReader uses HtmlSectionVisitor, so section texts carry HTML markup for alignment,
        // font styles and links. readSections shows its own error message on failure and returns
        // an empty list, so the dialog still opens.
        SectionTextReader extractor = new SectionReader();
        List<Section> sections = extractor.readSections(fileName);
        dialog.setSections(sections);
        dialog.setTitle("Interactive Import of '" + fileName + "'");
        dialog.setVisible(true);
    }
}
