/*
 * Asks for a supported document file, imports it into the project through StoryImporter and shows
 * a summary of what was added. Nothing happens when the chosen file does not exist.
 */
package ui.actions;

import file.FileUtils;

import get.SupportedFilesFilter;

import story.section.StoryImporter;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import language.Utils;

import app.main.MainWindow;

import message.Messages;

import app.characters.ItemNode;

/**
 * Import a document file into the current project
 * 
 * 
 */
public class ImportFileAction extends AbstractAction {

    private final ItemNode storyData;

    public ImportFileAction(ItemNode storyData) {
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
            // The previous cursor is kept so the finally block restores it even if the import
            // throws.
            Cursor oldCursor = MainWindow.getMainFrame().getCursor();
            try {
                MainWindow.getMainFrame().setCursor(Cursor
                        .getPredefinedCursor(Cursor.WAIT_CURSOR));
                StoryImporter importer = new StoryImporter(storyData);
                importer.importFile(fileName);
                // Called after importFile because the summary counts the sections that importFile
                // just parsed.
                Messages.showInformation("Import Result", importer
                        .getImportSummary());
            } finally {
                MainWindow.getMainFrame().setCursor(oldCursor);
            }
        }
    }
}
